// Generated code from Butter Knife. Do not modify!
package com.telbelix.discovery.circle_friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.eva.android.widget.CustomeTitleBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.raltatec.intalk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the title bar, XRecyclerView and nodata_ly of CircleFriendsAct, and routes both the tap
 * and the long press of the title bar's right button to it.
 */
public class CircleFriendsAct_ViewBinding implements Unbinder {
  private CircleFriendsAct target;

  private View view2131296295;

  @UiThread
  public CircleFriendsAct_ViewBinding(CircleFriendsAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleFriendsAct_ViewBinding(final CircleFriendsAct target, View source) {
    this.target = target;

    View view;
    target.customeTitleBarResId = Utils.findRequiredViewAsType(source, R.id.main_circle_friends_titleBar, "field 'customeTitleBarResId'", CustomeTitleBar.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.friends_XRecyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    // nodata_ly is bound as a plain View, with no type check.
    target.nodata_ly = Utils.findRequiredView(source, R.id.nodata_ly, "field 'nodata_ly'");
    // One view carries both listeners, and the description string names both methods for the error
    // message.
    view = Utils.findRequiredView(source, R.id.widget_title_right_generalBtn, "method 'onClick' and method 'onLongClick'");
    view2131296295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The result goes back to Android; true marks the long press as handled, so no click
        // follows it.
        return target.onLongClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFriendsAct target = this.target;
    // Throws if unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customeTitleBarResId = null;
    target.xRecyclerView = null;
    target.nodata_ly = null;

    view2131296295.setOnClickListener(null);
    // Both listeners are removed because both were set.
    view2131296295.setOnLongClickListener(null);
    view2131296295 = null;
  }
}
