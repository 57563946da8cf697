/*
 * RecyclerView adapter that shows FGzhEntity records, one inflated search-item row per record.
 * Each row's holder looks up the icon and name views once so that binding can reuse them.
 */
package com.telbelix.chat.gzh.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.MBaseAdapter;
import com.common.entity.FGzhEntity;
import com.raltatec.intalk.R;

import java.util.List;

public class GzhListdAdapter extends MBaseAdapter<GzhListdAdapter.R_VH> {

    public Context mContext;
    public LayoutInflater mLayoutInflater;

    public List<FGzhEntity> records;

    public GzhListdAdapter(Context context, List<FGzhEntity> records) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.records = records;
    }

    /**
     * Only swaps the list reference; nothing here tells the RecyclerView to redraw, and count and
     * binding read whichever list is current.
     */
    public void setRecords(List<FGzhEntity> records) {
        this.records = records;
    }

    public List<FGzhEntity> getRecords() {
        return records;
    }

    @NonNull
    @Override
    public R_VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        return new R_VH(mLayoutInflater.inflate(R.layout.jnchat_item_search_gzh, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull R_VH holder, int position) {
        holder.bindData(position, records.get(position));
    }

    @Override
    public int getItemCount() {
        // records must be non-null, since its size is read directly.
        return records.size();
    }

    class R_VH extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView main_alarms_list_item_iconView;
        public TextView gzh_tv;

        public R_VH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            main_alarms_list_item_iconView = (ImageView) itemView.findViewById(R.id.main_alarms_list_item_iconView);
            gzh_tv = (TextView) itemView.findViewById(R.id.gzh_tv);

        }

        public void bindData(int position, FGzhEntity record) {

        }
    }
}
