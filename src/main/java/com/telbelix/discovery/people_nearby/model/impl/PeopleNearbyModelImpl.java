/*
 * Supplies nearby-people data by handing the request directly to the shared API factory, with no
 * caching or mapping of its own.
 */
package com.telbelix.discovery.people_nearby.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_NEARB_PERSION;
import com.telbelix.discovery.people_nearby.model.PeopleNearbyModel;

import rx.Observable;

public class PeopleNearbyModelImpl implements PeopleNearbyModel {
    @Override
    public Observable<BaseResponse> gePeopleNearbyData(POST_NEARB_PERSION params) {
        // The returned Observable is cold until subscribed, so the presenter's doOnSubscribe and
        // thread setup control when the request runs.
        return API_Factory.API_getPeopleNearBdata(params);
    }
}
