/*
 * Drives the coin control screen. getCoinInfo fetches the coin list, parses it off the main thread
 * and hands it to the view. setCoinStatus sends one coin's new status, shows the server's message,
 * and then calls getCoinInfo so the screen is rebuilt from the saved state. Both calls show a
 * loading indicator when subscribed and dismiss it on completion or error.
 */
package com.telbelix.asset.control.presenter;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.AssetListEntity;
import com.common.net.req.POST_SETCOINSTATUS_REQ;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.telbelix.asset.control.model.IControlModel;
import com.telbelix.asset.control.model.impl.ControlModelImpl;
import com.telbelix.asset.control.view.IControlView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ControlPresenter extends BasePresent<IControlView, IControlModel> {

    public ControlPresenter() {
        model = new ControlModelImpl();
    }

    /**
     * description：获取app coin info
     */
    public void getCoinInfo() {
        // doOnSubscribe comes before subscribeOn(mainThread), so the loading indicator is shown on
        // the main thread as the request starts.
        model.rx_getAssetListInfo()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, AssetListEntity>() {
                    @Override
                    public AssetListEntity call(BaseResponse baseResponse) {
                        // This runs on the I/O thread, and the following observeOn hands the
                        // parsed entity back to the main thread for the view.
                        return JSONObject.parseObject(baseResponse.datas, AssetListEntity.class);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AssetListEntity>() {
                    @Override
                    public void onCompleted() {
                        // Loading is dismissed in both onCompleted and onError, so the indicator
                        // closes whether the request succeeds or fails.
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(AssetListEntity entity) {
                        // The view builds a new adapter from this entity.
                        view.setInfoData(entity);
                    }
                });
    }

    /**
     * description：修改COIN状态
     *
     * @param coin   coin
     * @param status 状态
     */
    public void setCoinStatus(String coin, String status) {
        // status is "0" for a switched-on coin and "1" for a switched-off one, as passed by
        // ControlAct's listener.
        POST_SETCOINSTATUS_REQ setcoinstatus_req = new POST_SETCOINSTATUS_REQ();
        setcoinstatus_req.coin = coin;
        setcoinstatus_req.status = status;
        model.rx_setStatusCoin(setcoinstatus_req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, String>() {
                    @Override
                    public String call(BaseResponse baseResponse) {
                        // Only the server's message text is kept, and it is shown as a toast.
                        return baseResponse.msg;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(String s) {
                        T.showShort(view.getMContext(), s);
                        // Reloading after a successful change redraws the list from the server, so
                        // each switch shows the stored status.
                        getCoinInfo();
                    }
                });
    }
}
