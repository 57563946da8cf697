// Generated code from Butter Knife. Do not modify!
package com.telbelix.myself.chat_background;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.eva.android.widget.CustomeTitleBar;
import com.raltatec.intalk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects a ChatBackgroundAct to views under a root view: it fills the title bar field and routes
 * clicks on the local background row to target.onClick. unbind undoes both.
 */
public class ChatBackgroundAct_ViewBinding implements Unbinder {
  private ChatBackgroundAct target;

  /**
   * This view is kept so unbind can detach its click listener.
   */
  private View view2131296436;

  @UiThread
  public ChatBackgroundAct_ViewBinding(ChatBackgroundAct target) {
    // The window's decor view is the root, so the activity's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatBackgroundAct_ViewBinding(final ChatBackgroundAct target, View source) {
    this.target = target;

    View view;
    target.customeTitleBarResId = Utils.findRequiredViewAsType(source, R.id.chat_background_titleBar, "field 'customeTitleBarResId'", CustomeTitleBar.class);
    view = Utils.findRequiredView(source, R.id.set_chat_background_local, "method 'onClick'");
    view2131296436 = view;
    // DebouncingOnClickListener forwards only the first of several clicks arriving close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatBackgroundAct target = this.target;
    // unbind may run only once, because target doubles as the bound flag and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customeTitleBarResId = null;

    // Removing the listener drops its reference to the captured target, so the view no longer
    // keeps the activity reachable.
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
  }
}
