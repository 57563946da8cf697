/*
 * Validates the change-password form read from IChangePwdView and, when every check passes, posts
 * a POST_DOPWD_REQ through the model. Each failed check shows one message and returns, so only the
 * first problem is reported. On success the server's msg text is shown before view.success() is
 * called, and a loading indicator wraps the request.
 */
package com.telbelix.myself.safe.changepwd.presenter;

import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_DOPWD_REQ;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.telbelix.myself.safe.changepwd.model.IChangePwdModel;
import com.telbelix.myself.safe.changepwd.model.impl.ChangePwdModelImpl;
import com.telbelix.myself.safe.changepwd.view.IChangePwdView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChangePwdPresenter extends BasePresent<IChangePwdView, IChangePwdModel> {
    public ChangePwdPresenter() {
        model = new ChangePwdModelImpl();
    }

    /**
     * Checks run in this order: old password present, new password present, new password format,
     * confirmation format, then confirmation equal to the new one. Example: old "a", a valid new
     * value and a different valid confirmation pass the first four checks and stop at the equality
     * check.
     */
    public void doChange() {
        String oldpwd = view.getOldPwd();
        String newpwd = view.getNewPwd();
        String repwd = view.getRePwd();
        if (ToolUtils.isNull(oldpwd)) {
            T.showShort(view.getMContext(), view.getMContext().getString(R.string.ChangePwdAct_string));
            return;
        }
        if (ToolUtils.isNull(newpwd)) {
            T.showShort(view.getMContext(), view.getMContext().getString(R.string.ChangePwdAct_string1));
            return;
        }
        if (!ToolUtils.isPassword(newpwd)) {
            T.showShort(view.getMContext(), view.getMContext().getString(R.string.ChangePwdAct_string3));
            return;
        }
        if (!ToolUtils.isPassword(repwd)) {
            T.showShort(view.getMContext(), view.getMContext().getString(R.string.ChangePwdAct_string4));
            return;
        }
        if (ToolUtils.isNull(repwd) || !repwd.equals(newpwd)) {
            T.showShort(view.getMContext(), view.getMContext().getString(R.string.ChangePwdAct_string2));
            return;
        }
        POST_DOPWD_REQ req = new POST_DOPWD_REQ();
        // The action field is fixed to "pwd"; the three password values go into the request as
        // trimmed by the view.
        req.action = "pwd";
        req.o_pwd = oldpwd;
        req.pwd = newpwd;
        req.repwd = repwd;

        model.rx_doPwd(req)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The loading indicator appears on subscription and is dismissed in
                        // onCompleted or onError.
                        showLoading(view.getMContext());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, String>() {
                    @Override
                    public String call(BaseResponse baseResponse) {
                        // Only the server message is kept; the rest of the response is dropped.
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
                    public void onError(Throwable throwable) {
                        ToolUtils.doNetErroMsg(view.getMContext(), throwable, true, true);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(String s) {
                        // onNext runs on the main thread after the final observeOn, so the view
                        // can be called here directly.
                        T.showShort(view.getMContext(), s);
                        view.success();
                    }
                });
    }
}
