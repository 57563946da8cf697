/*
 * Declares the data source that the nearby-people presenter calls to fetch its list as one
 * response stream.
 */
package com.telbelix.discovery.people_nearby.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_NEARB_PERSION;

import rx.Observable;

public interface PeopleNearbyModel {
    Observable<BaseResponse> gePeopleNearbyData(POST_NEARB_PERSION params);
}
