/*
 * Connects the six @BindView fields of SearchAddressAct to their views and later disconnects them.
 * The constructor looks up each id under a root view, and Utils fails if a required view is
 * missing or has the wrong type. unbind nulls the same fields and may succeed only once.
 */
package com.telbelix.search.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltatec.intalk.R;

public class SearchAddressAct_ViewBinding implements Unbinder {
  private SearchAddressAct target;

  @UiThread
  public SearchAddressAct_ViewBinding(SearchAddressAct target) {
    // With no root given, the activity window's decor view is used as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAddressAct_ViewBinding(SearchAddressAct target, View source) {
    this.target = target;

    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    target.search_result_rv = Utils.findRequiredViewAsType(source, R.id.search_result_rv, "field 'search_result_rv'", RecyclerView.class);
    target.no_result_ll = Utils.findRequiredView(source, R.id.no_result_ll, "field 'no_result_ll'");
    target.result_tv1 = Utils.findRequiredViewAsType(source, R.id.result_tv1, "field 'result_tv1'", TextView.class);
    target.result_tv2 = Utils.findRequiredViewAsType(source, R.id.result_tv2, "field 'result_tv2'", TextView.class);
    target.search_params_ll = Utils.findRequiredView(source, R.id.search_params_ll, "field 'search_params_ll'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAddressAct target = this.target;
    // A second unbind finds target already nulled and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_et = null;
    target.search_result_rv = null;
    target.no_result_ll = null;
    target.result_tv1 = null;
    target.result_tv2 = null;
    target.search_params_ll = null;
  }
}
