/*
 * Looks up the header row's avatar, background picture and name views by id and stores them as two
 * lists on the holder. unbind clears them once and throws if it is called again.
 */
package com.telbelix.discovery.circle_friends.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltatec.intalk.R;

public class CircleFriendsAdapter$MyViewHolderHeader_ViewBinding implements Unbinder {
  private CircleFriendsAdapter.MyViewHolderHeader target;

  @UiThread
  public CircleFriendsAdapter$MyViewHolderHeader_ViewBinding(
      CircleFriendsAdapter.MyViewHolderHeader target, View source) {
    this.target = target;

    // Index 0 is the user avatar and index 1 the background picture; the adapter's header binding
    // reads them in this order.
    target.imageViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.user_logo_img, "field 'imageViewList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.friends_img, "field 'imageViewList'", ImageView.class));
    target.textViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.user_name_tx, "field 'textViewList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFriendsAdapter.MyViewHolderHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewList = null;
    target.textViewList = null;
  }
}
