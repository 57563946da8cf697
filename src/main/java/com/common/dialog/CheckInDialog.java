/*
 * Builds a cancellable dialog from the dialog_check_in layout and fills two text views from a
 * CheckInEntity passed in the arguments. onCreateDialog does all the setup; the close view is the
 * only click target and simply dismisses the dialog.
 */
package com.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.entity.CheckInEntity;
import com.raltatec.intalk.R;

public class CheckInDialog extends DialogFragment implements View.OnClickListener {
    private Dialog mDetailDialog;
    private TextView number_tv, coin_tv;
    private CheckInEntity entity;
    private OnTipsListener onTipsListener;
    private View ll_img_cancel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDetailDialog = new Dialog(getActivity(), R.style.dialog);
        mDetailDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mDetailDialog.setCancelable(true);
        mDetailDialog.setContentView(R.layout.dialog_check_in);
        // Arguments must have been set before showing, or getArguments() is null and this throws;
        // a missing entry only leaves the texts unset.
        entity = (CheckInEntity) getArguments().getSerializable("Check_information");

        number_tv = (TextView) mDetailDialog.findViewById(R.id.number_tv);
        coin_tv = (TextView) mDetailDialog.findViewById(R.id.coin_tv);
        ll_img_cancel = mDetailDialog.findViewById(R.id.ll_img_cancel);

        ll_img_cancel.setOnClickListener(this);
        if (entity != null) {
            number_tv.setText(entity.getMoney());
            // getName() must not be null here, because it is upper-cased before display.
            coin_tv.setText(entity.getName().toUpperCase());
        }

        return mDetailDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets show run even after the host activity saved its state,
        // instead of throwing IllegalStateException; such a commit can be lost if that state is
        // later restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void setOnConfirmListener(OnTipsListener onTipsListener) {
        this.onTipsListener = onTipsListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_img_cancel:
                mDetailDialog.dismiss();
                break;
        }
    }

    public interface OnTipsListener {

        void onSucceed(Dialog dialog, String password);

        void onCancel();

        void selectCoin(Dialog dialog);

    }
}
