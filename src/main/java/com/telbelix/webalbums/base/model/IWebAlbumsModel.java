/*
 * Declares the album screen's three network calls as RxJava Observables; the list call yields
 * BaseResponse itself, while the background and delete calls may yield any BaseResponse subtype.
 */
package com.telbelix.webalbums.base.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CIRCLEFRIENDS_REQ;
import com.common.net.req.POST_GETBACK_REQ;
import com.common.net.req.POST_ISLIKE_REQ;

import rx.Observable;

/**
 * 相册：某人的朋友圈列表、背景图，删除自己的朋友圈
 */
public interface IWebAlbumsModel {
    Observable<BaseResponse> rx_getCircleFriendsData(POST_CIRCLEFRIENDS_REQ req);

    Observable<? extends BaseResponse> rx_getBackground(POST_GETBACK_REQ req);

    Observable<? extends BaseResponse> rx_deleteCircleFriend(POST_ISLIKE_REQ req);
}
