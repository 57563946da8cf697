/*
 * Drives the amount-entry screen: it loads the coin list for selection, then sends one of three
 * transfer requests built from the stored MemoEntity, the chosen coin name, the amount the view
 * reports and a password. setEntity and setCoinName must be called first, because every submit
 * path reads entity and coinName directly. All three requests go through submit, which shows a
 * loading dialog, unwraps the server message off the main thread and, on success, shows that
 * message, optionally posts a chat transfer message, and tells the view the transfer is done.
 */
package com.telbelix.asset.receipt.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.AssetListEntity;
import com.common.entity.MemoEntity;
import com.common.net.req.POST_PAYGET;
import com.common.net.req.POST_TRANSFEROUT_REQ;
import com.common.net.req.POST_TRANSFER_REQ;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.raltatec.intalk.logic.chat_friend.utils.MessageHelper;
import com.telbelix.asset.receipt.model.IReceiptModel;
import com.telbelix.asset.receipt.model.impl.ReceiptModelImpl;
import com.telbelix.asset.receipt.view.IReceiptView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 持有扫码或聊天传来的 MemoEntity 和所选币种；密码验证后按类型提交付款/收款、地址转出或好友转账
 */
public class ReceiptPresenter extends BasePresent<IReceiptView, IReceiptModel> {
    /**
     * Source of the code, address or friend id, depending on which submit method runs; null until
     * setEntity is called.
     */
    private MemoEntity entity;
    /**
     * Sent as the coin field of every request; only set from outside.
     */
    private String coinName;

    public ReceiptPresenter() {
        model = new ReceiptModelImpl();
    }

    public MemoEntity getEntity() {
        return entity;
    }

    public void setEntity(MemoEntity entity) {
        this.entity = entity;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    /**
     * 获取我的币种列表
     */
    public void getCoinInfo() {
        // fastjson parsing runs inside map on an io thread, so a parse failure becomes onError and
        // is reported like a network failure.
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
                        return JSONObject.parseObject(baseResponse.datas, AssetListEntity.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AssetListEntity>() {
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
                    public void onNext(AssetListEntity assetListEntity) {
                        view.setListData(assetListEntity);
                    }
                });
    }

    /**
     * 扫码付款（pay）或收款（receipt）
     */
    public void doPayOrGet(String pwd, String type) {
        POST_PAYGET req = new POST_PAYGET();
        // type is passed through as given; if setEntity was never called, entity.getCode() throws
        // NullPointerException.
        req.code = entity.getCode();
        req.coin = coinName;
        // The amount is the raw text from the view; no parsing or range check happens here.
        req.num = view.getNumTx();
        req.pwd = pwd;
        req.type = type;
        // false: a code payment posts no chat message.
        submit(model.rx_payGet(req), false);
    }

    /**
     * 转出到扫到的钱包地址
     */
    public void doTransferOut(String pwd) {
        POST_TRANSFEROUT_REQ req = new POST_TRANSFEROUT_REQ();
        req.coin = coinName;
        // Uses the scanned wallet address instead of the code.
        req.address = entity.getAddress();
        req.num = view.getNumTx();
        req.pwd = pwd;
        submit(model.rx_transOut(req), false);
    }

    /**
     * 聊天中给好友转账，成功后在会话里发一条转账消息
     */
    public void doTransferToFriends(String pwd) {
        POST_TRANSFER_REQ req = new POST_TRANSFER_REQ();
        req.fid = entity.getFid();
        req.coin = coinName;
        req.num = view.getNumTx();
        req.pwd = pwd;
        // true makes submit post a transfer message to entity.getFid() once the server accepts.
        submit(model.rx_doTransfer(req), true);
    }

    /**
     * Shared by all three transfers; toFriend only decides whether a chat message follows a
     * successful response.
     */
    private void submit(Observable<BaseResponse> observable, final boolean toFriend) {
        observable.doOnSubscribe(new Action0() {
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
                        // Only the server's msg is kept; it becomes the toast text on success.
                        return baseResponse.msg;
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
                        // The error is shown before the dialog is dismissed, and no success
                        // callback runs afterwards.
                        ToolUtils.doNetErroMsg(view.getMContext(), e, true, true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(String s) {
                        if (toFriend) {
                            // The message text is the amount and the coin joined by one space, so
                            // "12.5" and "ABC" give "12.5 ABC". The cast requires the view's
                            // context to be an Activity.
                            MessageHelper.sendTransferMessageAsync((Activity) view.getMContext(), entity.getFid(), view.getNumTx() + " " + coinName, null);
                        }
                        T.showShort(view.getMContext(), s);
                        // Runs after the toast and the optional chat message.
                        view.transferSuccess();
                    }
                });
    }
}
