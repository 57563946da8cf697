/*
 * Binds RollViewLinkAct's linearLayout field to the help_feedback_ll view, searched in the given
 * source or in the window's decor view. It clears that field on unbind.
 */
package com.telbelix.asset.digital.newbase.link;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltatec.intalk.R;

public class RollViewLinkAct_ViewBinding implements Unbinder {
  private RollViewLinkAct target;

  @UiThread
  public RollViewLinkAct_ViewBinding(RollViewLinkAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RollViewLinkAct_ViewBinding(RollViewLinkAct target, View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.help_feedback_ll, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RollViewLinkAct target = this.target;
    // unbind may run only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
  }
}
