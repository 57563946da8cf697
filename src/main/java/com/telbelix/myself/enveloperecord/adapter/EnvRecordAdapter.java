/*
 * Fills a RecyclerView list with red-packet grab records, one row per FRedPaketEntity.GrabRecord
 * in records. onCreateViewHolder inflates jnchat_item_envelope into an R_VH, which looks up its
 * child views once. onBindViewHolder sets the divider's visibility and passes the record to
 * R_VH.bindData, which writes the avatar, nickname, amount and end time. One AvatarGetWrapper from
 * the caller is shared by every row, so each bind points it at that row's user before its bitmap
 * is read.
 */
package com.telbelix.myself.enveloperecord.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.MBaseAdapter;
import com.common.entity.FRedPaketEntity;
import com.common.util.GlideUtils;
import com.eva.android.widget.AsyncBitmapLoader;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.utils.AvatarGetWrapper;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;

import java.util.List;

/**
 * 红包记录
 */

public class EnvRecordAdapter  extends MBaseAdapter<EnvRecordAdapter.R_VH> {

    public Context mContext;
    public LayoutInflater mLayoutInflater;
    /**
     * Backing list read by getItemCount and onBindViewHolder; an empty list yields no rows, so
     * nothing is bound.
     */
    public List<FRedPaketEntity.GrabRecord> records;

    /**
     * Shared by all view holders; bindData reassigns its friend uid on every bind, so it holds the
     * state of the last bound row.
     */
    private AvatarGetWrapper avatarGetWrapper = null;
    public AsyncBitmapLoader asyncLoader;//创建头像异步加载类

    public EnvRecordAdapter(Context context,
                             List<FRedPaketEntity.GrabRecord> records,
                             AsyncBitmapLoader asyncLoader,AvatarGetWrapper avatarGetWrapper) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.records = records;
        this.avatarGetWrapper = avatarGetWrapper;
        // A null loader leaves asyncLoader unset.
        if (asyncLoader != null) {
            this.asyncLoader = asyncLoader;
        }
    }

    /**
     * Only swaps the reference; the rows redraw after a notify call on the adapter.
     */
    public void setRecords( List<FRedPaketEntity.GrabRecord> records){
        this.records = records;
    }

    public  List<FRedPaketEntity.GrabRecord> getRecords(){
        return records;
    }

    @NonNull
    @Override
    public R_VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new R_VH(mLayoutInflater.inflate(R.layout.jnchat_item_envelope,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull R_VH holder, int position) {

        // The last row hides its divider: with 3 records, position 2 gets GONE while 0 and 1 get
        // VISIBLE. The else branch is needed because a recycled holder keeps the visibility from
        // its earlier row.
        if (position == records.size()-1){
            holder.Line_view.setVisibility(View.GONE);
        }else {
            holder.Line_view.setVisibility(View.VISIBLE);
        }
        holder.bindData(position,records.get(position));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

     /**
      * Caches the row's child views at construction so binding does no further lookups.
      */
     class R_VH extends RecyclerView.ViewHolder{

        public View itemView;
        public ImageView userlogo_iv;
        public View Line_view;
        public TextView nickname_tv;
        public TextView date_tv;
        public TextView amount_tv;
        public TextView util_tv;

        public R_VH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            userlogo_iv = (ImageView) itemView.findViewById(R.id.userlogo_iv);
            Line_view = itemView.findViewById(R.id.Line_view);
            nickname_tv = (TextView) itemView.findViewById(R.id.nickname_tv);
            date_tv = (TextView) itemView.findViewById(R.id.date_tv);
            amount_tv = (TextView) itemView.findViewById(R.id.amount_tv);
            util_tv = (TextView) itemView.findViewById(R.id.util_tv);
        }

        public void bindData(int position,FRedPaketEntity.GrabRecord info){
            // The bitmap check below reads the wrapper's state for this uid, so setFriendUid and
            // refreshAvatar must come first.
            avatarGetWrapper.setFriendUid(info.getUser_id());
            avatarGetWrapper.refreshAvatar(true);
            // With a bitmap present, Glide loads the avatar from the URL built from the record's
            // avatar field; otherwise the offline default head is shown.
            if (avatarGetWrapper.getFriendAvatarBitmap() != null) {
                GlideUtils.loadImageDefult(mContext,
                        AvatarHelper.getUserAvatarDownloadURL(mContext,
                                info.getAvatar()), userlogo_iv);

            }else {
                userlogo_iv.setImageResource(R.drawable.head_man_offline);
            }
            nickname_tv.setText(info.getNickname());
            amount_tv.setText(info.getNum());
            date_tv.setText(info.getEnd_time());
        }
    }

}
