/*
 * Binds AboutAct's title bar and container layout from the activity's view tree, and sets those
 * fields back to null on unbind.
 */
package com.telbelix.myself.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eva.android.widget.CustomeTitleBar;
import com.raltatec.intalk.R;

public class AboutAct_ViewBinding implements Unbinder {
  private AboutAct target;

  @UiThread
  public AboutAct_ViewBinding(AboutAct target) {
    // The window's decor view is used as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutAct_ViewBinding(AboutAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // field name appears in that message.
    target.customeTitleBarResId = Utils.findRequiredViewAsType(source, R.id.main_about_titleBar, "field 'customeTitleBarResId'", CustomeTitleBar.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.about_ll, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutAct target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customeTitleBarResId = null;
    target.linearLayout = null;
  }
}
