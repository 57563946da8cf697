// Stand-in for SmartRefreshLayout (not served by any registry), written from its callers.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 包住一个内容视图: 在顶部继续下拉触发刷新, 在底部继续上拉触发加载更多;
 * 头/尾以文字提示浮在内容上方/下方。
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private TextView header, footer;
    private boolean enableRefresh = true, enableLoadMore = true, refreshing, loading, noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    private int dragging; // 1下拉 -1上拉
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshHeader(ClassicsHeader h) {
        header = place(header, h, Gravity.TOP);
    }

    public void setRefreshFooter(ClassicsFooter f) {
        footer = place(footer, f, Gravity.BOTTOM);
    }

    /**
     * The header and footer are plain text views laid over the content; the real layout instead
     * moves the content aside to reveal its header and footer.
     */
    private TextView place(TextView old, TextView v, int gravity) {
        if (old != null) removeView(old);
        v.setVisibility(GONE);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return v;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        refreshListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        loadMoreListener = l;
    }

    /** 立即进入刷新状态并回调刷新监听 */
    public void autoRefresh() {
        if (!enableRefresh || refreshing) return;
        refreshing = true;
        noMoreData = false;
        show(header, "正在刷新...");
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        loading = true;
        show(footer, "正在加载...");
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        show(header, null);
    }

    /**
     * The success flag is ignored here; in the real library, passing false makes the header show
     * its refresh-failed state.
     */
    public void finishRefresh(boolean success) {
        finishRefresh();
    }

    /** delayed毫秒后结束刷新 */
    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, delayed);
    }

    @Override
    public void finishLoadMore() {
        loading = false;
        show(footer, noMoreData ? "没有更多数据了" : null);
    }

    public void finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadMore();
            }
        }, delayed);
    }

    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        finishLoadMore();
    }

    private void show(TextView v, String text) {
        if (v == null) return;
        v.setText(text);
        v.setVisibility(text == null ? GONE : VISIBLE);
        v.bringToFront();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c != header && c != footer) return c;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            View c = content();
            if (dy > touchSlop && enableRefresh && (c == null || !c.canScrollVertically(-1))) dragging = 1;
            else if (dy < -touchSlop && enableLoadMore && !noMoreData && (c == null || !c.canScrollVertically(1))) dragging = -1;
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 内容不消费事件时也由这里判断拖动
        if (dragging == 0 && !onInterceptTouchEvent(ev)) return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        boolean enough = Math.abs(ev.getY() - downY) > getHeight() / 6f;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging > 0) show(header, enough ? "释放立即刷新" : "下拉可以刷新");
                else show(footer, enough ? "释放立即加载" : "上拉加载更多");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean go = enough && ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (dragging > 0) {
                    if (go) autoRefresh(); else show(header, null);
                } else {
                    if (go) startLoadMore(); else show(footer, null);
                }
                dragging = 0;
                break;
        }
        return true;
    }
}
