// Generated code from Butter Knife. Do not modify!
package com.telbelix.myself.use_rules;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.raltatec.intalk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects a UseRulesAct to its linear layout and title text view, and sends clicks on leftImg_ly
 * to target.onClick. unbind reverses all three.
 */
public class UseRulesAct_ViewBinding implements Unbinder {
  private UseRulesAct target;

  /**
   * The clicked view is kept so unbind can remove its listener.
   */
  private View view2131296419;

  @UiThread
  public UseRulesAct_ViewBinding(UseRulesAct target) {
    // The decor view is the root, so the content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseRulesAct_ViewBinding(final UseRulesAct target, View source) {
    this.target = target;

    View view;
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.use_rules_ll, "field 'linearLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.leftImg_ly, "method 'onClick'");
    view2131296419 = view;
    // Only the first of several rapid clicks reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UseRulesAct target = this.target;
    // unbind works once, because a cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.title = null;

    // This releases the listener's hold on the captured target.
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
  }
}
