/*
 * Base RecyclerView adapter that holds one item-click listener for subclasses to invoke; setting
 * it again replaces the previous one.
 */
package com.common.base;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView适配器基类，带条目点击回调
 */
public abstract class MBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected MOnItemClickListener onItemClick;

    public void setOnItemClick(MOnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Receives the clicked position and whatever item object the subclass chooses to pass.
     */
    public interface MOnItemClickListener {
        void onItemClick(int position, Object o);
    }
}
