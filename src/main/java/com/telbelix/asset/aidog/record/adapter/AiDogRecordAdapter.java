/*
 * Binds DigitalRecordEntity.RowsBean rows to record item views for the record RecyclerView. The
 * list is supplied by setList and grown by addList. Both store or mutate the caller's list rather
 * than copying it, and getItemCount and onBindViewHolder read it directly.
 */
package com.telbelix.asset.aidog.record.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.base.MBaseAdapter;
import com.common.entity.DigitalRecordEntity;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;

import java.util.List;

public class AiDogRecordAdapter extends MBaseAdapter<AiDogRecordAdapter.AL_VH> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Null until setList runs, so getItemCount and addList require setList to have been called
     * first.
     */
    private List<DigitalRecordEntity.RowsBean> list;

    public AiDogRecordAdapter(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setList(List<DigitalRecordEntity.RowsBean> list) {
        this.list = list;
    }

    public void addList(List<DigitalRecordEntity.RowsBean> list) {
        // Appends into the same list object passed to setList, so the caller's list grows too, and
        // the caller must notify the adapter.
        this.list.addAll(list);
    }

    @NonNull
    @Override
    public AL_VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new AL_VH(mLayoutInflater.inflate(R.layout.jnchat_item_ai_dog_record, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AL_VH vh, int position) {
        DigitalRecordEntity.RowsBean row = list.get(position);
        // The coin code is uppercased for display, so btc shows as BTC.
        vh.coin_name_tv.setText(row.getCoin().toUpperCase());
        vh.coin_num_tv.setText(row.getNum());
        vh.send_num_tv.setText(row.getDeal_num());
        // Both the add and end times are formatted as year-month-day dates by
        // ToolUtils.timeStamp2String.
        vh.add_time_tv.setText(ToolUtils.timeStamp2String(row.getAdd_time(), "yyyy-MM-dd"));
        vh.release_time_tv.setText(ToolUtils.timeStamp2String(row.getEnd_time(), "yyyy-MM-dd"));
        vh.status_tv.setText(row.getStatus_name());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class AL_VH extends RecyclerView.ViewHolder {

        private TextView coin_name_tv;
        private TextView coin_num_tv;
        private TextView send_num_tv;
        private TextView add_time_tv;
        private TextView release_time_tv;
        private TextView status_tv;

        public AL_VH(@NonNull View itemView) {
            super(itemView);
            // Each row looks up its six TextViews once here, so binding does not search the view
            // tree again.
            coin_name_tv = (TextView) itemView.findViewById(R.id.coin_name_tv);
            coin_num_tv = (TextView) itemView.findViewById(R.id.coin_num_tv);
            send_num_tv = (TextView) itemView.findViewById(R.id.send_num_tv);
            add_time_tv = (TextView) itemView.findViewById(R.id.add_time_tv);
            release_time_tv = (TextView) itemView.findViewById(R.id.release_time_tv);
            status_tv = (TextView) itemView.findViewById(R.id.status_tv);
        }

        public void bindData(int position) {

        }
    }
}
