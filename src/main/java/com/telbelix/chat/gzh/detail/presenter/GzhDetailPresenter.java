/*
 * Loads a public-account detail screen from the entity passed in the launching Intent. getIntent
 * stores that entity and, when it is present, starts two independent network streams. One stream
 * merges the detail response into that same entity and then asks the view to show its base info.
 * The other pulls out the chat-info rows and hands them to the view. Each stream does its
 * transform on an IO thread, switches to the main thread for view callbacks, and dismisses loading
 * when it ends or fails. Both request methods read entity, so it must be set before either is
 * called.
 */
package com.telbelix.chat.gzh.detail.presenter;

import android.content.Intent;

import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.FGzhEntity;
import com.common.net.req.GET_GZH_CHATINFO_REQ;
import com.common.net.req.GET_GZH_DETAILITEM_REQ;
import com.common.net.res.GET_GZH_CHATINFO_RES;
import com.common.util.ToolUtils;
import com.telbelix.chat.gzh.detail.model.IGzhDetailModel;
import com.telbelix.chat.gzh.detail.model.impl.GzhDetailModelImpl;
import com.telbelix.chat.gzh.detail.view.IGzhDetailView;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GzhDetailPresenter extends BasePresent<IGzhDetailView, IGzhDetailModel> {

    /**
     * Shared by both requests: its id keys each call, and its fields are filled from the detail
     * response just before setGzhBaseInfo fires.
     */
    public FGzhEntity entity;

    public GzhDetailPresenter() {
        model = new GzhDetailModelImpl();
    }

    /**
     * Without a gzhEntity extra nothing is requested, entity stays null and the view gets no
     * callbacks.
     */
    public void getIntent(Intent intent) {
        entity = (FGzhEntity) intent.getSerializableExtra("gzhEntity");
        if (entity != null) {
            getGzhItemInfo();
            getGzhChatInfo();
        }
    }

    public void getGzhItemInfo() {
        GET_GZH_DETAILITEM_REQ req = new GET_GZH_DETAILITEM_REQ();
        req.id = entity.getId();
        model.rx_GetGzhItemInfo(req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse baseResponse) {
                        // Runs on the IO thread and overwrites entity's fields in place, so the
                        // main-thread onNext below already sees the updated object.
                        entity.fromJSONAuto(baseResponse.datas);
                        return baseResponse;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream without onCompleted, so loading is dismissed
                        // here as well.
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        view.setGzhBaseInfo();
                    }
                });
    }


    public void getGzhChatInfo() {
        GET_GZH_CHATINFO_REQ req = new GET_GZH_CHATINFO_REQ();
        // Unlike the detail request, this one sends the entity id as sub_id.
        req.sub_id = entity.getId();
        model.rx_GetGzhChatInfo(req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<GET_GZH_CHATINFO_RES, List<FGzhEntity.ChatInfo>>() {
                    @Override
                    public List<FGzhEntity.ChatInfo> call(GET_GZH_CHATINFO_RES baseResponse) {
                        // Only the rows list reaches the view; other response fields are dropped.
                        return baseResponse.rows;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FGzhEntity.ChatInfo>>() {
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
                    public void onNext(List<FGzhEntity.ChatInfo> chatInfos) {
                        view.setChatInfos(chatInfos);
                    }
                });
    }


}
