/*
 * ButterKnife binding that finds the title bar and the container in the activity's view tree and
 * assigns them to its fields. unbind nulls both fields and can succeed only once.
 */
package com.telbelix.myself.change_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eva.android.widget.CustomeTitleBar;
import com.raltatec.intalk.R;

public class ChangeDetailAct_ViewBinding implements Unbinder {
  private ChangeDetailAct target;

  @UiThread
  public ChangeDetailAct_ViewBinding(ChangeDetailAct target) {
    // With no source view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeDetailAct_ViewBinding(ChangeDetailAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type.
    target.customeTitleBarResId = Utils.findRequiredViewAsType(source, R.id.main_change_detail_titleBar, "field 'customeTitleBarResId'", CustomeTitleBar.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.change_detail_ll, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeDetailAct target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customeTitleBarResId = null;
    target.linearLayout = null;
  }
}
