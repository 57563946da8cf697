/*
 * Passes each album request unchanged to its matching API_Factory call (circle data, background or
 * delete) and returns that Observable. Threading and parsing are left to the presenter, which
 * picks the schedulers and maps the list response into entities.
 */
package com.telbelix.webalbums.base.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CIRCLEFRIENDS_REQ;
import com.common.net.req.POST_GETBACK_REQ;
import com.common.net.req.POST_ISLIKE_REQ;
import com.telbelix.webalbums.base.model.IWebAlbumsModel;

import rx.Observable;

public class WebAlbumsModelImpl implements IWebAlbumsModel {
    @Override
    public Observable<BaseResponse> rx_getCircleFriendsData(POST_CIRCLEFRIENDS_REQ req) {
        return API_Factory.API_getCircleFriendsData(req);
    }

    @Override
    public Observable<? extends BaseResponse> rx_getBackground(POST_GETBACK_REQ req) {
        return API_Factory.API_dgetback(req);
    }

    @Override
    public Observable<? extends BaseResponse> rx_deleteCircleFriend(POST_ISLIKE_REQ req) {
        return API_Factory.API_delete_circleFriend(req);
    }
}
