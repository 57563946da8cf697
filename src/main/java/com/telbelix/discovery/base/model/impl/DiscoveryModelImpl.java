/*
 * Implements the discovery model by handing the request straight to API_Factory.getNewLogo and
 * returning its Observable unchanged, leaving threading and parsing to the presenter.
 */
package com.telbelix.discovery.base.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.GET_CIRCLE_LOGO_REQ;
import com.telbelix.discovery.base.model.DiscoveryModel;

import rx.Observable;

public class DiscoveryModelImpl implements DiscoveryModel {

    @Override
    public Observable<BaseResponse> rx_getNewLogo(GET_CIRCLE_LOGO_REQ time) {

        return API_Factory.getNewLogo(time);
    }
}
