/*
 * Connects a post row's holder to its inflated views. The constructor looks up each view by id
 * under the given root and stores it in the holder's fields, and unbind later sets those fields to
 * null. The two lists are filled in a fixed id order, and the adapter reads them by index. Any
 * change to that order must go together with the indices used when binding rows.
 */
package com.telbelix.discovery.circle_friends.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.view.thirdview.friendster.nineGridLayout.NineGridTestLayout;
import com.raltatec.intalk.R;

public class CircleFriendsAdapter$MyViewHolderCenter_ViewBinding implements Unbinder {
  private CircleFriendsAdapter.MyViewHolderCenter target;

  @UiThread
  public CircleFriendsAdapter$MyViewHolderCenter_ViewBinding(
      CircleFriendsAdapter.MyViewHolderCenter target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // and the quoted field name goes into that error. A layout missing any of these ids therefore
    // fails as soon as the holder is built.
    target.nineGridTestLayout = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid, "field 'nineGridTestLayout'", NineGridTestLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.give_like_lr, "field 'linearLayout'", LinearLayout.class);
    target.comment_ll = Utils.findRequiredViewAsType(source, R.id.comment_ll, "field 'comment_ll'", LinearLayout.class);
    target.comment_content_ll = Utils.findRequiredViewAsType(source, R.id.comment_content_ll, "field 'comment_content_ll'", LinearLayout.class);
    // List index follows argument order: 0 user name, 1 content, 2 add time, 3 expand or fold
    // label, 4 likes, 5 delete.
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.user_name_tx, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.content_tx, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.add_time_tx, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_expand_or_fold, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.give_like_tx, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.delete_tx, "field 'textViews'", TextView.class));
    target.imageViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.user_logo_img, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.leave_message, "field 'imageViews'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFriendsAdapter.MyViewHolderCenter target = this.target;
    // The target is read and cleared before the fields are set to null, so a second unbind finds
    // null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nineGridTestLayout = null;
    target.linearLayout = null;
    target.comment_ll = null;
    target.comment_content_ll = null;
    target.textViews = null;
    target.imageViews = null;
  }
}
