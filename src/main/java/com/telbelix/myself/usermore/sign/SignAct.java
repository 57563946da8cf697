/*
 * Screen for editing the user's signature. The current signature arrives as the "WhatsUp" extra
 * and prefills the editor, and a counter shows the typed length out of 50. The right-hand button
 * asks the presenter to save, and success stores the trimmed text in the presenter's user and
 * closes the screen.
 */
package com.telbelix.myself.usermore.sign;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.telbelix.myself.usermore.sign.model.ISignModel;
import com.telbelix.myself.usermore.sign.presenter.SignPresenter;
import com.telbelix.myself.usermore.sign.view.ISignView;

/**
 * 设置签名页
 */
public class SignAct extends MvpActivity<ISignView,ISignModel,SignPresenter> implements ISignView {

    private EditText sign_et;
    private TextView et_num;
    private String  WhatsUp;
    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public SignPresenter initPresenter() {

        return new SignPresenter();
    }

    @Override
    public void baseInitialization() {

        // Read here because viewInitialization uses WhatsUp to prefill the editor.
        WhatsUp=getIntent().getStringExtra("WhatsUp");
    }

    @Override
    public int setR_Layout() {

        return R.layout.jnchat_act_set_sign;
    }

    @Override
    public void viewInitialization() {

        setBackPress();
        setTitleTx(getString(R.string.SignAct_signature));
        sign_et=(EditText)$(R.id.sign_et);
        // Left empty when the extra is missing or ToolUtils.isNull reports it as null.
        if(!ToolUtils.isNull(WhatsUp)) {
            sign_et.setText(WhatsUp);
        }

        et_num=(TextView)$(R.id.et_num);

        $(R.id.right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                presenter.setSign();
            }
        });

        sign_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the length before trimming; for example, five characters give "5/50".
                et_num.setText(s.length()+"/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void doBusiness() {
          // Asks the presenter for the user, which success later reads through getU().
          presenter.getUser();
    }

    @Override
    public String getSignTx() {

        // Trimmed, so "  hi " is returned as "hi".
        return sign_et.getText().toString().trim();
    }

    @Override
    public void success() {
        presenter.getU().setWhatsUp(getSignTx());
        finish();
    }
}
