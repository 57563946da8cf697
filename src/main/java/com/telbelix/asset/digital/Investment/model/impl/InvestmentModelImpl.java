/*
 * Fulfils the investment model by handing the request straight to API_Factory and returning its
 * observable unchanged.
 */
package com.telbelix.asset.digital.Investment.model.impl;

import com.common.base.api.API_Factory;
import com.common.net.req.POST_INVESTMENT_REQ;
import com.telbelix.asset.digital.Investment.model.IInvestmentModel;

import rx.Observable;

public class InvestmentModelImpl implements IInvestmentModel {

    @Override
    public Observable rx_getIvesstmentData(POST_INVESTMENT_REQ reg) {
        return API_Factory.API_investmentData(reg);
    }
}
