/*
 * Presenter for the alias screen. init loads the local user and the friend entity from the
 * activity intent. setFriendsAlias builds a request from those two values plus the text in the
 * view and sends it through the model. On a response it updates FidAliasProvider's cached alias
 * and tells the view it succeeded; on error it shows a network error message and dismisses
 * loading.
 */
package com.telbelix.chat.alias.set.presenter;

import android.app.Activity;

import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.FElementEntity;
import com.common.net.req.POST_SET_FRIENDSALIAS_REQ;
import com.common.util.ToolUtils;
import com.raltatec.intalk.MyApplication;
import com.telbelix.chat.alias.FidAliasProvider;
import com.telbelix.chat.alias.set.AliasSetAct;
import com.telbelix.chat.alias.set.model.IAliasSetModel;
import com.telbelix.chat.alias.set.model.impl.AliasSetModelImpl;
import com.telbelix.chat.alias.set.view.IAliasSetView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AliasSetPresenter extends BasePresent<IAliasSetView, IAliasSetModel>{

    public AliasSetPresenter(){
        model = new AliasSetModelImpl();
    }

    public FElementEntity localUser;
    public FElementEntity friendEntity;

    /**
     * Must run before setFriendsAlias, which dereferences both fields; the view context must be
     * the Activity that was started with the TransmitEntity extra.
     */
    public void init(){
        localUser = MyApplication.getInstance(view.getMContext())
                .getIMClientManager().getLocalUserInfo();
        friendEntity = (FElementEntity)((Activity)view.getMContext()).getIntent()
                .getSerializableExtra(AliasSetAct.TransmitEntity);
    }

    public void setFriendsAlias() {

        final POST_SET_FRIENDSALIAS_REQ req = new POST_SET_FRIENDSALIAS_REQ();
        req.fid = friendEntity.getUser_uid();
        req.name = view.getNoteName();
        req.uid = localUser.getUser_uid();
        model.rx_SetFriendsAlias(req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, String>() {

                    @Override
                    public String call(BaseResponse baseResponse) {
                        // The response body is dropped, so onNext only signals that the call
                        // emitted a value.
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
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
                    public void onNext(String baseResponse) {
                        // setMemoSingleMemo ignores the write unless FidAliasProvider has
                        // completed initData, so before that the cached alias stays unchanged.
                        FidAliasProvider.getInstance().setMemoSingleMemo(req.fid,
                                req.name);
                        view.setSuccess();
                    }
                });
    }
}
