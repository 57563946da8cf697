/*
 * Binds and unbinds the three view fields of PeopleNearbyAct. The one-argument constructor looks
 * the views up under the activity window's decor view, and the two-argument one under a given
 * root. findRequiredView calls fail if a view is missing or of the wrong type. unbind sets the
 * fields back to null and may run only once.
 */
package com.telbelix.discovery.people_nearby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eva.android.widget.CustomeTitleBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.raltatec.intalk.R;

public class PeopleNearbyAct_ViewBinding implements Unbinder {
  private PeopleNearbyAct target;

  @UiThread
  public PeopleNearbyAct_ViewBinding(PeopleNearbyAct target) {
    // Delegates to the two-argument constructor with the activity's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeopleNearbyAct_ViewBinding(PeopleNearbyAct target, View source) {
    this.target = target;

    target.customeTitleBarResId = Utils.findRequiredViewAsType(source, R.id.main_people_nearby_titleBar, "field 'customeTitleBarResId'", CustomeTitleBar.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.people_nearby_XRecyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    target.nodata_ly = Utils.findRequiredView(source, R.id.nodata_ly, "field 'nodata_ly'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleNearbyAct target = this.target;
    // target is nulled below, so a second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customeTitleBarResId = null;
    target.xRecyclerView = null;
    target.nodata_ly = null;
  }
}
