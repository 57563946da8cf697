/*
 * Shows a payment dialog with the chosen coin's logo, upper-cased name and approximate amount,
 * plus a needPayCny text, and collects a six-character code. Typing goes into edt_pw, whose
 * TextWatcher copies the text into key and calls setKey; setKey mirrors the characters into the
 * boxes t1 to t6 and, at exactly six, hands key to the listener, if set, and hides the keyboard.
 * Tapping any box refocuses edt_pw and raises the keyboard, while the coin row and the close icon
 * dismiss the dialog and report selectCoin or onCancel. cleanInputNumber resets everything for
 * another attempt.
 */
package com.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.entity.ThrithPaymentListEntity;
import com.common.util.GlideUtils;
import com.raltatec.intalk.R;

public class PassWordDialog2 extends DialogFragment implements View.OnClickListener {
    private Dialog mDetailDialog;
    private EditText edt_pw;
    private TextView t1, t2, t3, t4, t5, t6;

    private ImageView coin_name_Img, ll_img_cancel;

    private TextView coin_name_tv, money_tv, need_cny_tv;
    /**
     * Current text of edt_pw, refreshed on every edit before setKey reads it.
     */
    String key = "";
    private ThrithPaymentListEntity entity;
    private OnTipsListener onTipsListener;
    /**
     * Display text for the amount owed, read from the arguments and shown unchanged when present.
     */
    String needPayCny;
    private LinearLayout goto_select_coin_ll;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDetailDialog = new Dialog(getActivity(), R.style.dialog);
        mDetailDialog.setCancelable(true);
        mDetailDialog.setContentView(R.layout.dialog_pw2);

        ll_img_cancel = (ImageView) mDetailDialog.findViewById(R.id.ll_img_cancel);
        t1 = (TextView) mDetailDialog.findViewById(R.id.t1);
        t2 = (TextView) mDetailDialog.findViewById(R.id.t2);
        t3 = (TextView) mDetailDialog.findViewById(R.id.t3);
        t4 = (TextView) mDetailDialog.findViewById(R.id.t4);
        t5 = (TextView) mDetailDialog.findViewById(R.id.t5);
        t6 = (TextView) mDetailDialog.findViewById(R.id.t6);
        edt_pw = (EditText) mDetailDialog.findViewById(R.id.edt_pw);

        coin_name_Img = (ImageView) mDetailDialog.findViewById(R.id.coin_name_Img);

        coin_name_tv = (TextView) mDetailDialog.findViewById(R.id.coin_name_tv);
        money_tv = (TextView) mDetailDialog.findViewById(R.id.money_tv);
        need_cny_tv = (TextView) mDetailDialog.findViewById(R.id.need_cny_tv);
        goto_select_coin_ll = (LinearLayout) mDetailDialog.findViewById(R.id.goto_select_coin_ll);
        // Both values come from the arguments bundle, which must exist; a missing entry only skips
        // its part of the display.
        entity = (ThrithPaymentListEntity) getArguments().getSerializable("coin");
        needPayCny = getArguments().getString("needPayCny");
        if (entity != null) {
            GlideUtils.loadImageDefult(getActivity(), entity.getLogo(), coin_name_Img);
            coin_name_tv.setText(entity.getName().toUpperCase());
            // getPay_money() is shown with a leading ≈ and no further formatting.
            money_tv.setText("≈" + entity.getPay_money());
        }
        if (needPayCny != null) {
            need_cny_tv.setText(needPayCny);
        }


        t1.setOnClickListener(this);
        t2.setOnClickListener(this);
        t3.setOnClickListener(this);
        t4.setOnClickListener(this);
        t5.setOnClickListener(this);
        t6.setOnClickListener(this);
        goto_select_coin_ll.setOnClickListener(this);
        ll_img_cancel.setOnClickListener(this);

        edt_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // afterTextChanged also fires when cleanInputNumber empties the field, so setKey runs
            // then with an empty key.
            @Override
            public void afterTextChanged(Editable s) {
                key = s.toString();
                setKey();
            }
        });
        return mDetailDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Only valid after onCreateDialog has run, since the views are looked up there.
     */
    public void cleanInputNumber() {
        key = "";
        edt_pw.setText("");
        t1.setText("");
        t2.setText("");
        t3.setText("");
        t4.setText("");
        t5.setText("");
        t6.setText("");
    }

    void setKey() {
        char[] arr = key.toCharArray();
        // Only t1 to t4 are blanked up front; t5 and t6 are emptied by the switch below, which
        // blanks the box just past the last character. Example: key "1234" puts 1 to 4 into t1 to
        // t4 and case 4 blanks t5, clearing it after a deletion from five characters.
        t1.setText("");
        t2.setText("");
        t3.setText("");
        t4.setText("");

        // Characters beyond the sixth are never displayed, and an empty key skips the loop.
        for (int i = 0; i < arr.length; i++) {
            switch (arr.length) {
                case 0:
                    t1.setText("");
                    break;
                case 1:
                    t2.setText("");
                    break;
                case 2:
                    t3.setText("");
                    break;
                case 3:
                    t4.setText("");
                    break;
                case 4:
                    t5.setText("");
                    break;
                case 5:
                    t6.setText("");
                    break;
                default:
                    break;
            }

            if (i == 0) {
                t1.setText(String.valueOf(arr[0]));
            } else if (i == 1) {
                t2.setText(String.valueOf(arr[1]));
            } else if (i == 2) {
                t3.setText(String.valueOf(arr[2]));
            } else if (i == 3) {
                t4.setText(String.valueOf(arr[3]));
            } else if (i == 4) {
                t5.setText(String.valueOf(arr[4]));
            } else if (i == 5) {
                t6.setText(String.valueOf(arr[5]));
            }
        }

        // Fires whenever the length becomes exactly six, including again after a later edit; a
        // seventh character gets no callback, and without a listener the keyboard stays open.
        if (arr.length == 6) {
            if (onTipsListener != null) {
                onTipsListener.onSucceed(mDetailDialog, key);
                closeInput(edt_pw);
            }
        }
    }

    public void setOnConfirmListener(OnTipsListener onTipsListener) {
        this.onTipsListener = onTipsListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goto_select_coin_ll:
                // The dialog is dismissed before the callback, so selectCoin receives a dialog
                // that is already closing.
                mDetailDialog.dismiss();
                if (onTipsListener != null) {
                    onTipsListener.selectCoin(mDetailDialog);
                }
                break;

            case R.id.ll_img_cancel:
                mDetailDialog.dismiss();
                if (onTipsListener != null) {
                    onTipsListener.onCancel();
                }
                break;
            case R.id.t1:
                // Every box does the same thing: a tap anywhere on the code row brings focus and
                // the keyboard back to edt_pw.
                showInput(edt_pw);
                break;
            case R.id.t2:
                showInput(edt_pw);
                break;
            case R.id.t3:
                showInput(edt_pw);
                break;
            case R.id.t4:
                showInput(edt_pw);
                break;

            case R.id.t5:
                showInput(edt_pw);
                break;

            case R.id.t6:
                showInput(edt_pw);
                break;
        }
    }

    /**
     * 显示键盘
     *
     * @param view 输入框
     */
    private void showInput(View view) {
        // getActivity() must be non-null here, so this only works while the fragment is attached;
        // focus is requested first so the keyboard targets edt_pw.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 关闭键盘
     *
     * @param view 输入框
     */
    private void closeInput(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token ties the hide request to the window holding the given view.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public interface OnTipsListener {

        void onSucceed(Dialog dialog, String password);

        void onCancel();

        void selectCoin(Dialog dialog);

    }
}
