/*
 * Renders each stored-currency record into a row that shows the coin name in upper case, the
 * amounts, the start and end dates formatted as yyyy-MM-dd, and the status text. The row list
 * comes from setList and grows through addList, and getItemCount reads its size, so setList must
 * run before the adapter is attached; the activity does this in bindData. Row taps are forwarded
 * to the onItemClick listener inherited from MBaseAdapter, along with the position and the row
 * object.
 */
package com.telbelix.asset.digital.record.adapter;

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

public class DigitalRecordAdapter extends MBaseAdapter<DigitalRecordAdapter.AL_VH> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The list is held by reference, not copied. addList appends into the very list object passed
     * to setList, so that list must accept additions.
     */
    private List<DigitalRecordEntity.RowsBean> list;

    public DigitalRecordAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setList(List<DigitalRecordEntity.RowsBean> list) {
        this.list = list;
    }

    public void addList(List<DigitalRecordEntity.RowsBean> list) {
        // Appends the later page to the end of the current list, keeping positions in step with
        // the offset the activity sends.
        this.list.addAll(list);
    }

    @NonNull
    @Override
    public AL_VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new AL_VH(mLayoutInflater.inflate(R.layout.jnchat_item_bank_record, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AL_VH viewHolder, int position) {
        DigitalRecordEntity.RowsBean data = list.get(position);
        viewHolder.coin_name_tv.setText(data.getCoin().toUpperCase());
        viewHolder.coin_num_tv.setText(data.getNum());
        viewHolder.send_num_tv.setText(data.getDeal_num());
        // The add time and end time are timestamps, converted to date-only text by ToolUtils with
        // the given pattern.
        viewHolder.add_time_tv.setText(ToolUtils.timeStamp2String(data.getAdd_time(), "yyyy-MM-dd"));
        viewHolder.release_time_tv.setText(ToolUtils.timeStamp2String(data.getEnd_time(), "yyyy-MM-dd"));
        viewHolder.status_tv.setText(data.getStatus_name());
        // A fresh listener is set on each bind, capturing the position and row bound at that
        // moment, so a recycled view reports its current row.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null)
                    onItemClick.onItemClick(position, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The activity also uses this size as the offset for the next page request.
        return list.size();
    }

    /**
     * Caches the six row TextViews once per inflated view, so binding does no lookups.
     */
    class AL_VH extends RecyclerView.ViewHolder {
        private TextView coin_name_tv, coin_num_tv, send_num_tv, add_time_tv, release_time_tv, status_tv;

        public AL_VH(View itemView) {
            super(itemView);
            coin_name_tv = itemView.findViewById(R.id.coin_name_tv);
            coin_num_tv = itemView.findViewById(R.id.coin_num_tv);
            send_num_tv = itemView.findViewById(R.id.send_num_tv);
            add_time_tv = itemView.findViewById(R.id.add_time_tv);
            release_time_tv = itemView.findViewById(R.id.release_time_tv);
            status_tv = itemView.findViewById(R.id.status_tv);
        }

        public void bindData(int position) {

        }
    }
}
