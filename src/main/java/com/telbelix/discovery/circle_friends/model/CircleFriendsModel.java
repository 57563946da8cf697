/*
 * Declares the moments feed network calls, each returning an Observable of the server response for
 * the presenter to parse.
 */
package com.telbelix.discovery.circle_friends.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CIRCLEFRIENDS_REQ;
import com.common.net.req.POST_DELETE_COMMENT;
import com.common.net.req.POST_GETBACK_REQ;
import com.common.net.req.POST_INSERT_COMMENT;
import com.common.net.req.POST_ISLIKE_REQ;

import rx.Observable;

/**
 * 朋友圈的网络调用：列表、背景、点赞/取消、评论、删除评论、删除朋友圈
 */
public interface CircleFriendsModel {
    Observable<BaseResponse> rx_getCircleFriendsData(POST_CIRCLEFRIENDS_REQ req);

    /**
     * The wildcard return types here and below are accepted by the presenter's request helper,
     * which takes Observable<? extends BaseResponse>.
     */
    Observable<? extends BaseResponse> rx_getBackground(POST_GETBACK_REQ req);

    Observable<? extends BaseResponse> rx_addLike(POST_ISLIKE_REQ req);

    Observable<? extends BaseResponse> rx_unLike(POST_ISLIKE_REQ req);

    Observable<BaseResponse> rx_insertComment(POST_INSERT_COMMENT req);

    Observable<BaseResponse> rx_deleteComment(POST_DELETE_COMMENT req);

    /**
     * Takes the same request type as the like calls; only its id is filled.
     */
    Observable<? extends BaseResponse> rx_deleteCircleFriend(POST_ISLIKE_REQ req);
}
