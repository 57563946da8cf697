/*
 * Adds pull-to-refresh and pull-up-to-load-more to a ListView by watching touches without
 * consuming them. The vertical distance from ACTION_DOWN decides the action. A header TextView
 * shows the pull state. The busy flag blocks new triggers until the matching complete method is
 * called.
 */
package com.raltatec.jchat.view.pullToRefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltatec.intalk.R;

/**
 * 下拉刷新的ListView：在顶部下拉松开后回调onRefreshing()，在底部上拉松开后回调onLoadMore()；
 * 处理完成后须调用onRefreshComplete()/onLoadmoreComplete().
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshingListener {
        void onRefreshing();

        void onLoadMore();
    }

    private final TextView header;
    private final int threshold;
    private OnRefreshingListener onRefreshingListener;
    private float downY;
    private boolean busy;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 60dp threshold is converted to pixels, e.g. 120px at density 2.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(View.GONE);
        // The non-selectable header is list position 0, so atTop checks against it.
        addHeaderView(header, null, false);
    }

    public void setOnRefreshingListener(OnRefreshingListener onRefreshingListener) {
        this.onRefreshingListener = onRefreshingListener;
    }

    public void onRefreshComplete() {
        // Clears busy and hides the header that the refresh left showing.
        busy = false;
        header.setVisibility(View.GONE);
    }

    public void onLoadmoreComplete() {
        // Only clears busy; load-more never shows the header.
        busy = false;
    }

    private boolean atTop() {
        // True when the first position is visible and its top is not above the list; an empty list
        // counts as at the top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    private boolean atBottom() {
        // True when the last item is visible with its bottom inside the list; an empty list also
        // qualifies.
        return getLastVisiblePosition() == getCount() - 1 && (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() <= getHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Positive dy means the finger moved down; the value is computed before the switch and is
        // not used on ACTION_DOWN.
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!busy && onRefreshingListener != null && dy > 0 && atTop()) {
                    header.setVisibility(View.VISIBLE);
                    // The text switches to release-to-refresh once the pull passes the threshold.
                    header.setText(dy > threshold ? R.string.misc_release_to_refresh : R.string.misc_pull_to_refresh);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!busy && onRefreshingListener != null) {
                    // With a 120px threshold, a release at dy 150 at the top refreshes, dy -150 at
                    // the bottom loads more, and anything else hides the header.
                    if (dy > threshold && atTop()) {
                        busy = true;
                        header.setText(R.string.misc_refreshing);
                        onRefreshingListener.onRefreshing();
                    } else if (dy < -threshold && atBottom()) {
                        busy = true;
                        onRefreshingListener.onLoadMore();
                    } else {
                        header.setVisibility(View.GONE);
                    }
                }
                break;
        }
        // Events always continue to the ListView, so normal scrolling still works.
        return super.dispatchTouchEvent(ev);
    }
}
