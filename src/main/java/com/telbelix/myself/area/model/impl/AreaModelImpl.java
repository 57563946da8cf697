/*
 * Serves the area list by returning the shared API factory's Observable unchanged, with no caching
 * or mapping.
 */
package com.telbelix.myself.area.model.impl;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.telbelix.myself.area.model.IAreaModel;

import rx.Observable;

public class AreaModelImpl implements IAreaModel {
    @Override
    public Observable<BaseResponse> rx_GetAreaListData() {
        return API_Factory.API_getAreas();
    }
}
