/*
 * Shows a full-width comment input bar anchored to the bottom of the screen. The caller sets a
 * SendCommentListener and may set a reply hint with setHintValue, then calls showPop, which clears
 * any earlier draft. Each edit switches the send button between a filled, clickable style and an
 * outlined, unclickable style. Tapping send hands the raw text to the listener and closes the bar.
 * The host window keeps full alpha while the bar is shown and after it closes.
 */
package com.common.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltatec.intalk.R;

public class PopupCommentView {
    private Context context;
    private PopupWindow popupWindow;
    private EditText talk_et;//发送信息
    private TextView btn_send;//送出

    /**
     * The listener is optional, but while it is null a send tap neither reports the text nor
     * closes the bar.
     */
    private SendCommentListener commentListener;
    public void setCommentListener(SendCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public interface SendCommentListener {
        void sendTalk(String msg);//发送留言
    }

    /**
     * The context must be an Activity, because initPopupWindow casts it to inflate the layout.
     */
    public PopupCommentView(Context context) {
        this.context = context;
        initPopupWindow();
    }

    public void initPopupWindow() {
        View rootView = ((Activity) context).getLayoutInflater().inflate(R.layout.paychat_popup_comment, null);
        talk_et = (EditText) rootView.findViewById(R.id.talk_et);
        btn_send = (TextView) rootView.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    // The text is passed untrimmed, so input that is only whitespace is delivered
                    // as is.
                    commentListener.sendTalk(talk_et.getText().toString());
                    dismiss();
                }
            }
        });
        talk_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. An empty field makes the button unclickable, with grey text
                // on the outline drawable; any character makes it clickable again, with white text
                // on the filled drawable.
                if(!TextUtils.isEmpty(s)){
                    btn_send.setClickable(true);
                    btn_send.setBackground(context.getResources().getDrawable(R.drawable.paychat_btn_send_bg));
                    btn_send.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    btn_send.setClickable(false);
                    btn_send.setBackground(context.getResources().getDrawable(R.drawable.paychat_btn_send_line));
                    btn_send.setTextColor(Color.parseColor("#bababa"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The bar spans the full width, and its height wraps its content.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation2);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showPop(View parent) {
        // Clears the draft from the last showing before the bar opens again.
        talk_et.setText("");
        popupWindow.getContentView().measure(0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Below API 24 the window is shown and then refreshed with update(). From 24 on, any
        // current showing is dismissed first, so each show starts from a closed window.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            popupWindow.update();
        } else {
            popupWindow.dismiss();
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
        // Unlike the other popups, this one leaves the host window at full alpha, so the screen
        // behind the input bar is not dimmed.
        backgroundAlpha(1f);
    }

    public void setHintValue(String beAnswerName) {
        // The reply string resource is a format pattern filled with the name being answered; it
        // shows as a hint until the user types.
        talk_et.setHint(String.format(context.getString(R.string.PopupCommentView_reply),beAnswerName));
    }
}
