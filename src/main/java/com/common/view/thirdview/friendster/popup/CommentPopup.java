/*
 * Builds a dark horizontal bar of three text buttons in code and shows it as a focusable popup to
 * the left of an anchor view, centred on it vertically. One instance serves many rows:
 * updateMomentInfo stores the current entity and relabels the like button, and each tap dismisses
 * the popup, then forwards the click with that entity to the registered listener. The like state
 * comes from the entity's is_like field, where "1" means liked.
 */
package com.common.view.thirdview.friendster.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.entity.CircleFriendsEntity;
import com.raltatec.intalk.R;

/**
 * 朋友圈条目的操作条（赞/取消、评论、转发），显示在触发按钮左侧；多条目共用，
 * 用updateMomentInfo指向当前条目。
 */
public class CommentPopup extends PopupWindow implements View.OnClickListener {
    private final Activity context;
    private final TextView likeView;
    private final TextView commentView;
    private final TextView forwardView;
    /**
     * Entity the next click is reported for; until updateMomentInfo sets it, a tap only dismisses
     * the bar.
     */
    private CircleFriendsEntity momentInfo;
    private OnCommentPopupClickListener onCommentPopupClickListener;

    /**
     * hasLiked in onLikeClick is the state before the tap, so a listener toggles from that value.
     */
    public interface OnCommentPopupClickListener {
        void onLikeClick(View v, CircleFriendsEntity circleFriendsEntity, boolean hasLiked);

        void onCommentClick(View v, CircleFriendsEntity circleFriendsEntity);

        void onForwardClick(CircleFriendsEntity circleFriendsEntity);
    }

    public CommentPopup(Activity context) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setBackgroundColor(0xff4c5154);
        // The order of the addItem calls sets the left-to-right order of the buttons; the fields
        // keep the views so onClick can tell them apart by reference.
        likeView = addItem(root, R.string.third_like);
        commentView = addItem(root, R.string.third_comment);
        forwardView = addItem(root, R.string.third_forward);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        // Being focusable and outside-touchable lets a tap outside the bar close it.
        setOutsideTouchable(true);
    }

    private TextView addItem(LinearLayout root, int textRes) {
        TextView tv = new TextView(context);
        // Padding is 10dp in pixels; on a density-3 screen p is 30, giving 60px horizontal and
        // 30px vertical padding.
        int p = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(p * 2, p, p * 2, p);
        tv.setTextColor(Color.WHITE);
        tv.setText(textRes);
        // All three buttons share this popup as their listener; onClick tells them apart by
        // comparing the view.
        tv.setOnClickListener(this);
        root.addView(tv);
        return tv;
    }

    public void setOnCommentPopupClickListener(OnCommentPopupClickListener l) {
        onCommentPopupClickListener = l;
    }

    /** 当前条目已赞时显示"取消" */
    public void updateMomentInfo(CircleFriendsEntity info) {
        momentInfo = info;
        likeView.setText(hasLiked() ? R.string.third_like_cancel : R.string.third_like);
    }

    private boolean hasLiked() {
        return momentInfo != null && "1".equals(momentInfo.getIs_like());
    }

    public void showPopupWindow(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The bar has not been laid out yet, so it is measured here to get the width and height
        // that the position below needs; UNSPECIFIED lets it take its natural size.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = getContentView().getMeasuredWidth(), h = getContentView().getMeasuredHeight();
        // Example: anchor at x=500, y=800 and 60px tall, bar 300x100, so it shows at x=200 and
        // y=780, with its right edge on the anchor's left edge and both centred on the same line.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - w, location[1] + (anchor.getHeight() - h) / 2);
    }

    @Override
    public void onClick(View v) {
        // The bar is dismissed first, so it closes even when no listener or entity is set.
        dismiss();
        if (onCommentPopupClickListener == null || momentInfo == null)
            return;
        if (v == likeView)
            onCommentPopupClickListener.onLikeClick(v, momentInfo, hasLiked());
        else if (v == commentView)
            onCommentPopupClickListener.onCommentClick(v, momentInfo);
        else if (v == forwardView)
            onCommentPopupClickListener.onForwardClick(momentInfo);
    }
}
