/*
 * Fills the two view fields of HelpFeedbackAct by id and clears them again on unbind. The WebView
 * field is left alone because it is created in code.
 */
package com.telbelix.myself.help_feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eva.android.widget.CustomeTitleBar;
import com.raltatec.intalk.R;

public class HelpFeedbackAct_ViewBinding implements Unbinder {
  private HelpFeedbackAct target;

  @UiThread
  public HelpFeedbackAct_ViewBinding(HelpFeedbackAct target) {
    // With no source view given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpFeedbackAct_ViewBinding(HelpFeedbackAct target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type fails here, and the quoted field name is used in
    // that error.
    target.customeTitleBarResId = Utils.findRequiredViewAsType(source, R.id.main_help_feedback_titleBar, "field 'customeTitleBarResId'", CustomeTitleBar.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.help_feedback_ll, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpFeedbackAct target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customeTitleBarResId = null;
    target.linearLayout = null;
  }
}
