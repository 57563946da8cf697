// Generated code from Butter Knife. Do not modify!
package com.telbelix.myself.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.raltatec.intalk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects a SettingAct to its views. It fills five fields, ps_ll as a plain View, two text views
 * and two check boxes, and routes clicks on ten rows to the single target.onClick, which has to
 * tell the rows apart by the clicked view. unbind clears all of them again.
 */
public class SettingAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and also acts as the already-unbound flag.
   */
  private SettingAct target;

  /**
   * Each of these ten fields holds one clickable row, so unbind can detach its listener later.
   */
  private View view2131296965;

  private View view2131296966;

  private View view2131296967;

  private View view2131296968;

  private View view2131296969;

  private View view2131296970;

  private View view2131296918;

  private View view2131296418;

  private View view2131296971;

  private View view2131296972;

  @UiThread
  public SettingAct_ViewBinding(SettingAct target) {
    // The window's decor view is the root, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingAct_ViewBinding(final SettingAct target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required, so a missing id makes binding fail instead of leaving a field
    // null. The AsType variants also check the view's class.
    target.ps_ll = Utils.findRequiredView(source, R.id.ps_ll, "field 'ps_ll'");
    target.account_name_tv = Utils.findRequiredViewAsType(source, R.id.account_name_tv, "field 'account_name_tv'", TextView.class);
    target.version_tv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'version_tv'", TextView.class);
    target.switch_cb = Utils.findRequiredViewAsType(source, R.id.switch_cb, "field 'switch_cb'", CheckBox.class);
    target.switch_tz = Utils.findRequiredViewAsType(source, R.id.switch_tz, "field 'switch_tz'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.safe_ll, "method 'onClick'");
    view2131296965 = view;
    // DebouncingOnClickListener forwards only the first of several clicks arriving close together,
    // so a double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Language_ll, "method 'onClick'");
    view2131296966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_ll, "method 'onClick'");
    view2131296967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_ll, "method 'onClick'");
    view2131296968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.current_ll, "method 'onClick'");
    view2131296969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_ll, "method 'onClick'");
    view2131296970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_ll, "method 'onClick'");
    view2131296918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_ll, "method 'onClick'");
    view2131296418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkversion_ll, "method 'onClick'");
    view2131296971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last of the ten rows. A new row needs its own field, a block like this one, and
    // matching lines in unbind.
    view = Utils.findRequiredView(source, R.id.exit_ll, "method 'onClick'");
    view2131296972 = view;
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
    SettingAct target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared so its views are not reached through them after unbinding.
    target.ps_ll = null;
    target.account_name_tv = null;
    target.version_tv = null;
    target.switch_cb = null;
    target.switch_tz = null;

    // Each listener holds the captured target, so removing it stops the rows from keeping the
    // activity reachable. Each field is then cleared in turn.
    view2131296965.setOnClickListener(null);
    view2131296965 = null;
    view2131296966.setOnClickListener(null);
    view2131296966 = null;
    view2131296967.setOnClickListener(null);
    view2131296967 = null;
    view2131296968.setOnClickListener(null);
    view2131296968 = null;
    view2131296969.setOnClickListener(null);
    view2131296969 = null;
    view2131296970.setOnClickListener(null);
    view2131296970 = null;
    view2131296918.setOnClickListener(null);
    view2131296918 = null;
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
    view2131296971.setOnClickListener(null);
    view2131296971 = null;
    view2131296972.setOnClickListener(null);
    view2131296972 = null;
  }
}
