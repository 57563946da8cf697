/*
 * Shows one red packet in a centered PopupWindow sized from the activity's window, with the
 * sender's nickname, avatar, type text and memo, and dims the window while it is open. The close
 * button only calls doCancle. The open button plays a frame animation whose end calls doGet with
 * the stored packet and with the message entity passed to showPop. The open button is wired in
 * setMsgEntity, so a view built with a null packet stays inert until setMsgEntity is called.
 * Dismissal stops the animation and restores full window opacity.
 */
package com.raltatec.jchat.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.entity.FRedPaketEntity;
import com.common.util.ResourceUtils;
import com.common.util.ToolUtils;
import com.common.view.thirdview.frameanim.FrameAnimation;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.utils.AvatarGetWrapper;
import com.telbelix.myself.enveloperecord.EnvelopeRecordAct;

/***
 * 红包消息弹出框
 */
public class PopupRedPacketView {
    private TextView          redpacket_username_tv;
    private TextView          redpacket_mark;
    private TextView          redpacket_tv1;
    private ImageView         redpacket_userlogo_iv,
                              redpacket_open,
                              redpacket_delete,//关闭
                              bottom_iv;
    private TextView          bottom_tv;
    private int width;
    private int height;
    private PopupWindow popupWindow;
    private Context context;
    private AvatarGetWrapper  avatarGetWrapper;
    private FRedPaketEntity redPaketEntity;//红包
    private DoClickResponse   doClickResponse;
    private FrameAnimation    mFrameAnimation;
    private ChatMsgEntity     entity;        //获取红包的消息实体

    /**
     * Thirteen frames, passed in this order to FrameAnimation by startAnim.
     */
    private int[] mImgResIds = {
            R.drawable.icon_open_red_packet1,
            R.drawable.icon_open_red_packet2,
            R.drawable.icon_open_red_packet3,
            R.drawable.icon_open_red_packet4,
            R.drawable.icon_open_red_packet5,
            R.drawable.icon_open_red_packet6,
            R.drawable.icon_open_red_packet7,
            R.drawable.icon_open_red_packet7,//重复
            R.drawable.icon_open_red_packet8,
            R.drawable.icon_open_red_packet9,
            R.drawable.icon_open_red_packet4,//重复
            R.drawable.icon_open_red_packet10,
            R.drawable.icon_open_red_packet11,
    };

    public interface DoClickResponse{
        void doGet(FRedPaketEntity redPaketEntity, ChatMsgEntity entity);
        void doCancle();

    }

    /**
     * The context must be an Activity: it is cast here to get the window size and in
     * backgroundAlpha to set the window attributes.
     */
    public PopupRedPacketView(Context context,FRedPaketEntity redPaketEntity,DoClickResponse doClickResponse){
        this.context = context;
        this.width = ResourceUtils.getWindowsWidth((Activity)context);
        this.height = ResourceUtils.getWindowsHeight((Activity) context);
        this.doClickResponse = doClickResponse;
        initPopupWindow();
        if(redPaketEntity!=null)
            setMsgEntity(redPaketEntity);
    }

    private void initPopupWindow(){
        View popView = LayoutInflater.from(context).inflate(R.layout.jnchat_popup_redpack,null);
        // Integer arithmetic sizes the popup to four fifths of the width and two thirds of the
        // height; for a 1080 by 1920 window that gives 864 by 1280.
        popupWindow = new PopupWindow(popView, width*4/5, height * 2/3);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));     // 透明背景
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation2);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                stopAnim();
                backgroundAlpha(1.0f);      // 如有模糊的黑色背景，则重置
            }
        });
        bottom_iv    = (ImageView)popView.findViewById(R.id.bottom_iv);
        bottom_tv    = (TextView) popView.findViewById(R.id.bottom_tv);
        redpacket_delete     = popView.findViewById(R.id.redpacket_delete);
        redpacket_userlogo_iv= popView.findViewById(R.id.redpacket_userlogo_iv);
        redpacket_open       = popView.findViewById(R.id.redpacket_open);
        redpacket_username_tv= popView.findViewById(R.id.redpacket_username_tv);
        redpacket_tv1        = popView.findViewById(R.id.redpacket_tv1);
        redpacket_mark       = popView.findViewById(R.id.redpacket_mark);
        // This handler does not dismiss the popup itself, so the popup stays open unless doCancle
        // dismisses it.
        redpacket_delete.setOnClickListener(new View.OnClickListener() {    //关闭小窗
            @Override public void onClick(View view) {
                if(doClickResponse!=null){
                    doClickResponse.doCancle();
                }
            }
        });
    }

    public void setStatus(final FRedPaketEntity fRedPaketEntity,final Context context){
        // Switching on a null status throws NullPointerException; values other than 0, 1 and 2
        // leave the views as they were.
        switch(fRedPaketEntity.getStatus()){
            // Makes the tip text, open button and bottom text visible again, because an earlier
            // call with status 1 or 2 may have hidden these same views.
            case "0":
                bottom_tv.setVisibility(View.VISIBLE);
                redpacket_tv1.setVisibility(View.VISIBLE);
                redpacket_open.setVisibility(View.VISIBLE);
                bottom_tv.setText(context.getString(R.string.PopupRedPacketView_tv1));
                break;
            case "1":
                redpacket_tv1.setVisibility(View.GONE);
                redpacket_open.setVisibility(View.GONE);
                redpacket_mark.setText(context.getString(R.string.PopupRedPacketView_tv2));
                bottom_tv.setVisibility(View.VISIBLE);
                bottom_tv.setText(context.getString(R.string.PopupRedPacketView_tv1));
                break;
            case "2":
                redpacket_tv1.setVisibility(View.GONE);
                redpacket_open.setVisibility(View.GONE);
                redpacket_mark.setText(context.getString(R.string.PopupRedPacketView_tv3));
                bottom_tv.setVisibility(View.VISIBLE);
                bottom_tv.setText(context.getString(R.string.PopupRedPacketView_tv4));
                break;
        }
        // Set for every status, so the bottom text opens the record screen for this packet's id.
        bottom_tv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                EnvelopeRecordAct.startActJustWatch(context,fRedPaketEntity.getId());
            }
        });
    }
    public void onlyGet(){
        bottom_iv.setVisibility(View.VISIBLE);
    }
    /** 设置红包信息 */
    public void setMsgEntity(FRedPaketEntity redPaketEntity){
        if(redPaketEntity!=null){
            this.redPaketEntity = redPaketEntity;
            redpacket_username_tv.setText(redPaketEntity.getNickname());
            // Each call builds a new wrapper; dismissPop releases the bitmap of whichever wrapper
            // is current.
            avatarGetWrapper =new AvatarGetWrapper(context,redPaketEntity.getUser_id());
            avatarGetWrapper.refreshAvatar(true);
            // Falls back to the bundled drawable whenever the wrapper holds no bitmap after the
            // refresh.
            if(avatarGetWrapper.getFriendAvatarBitmap()==null)
                redpacket_userlogo_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.xiaohei));
            else
                redpacket_userlogo_iv.setImageBitmap(avatarGetWrapper.getFriendAvatarBitmap());
            // Type values other than 0, 1 and 2 leave the previous type text in place.
            switch(redPaketEntity.getType()){
                case "0":
                    redpacket_tv1.setText(context.getString(R.string.news_redpacket_tx20));
                    break;
                case "1":
                    redpacket_tv1.setText(context.getString(R.string.news_redpacket_tx19));
                    break;
                case "2":
                    redpacket_tv1.setText(context.getString(R.string.news_redpacket_tx22));
                    break;
            }
            redpacket_mark.setText(redPaketEntity.getMemo());
            redpacket_open.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Animates only when a response callback exists, because onAnimationEnd calls
                    // doGet on it without a check.
                    if(doClickResponse!=null){
                        startAnim();
                    }
                }
            });
        }
    }
    /** 显示弹出窗 */
    public void showPop(View v,ChatMsgEntity entity) {
        // The entity is stored before the showing check, so calling this again while the popup is
        // open updates the message used by doGet without showing the popup again.
        this.entity = entity;
        if (popupWindow != null && !popupWindow.isShowing()){
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            // Outside touches do not close this popup; it closes through dismissPop instead.
            popupWindow.setOutsideTouchable(false);
            ToolUtils.popupWindowShowCenter(popupWindow, v);
            backgroundAlpha(0.5f);
        }
    }
    /** 关闭弹窗 */
    public void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
            // The avatar bitmap is released only when a showing popup is dismissed here, not when
            // the popup closes some other way.
            if (avatarGetWrapper != null)
                avatarGetWrapper.releaseAvatarBitmap();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     * bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    private void backgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity)context).getWindow().setAttributes(lp);
    }

    /** 开始动画*/
    public void startAnim(){
        // Releases any earlier animation first, so two animations never drive the same image view.
        if(mFrameAnimation!=null)
            mFrameAnimation.release();
        mFrameAnimation = new FrameAnimation(redpacket_open,mImgResIds,125,false);
        mFrameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override public void onAnimationStart() { Log.i("","start"); }

            @Override public void onAnimationEnd() {
                Log.i("","end");
                // The end of the animation, not the button tap, is what hands the packet and
                // message to doGet.
                doClickResponse.doGet(redPaketEntity,entity);
            }

            @Override public void onAnimationRepeat() { Log.i("","repeat"); }

            // A paused animation resets the button to the first frame image.
            @Override public void onAnimationPause() {
                redpacket_open.setBackgroundResource(R.drawable.icon_open_red_packet1);
            }
        });
    }

    /** 停止动画 */
    public void stopAnim(){
        // Called from the dismiss listener, so every close releases the animation; the image reset
        // means the next showing starts from the first frame.
        if(mFrameAnimation!=null){
            mFrameAnimation.release();
            mFrameAnimation = null;
        }
        redpacket_open.setBackgroundResource(R.drawable.icon_open_red_packet1);
    }
}
