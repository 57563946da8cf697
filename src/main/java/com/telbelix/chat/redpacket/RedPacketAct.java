/*
 * Screen for composing and sending a red packet, in single chat or group chat mode. startForSingle
 * and startForGroup launch it for a result with a "type" extra, plus "groupID" for a group.
 * baseInitialization reads that type and primes the presenter's amountType and groupID.
 * viewInitialization binds the form, shows the matching panel and wires the coin popup, which
 * reports the chosen coin to presenter.setWayEntity. It also sets watchers that trim input and
 * enable the send button. Sending checks the amount, then opens the password check; the password
 * coming back in onActivityResult goes to presenter.postSendRedPacket. The view callbacks then
 * build the request from the form and return the response to the caller.
 */
package com.telbelix.chat.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.net.req.POST_SEND_REDPACKET_REQ;
import com.common.net.res.POST_SEND_REDPACKET_RES;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.common.view.popup.PopupPayWaysView2;
import com.common.view.popup.WayEntity;
import com.raltatec.intalk.R;
import com.telbelix.chat.redpacket.model.IRedPacketModel;
import com.telbelix.chat.redpacket.presenter.RedPacketPresenter;
import com.telbelix.chat.redpacket.view.IRedPacketView;
import com.telbelix.wallet.psw.SafePswAct;

public class RedPacketAct extends MvpActivity<IRedPacketView, IRedPacketModel, RedPacketPresenter> implements IRedPacketView {

    /**
     * Values for the "type" extra; nowType picks the panel, the request fields and the coin label
     * from these.
     */
    public static final int SINGLE_TYPE = 0;
    public static final int GROUP_TYPE = 1;
    /**
     * onActivityResult handles this request code and expects the password check's outcome under
     * it, as RESPONSE_SEND_RP_SUCCESS or RESPONSE_SEND_RP_FAIL.
     */
    public static final int REQUEST_SEND_RP = 20001;
    public static final int RESPONSE_SEND_RP_SUCCESS = 20002;
    public static final int RESPONSE_SEND_RP_FAIL = 20003;

    /**
     * Set once from the intent in baseInitialization, and read by every later switch on the mode.
     */
    private int nowType = SINGLE_TYPE;

    private View single_ll, group_ll;

    private TextView utils_tv;
    //单聊红包
    private TextView single_util_tv; //金额单位
    private EditText single_amount_et;
    private EditText single_mark_et;//留言
    private TextView allamount_tv; //当前金额
    private TextView doSend_tv; //发送
    //群红包
    private TextView group_util_tv;
    private TextView group_size_tv;
    private ImageView group_iv_1; //1群里的选中图标
    private TextView
        group_tv_1, //1群里几人
        group_tv_2, //1每个
        group_tv_3; //2每个 2 手气红包
    private EditText group_amount_et, //1/2每个金额
        group_num_et,//1
        group_mark_et;//1

    /**
     * One popup serves both coin labels; the chosen entry reaches the presenter, not the label
     * directly.
     */
    private PopupPayWaysView2 popupPayWaysView;

    /* 单聊 */
    public static void startForSingle(Context context) {
        // context is cast to Activity to start for a result, so it must be an Activity.
        Intent intent = new Intent(context, RedPacketAct.class);
        intent.putExtra("type", SINGLE_TYPE);
        ((Activity) context).startActivityForResult(intent, REQUEST_SEND_RP);
    }

    /* 群聊 */
    public static void startForGroup(Context context, String groupID) {
        Intent intent = new Intent(context, RedPacketAct.class);
        intent.putExtra("type", GROUP_TYPE);
        intent.putExtra("groupID", groupID);

        ((Activity) context).startActivityForResult(intent, REQUEST_SEND_RP);
    }

    @Override
    public Context getMContext() {
        return RedPacketAct.this;
    }

    @Override
    public RedPacketPresenter initPresenter() {
        return new RedPacketPresenter();
    }

    @Override
    public void baseInitialization() {
        try {
            // setStatusBarColor exists only from Lollipop on. Any exception while styling is only
            // printed, so setup goes on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
//                需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
//                设置状态栏颜色
                window.setStatusBarColor(getResources().getColor(R.color.c_de5136));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing "type" extra falls back to single mode.
        nowType = getIntent().getIntExtra("type", SINGLE_TYPE);

        switch (nowType) {
            case SINGLE_TYPE:
                // amountType is 1 in single mode. In group mode it starts at 12 and the group_tv_3
                // toggle swaps it with 11.
                presenter.amountType = 1;
                presenter.groupID = "";
                break;
            case GROUP_TYPE:
                presenter.amountType = 12;
                presenter.groupID = getIntent().getStringExtra("groupID");
                // Only group mode calls presenter.execute, after groupID has been set from the
                // intent.
                presenter.execute();
                break;
        }
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_redpacket;
    }

    @Override
    public void viewInitialization() {
        setBackPress();

        single_ll = $(R.id.single_ll);
        group_ll = $(R.id.group_ll);

        allamount_tv = $(R.id.allamount_tv);
        doSend_tv = $(R.id.doSend_tv);

        group_size_tv = $(R.id.group_size_tv);
        group_iv_1 = $(R.id.group_iv_1); //1
        group_tv_1 = $(R.id.group_tv_1); //1
        group_tv_2 = $(R.id.group_tv_2); //1
        group_tv_3 = $(R.id.group_tv_3); //2

        group_util_tv = $(R.id.group_util_tv); //1 2

        group_amount_et = $(R.id.group_amount_et); //1 2
        group_num_et = $(R.id.group_num_et);
        group_mark_et = $(R.id.group_mark_et);

        utils_tv = $(R.id.utils_tv);
        single_util_tv = $(R.id.single_util_tv);
        single_amount_et = $(R.id.single_amount_et);
        single_mark_et = $(R.id.single_mark_et);

        // onLoadFinish hands the first loaded entry to the presenter, so a coin is chosen before
        // the user opens the popup. onItemClick closes the popup, then replaces that choice.
        popupPayWaysView = new PopupPayWaysView2(this,
            new PopupPayWaysView2.OnPopupResponse() {


                @Override
                public void onLoadFinish(WayEntity firstEnity) {
                    presenter.setWayEntity(firstEnity);
                }

                @Override
                public void onItemClick(WayEntity appWaysEntity) {
                    popupPayWaysView.dismiss();
                    presenter.setWayEntity(appWaysEntity);
                }
            }, true);

        //弹出币的种类
        single_util_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupPayWaysView.showPop(v);
            }
        });
        group_util_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupPayWaysView.showPop(v);
            }
        });

        // Only the active mode's panel is visible, and the group size label shows only in group
        // mode.
        switch (nowType) {
            case SINGLE_TYPE:
                single_ll.setVisibility(View.VISIBLE);
                group_ll.setVisibility(View.GONE);
                group_size_tv.setVisibility(View.GONE);
                break;
            case GROUP_TYPE:
                single_ll.setVisibility(View.GONE);
                group_ll.setVisibility(View.VISIBLE);
                group_size_tv.setVisibility(View.VISIBLE);
                break;
        }

        group_tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps 12 and 11; any other value, such as the single-mode 1, becomes 12.
                // showAmountType then relabels the group panel to match.
                if (presenter.amountType == 12)
                    presenter.amountType = 11;
                else
                    presenter.amountType = 12;
                showAmountType();
            }
        });


        doSend_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An amount that String2Double reads as zero or less, such as "0.0", shows a toast
                // and returns before the password screen opens.
                switch (nowType) {
                    case SINGLE_TYPE:
                        if (ToolUtils.String2Double(single_amount_et.getText().toString().trim()) <= 0) {
                            T.showShort(RedPacketAct.this, getString(R.string.news_redpacket_tx21));
                            return;
                        }
                        break;
                    case GROUP_TYPE:
                        if (ToolUtils.String2Double(group_amount_et.getText().toString().trim()) <= 0) {
                            T.showShort(RedPacketAct.this, getString(R.string.news_redpacket_tx21));
                            return;
                        }
                        break;
                }
                SafePswAct.startByCheckPassWord(RedPacketAct.this);
            }
        });

        single_amount_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Twenty or more characters only shows a warning; the text is not cut.
                    if (editable.toString().length() >= 20) {
                        T.showShort(getMContext(), getString(R.string.RedPacketAct_string));
                    }
                    String temp = editable.toString();
                    // 小数点后最多8位数字
                    int posDot = temp.indexOf(".");
                    if (posDot > 0) {
                        if (temp.length() - posDot - 1 > 8) {
                            editable.delete(posDot + 9, editable.length());
                        }
                    }
                    // An empty amount shows "0.00" and disables send. Otherwise the typed amount
                    // is mirrored as the total and send is enabled.
                    if (ToolUtils.isNull(editable.toString().trim())) {
                        allamount_tv.setText("0.00");
                        doSend_tv.setSelected(false);
                        doSend_tv.setEnabled(false);
                    } else {
                        allamount_tv.setText(editable.toString().trim());
                        doSend_tv.setSelected(true);
                        doSend_tv.setEnabled(true);
                    }
                }
            }

        );

        group_num_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When stringToHight returns 1 against "200", a toast shows and the last character
                // is deleted. That edit fires this watcher again, so the check repeats on the
                // shorter text.
                if (ToolUtils.stringToHight(editable.toString(), "200") == 1) {
                    T.showShort(getMContext(), getString(R.string.RedPacketAct_string1));
                    editable.delete(editable.length() - 1, editable.length());
                    return;
                }
            }
        });

        group_amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() >= 20) {
                    T.showShort(getMContext(), getString(R.string.RedPacketAct_string));
                }
                // A lone "." is cleared; setText fires this watcher again on the empty field.
                if (group_amount_et.getText().toString().trim().equals(".")) {
                    group_amount_et.setText("");
                }
                String temp = editable.toString();
                // 小数点后最多8位数字
                int posDot = temp.indexOf(".");
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 8) {
                        editable.delete(posDot + 9, editable.length());
                    }
                }
                // Same empty-check and send-button toggle as the single amount field, so the total
                // label always follows the active amount field.
                if (ToolUtils.isNull(editable.toString().trim())) {
                    allamount_tv.setText("0.00");
                    doSend_tv.setSelected(false);
                    doSend_tv.setEnabled(false);
                } else {
                    allamount_tv.setText(editable.toString().trim());
                    doSend_tv.setSelected(true);
                    doSend_tv.setEnabled(true);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled password screen is ignored silently.
        if (resultCode == Activity.RESULT_CANCELED)
            return;
        switch (requestCode) {
            case REQUEST_SEND_RP:
                if (resultCode == RESPONSE_SEND_RP_FAIL) {
                    T.showShort(this, getString(R.string.o_safepassword_fail));
                    return;
                } else if (resultCode == RESPONSE_SEND_RP_SUCCESS) {
                    // Success alone is not enough: an empty password in the extra is treated like
                    // a failed check, and nothing is sent.
                    String pwd = data.getStringExtra("REQUEST_CHECKSAFEPSW_KEY");
                    if (ToolUtils.isNull(pwd)) {
                        T.showShort(this, getString(R.string.o_safepassword_fail));
                        return;
                    } else {
                        presenter.postSendRedPacket(pwd);
                    }
                }
                break;
        }

    }

    @Override
    public void doBusiness() {

    }

    /**
     * Relabels the group panel for amountType 11 or 12 and shows the selection icon only for 12.
     * Other values leave the labels as they are.
     */
    public void showAmountType() {
        switch (presenter.amountType) {
            case 11:
                group_iv_1.setVisibility(View.GONE);
                group_tv_1.setText(getString(R.string.news_redpacket_tx3));
                group_tv_2.setText(getString(R.string.news_redpacket_tx5));
                group_tv_3.setText(getString(R.string.news_redpacket_tx6));
                break;
            case 12:
                group_iv_1.setVisibility(View.VISIBLE);
                group_tv_1.setText(getString(R.string.news_redpacket_tx2));
                group_tv_2.setText(getString(R.string.news_redpacket_tx4));
                group_tv_3.setText(getString(R.string.news_redpacket_tx7));
                break;
        }
    }

    @Override
    public POST_SEND_REDPACKET_REQ bulideSendReq() {
        POST_SEND_REDPACKET_REQ req = new POST_SEND_REDPACKET_REQ();
        switch (nowType) {
            case SINGLE_TYPE:
                // The coin label is shown in upper case by setCoinUnit, so it is lowered back
                // here: "ABC" is sent as "abc".
                req.coin = single_util_tv.getText().toString().trim().toLowerCase();
                req.total = single_amount_et.getText().toString().trim();
                req.memo = single_mark_et.getText().toString().trim();
                // A single-chat packet always has count "1" and type "2".
                req.num = "1";
                if (ToolUtils.isNull(req.memo)) //留言为空时设置默认留言
                    req.memo = single_mark_et.getHint().toString().trim();
                req.type = "2";
                break;
            case GROUP_TYPE:
                req.coin = group_util_tv.getText().toString().trim().toLowerCase();
                req.total = group_amount_et.getText().toString().trim();
                req.memo = group_mark_et.getText().toString().trim();
                req.num = group_num_et.getText().toString().trim();
                if (ToolUtils.isNull(req.memo)) //留言为空时设置默认留言
                    req.memo = group_mark_et.getHint().toString().trim();
                // Maps amountType to the request type: 11 sends "0" and 12 sends "1".
                switch (presenter.amountType) {
                    case 11:
                        req.type = "0";
                        break;
                    case 12:
                        req.type = "1";
                        break;
                }
                break;
        }


        return req;

    }

    @Override
    public void setResult(POST_SEND_REDPACKET_RES res) {
        // Returns the response to the launching screen under "res" with RESPONSE_SEND_RP_SUCCESS,
        // then closes this screen.
        Intent i = new Intent();
        i.putExtra("res", res);
        setResult(RESPONSE_SEND_RP_SUCCESS, i);
        this.finish();
    }

    @Override
    public void setCoinUnit(WayEntity wayEntity) {
        // Only the active panel's coin label changes; utils_tv shows the same upper-case name in
        // both modes.
        switch (nowType) {
            case SINGLE_TYPE:
                single_util_tv.setText(wayEntity.getName().toUpperCase());
                break;
            case GROUP_TYPE:
                group_util_tv.setText(wayEntity.getName().toUpperCase());
                break;
        }
        utils_tv.setText(wayEntity.getName().toUpperCase());

    }

    @Override
    public void setGroupSize(int size) {
        // The size is turned into a string and inserted into the formatted group size text.
        group_size_tv.setText(getString(R.string.news_redpacket_group_size, "" + size));
    }
}
