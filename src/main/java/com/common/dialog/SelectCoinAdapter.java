/*
 * Lists ThrithPaymentListEntity rows for a RecyclerView, each with logo, upper-cased name and
 * approximate amount, and a check mark when the entity's select flag is set. Selection lives in
 * the entities; currtion caches the selected position so a tap can clear the old flag before
 * setting the new one, then reports the row through MBaseAdapter's item-click listener and rebinds
 * the whole list.
 */
package com.common.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.MBaseAdapter;
import com.common.entity.ThrithPaymentListEntity;
import com.common.util.GlideUtils;
import com.raltatec.intalk.R;

import java.util.List;

public class SelectCoinAdapter extends MBaseAdapter<SelectCoinAdapter.AL_VH> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ThrithPaymentListEntity> list;

    /**
     * Position of the selected row, or -1 until a selected row is bound or a row is tapped.
     */
    public int currtion = -1;

    public SelectCoinAdapter(Context mContext, List<ThrithPaymentListEntity> entity) {
        this.mContext = mContext;
        this.list = entity;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * setList and addList do not notify the adapter; callers must call a notify method for the
     * change to show, and addList needs a modifiable list.
     */
    public void setList(List<ThrithPaymentListEntity> list) {
        this.list = list;
    }

    public void addList(List<ThrithPaymentListEntity> list) {
        this.list.addAll(list);
    }

    @NonNull
    @Override
    public SelectCoinAdapter.AL_VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AL_VH(mLayoutInflater.inflate(R.layout.select_coin_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectCoinAdapter.AL_VH holder, int position) {
        final ThrithPaymentListEntity row = list.get(position);
        GlideUtils.loadImageDefult(mContext, row.getLogo(), holder.logo_iv);
        if (row.isSelect()) {
            holder.select_yes_img.setVisibility(View.VISIBLE);
            currtion = position;
        } else {
            holder.select_yes_img.setVisibility(View.GONE);
        }

        holder.name_tv.setText(row.getName().toUpperCase());
        holder.num_tv.setText("≈" + row.getPay_money());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no click listener set, taps change nothing. Example: row 1 selected, tap
                // row 3: row 1 is cleared, row 3 flagged, currtion becomes 3, the listener gets
                // (3, row) and the full redraw moves the check mark.
                if (onItemClick != null) {
                    if (currtion != -1) {
                        list.get(currtion).setSelect(false);
                    }

                    list.get(position).setSelect(true);
                    currtion = position;

                    onItemClick.onItemClick(position, row);
                    notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return this.list.size();
    }

    class AL_VH extends RecyclerView.ViewHolder {
        private ImageView logo_iv, select_yes_img;
        private TextView name_tv, num_tv;

        public AL_VH(View itemView) {
            super(itemView);
            logo_iv = (ImageView) itemView.findViewById(R.id.logo_iv);
            select_yes_img = (ImageView) itemView.findViewById(R.id.select_yes_img);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            num_tv = (TextView) itemView.findViewById(R.id.num_tv);
        }
    }

}
