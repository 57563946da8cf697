/*
 * Base holder whose subclass fills itemView from one data item in onBindData, with shortcuts for
 * child lookup and the context.
 */
package com.common.view.thirdview.friendster.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * BaseRecyclerViewAdapter的ViewHolder基类。
 */
public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * viewType is accepted so subclass constructors can use it; it is not stored here.
     */
    public BaseRecyclerViewHolder(View itemView, int viewType) {
        super(itemView);
    }

    public abstract void onBindData(T data, int position);

    protected View findViewById(int id) {
        return itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
