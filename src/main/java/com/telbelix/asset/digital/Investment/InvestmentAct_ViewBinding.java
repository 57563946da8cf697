/*
 * Connects InvestmentAct's @BindView fields and its record-row click handler to views found in a
 * source view, and undoes this in unbind. The single-argument constructor uses the activity
 * window's decor view as that source. Each field lookup is required and typed, so a missing id or
 * a wrong view class fails while binding rather than later when the field is used.
 */
package com.telbelix.asset.digital.Investment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.view.myselfview.AutoScaleTextView;
import com.raltatec.intalk.R;

public class InvestmentAct_ViewBinding implements Unbinder {
  private InvestmentAct target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View touziRecordRlView;

  @UiThread
  public InvestmentAct_ViewBinding(InvestmentAct target) {
    // The decor view holds the whole window content, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvestmentAct_ViewBinding(final InvestmentAct target, View source) {
    this.target = target;

    View view;
    target.coinNameTv = Utils.findRequiredViewAsType(source, R.id.coin_name_tv, "field 'coinNameTv'", TextView.class);
    target.topNumberTv = Utils.findRequiredViewAsType(source, R.id.top_number_tv, "field 'topNumberTv'", AutoScaleTextView.class);
    target.buyQixianTv = Utils.findRequiredViewAsType(source, R.id.buy_qixian_tv, "field 'buyQixianTv'", TextView.class);
    target.inputMoneyTv = Utils.findRequiredViewAsType(source, R.id.input_money_tv, "field 'inputMoneyTv'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.nowProgressTv = Utils.findRequiredViewAsType(source, R.id.now_progress_tv, "field 'nowProgressTv'", TextView.class);
    target.SurplusDayTv = Utils.findRequiredViewAsType(source, R.id.Surplus_day_tv, "field 'SurplusDayTv'", TextView.class);
    target.SurplusMoneyTv = Utils.findRequiredViewAsType(source, R.id.Surplus_money_tv, "field 'SurplusMoneyTv'", TextView.class);
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeTv'", TextView.class);
    target.getMoneyTimeTv = Utils.findRequiredViewAsType(source, R.id.getMoney_time_tv, "field 'getMoneyTimeTv'", TextView.class);
    target.getLixiTv = Utils.findRequiredViewAsType(source, R.id.getLixi_tv, "field 'getLixiTv'", TextView.class);
    target.investment_info_tv = Utils.findRequiredViewAsType(source, R.id.investment_info_tv, "field 'investment_info_tv'", TextView.class);
    // The row itself is not stored on the activity; only its click is routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.touzi_record_rl, "method 'onViewClicked'");
    touziRecordRlView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a quick double tap does not run onViewClicked twice.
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
    InvestmentAct target = this.target;
    // Clearing target first makes a second unbind throw instead of running again on
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coinNameTv = null;
    target.topNumberTv = null;
    target.buyQixianTv = null;
    target.inputMoneyTv = null;
    target.progress = null;
    target.nowProgressTv = null;
    target.SurplusDayTv = null;
    target.SurplusMoneyTv = null;
    target.startTimeTv = null;
    target.getMoneyTimeTv = null;
    target.getLixiTv = null;
    target.investment_info_tv = null;

    // Removing the listener drops its reference to the activity, so the row's view no longer keeps
    // it reachable.
    touziRecordRlView.setOnClickListener(null);
    touziRecordRlView = null;
  }
}
