/*
 * Connects the ten @BindView fields of DetailBankAct to views looked up by id, then clears them
 * again. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one searches any given root. Each lookup goes through ButterKnife's
 * findRequiredViewAsType, which fails when the id is missing or the view has another type. unbind
 * nulls every field and can succeed only once, because a second call finds no target and throws
 * IllegalStateException.
 */
package com.telbelix.asset.digital.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.view.myselfview.AutoScaleTextView;
import com.raltatec.intalk.R;

public class DetailBankAct_ViewBinding implements Unbinder
{
    /**
     * Set by the constructor and nulled by unbind; a null value is how a repeated unbind is
     * detected.
     */
    private DetailBankAct target;

    @UiThread
    public DetailBankAct_ViewBinding(DetailBankAct target)
    {
        // Uses the decor view as the search root, so the layout must already be set on the window
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailBankAct_ViewBinding(DetailBankAct target, View source)
    {
        this.target = target;

        // The quoted description names the field in the error raised when the view is missing or
        // has the wrong type.
        target.leftImgLy = Utils.findRequiredViewAsType(source, R.id.leftImg_ly, "field 'leftImgLy'", RelativeLayout.class);
        target.titlebarLy = Utils.findRequiredViewAsType(source, R.id.titlebar_ly, "field 'titlebarLy'", RelativeLayout.class);
        target.coinNameTv = Utils.findRequiredViewAsType(source, R.id.coin_name_tv, "field 'coinNameTv'", TextView.class);
        target.topNumberTv = Utils.findRequiredViewAsType(source, R.id.top_number_tv, "field 'topNumberTv'", AutoScaleTextView.class);
        target.touzhiProjectTv = Utils.findRequiredViewAsType(source, R.id.touzhi_project_tv, "field 'touzhiProjectTv'", TextView.class);
        target.buyDateTv = Utils.findRequiredViewAsType(source, R.id.buy_date_tv, "field 'buyDateTv'", TextView.class);
        target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeTv'", TextView.class);
        target.getMoneyTimeTv = Utils.findRequiredViewAsType(source, R.id.getMoney_time_tv, "field 'getMoneyTimeTv'", TextView.class);
        target.businessNumberTv = Utils.findRequiredViewAsType(source, R.id.business_number_tv, "field 'businessNumberTv'", TextView.class);
        target.guessMoneyTv = Utils.findRequiredViewAsType(source, R.id.guess_money_tv, "field 'guessMoneyTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // A local copy is taken so the activity's fields can still be cleared after this.target is
        // set to null.
        DetailBankAct target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views once the bindings are
        // released.
        target.leftImgLy = null;
        target.titlebarLy = null;
        target.coinNameTv = null;
        target.topNumberTv = null;
        target.touzhiProjectTv = null;
        target.buyDateTv = null;
        target.startTimeTv = null;
        target.getMoneyTimeTv = null;
        target.businessNumberTv = null;
        target.guessMoneyTv = null;
    }
}
