/*
 * Fulfils the article model by handing the request straight to API_Factory.API_Article and
 * returning its Observable without subscribing to it.
 */
package com.telbelix.asset.digital.newbase.link.model.impl;

import com.common.base.api.API_Factory;
import com.common.net.req.POST_INVESTMENT_REQ;
import com.telbelix.asset.digital.newbase.link.model.IRollViewLinkModel;

import rx.Observable;

public class RollViewLinkModelImpl implements IRollViewLinkModel {

    @Override
    public Observable rx_getArticleData(POST_INVESTMENT_REQ req) {
        return API_Factory.API_Article(req);
    }
}
