// Generated code from Butter Knife. Do not modify!
package com.telbelix.discovery.photoAlbumBackground;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.raltatec.intalk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Routes taps on take_li and select_photo_li to PhotoAlbumBackgroundAct.Onclick; it binds no
 * fields, so unbind only detaches the two listeners.
 */
public class PhotoAlbumBackgroundAct_ViewBinding implements Unbinder {
  private PhotoAlbumBackgroundAct target;

  private View view2131296478;

  private View view2131296479;

  @UiThread
  public PhotoAlbumBackgroundAct_ViewBinding(PhotoAlbumBackgroundAct target) {
    // The decor view is the lookup root for both ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoAlbumBackgroundAct_ViewBinding(final PhotoAlbumBackgroundAct target, View source) {
    this.target = target;

    View view;
    // Both rows share Onclick, which must branch on the view passed in.
    view = Utils.findRequiredView(source, R.id.take_li, "method 'Onclick'");
    view2131296478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_photo_li, "method 'Onclick'");
    view2131296479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is checked and cleared directly, because there are no target fields to reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Listeners are removed before the references are dropped, so the rows stop calling into the
    // activity.
    view2131296478.setOnClickListener(null);
    view2131296478 = null;
    view2131296479.setOnClickListener(null);
    view2131296479 = null;
  }
}
