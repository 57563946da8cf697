/*
 * Binds HelpCenterAct's title bar and container fields to views found by id, and clears them again
 * on unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * fails when an id is missing or the view has the wrong type.
 */
package com.telbelix.myself.help_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eva.android.widget.CustomeTitleBar;
import com.raltatec.intalk.R;

public class HelpCenterAct_ViewBinding implements Unbinder {
  private HelpCenterAct target;

  @UiThread
  public HelpCenterAct_ViewBinding(HelpCenterAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpCenterAct_ViewBinding(HelpCenterAct target, View source) {
    this.target = target;

    target.customeTitleBarResId = Utils.findRequiredViewAsType(source, R.id.main_help_center_titleBar, "field 'customeTitleBarResId'", CustomeTitleBar.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.help_center_ll, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpCenterAct target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customeTitleBarResId = null;
    target.linearLayout = null;
  }
}
