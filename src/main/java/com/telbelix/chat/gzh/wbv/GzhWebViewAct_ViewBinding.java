/*
 * Binds GzhWebViewAct's title bar and linear layout fields to views looked up by id, and clears
 * both fields on unbind. The one-argument constructor searches the activity's window decor view,
 * and a missing view or a view of the wrong type fails at bind time.
 */
package com.telbelix.chat.gzh.wbv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eva.android.widget.CustomeTitleBar;
import com.raltatec.intalk.R;

public class GzhWebViewAct_ViewBinding implements Unbinder {
	private GzhWebViewAct target;

	@UiThread
	public GzhWebViewAct_ViewBinding(GzhWebViewAct target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public GzhWebViewAct_ViewBinding(GzhWebViewAct target, View source) {
		this.target = target;

		target.customeTitleBarResId = Utils.findRequiredViewAsType(source, R.id.main_about_titleBar, "field 'customeTitleBarResId'", CustomeTitleBar.class);
		target.linearLayout = Utils.findRequiredViewAsType(source, R.id.about_ll, "field 'linearLayout'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		GzhWebViewAct target = this.target;
		// A second unbind throws, because the first one sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.customeTitleBarResId = null;
		target.linearLayout = null;
	}
}
