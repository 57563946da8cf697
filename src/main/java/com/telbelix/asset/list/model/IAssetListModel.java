/*
 * Model contract that supplies the wallet list request as an RxJava Observable of BaseResponse.
 */
package com.telbelix.asset.list.model;

import com.common.base.net.BaseResponse;

import rx.Observable;

public interface IAssetListModel {
    Observable<BaseResponse> rx_getAssetListInfo();
}
