/*
 * Shows a centred popup, 70% of the screen wide, that asks whether to send a card (an
 * FElementEntity) to a friend or group along with an optional message. The caller builds it with
 * an Activity context and fills the header with setFriendData or setGInfo. It sets the card with
 * setCardData, installs a btnListener, then calls showPop. The cancel and send buttons get their
 * click handlers only in setmBtnListener. Showing dims the host window to half alpha, and every
 * dismissal restores full alpha through the dismiss listener.
 */
package com.common.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.entity.FElementEntity;
import com.common.util.GlideUtils;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;

public class PopupCardView {
    private Context context;
    private PopupWindow popupWindow;
    private ImageView friend_img_iv;//好友头像
    private btnListener mBtnListener;
    private TextView friend_name_tv;//好友昵称
    private TextView card_type_tv;//名片
    private TextView card_name_tv;//名片昵称
    private TextView cancel_tv;//取消
    private TextView send_tv;//发消息
    private EditText message_et;
    private FElementEntity friendRee;
    private FElementEntity cardBean;

    /**
     * The context must be an Activity, because initPopupWindow casts it to inflate the layout and
     * to read the display width.
     */
    public PopupCardView(Context context) {
        this.context = context;
        initPopupWindow();

    }

    /**
     * The logo argument is not read, so the header always shows the default group icon next to the
     * given name.
     */
    public void setGInfo(String logo,String qunName){
        friend_img_iv.setImageResource(R.drawable.groupchat_groups_icon_default);
        friend_name_tv.setText(qunName);
    }

    /**
     * The cancel and send handlers are attached here rather than in initPopupWindow, so they react
     * only after this has been called.
     */
    public void setmBtnListener(btnListener mBtnListener) {
        this.mBtnListener = mBtnListener;
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mBtnListener.passive();
               dismiss();
            }
        });

        send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the card stored by setCardData and the message with its surrounding
                // whitespace trimmed, so "  hi " arrives as "hi" and an empty field arrives as "".
                // The popup closes afterwards.
                mBtnListener.positive(cardBean,message_et.getText().toString().trim());
                dismiss();
            }
        });
    }

    public interface btnListener {
        void positive(FElementEntity cardBean, String message);
        void passive();
    }


    public void initPopupWindow() {
        View rootView = ((Activity) context).getLayoutInflater().inflate(R.layout.jnchat_item_card, null);
        // The width is 7/10 of the display width in integer arithmetic, so 1080 px gives 756 px;
        // the height fills the parent.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 7 / 10;
        friend_img_iv = rootView.findViewById(R.id.friend_img_iv);
        friend_name_tv = rootView.findViewById(R.id.friend_name_tv);
        card_type_tv = rootView.findViewById(R.id.card_type_tv);
        card_name_tv = rootView.findViewById(R.id.card_name_tv);
        cancel_tv = rootView.findViewById(R.id.cancel_tv);
        send_tv = rootView.findViewById(R.id.send_tv);
        message_et = rootView.findViewById(R.id.message_et);
        popupWindow = new PopupWindow(rootView, width, ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent drawable gives the window a background without changing how the inflated
        // layout looks.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation2);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity however the popup is closed, whether by a button or
                // by a touch outside it.
                backgroundAlpha(1);
            }
        });
    }

    /**
     * 设置好友名片
     */
    public void setFriendData(FElementEntity friendRee) {
        this.friendRee = friendRee;
        // Builds the avatar URL from the friend's user uid through AvatarHelper and lets
        // GlideUtils load it into the header image. friendRee must be non-null.
        GlideUtils.loadUserLogo(context, AvatarHelper.getUserAvatarDownloadURL(context,friendRee.getUser_uid()), friend_img_iv);
        friend_name_tv.setText(friendRee.getNickname());
    }

    public void setCardData(FElementEntity cardBean) {
        this.cardBean = cardBean;
        card_name_tv.setText(cardBean.getNickname());
    }


    /**
     * Sets the alpha of the whole host Activity window, from 0.0 to 1.0. showPop sets it to 0.5
     * and the dismiss listener sets it back to 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // Clears the typed message before closing so the next showing starts empty; nothing is
            // cleared when the popup is not showing.
            message_et.setText("");
            popupWindow.dismiss();
        }
    }

    public void showPop(View parent) {
        // measure(0, 0) passes unspecified specs, so the content measures at its preferred size
        // before ToolUtils positions the window against parent.
        popupWindow.getContentView().measure(0, 0);
        // Focusable lets the message field take keyboard input, and outside-touchable lets a tap
        // outside the popup close it.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        ToolUtils.popupWindowShowCenter(popupWindow, parent);
        backgroundAlpha(0.5f);
    }
}
