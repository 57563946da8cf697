// Generated code from Butter Knife. Do not modify!
package com.telbelix.asset.digital.newbase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.jude.rollviewpager.RollPagerView;
import com.raltatec.intalk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class NumberBankAct_ViewBinding implements Unbinder {
  private NumberBankAct target;

  private View view2131296914;

  @UiThread
  public NumberBankAct_ViewBinding(NumberBankAct target) {
    // Binds against the window's decor view, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NumberBankAct_ViewBinding(final NumberBankAct target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type.
    target.roll_pagerView = Utils.findRequiredViewAsType(source, R.id.roll_pagerView, "field 'roll_pagerView'", RollPagerView.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoslideViewPager.class);
    view = Utils.findRequiredView(source, R.id.suzibank_tv, "method 'Onclick'");
    // Kept only so unbind can detach the click listener.
    view2131296914 = view;
    // Debounced, so a quick second tap in the same frame does not call Onclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NumberBankAct target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roll_pagerView = null;
    target.tablayout = null;
    target.viewPager = null;

    // Clearing the listener drops its reference to target, so the activity is not kept alive.
    view2131296914.setOnClickListener(null);
    view2131296914 = null;
  }
}
