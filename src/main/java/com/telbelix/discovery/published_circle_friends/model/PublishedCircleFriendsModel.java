/*
 * Declares the two network calls for publishing a friends-circle post: a multipart upload and a
 * video forward, each returning an Observable response.
 */
package com.telbelix.discovery.published_circle_friends.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_Forward_REQ;
import com.common.net.req.POST_PUBLISHED_REQ;

import rx.Observable;

public interface PublishedCircleFriendsModel {
    rx.Observable<? extends BaseResponse> rx_DoUpload(POST_PUBLISHED_REQ req);

    Observable<BaseResponse> forwardVideo(POST_Forward_REQ req);
}
