/*
 * Loads one red packet's details and its grab records and pushes them to an IEnvelopeRecordView.
 * getIntent reads the packet id and watch flag from the launching Intent and, when an id is
 * present, calls getRecordInfo. getRecordInfo builds a first-page request and subscribes to the
 * model's Observable. Results reach the view on the main thread, and both completion and error
 * dismiss the loading indicator.
 */
package com.telbelix.myself.enveloperecord.presenter;

import android.content.Intent;

import com.common.base.mvp.BasePresent;
import com.common.net.req.GET_REDPACKET_GRAB_RECORD_REQ;
import com.common.net.res.GET_REDPACKET_GRAB_RECORD_RES;
import com.common.util.ToolUtils;
import com.telbelix.myself.enveloperecord.model.IEnvelopeRecordModel;
import com.telbelix.myself.enveloperecord.model.impl.EnvelopeRecordModelImpl;
import com.telbelix.myself.enveloperecord.view.IEnvelopeRecordView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EnvelopeRecordPresenter  extends BasePresent<IEnvelopeRecordView,IEnvelopeRecordModel> {

    public Boolean isWatch = false;
    public String rID ;

    public EnvelopeRecordPresenter(){
        model = new EnvelopeRecordModelImpl();
    }

    /**
     * Without an rID no request is made and isWatch keeps its false default.
     */
    public void getIntent(Intent intent) {
        rID = intent.getStringExtra("rID");
        if (!ToolUtils.isNull(rID)) {
            isWatch = intent.getBooleanExtra("isWatch", false);
            getRecordInfo();
        }
    }

    /**
     * 获取红包信息
     */
    public void getRecordInfo(){
        GET_REDPACKET_GRAB_RECORD_REQ req = new GET_REDPACKET_GRAB_RECORD_REQ();
        req.red_pack_id = rID;
        // Fixed paging values: id "0" and limit "20"; this presenter requests no other page.
        req.id = "0";
        req.limit = "20";
        // Subscription happens on the main thread and the identity map runs on an io thread. The
        // second observeOn moves delivery back to the main thread, where the view callbacks below
        // may update UI.
        model.rx_GetRedPacketGrabRecord(req).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).map(new Func1<GET_REDPACKET_GRAB_RECORD_RES, GET_REDPACKET_GRAB_RECORD_RES>() {
            @Override
            public GET_REDPACKET_GRAB_RECORD_RES call(GET_REDPACKET_GRAB_RECORD_RES baseResponse) {
                return baseResponse;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GET_REDPACKET_GRAB_RECORD_RES>() {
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
            public void onNext(GET_REDPACKET_GRAB_RECORD_RES res) {

                // Only setRecord is used here, never addRecord, which fits the single first-page
                // request.
                view.setRedPacketInfo(res.redPack);
                view.setRecord(res.rows);
            }
        });
    }
}
