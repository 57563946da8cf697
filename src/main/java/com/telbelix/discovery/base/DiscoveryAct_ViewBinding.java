// Generated code from Butter Knife. Do not modify!
package com.telbelix.discovery.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.eva.android.widget.CustomeTitleBar;
import com.raltatec.intalk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects three DiscoveryAct view fields and five clickable rows to the layout, and undoes all of
 * it in unbind.
 */
public class DiscoveryAct_ViewBinding implements Unbinder {
  private DiscoveryAct target;

  /**
   * Each of these five fields keeps one clicked view, so unbind can remove its listener.
   */
  private View view2131296448;

  private View view2131296449;

  private View view2131296450;

  private View view2131296451;

  private View view2131296452;

  @UiThread
  public DiscoveryAct_ViewBinding(DiscoveryAct target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscoveryAct_ViewBinding(final DiscoveryAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain all three views.
    target.customeTitleBarResId = Utils.findRequiredViewAsType(source, R.id.main_discovery_titleBar, "field 'customeTitleBarResId'", CustomeTitleBar.class);
    target.fl_logo_discovery = Utils.findRequiredViewAsType(source, R.id.fl_logo_discovery, "field 'fl_logo_discovery'", FrameLayout.class);
    target.image_logo_discovery = Utils.findRequiredViewAsType(source, R.id.image_logo_discovery, "field 'image_logo_discovery'", ImageView.class);
    // All five rows call the same target.onClick, which has to tell them apart by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.circle_friends_rl, "method 'onClick'");
    view2131296448 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so rapid repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.people_nearby_rl, "method 'onClick'");
    view2131296449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.game_rl, "method 'onClick'");
    view2131296450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_rl, "method 'onClick'");
    view2131296451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_circle_logo, "method 'onClick'");
    view2131296452 = view;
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
    DiscoveryAct target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the check above catches any later call.
    this.target = null;

    target.customeTitleBarResId = null;
    target.fl_logo_discovery = null;
    target.image_logo_discovery = null;

    // Listeners are removed before the references are dropped, so the rows stop calling into the
    // activity.
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
  }
}
