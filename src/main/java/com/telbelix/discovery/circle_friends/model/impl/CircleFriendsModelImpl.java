/*
 * Implements every feed call by returning the matching API_Factory observable as it is, leaving
 * threading, parsing and error display to CircleFriendsPresenter.
 */
package com.telbelix.discovery.circle_friends.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CIRCLEFRIENDS_REQ;
import com.common.net.req.POST_DELETE_COMMENT;
import com.common.net.req.POST_GETBACK_REQ;
import com.common.net.req.POST_INSERT_COMMENT;
import com.common.net.req.POST_ISLIKE_REQ;
import com.telbelix.discovery.circle_friends.model.CircleFriendsModel;

import rx.Observable;

public class CircleFriendsModelImpl implements CircleFriendsModel {
    @Override
    public Observable<BaseResponse> rx_getCircleFriendsData(POST_CIRCLEFRIENDS_REQ req) {
        // The request carries the user filter, the timestamp and the sort direction set by the
        // presenter.
        return API_Factory.API_getCircleFriendsData(req);
    }

    @Override
    public Observable<? extends BaseResponse> rx_getBackground(POST_GETBACK_REQ req) {
        return API_Factory.API_dgetback(req);
    }

    @Override
    public Observable<? extends BaseResponse> rx_addLike(POST_ISLIKE_REQ req) {
        // addLike and unLike share one request type; the presenter chooses between them from the
        // entity's is_like.
        return API_Factory.API_addLike(req);
    }

    @Override
    public Observable<? extends BaseResponse> rx_unLike(POST_ISLIKE_REQ req) {
        return API_Factory.API_unLike(req);
    }

    @Override
    public Observable<BaseResponse> rx_insertComment(POST_INSERT_COMMENT req) {
        return API_Factory.API_InsertComment(req);
    }

    @Override
    public Observable<BaseResponse> rx_deleteComment(POST_DELETE_COMMENT req) {
        return API_Factory.API_DeleteComment(req);
    }

    @Override
    public Observable<? extends BaseResponse> rx_deleteCircleFriend(POST_ISLIKE_REQ req) {
        // Deleting a post reuses POST_ISLIKE_REQ with the post id.
        return API_Factory.API_delete_circleFriend(req);
    }
}
