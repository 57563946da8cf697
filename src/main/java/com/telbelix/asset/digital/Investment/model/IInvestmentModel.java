/*
 * Declares the model call that fetches investment data for a given request.
 */
package com.telbelix.asset.digital.Investment.model;

import com.common.net.req.POST_INVESTMENT_REQ;

import rx.Observable;

public interface IInvestmentModel {
    Observable rx_getIvesstmentData(POST_INVESTMENT_REQ reg);
}
