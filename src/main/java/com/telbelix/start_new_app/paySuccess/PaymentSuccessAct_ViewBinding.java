/*
 * Looks up and later clears the five text views that PaymentSuccessAct declares with @BindView,
 * for ButterKnife.bind(this) in that activity.
 */
package com.telbelix.start_new_app.paySuccess;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltatec.intalk.R;

public class PaymentSuccessAct_ViewBinding implements Unbinder {
    private PaymentSuccessAct target;

    @UiThread
    public PaymentSuccessAct_ViewBinding(PaymentSuccessAct target) {
        // The window's decor view is the root, so lookups cover the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaymentSuccessAct_ViewBinding(PaymentSuccessAct target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view is not a TextView,
        // so layout ids and field types must stay in step.
        target.dingdanhaoTv = Utils.findRequiredViewAsType(source, R.id.dingdanhao_tv, "field 'dingdanhaoTv'", TextView.class);
        target.shagnpingTv = Utils.findRequiredViewAsType(source, R.id.shagnping_tv, "field 'shagnpingTv'", TextView.class);
        target.renmingbiTv = Utils.findRequiredViewAsType(source, R.id.renmingbi_tv, "field 'renmingbiTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
        target.payment_coin_tv = Utils.findRequiredViewAsType(source, R.id.payment_coin_tv, "field 'payment_coin_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaymentSuccessAct target = this.target;
        // A second unbind throws, because the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its bound views.
        target.dingdanhaoTv = null;
        target.shagnpingTv = null;
        target.renmingbiTv = null;
        target.timeTv = null;
        target.payment_coin_tv = null;
    }
}
