/*
 * Shows a confirm/cancel prompt before the nearby-people screen opens, with a toggle whose state
 * is remembered only when confirm is tapped. onCreateDialog builds the dialog from item_near_tip
 * and wires three clicks: the toggle row flips select_img, cancel just dismisses, and confirm
 * notifies the listener, writes "1" under DISCOVER_NEAR_TIPS in ACache if the toggle is selected,
 * then dismisses. DiscoveryAct reads that same key to skip this dialog, so once "1" is stored the
 * prompt no longer appears. The listener is kept in a field and is read only on the confirm click.
 */
package com.telbelix.discovery;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.raltatec.intalk.R;

public class AssetNameDialogFragment extends DialogFragment {
    private TextView title_tv, content_tv, confirm_tv, cancel_tv;
    private OnTipsListener onTipsListener;
    private Dialog mDetailDialog;
    private ImageView select_img;
    private LinearLayout next_time_notips;
    public interface OnTipsListener {
        public void onSucceed();
        public void onCancel();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDetailDialog = new Dialog(getActivity(), R.style.dialog_can_dismiss);
        mDetailDialog.setContentView(R.layout.item_near_tip);
        mDetailDialog.setCancelable(true);
        title_tv = (TextView) mDetailDialog.findViewById(R.id.title_tv);
        content_tv = (TextView) mDetailDialog.findViewById(R.id.content_tv);
        confirm_tv = (TextView) mDetailDialog.findViewById(R.id.confirm_tv);
        cancel_tv = (TextView) mDetailDialog.findViewById(R.id.cancel_tv);
        next_time_notips = (LinearLayout) mDetailDialog.findViewById(R.id.next_time_notips);
        select_img = (ImageView) mDetailDialog.findViewById(R.id.select_img);

        next_time_notips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state of select_img is the only record of the choice; it lives in
                // the view rather than a field and is read by the confirm click.
                if (select_img.isSelected()) {
                    select_img.setSelected(false);
                }else {
                    select_img.setSelected(true);
                }
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDetailDialog.dismiss();
            }
        });
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismissing; it may be absent after the
                // fragment is recreated, in which case it is skipped.
                if (onTipsListener != null) {
                    onTipsListener.onSucceed();
                }
                // Only "1" is ever written, and only when the toggle is selected; confirming with
                // it clear leaves any earlier stored value as it is.
                if (select_img.isSelected()){
                    ACache.get(getActivity()).put(ACEConstant.DISCOVER_NEAR_TIPS,"1");
                }
                mDetailDialog.dismiss();
            }
        });
        return mDetailDialog;
    }

    /**
     * Should be set before confirm is tapped, or the confirm click only stores the choice and dismisses.
     */
    public void setOnConfirmListener(OnTipsListener onTipsListener) {
        this.onTipsListener = onTipsListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with commitAllowingStateLoss instead of DialogFragment's own show, so a call
        // after the host saved its state does not throw; the added fragment may then be lost if
        // that state is restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
