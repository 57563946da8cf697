/*
 * Keeps one shared progress dialog on screen while connecting to the chat server, together with a
 * one-shot retry timer. Showing the dialog posts a run that, after RETRY_DELAY, calls the
 * registered retry Observer's update with null arguments. Hiding the dialog cancels that run,
 * drops the observer and dismisses the dialog. getInstance rebinds the single instance to
 * whichever Activity asks and builds a fresh dialog for it, while the Handler and Runnable made in
 * init stay those of the first instance.
 */
package com.raltatec.intalk.logic.launch;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.eva.android.widget.AProgressDialog;
import com.raltatec.intalk.R;

import java.util.Observer;

public class OnLoginIMServerDialogProgress {
	private static final String TAG = OnLoginIMServerDialogProgress.class.getSimpleName();

	/**
	 * Milliseconds, as taken by Handler.postDelayed: 6_000 is six seconds.
	 */
	public static final int RETRY_DELAY = 6_000;

	private static OnLoginIMServerDialogProgress instance = null;

	private Handler handler = null;
	private Runnable runnable = null;
	private Observer retryObsrver = null;

	private AProgressDialog progressDialogForPairing = null;
	private Activity parentActivity = null;

	private OnLoginIMServerDialogProgress(Activity parentActivity) {
		this.parentActivity = parentActivity;
		this.init();
	}

	/**
	 * The caller's Activity is kept by the instance. A later call with a different Activity
	 * rebinds the dialog to that Activity.
	 */
	public static OnLoginIMServerDialogProgress getInstance(Activity parentActivity) {
		// The first call must run on a thread with a Looper, because init creates a Handler with
		// the no-argument constructor, which binds to the calling thread.
		if (instance == null) {
			instance = new OnLoginIMServerDialogProgress(parentActivity);
		} else if (instance.parentActivity != parentActivity) {
			instance.parentActivity = parentActivity;
			instance.progressDialogForPairing = new AProgressDialog(parentActivity, parentActivity.getString(R.string.login_form_connect_chat_server));
			instance.progressDialogForPairing.setTitle(R.string.general_connecting);
			instance.progressDialogForPairing.setCanceledOnTouchOutside(false);
		}
		return instance;
	}

	private void init() {
		this.progressDialogForPairing = new AProgressDialog(this.parentActivity, this.parentActivity.getString(R.string.login_form_connect_chat_server));
		this.progressDialogForPairing.setTitle(R.string.general_connecting);
		this.progressDialogForPairing.setCanceledOnTouchOutside(false);

		this.handler = new Handler();
    	// The run reads retryObsrver when it fires, not when it is posted, so whatever observer is
    	// set at that moment is the one notified.
    	this.runnable = new Runnable() {
			@Override
			public void run() {
				if (retryObsrver != null) {
					retryObsrver.update(null, null);
				}
			}
		};
	}

	/**
	 * 显示或关闭正在连接聊天服务器的进度对话框
	 *
	 * @param isShow true 显示并开始重试计时，false 关闭并取消重试
	 */
	public void showProgressDialogForPairing(boolean isShow) {
		if (isShow) {
			try {
				// The dialog is only shown for an Activity that is not finishing; if it is already
				// showing, it is hidden and shown again.
				if (parentActivity != null && !parentActivity.isFinishing()) {
					if (progressDialogForPairing != null && progressDialogForPairing.isShowing()) {
						progressDialogForPairing.hide();
					}
					progressDialogForPairing.show();
				}

				// Posted even when the Activity is finishing and no dialog appears; if show
				// throws, this post is skipped too, since both sit in one try.
				this.handler.postDelayed(this.runnable, RETRY_DELAY);
			}catch(Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}else {
			// Clearing the observer as well as the pending run means a later timeout notifies
			// nobody until setRetryObsrver is called again.
			this.handler.removeCallbacks(this.runnable);
			this.retryObsrver = null;

			if (parentActivity != null && !parentActivity.isFinishing()) {
				progressDialogForPairing.dismiss();
			}
		}
	}

	public Observer getRetryObsrver() {
		return retryObsrver;
	}

	public void setRetryObsrver(Observer retryObsrver) {
		this.retryObsrver = retryObsrver;
	}

}
