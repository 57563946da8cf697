/*
 * Connects the add-group screen's views to its fields and its add button to onClick, then undoes
 * that on unbind. The image and both labels are looked up by id and must exist in the layout, or
 * the lookup fails. The button's listener is debounced, so quick repeat taps do not reach onClick.
 * unbind clears the fields and the listener, and it may run only once.
 */
package com.telbelix.chat.add_group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltatec.intalk.R;

public class AddGroupAct_ViewBinding implements Unbinder {
  private AddGroupAct target;

  private View addBtnView;

  @UiThread
  public AddGroupAct_ViewBinding(AddGroupAct target) {
    // With no explicit source, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGroupAct_ViewBinding(final AddGroupAct target, View source) {
    this.target = target;

    View view;
    target.group_pic_img = Utils.findRequiredViewAsType(source, R.id.group_pic_img, "field 'group_pic_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'onClick'");
      addBtnView = view;
    // Clicks pass through the debouncing listener before reaching target.onClick, which then
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    // The list order fixes the indexes the activity uses: name label first, member count label
    // second.
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.group_name_tx, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.group_number_tx, "field 'textViews'", TextView.class));
  }

  @CallSuper
  @Override
  public void unbind() {
    AddGroupAct target = this.target;
    // A second unbind fails fast, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.group_pic_img = null;
    target.textViews = null;

      addBtnView.setOnClickListener(null);
      addBtnView = null;
  }
}
