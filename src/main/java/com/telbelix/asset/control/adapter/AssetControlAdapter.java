/*
 * Binds coin entries to rows that show a logo, an upper-cased short name, a full name and a
 * checkbox switch. Each switch reflects its entry's status. User toggles are reported through one
 * listener with the coin name and the new checked state. The list is held as given, so row count
 * and contents follow the last list passed in.
 */
package com.telbelix.asset.control.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.MBaseAdapter;
import com.common.entity.AssetListEntity;
import com.common.util.GlideUtils;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.raltatec.jchat.view.searchview.SearchView;

import java.util.List;

public class AssetControlAdapter extends MBaseAdapter<AssetControlAdapter.AL_VH> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<AssetListEntity.ListBean> mLists;

    /**
     * Receives every switch toggle; it must be set before the user can toggle, because the row
     * callback calls it without a null check.
     */
    private switchChangeListener mListener;

    public void setmListener(switchChangeListener mListener) {
        this.mListener = mListener;
    }

    public AssetControlAdapter(Context mContext, List<AssetListEntity.ListBean> mLists) {
        this.mContext = mContext;
        this.mLists = mLists;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only swaps the reference; redrawing the RecyclerView is left to the caller.
     */
    public void setmLists(List<AssetListEntity.ListBean> mLists) {
        this.mLists = mLists;
    }

    @NonNull
    @Override
    public AL_VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AL_VH(mLayoutInflater.inflate(R.layout.jnchat_item_assetcontrol, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull AL_VH holder, int position) {
        // The whole entry is passed so the row's switch callback can report that coin's name.
        holder.bindData(position, mLists.get(position));
    }


    @Override
    public int getItemCount() {
        return mLists.size();
    }


    class AL_VH extends RecyclerView.ViewHolder {
        public SearchView searchview;
        public ImageView coingimg_iv;
        public TextView coingname_tv;
        public TextView coingfullname_tv;
        public CheckBox switch_cb;

        public AL_VH(View itemView) {
            super(itemView);
            searchview = (SearchView) itemView.findViewById(R.id.searchview);
            coingimg_iv = (ImageView) itemView.findViewById(R.id.coingimg_iv);
            coingname_tv = (TextView) itemView.findViewById(R.id.coingname_tv);
            coingfullname_tv = (TextView) itemView.findViewById(R.id.coingfullname_tv);
            switch_cb = (CheckBox) itemView.findViewById(R.id.switch_cb);

        }

        public void bindData(int position, final AssetListEntity.ListBean faCoin) {
            // The search view ends up hidden on every row, whatever the position.
            if (position == 0) {
                searchview.setVisibility(View.GONE);
            } else {
                searchview.setVisibility(View.GONE);
            }

            // Rows without a logo show a bundled placeholder instead of loading an image.
            if (!ToolUtils.isNull(faCoin.getLogo())) {
                GlideUtils.loadImageDefult(mContext, faCoin.getLogo(), coingimg_iv);
            } else {
                coingimg_iv.setImageResource(R.drawable.jnchat_ic_bexample);
            }
            // getName must not be null here, since it is upper-cased; a name of btc is shown as
            // BTC.
            coingname_tv.setText(faCoin.getName().toUpperCase());
            coingfullname_tv.setText(faCoin.getChinese());

            /**
             * description：初始化
             */
            switch_cb.setOnCheckedChangeListener(null);
            // Status "1" shows as unchecked, and any other value shows as checked. The listener
            // was detached just before, so this setChecked on a recycled row does not report a
            // change for the coin it showed before.
            if ("1".equals(faCoin.getStatus())) {
                switch_cb.setChecked(false);
            } else {
                switch_cb.setChecked(true);
            }
            // The listener is attached only after the state is set, so only user toggles reach it,
            // each carrying this row's coin name.
            switch_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mListener.doChange(faCoin.getName(), isChecked);
                }
            });
        }
    }

    public interface switchChangeListener {
        public void doChange(String name, boolean Status);
    }
}
