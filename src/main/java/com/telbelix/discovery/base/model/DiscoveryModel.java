/*
 * Model contract for the discovery screen: one call that requests the circle logo reply as an
 * Observable.
 */
package com.telbelix.discovery.base.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.GET_CIRCLE_LOGO_REQ;

import rx.Observable;

public interface DiscoveryModel {

    Observable<BaseResponse> rx_getNewLogo(GET_CIRCLE_LOGO_REQ time);
}
