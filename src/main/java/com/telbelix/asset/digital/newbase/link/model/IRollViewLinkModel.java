/*
 * Model contract returning an untyped Observable that fetches an article for a request.
 */
package com.telbelix.asset.digital.newbase.link.model;

import com.common.net.req.POST_INVESTMENT_REQ;

import rx.Observable;

public interface IRollViewLinkModel {
    Observable rx_getArticleData(POST_INVESTMENT_REQ investmentReq);
}
