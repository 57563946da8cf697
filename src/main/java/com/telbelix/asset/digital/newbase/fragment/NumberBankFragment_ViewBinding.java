// Generated code from Butter Knife. Do not modify!
package com.telbelix.asset.digital.newbase.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.raltatec.intalk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class NumberBankFragment_ViewBinding implements Unbinder {
  private NumberBankFragment target;

  private View view2131297137;

  private View view2131297138;

  private View view2131297139;

  private View view2131297140;

  @UiThread
  public NumberBankFragment_ViewBinding(final NumberBankFragment target, View source) {
    this.target = target;

    View view;
    target.coinNameTv = Utils.findRequiredViewAsType(source, R.id.coin_name_tv, "field 'coinNameTv'", TextView.class);
    target.allMoneyTv = Utils.findRequiredViewAsType(source, R.id.all_money_tv, "field 'allMoneyTv'", TextView.class);
    target.yearTv = Utils.findRequiredViewAsType(source, R.id.year_tv, "field 'yearTv'", TextView.class);
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'dayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_project_tv, "field 'detail_project_tv' and method 'onViewClicked'");
    target.detail_project_tv = Utils.castView(view, R.id.detail_project_tv, "field 'detail_project_tv'", TextView.class);
    view2131297137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.touzi_tv, "field 'touziTv' and method 'onViewClicked'");
    target.touziTv = Utils.castView(view, R.id.touzi_tv, "field 'touziTv'", TextView.class);
    view2131297138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_num_img, "method 'onViewClicked'");
    view2131297139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_day_img, "method 'onViewClicked'");
    view2131297140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NumberBankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coinNameTv = null;
    target.allMoneyTv = null;
    target.yearTv = null;
    target.dayTv = null;
    target.detail_project_tv = null;
    target.touziTv = null;

    view2131297137.setOnClickListener(null);
    view2131297137 = null;
    view2131297138.setOnClickListener(null);
    view2131297138 = null;
    view2131297139.setOnClickListener(null);
    view2131297139 = null;
    view2131297140.setOnClickListener(null);
    view2131297140 = null;
  }
}
