/*
 * Reads "coinList" and "coinName" from the arguments, sets the select flag on every entity whose
 * name equals coinName and clears the rest, then shows the list through SelectCoinAdapter. Taps in
 * the adapter are reported back through its item-click callback and stored in entity. The confirm
 * view dismisses and hands entity to onSucceed; the close icon dismisses and calls onCancel.
 */
package com.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.MBaseAdapter;
import com.common.entity.ThrithPaymentListEntity;
import com.raltatec.intalk.R;

import java.util.List;

/**
 * Coin picker: the row named by "coinName" starts out selected, and confirm passes the selected
 * row.
 */
public class SelectCoinTypeDialog extends DialogFragment implements View.OnClickListener {

    private Dialog mDetailDialog;
    private TextView confirm_tv;

    private List<ThrithPaymentListEntity> entityList;

    private OnTipsListener onTipsListener;
    private RecyclerView coin_recycler;
    private SelectCoinAdapter selectCoinAdapter;
    /**
     * Set by the row preselected by coinName or by a tap; null if neither has happened.
     */
    private ThrithPaymentListEntity entity;
    private ImageView ll_img_cancel;
    private String coinName;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDetailDialog = new Dialog(getActivity(), R.style.dialog);
        mDetailDialog.setCancelable(true);
        mDetailDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mDetailDialog.setContentView(R.layout.coin_type_dialog);

        coin_recycler = (RecyclerView) mDetailDialog.findViewById(R.id.coin_recycler);
        confirm_tv = (TextView) mDetailDialog.findViewById(R.id.confirm_tv);
        ll_img_cancel = (ImageView) mDetailDialog.findViewById(R.id.ll_img_cancel);

        coin_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Unchecked cast: the arguments bundle must exist and the entry must be a list of these
        // entities; a missing list leaves the recycler with no adapter.
        entityList = (List<ThrithPaymentListEntity>) getArguments().getSerializable("coinList");
        coinName = getArguments().getString("coinName");

        if (entityList != null) {
            for (int i = 0; i < entityList.size(); i++) {
                // Example: names A, B, C with coinName "B" flag only B and set entity to B; a null
                // or unmatched coinName leaves all rows clear and entity null, and duplicate names
                // are all flagged with entity ending on the last one.
                if (coinName != null && coinName.equals(entityList.get(i).getName())) {
                    entityList.get(i).setSelect(true);
                    entity = entityList.get(i);
                } else {
                    entityList.get(i).setSelect(false);
                }
            }
        }

        if (entityList != null) {
            selectCoinAdapter = new SelectCoinAdapter(getActivity(), entityList);
            coin_recycler.setAdapter(selectCoinAdapter);
            selectCoinAdapter.setOnItemClick(new MBaseAdapter.MOnItemClickListener() {
                @Override
                public void onItemClick(int position, Object o) {
                    // The adapter calls this only after it has moved the select flags, so entity
                    // and the check mark agree after a tap.
                    entity = (ThrithPaymentListEntity) o;
                }
            });
        }
        confirm_tv.setOnClickListener(this);
        ll_img_cancel.setOnClickListener(this);

        return mDetailDialog;
    }

    @Override
    public void dismiss() {
        // Only delegates to DialogFragment.dismiss; the buttons below dismiss the inner Dialog
        // directly.
        super.dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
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
            case R.id.confirm_tv:
                // entity may still be null here if no row matched coinName and none was tapped, so
                // onSucceed must handle a null coin.
                mDetailDialog.dismiss();
                if (onTipsListener != null) {
                    onTipsListener.onSucceed(mDetailDialog, entity);
                }
                break;
            case R.id.ll_img_cancel:
                // Cancelling leaves the select flags as they were last set.
                mDetailDialog.dismiss();
                if (onTipsListener != null) {
                    onTipsListener.onCancel();
                }
                break;
        }
    }

    public interface OnTipsListener {
        void onSucceed(Dialog dialog, ThrithPaymentListEntity coin);

        void onCancel();
    }
}
