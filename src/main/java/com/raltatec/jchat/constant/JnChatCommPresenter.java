/*
 * Wraps RxJava Observables so screens receive results on the main thread. JPost drives a full
 * lifecycle: an optional progress dialog, doMap on an io thread, then success, error or complete
 * callbacks on the main thread. postDoCommResponse passes the raw BaseResponse or Throwable
 * through. postDoComm and postGetCode layer on top of it to extract datas or msg. getMyCoinInfo
 * uses JPost to turn the wallet response into a list of WayEntity.
 */
package com.raltatec.jchat.constant;

import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.common.base.api.API_Factory;
import com.common.base.net.BaseResponse;
import com.common.entity.AssetListEntity;
import com.common.util.ToolUtils;
import com.common.view.popup.WayEntity;
import com.raltatec.intalk.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 各界面共用的简单接口请求：结果在主线程回调.
 */
public class JnChatCommPresenter {

    /** 请求结果回调：success为是否成功，args为返回的数据（见各方法说明）. */
    public interface DoCommResponse {
        void result(boolean success, Object args);
    }

    /** 完整流程的请求回调：doMap在后台线程把返回结果转成界面要用的数据. */
    public interface JPostInterface<T, R> {
        void doStart();

        R doMap(T t);

        void doSuccessOnUI(R r);

        void doErro(Throwable e);

        void doComplete();
    }

    /**
     * 发起请求：订阅时回调doStart（showLoading时显示加载框），doMap在后台执行，成功回调doSuccessOnUI，
     * 失败时提示错误并回调doErro.
     */
    public static <T, V> void JPost(final Context context, boolean showLoading, Observable<T> observable, final JPostInterface<T, V> face) {
        // The dialog exists only when showLoading is true; every later use checks for null.
        final ProgressDialog loading = showLoading ? new ProgressDialog(context) : null;
        // The first subscribeOn puts the source on io; the later subscribeOn(mainThread) makes
        // doOnSubscribe run on the main thread, so the dialog and doStart are shown from the UI
        // thread.
        observable.subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                if (loading != null) {
                    loading.setMessage(context.getString(R.string.general_loading));
                    loading.show();
                }
                face.doStart();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<T, V>() {
                    @Override
                    public V call(T t) {
                        return face.doMap(t);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<V>() {
                    @Override
                    public void onCompleted() {
                        // The dialog closes on completion, not in onNext; doComplete is not called
                        // after an error because onError ends the stream instead.
                        dismiss(loading);
                        face.doComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismiss(loading);
                        // The error message is shown before doErro, so implementations need not
                        // show it again.
                        ToolUtils.doNetErroMsg(context, e, true, true);
                        face.doErro(e);
                    }

                    @Override
                    public void onNext(V v) {
                        face.doSuccessOnUI(v);
                    }
                });
    }

    private static void dismiss(ProgressDialog loading) {
        // The isShowing check makes a second dismiss harmless.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /** 请求并回调整个{@link BaseResponse}；失败时args为异常. */
    public static void postDoCommResponse(Context context, Observable<BaseResponse> observable, final DoCommResponse response) {
        // No dialog and no error message here; on failure args is the Throwable itself.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        response.result(false, e);
                    }

                    @Override
                    public void onNext(BaseResponse res) {
                        response.result(true, res);
                    }
                });
    }

    /** 请求并回调返回的data（字符串）；失败时提示错误，args为null. */
    public static void postDoComm(final Context context, Observable<BaseResponse> observable, final DoCommResponse response) {
        postDoCommResponse(context, observable, new DoCommResponse() {
            @Override
            public void result(boolean success, Object args) {
                if (!success) {
                    ToolUtils.doNetErroMsg(context, (Throwable) args, true, true);
                }
                // On failure args was the Throwable passed by postDoCommResponse; on success it is
                // the BaseResponse, whose datas string is forwarded.
                response.result(success, success ? ((BaseResponse) args).datas : null);
            }
        });
    }

    /** 发送验证码：成功时args为服务端返回的提示msg，失败时为错误信息. */
    public static void postGetCode(Context context, Observable<BaseResponse> observable, final DoCommResponse response) {
        postDoCommResponse(context, observable, new DoCommResponse() {
            @Override
            public void result(boolean success, Object args) {
                // Unlike postDoComm, this shows no error message; failure passes getMessage(),
                // which can be null.
                response.result(success, success ? ((BaseResponse) args).msg : ((Throwable) args).getMessage());
            }
        });
    }

    /** 取我的币种列表，args为List&lt;WayEntity&gt;（失败时为null）. */
    public static void getMyCoinInfo(Context context, final DoCommResponse response) {
        // No loading dialog; doStart and doComplete do nothing.
        JPost(context, false, API_Factory.API_getMyWalletList(), new JPostInterface<BaseResponse, List<WayEntity>>() {
            @Override
            public void doStart() {
            }

            @Override
            public List<WayEntity> doMap(BaseResponse res) {
                List<WayEntity> ways = new ArrayList<>();
                // datas is parsed as AssetListEntity JSON; a parse failure here goes through
                // onError, which shows the error message and calls result(false, null).
                for (AssetListEntity.ListBean coin : JSONObject.parseObject(res.datas, AssetListEntity.class).getRows()) {
                    WayEntity way = new WayEntity();
                    way.setLogo(coin.getLogo());
                    // The coin name is upper-cased for display.
                    way.setName(coin.getName().toUpperCase());
                    way.setNum(coin.getAble());
                    ways.add(way);
                }
                return ways;
            }

            @Override
            public void doSuccessOnUI(List<WayEntity> ways) {
                response.result(true, ways);
            }

            @Override
            public void doErro(Throwable e) {
                response.result(false, null);
            }

            @Override
            public void doComplete() {
            }
        });
    }
}
