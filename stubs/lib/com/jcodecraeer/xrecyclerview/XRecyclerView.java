// Stand-in for XRecyclerView (not served by any registry), written from its callers.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * RecyclerView加一个下拉刷新头(位置0)和一个加载更多尾(最后一项): 在顶部下拉松手刷新,
 * 滚到底部自动加载更多。用户adapter的位置在外层都加1，但其变化通知的位置原样转发。
 */
public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = -10001, TYPE_FOOTER = -10002;
    private final TextView header, footer;
    private Adapter inner;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true, refreshing, loadingMore, noMore;
    private float lastY = -1, pulled;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = bar(context);
        footer = bar(context);
        setHeader(0, null);
        setFooter();
    }

    /**
     * The refresh header and the load-more footer are plain TextViews that only change their text
     * and height, unlike XRecyclerView, whose refresh header shows an arrow and a progress
     * indicator while the user pulls and refreshes.
     */
    private static TextView bar(Context c) {
        TextView t = new TextView(c);
        t.setGravity(Gravity.CENTER);
        t.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return t;
    }

    public void setLoadingListener(LoadingListener l) {
        loadingListener = l;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        setFooter();
    }

    /** 刷新结束：头收起，尾也回到未加载状态 */
    public void refreshComplete() {
        refreshing = false;
        loadingMore = false;
        noMore = false;
        setHeader(0, null);
        setFooter();
    }

    public void loadMoreComplete() {
        loadingMore = false;
        setFooter();
    }

    public void setNoMore(boolean noMore) {
        loadingMore = false;
        this.noMore = noMore;
        setFooter();
    }

    private void setHeader(int height, String text) {
        header.setText(text);
        header.getLayoutParams().height = height;
        header.setLayoutParams(header.getLayoutParams());
        requestLayout(); // 高为0时头可能已被移出布局
    }

    private void setFooter() {
        boolean show = loadingMoreEnabled && (loadingMore || noMore);
        footer.setText(noMore ? "没有更多了" : "正在加载...");
        footer.getLayoutParams().height = show ? LayoutParams.WRAP_CONTENT : 0;
        footer.setLayoutParams(footer.getLayoutParams());
        requestLayout();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        inner = adapter;
        super.setAdapter(new WrapAdapter());
        // 位置原样转发到外层：调用方自己加上刷新头的1（如 notifyItemChanged(index + 1)）
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                getAdapter().notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                getAdapter().notifyItemRangeChanged(start, count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                getAdapter().notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                getAdapter().notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingMore || noMore || refreshing) return;
        LayoutManager lm = getLayoutManager();
        // 用户滚到了末尾才加载更多；一屏放得下（首尾两项都完整可见）的列表不加载
        if (!(lm instanceof LinearLayoutManager) || lm.getItemCount() <= 2) return;
        LinearLayoutManager ll = (LinearLayoutManager) lm;
        boolean fits = ll.findFirstCompletelyVisibleItemPosition() <= 1 && ll.findLastCompletelyVisibleItemPosition() >= lm.getItemCount() - 2;
        if (!fits && ll.findLastVisibleItemPosition() >= lm.getItemCount() - 2) {
            loadingMore = true;
            setFooter();
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) lastY = e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                pulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                // 已在顶部且不在加载更多时才下拉刷新
                if (pullRefreshEnabled && !refreshing && !loadingMore && atTop() && (dy > 0 || pulled > 0)) {
                    if (header.getParent() == null) scrollToPosition(0); // 高为0的头已被回收：让它回到顶部
                    pulled = Math.max(0, pulled + dy / 2);
                    setHeader((int) pulled, pulled > threshold() ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (pulled > 0) {
                    if (pulled > threshold() && loadingListener != null) {
                        refreshing = true;
                        noMore = false;
                        setFooter();
                        setHeader(LayoutParams.WRAP_CONTENT, "正在刷新...");
                        loadingListener.onRefresh();
                    } else setHeader(0, null);
                    pulled = 0;
                }
        }
        return super.onTouchEvent(e);
    }

    /** 列表在顶部：第一个子项是刷新头或第一项，且未被滚出顶部 */
    private boolean atTop() {
        View first = getChildAt(0);
        return first != null && getChildAdapterPosition(first) <= 1 && first.getTop() >= getPaddingTop();
    }

    private float threshold() {
        return 60 * getResources().getDisplayMetrics().density;
    }

    /** 在用户adapter外加头和尾 */
    private class WrapAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_HEADER;
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return inner.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                return new ViewHolder(viewType == TYPE_HEADER ? header : footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position > 0 && position < getItemCount() - 1) inner.onBindViewHolder(holder, position - 1);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 2;
        }
    }
}
