/*
 * Fetches the circle logo for the discovery screen and hands the result to its view. getNewLogo
 * wraps the given time in a GET_CIRCLE_LOGO_REQ, calls the model, parses the reply's datas JSON
 * into a CircleLogoEntity with fastjson, and delivers it on the main thread to view.setHeadLike.
 * On error it shows a network message through ToolUtils, dismisses loading and passes null to
 * setHeadLike, which hides the badge. The public time field is shared with DiscoveryAct, which
 * writes it and later stores it in the cache.
 */
package com.telbelix.discovery.base.presenter;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.CircleLogoEntity;
import com.common.net.req.GET_CIRCLE_LOGO_REQ;
import com.common.util.ToolUtils;
import com.telbelix.discovery.base.model.DiscoveryModel;
import com.telbelix.discovery.base.model.impl.DiscoveryModelImpl;
import com.telbelix.discovery.base.view.DiscoveryView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DiscoveryPresenter extends BasePresent<DiscoveryView, DiscoveryModel> {
    public DiscoveryPresenter() {
        model = new DiscoveryModelImpl();
    }

    /**
     * Holds the latest non-empty time from a reply, as set by DiscoveryAct.setHeadLike; it stays
     * null until the first such reply arrives.
     */
    public String time;

    public void getNewLogo(String time) {
        GET_CIRCLE_LOGO_REQ req = new GET_CIRCLE_LOGO_REQ();
        req.time = time;

        model.rx_getNewLogo(req)
                .doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, CircleLogoEntity>() {
                    @Override
                    public CircleLogoEntity call(BaseResponse baseResponse) {
                        // Parsing runs on the io scheduler chosen by the preceding observeOn; the
                        // result is switched back to the main thread before any view call.
                        CircleLogoEntity entity = JSONObject.parseObject(baseResponse.datas, CircleLogoEntity.class);
                        return entity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CircleLogoEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToolUtils.doNetErroMsg(view.getMContext(), e, false,
                                true);
                        dismissLoading(view.getMContext());
                        view.setHeadLike(null);
                    }

                    @Override
                    public void onNext(CircleLogoEntity entity) {
                        view.setHeadLike(entity);
                    }
                });
    }
}
