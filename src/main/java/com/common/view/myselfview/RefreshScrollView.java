/*
 * Adds pull-to-refresh and load-more to a ScrollView. Touch handling works only after both
 * setHeadView and setListsner are called. While the view is scrolled to the top, finger movement
 * pushes the head view down by half the drag through its top padding. Lifting the finger at 120 px
 * of pull or more calls startRefresh, and the padding then resets to 0. Scrolling down to the
 * bottom of the first child calls loadMore, apart from the touch logic.
 */
package com.common.view.myselfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚到底部时回调 loadMore；在顶部下拉时头部视图随手指下移（setWidthX 报告距离），拉开超过阈值松手回调 startRefresh
 */
public class RefreshScrollView extends ScrollView {
    private static final int REFRESH_HEIGHT = 120;
    private View headView;
    private RefreshListener listener;
    /**
     * -1 means no drag start is recorded; the first MOVE, not DOWN, sets it, so the pull is
     * measured from where movement began.
     */
    private float downY = -1;
    /**
     * Last pull applied, in px, read on release to decide whether to refresh.
     */
    private int pulled;

    public interface RefreshListener {
        void hintChange(String hint);

        void setWidthX(int width);

        void startRefresh();

        void loadMore();
    }

    public RefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setListsner(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only downward scrolling counts, and only when the visible bottom reaches the content's
        // measured height.
        if (listener != null && t > oldt && getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            listener.loadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headView != null && listener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (downY < 0) {
                        downY = ev.getY();
                    }
                    // Halves the finger travel to add resistance, e.g. a 300 px drag gives 150 px
                    // of pull.
                    int pull = (int) (ev.getY() - downY) / 2;
                    // Returning true stops normal scrolling while pulling; a pull of zero or less,
                    // or scrolled content, falls through to the ScrollView.
                    if (getScrollY() == 0 && pull > 0) {
                        pulled = pull;
                        setHeadPull(pull);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    // E.g. a release at 150 px starts a refresh, while 100 px only springs back.
                    if (pulled >= REFRESH_HEIGHT) {
                        listener.startRefresh();
                    }
                    // The head jumps back to 0 at once, with no animation, whether or not a
                    // refresh started.
                    if (pulled > 0) {
                        setHeadPull(0);
                    }
                    pulled = 0;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setHeadPull(int pull) {
        // Only the top padding changes; the other paddings are kept.
        headView.setPadding(headView.getPaddingLeft(), pull, headView.getPaddingRight(), headView.getPaddingBottom());
        listener.setWidthX(pull);
    }
}
