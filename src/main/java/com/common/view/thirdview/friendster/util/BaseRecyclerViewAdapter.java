/*
 * Generic RecyclerView adapter that leaves view types, layouts and holder creation to subclasses.
 * getItemViewType asks the subclass for a type per item, onCreateViewHolder inflates that type's
 * layout and wraps it in the subclass's holder, and onBindViewHolder hands the item at the
 * position to the holder. The list is held by reference, so changes made to it elsewhere show only
 * after a notify call such as the one in updateData.
 */
package com.common.view.thirdview.friendster.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表适配器基类：子类给出条目类型、布局和ViewHolder，数据由holder.onBindData绑定。
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    private final Context context;
    /**
     * Replaced as a whole by updateData; a null list yields zero items.
     */
    private List<T> datas;

    public BaseRecyclerViewAdapter(@NonNull Context context, @NonNull List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    protected abstract int getViewType(int position, @NonNull T data);

    protected abstract int getLayoutResId(int viewType);

    protected abstract BaseRecyclerViewHolder getViewHolder(ViewGroup parent, View rootView, int viewType);

    @Override
    public int getItemViewType(int position) {
        return getViewType(position, datas.get(position));
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the root view the parent's layout
        // params while leaving attaching it to RecyclerView.
        View rootView = LayoutInflater.from(context).inflate(getLayoutResId(viewType), parent, false);
        return getViewHolder(parent, rootView, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        // The holder type is raw, so the item is passed unchecked; each holder's type parameter
        // must match T or binding fails with a cast error.
        holder.onBindData(datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /** 换成新数据并刷新 */
    public void updateData(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
}
