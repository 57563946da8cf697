/*
 * RecyclerView adapter for the coin rows. It keeps its own list, which filterItem clears and
 * refills with every row whose status is not "1", both at construction and on each setmLists. Each
 * bound row shows a logo or a fallback drawable, the upper-cased name, the available amount, an
 * optional USDT price line and an approximate USD price. A tap on a row is forwarded to the
 * onItemClick listener inherited from MBaseAdapter, with its position and bean.
 */
package com.telbelix.asset.list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.MBaseAdapter;
import com.common.entity.AssetListEntity;
import com.common.util.GlideUtils;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;

import java.util.ArrayList;
import java.util.List;

public class AssetListAdapter extends MBaseAdapter<AssetListAdapter.AL_VH> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * A list owned by the adapter that holds only the filtered rows, never the caller's list
     * itself.
     */
    private List<AssetListEntity.ListBean> mLists;

    public AssetListAdapter(Context mContext, List<AssetListEntity.ListBean> mLists) {
        this.mContext = mContext;
        // Must exist before filterItem runs, because filterItem starts by clearing it.
        this.mLists = new ArrayList<>();
        filterItem(mLists);
        mLayoutInflater =LayoutInflater.from(mContext);
    }

    /**
     * Does not notify the RecyclerView, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setmLists(List<AssetListEntity.ListBean> list){
        filterItem(list);
    }

    /**
     * Replaces the rows rather than appending to them. For statuses "0", "1" and null, the first
     * and third rows are kept, since "1".equals tolerates a null status. A null list throws in the
     * for-each loop.
     */
    public void filterItem(List<AssetListEntity.ListBean> list){
        mLists.clear();
        for(AssetListEntity.ListBean item : list){
            if(!"1".equals(item.getStatus())){
                mLists.add(item);
            }
        }

    }

    @NonNull
    @Override
    public AL_VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AL_VH(mLayoutInflater.inflate(R.layout.jnchat_item_assetbz,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull AL_VH coin_vh, int i) {
        coin_vh.bindData(i,mLists.get(i));
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }


    class AL_VH extends RecyclerView.ViewHolder{
        public ImageView coingimg_iv;
        public TextView coingname_tv;
        public TextView coingamount_tv;
        public TextView coingcny_tv;
        public TextView about_price_tv;




        public View itemView;
        public AL_VH(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            coingimg_iv = itemView.findViewById(R.id.coingimg_iv);
            coingname_tv = itemView.findViewById(R.id.coingname_tv);
            coingamount_tv = itemView.findViewById(R.id.coingamount_tv);
            coingcny_tv = itemView.findViewById(R.id.coingcny_tv);
            about_price_tv = itemView.findViewById(R.id.about_price_tv);
        }

        public void bindData(final int position, final AssetListEntity.ListBean faCoin){

            // An absent logo falls back to a bundled drawable, so a recycled view never keeps
            // another coin's image.
            if(!ToolUtils.isNull(faCoin.getLogo())){
                GlideUtils.loadImageDefult(mContext, faCoin.getLogo(), coingimg_iv);
            }
            else{
                coingimg_iv.setImageResource(R.drawable.jnchat_ic_bexample);
            }
            // A null name would throw here.
            coingname_tv.setText(faCoin.getName().toUpperCase());
            // getAble must be numeric text, because Double.parseDouble throws on null or on
            // anything else.
            double nu = Double.parseDouble(faCoin.getAble());
            // The price line shows only when stringToHight returns 1 for the amount against "0".
            // Any other result uses GONE, so the hidden line takes no space.
            if(ToolUtils.stringToHight(faCoin.getAble(),"0")==1){
                coingcny_tv.setVisibility(View.VISIBLE);
                coingcny_tv.setText( String.format(mContext.getString(R.string.news_asset_tx4),faCoin.getUsdt_price()));
            }
            else{
                coingcny_tv.setVisibility(View.GONE);
            }
            coingamount_tv.setText(faCoin.getAble());
            about_price_tv.setText( "\u2248" + faCoin.getPrice() + " USD");
            // Reset on every bind so a recycled view reports the position and bean it is currently
            // showing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClick!=null){
                        onItemClick.onItemClick(position,faCoin);
                    }
                }
            });

            // The colors are reapplied on every bind, which overrides whatever the row layout
            // sets.
            coingname_tv.setTextColor(Color.parseColor("#e6be85"));
            about_price_tv.setTextColor(Color.parseColor("#8e8c88"));
            coingamount_tv.setTextColor(Color.parseColor("#8e8c88"));
            coingcny_tv.setTextColor(Color.parseColor("#8e8c88"));
        }
    }

}
