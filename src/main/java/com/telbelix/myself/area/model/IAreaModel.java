/*
 * Declares the model call that fetches the area list as an Rx Observable.
 */
package com.telbelix.myself.area.model;

import com.common.base.net.BaseResponse;

import rx.Observable;

public interface IAreaModel {

    public Observable<BaseResponse> rx_GetAreaListData();

}
