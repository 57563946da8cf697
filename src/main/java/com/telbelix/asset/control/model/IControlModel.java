/*
 * Declares the two server calls behind the coin control screen: fetching the wallet coin list and
 * changing one coin's status.
 */
package com.telbelix.asset.control.model;

import com.common.base.net.BaseResponse;
import com.common.net.req.POST_SETCOINSTATUS_REQ;

import rx.Observable;

public interface IControlModel {

    /**
     * description：获取mywallet列表
     *
     * @return
     */
    public Observable<BaseResponse> rx_getAssetListInfo();

    /**
     * description：设置COIN状态
     * @return
     */
    public Observable<BaseResponse> rx_setStatusCoin(POST_SETCOINSTATUS_REQ coinStatus_req);


}
