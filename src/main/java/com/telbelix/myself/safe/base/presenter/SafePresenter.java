/*
 * Fetches the identity result for the attached view. An empty request goes through the model, the
 * response's datas string is parsed with fastjson into an IdentityResultEntity, and the outcome is
 * handed back through ISafeView.identityResult. The model is created in the constructor, while
 * view comes from BasePresent, so a view must be attached before IdentifyResultInfo runs.
 */
package com.telbelix.myself.safe.base.presenter;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.IdentityResultEntity;
import com.common.net.req.POST_IDENTITY_RESULT_REQ;
import com.common.util.ToolUtils;
import com.telbelix.myself.safe.base.model.ISafeModel;
import com.telbelix.myself.safe.base.model.impl.SafeModelImpl;
import com.telbelix.myself.safe.base.view.ISafeView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SafePresenter extends BasePresent<ISafeView, ISafeModel> {

    public SafePresenter() {
        model = new SafeModelImpl();
    }

    public void IdentifyResultInfo() {
        // The request is sent with no fields set.
        POST_IDENTITY_RESULT_REQ req = new POST_IDENTITY_RESULT_REQ();
        model.rx_postIdentifyResult(req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, IdentityResultEntity>() {
                    @Override
                    public IdentityResultEntity call(BaseResponse baseResponse) {
                        // Parsing runs after observeOn(Schedulers.io()), so the JSON work happens
                        // on an IO thread; the later observeOn moves delivery back to the main
                        // thread for the view calls.
                        IdentityResultEntity identityResultRes = JSONObject.parseObject(baseResponse.datas, IdentityResultEntity.class);
                        return identityResultRes;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IdentityResultEntity>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        ToolUtils.doNetErroMsg(view.getMContext(), throwable, true, true);
                        // Every failure still produces a view callback, with null, so
                        // identityResult must cope with a missing result.
                        view.identityResult(null);
                    }
                    @Override
                    public void onNext(IdentityResultEntity s) {
                        view.identityResult(s);
                    }
                });
    }
}
