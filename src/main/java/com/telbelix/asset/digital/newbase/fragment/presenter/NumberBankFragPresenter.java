/*
 * Holds the coin and term the fragment selects and submits a deposit. cunFang checks amount, coin
 * and term in that order and shows a toast for the first one that is empty. Otherwise it sends the
 * request and shows a loading dialog while it runs. It then extracts the record id from the
 * response and hands it to the view.
 */
package com.telbelix.asset.digital.newbase.fragment.presenter;

import com.alibaba.fastjson.JSONObject;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_CUNFANG_REQ;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.telbelix.asset.digital.newbase.fragment.model.INumberBankFragModel;
import com.telbelix.asset.digital.newbase.fragment.model.impl.NumberBankFragModelImpl;
import com.telbelix.asset.digital.newbase.fragment.view.INumberBankFragView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NumberBankFragPresenter extends BasePresent<INumberBankFragView, INumberBankFragModel> {
    private String coinName;//币种

    /**
     * The model is created here. view and mContext come from BasePresent and must be set before
     * cunFang runs.
     */
    public NumberBankFragPresenter() {
        model = new NumberBankFragModelImpl();
    }

    private String revolution;//时间

    /**
     * Server message from the last response. It is written in the map step and read in onNext,
     * which runs after map for the same item.
     */
    private String msg;

    //存钱
    public void cunFang() {

        String num = view.getSaveNum();
        if (ToolUtils.isNull(num)) {
            T.showShort(view.getMContext(), mContext.getString(R.string.DigitalBankAct_string));
        } else if (ToolUtils.isNull(coinName)) {
            T.showShort(view.getMContext(), mContext.getString(R.string.DigitalBankAct_string1));
        } else if (ToolUtils.isNull(revolution)) {
            T.showShort(view.getMContext(), mContext.getString(R.string.DigitalBankAct_string2));
        } else {
            POST_CUNFANG_REQ req = new POST_CUNFANG_REQ();
            req.coin = coinName;
            req.revolution = revolution;
            req.num = num;

            // doOnSubscribe shows the loading dialog as the request starts; onCompleted or onError
            // dismisses it.
            model.rx_cunFang(req).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showLoading(view.getMContext());
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                    .map(new Func1<BaseResponse, String>() {
                        @Override
                        public String call(BaseResponse baseResponse) {
                            msg = baseResponse.msg;
                            // datas is parsed as a JSON object and its "id" becomes the detail id.
                            // A parse failure here reaches onError in the same way as a network
                            // error.
                            return JSONObject.parseObject(baseResponse.datas).getString("id");
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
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
                public void onNext(String detailId) {
                    // On success the server's message is shown, then the view opens the investment
                    // page.
                    T.showShort(view.getMContext(), msg);
                    view.investmentSuccess(detailId);
                }
            });
        }
    }

    public String getCoinName() {
        return coinName;
    }

    public String getRevolution() {
        return revolution;
    }

    /**
     * Takes a term value from RevolutionBean.getValue. The fragment sets it at start and again on
     * each picker choice.
     */
    public void setRevolution(String revolution) {
        this.revolution = revolution;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }
}
