/*
 * Sends API requests with OkHttp inside RxJava observables that run on the io scheduler.
 * rx_doExecuteQuick and rx_doExecuteMedia resolve a path through NET_URL, add token and lang to
 * the request's parameter map and decode the body into a new instance of the given BaseResponse
 * subclass; rx_doExecuteQuick_str calls a full URL and emits the raw body. GET puts parameters in
 * the query string; POST uses multipart when the media flag is set or files are attached, and a
 * urlencoded form otherwise. Every failure before the code check, a bad body included, ends in
 * NetException with NET_CODE.C_M1 and a localized message.
 */
package com.common.base.net;

import com.common.entity.FToken;
import com.common.exception.NetException;
import com.common.util.NET_CODE;
import com.common.util.NET_URL;
import com.common.util.ToolUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 所有接口请求：把 bulitReqMap() 连同 token、lang 作为表单字段提交（有文件时用multipart），回复交给 BaseResponse.fromJSON。
 * 请求在io线程上执行（调用方的 doOnSubscribe 仍在其 subscribeOn 的线程）；code 不是200时以 NetException(code, msg) 结束，网络失败为 NetException(-1, ...)
 */
public class BaseRXNetApi {

    public enum RXExecuteType {
        GET, POST
    }

    /**
     * One client is shared by all calls, so OkHttp pools connections across requests.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static <T extends BaseResponse> Observable<T> rx_doExecuteQuick(String path, RXExecuteType type, BaseRequest request, Class<T> cls) {
        return execute(NET_URL.getInstance().getUrl(path), type, request, false, cls);
    }

    /**
     * Always POST and always multipart, even with no files attached.
     */
    public static <T extends BaseResponse> Observable<T> rx_doExecuteMedia(String path, BaseRequest request, Class<T> cls) {
        return execute(NET_URL.getInstance().getUrl(path), RXExecuteType.POST, request, true, cls);
    }

    /**
     * 请求完整url（不带token），原样返回回复内容
     */
    public static Observable<String> rx_doExecuteQuick_str(final String url, final RXExecuteType type, final BaseRequest request) {
        // Nothing is sent until subscription, and each subscriber triggers its own HTTP call.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String body;
                try {
                    // A null request sends no fields at all, with no token or lang.
                    body = doHttp(url, type, request == null ? new HashMap<String, String>() : request.bulitReqMap(), request, false);
                } catch (Exception e) {
                    subscriber.onError(new NetException(NET_CODE.C_M1, errorMsg()));
                    return;
                }
                subscriber.onNext(body);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * cls needs a public no-arg constructor; newInstance and decoding failures both surface as the
     * generic network error.
     */
    private static <T extends BaseResponse> Observable<T> execute(final String url, final RXExecuteType type, final BaseRequest request, final boolean media, final Class<T> cls) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                T response;
                try {
                    response = cls.newInstance();
                    response.fromJSON(doHttp(url, type, apiParams(request), request, media));
                } catch (Exception e) {
                    subscriber.onError(new NetException(NET_CODE.C_M1, errorMsg()));
                    return;
                }
                // The body is decoded even when the code is not C_200, so the server's code and
                // msg reach onError; onNext therefore only ever sees successful responses.
                if (response.code != NET_CODE.C_200) {
                    subscriber.onError(new NetException(response.code, response.msg));
                    return;
                }
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 请求参数加上登录token（未登录时不带）和当前语言lang
     */
    private static Map<String, String> apiParams(BaseRequest request) {
        // token and lang are put into the map that bulitReqMap returns.
        Map<String, String> params = request == null ? new HashMap<String, String>() : request.bulitReqMap();
        MyApplication app = MyApplication.getInstance2();
        try {
            // Any exception while reading the token, a null token included, leaves the token field
            // out; lang is added in every case.
            FToken token = ToolUtils.getToken(app, false);
            params.put("token", token.getToken());
        } catch (Exception e) {
            // 未登录
        }
        params.put("lang", ToolUtils.getAppLanguage(app));
        return params;
    }

    private static String doHttp(String url, RXExecuteType type, Map<String, String> params, BaseRequest request, boolean media) throws Exception {
        // Entries with null values are dropped first, so a field left null in the request is not
        // sent.
        params.values().removeAll(Collections.singleton(null));
        List<BaseMulitRequest> files = request == null ? null : request.baseMulitRequests;
        Request.Builder builder = new Request.Builder();
        if (type == RXExecuteType.GET) {
            // An unparseable url makes parse return null, and the resulting exception surfaces as
            // the generic network error.
            HttpUrl.Builder ub = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) ub.addQueryParameter(e.getKey(), e.getValue());
            builder.url(ub.build());
        } else if (media || files != null) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) mb.addFormDataPart(e.getKey(), e.getValue());
            if (files != null) {
                // Each part takes the file's own name as filename and m.name as the field name, so
                // several files may share one field.
                for (BaseMulitRequest m : files) mb.addFormDataPart(m.name, m.file.getName(), RequestBody.create(MediaType.parse(m.mimeType), m.file));
            }
            builder.url(url).post(mb.build());
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) fb.add(e.getKey(), e.getValue());
            builder.url(url).post(fb.build());
        }
        // The HTTP status is not checked; whatever body comes back is read in full before the
        // response is closed, and decoding decides the outcome.
        try (Response response = client.newCall(builder.build()).execute()) {
            return response.body().string();
        }
    }

    /**
     * Resolved from the app's string resources in its current language.
     */
    private static String errorMsg() {
        return MyApplication.getInstance2().getString(R.string.BaseRespones_string);
    }
}
