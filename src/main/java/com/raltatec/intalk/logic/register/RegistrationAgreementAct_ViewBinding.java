/*
 * Fills the agreement activity's title bar and container fields from a view tree, and clears them
 * again on unbind. The single-argument constructor searches the activity's window decor view.
 */
package com.raltatec.intalk.logic.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eva.android.widget.CustomeTitleBar;
import com.raltatec.intalk.R;

public class RegistrationAgreementAct_ViewBinding implements Unbinder {
  private RegistrationAgreementAct target;

  @UiThread
  public RegistrationAgreementAct_ViewBinding(RegistrationAgreementAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationAgreementAct_ViewBinding(RegistrationAgreementAct target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails when the id is absent; the quoted field name is
    // used in that error message.
    target.customeTitleBarResId = Utils.findRequiredViewAsType(source, R.id.main_registration_agreement_titleBar, "field 'customeTitleBarResId'", CustomeTitleBar.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.registration_agreement_ll, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationAgreementAct target = this.target;
    // unbind works only once: target is nulled here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customeTitleBarResId = null;
    target.linearLayout = null;
  }
}
