/*
 * Fetches one article by id and hands the parsed entity to the view. getArticleData wraps the id
 * in a request and shows loading when the stream is subscribed. The response's datas JSON is
 * parsed into an ArticleEntity on the io scheduler. Results are delivered, and loading dismissed,
 * back on the main thread.
 */
package com.telbelix.asset.digital.newbase.link.presenter;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.ArticleEntity;
import com.common.net.req.POST_INVESTMENT_REQ;
import com.common.util.ToolUtils;
import com.telbelix.asset.digital.newbase.link.model.IRollViewLinkModel;
import com.telbelix.asset.digital.newbase.link.model.impl.RollViewLinkModelImpl;
import com.telbelix.asset.digital.newbase.link.view.IRollViewLinkView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RollViewLinktPresenter extends BasePresent<IRollViewLinkView,IRollViewLinkModel> {
    public RollViewLinktPresenter(){
        model = new RollViewLinkModelImpl();
    }
    public void getArticleData(String id){
        POST_INVESTMENT_REQ req = new POST_INVESTMENT_REQ();
        req.id = id;
        model.rx_getArticleData(req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, ArticleEntity>() {
                    @Override
                    public ArticleEntity call(BaseResponse baseResponse) {
                        // A parse exception here is routed to onError, which reports it and still
                        // dismisses loading.
                        return JSONObject.parseObject(baseResponse.datas,ArticleEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArticleEntity>() {
                    @Override
                    public void onCompleted() {
                        // Loading is dismissed in both terminal callbacks, because a stream ends
                        // with either onCompleted or onError, never both.
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToolUtils.doNetErroMsg(view.getMContext(),e,true,true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(ArticleEntity articleEntity) {
                        view.setArticleData(articleEntity);
                    }
                });
    }
}
