/*
 * Fulfils the publishing model by handing each request straight to the matching API_Factory call,
 * with no threading, caching or transformation of its own.
 */
package com.telbelix.discovery.published_circle_friends.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_Forward_REQ;
import com.common.net.req.POST_PUBLISHED_REQ;
import com.telbelix.discovery.published_circle_friends.model.PublishedCircleFriendsModel;

import rx.Observable;

public class PublishedCircleFriendsModelImpl implements PublishedCircleFriendsModel{
    @Override
    public Observable<? extends BaseResponse> rx_DoUpload(POST_PUBLISHED_REQ req) {
        return API_Factory.API_DoUpload(req);
    }

    @Override
    public Observable<BaseResponse> forwardVideo(POST_Forward_REQ req) {
        // This is the same pass-through as the upload; thread scheduling is left to the caller's
        // Rx chain.
        return API_Factory.API_forwardVideo(req);
    }
}
