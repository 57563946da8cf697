/*
 * Looks up the search screen's annotated views by id and assigns them to the activity's fields
 * through ButterKnife's required-view helpers, with type checks for the typed fields. unbind
 * clears those fields and the stored target, so it works only once, and a second call throws
 * IllegalStateException.
 */
package com.telbelix.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltatec.intalk.R;

public class SearchAct_ViewBinding implements Unbinder {
  private SearchAct target;

  @UiThread
  public SearchAct_ViewBinding(SearchAct target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAct_ViewBinding(SearchAct target, View source) {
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
    SearchAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails the null check above
    // instead of clearing twice.
    this.target = null;

    target.search_et = null;
    target.search_result_rv = null;
    target.no_result_ll = null;
    target.result_tv1 = null;
    target.result_tv2 = null;
    target.search_params_ll = null;
  }
}
