/*
 * Base presenter holding the attached view, a model slot and the view's context, plus one lazily
 * created progress dialog shared by showLoading and dismissLoading.
 */
package com.common.base.mvp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Presenter基类：持有view、model和view的Context，提供加载框
 */
public class BasePresent<V extends BaseView, M> {
    public V view;
    public M model;
    public Context mContext;
    private ProgressDialog loadingDialog;

    public void attachView(V view) {
        this.view = view;
        // The context is read from the view once, at attach time.
        this.mContext = view.getMContext();
    }

    public void showLoading(Context context) {
        // Showing a dialog on a finishing activity is skipped.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The dialog is created on the first call with the context given then and reused
        // afterwards, so later calls with another context still show that first dialog.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    public void dismissLoading(Context context) {
        // Does nothing if no dialog was ever created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
