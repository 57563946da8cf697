/*
 * ButterKnife binding that finds the photo RecyclerView in the activity's view tree and assigns it
 * to the field. unbind clears it and can succeed only once.
 */
package com.telbelix.myself.chat_background.chat_background_local;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltatec.intalk.R;

public class ChatBackgroundLocalAct_ViewBinding implements Unbinder {
  private ChatBackgroundLocalAct target;

  @UiThread
  public ChatBackgroundLocalAct_ViewBinding(ChatBackgroundLocalAct target) {
    // With no source given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatBackgroundLocalAct_ViewBinding(ChatBackgroundLocalAct target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.mPhotoContent = Utils.findRequiredViewAsType(source, R.id.background_select_photo, "field 'mPhotoContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatBackgroundLocalAct target = this.target;
    // A repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoContent = null;
  }
}
