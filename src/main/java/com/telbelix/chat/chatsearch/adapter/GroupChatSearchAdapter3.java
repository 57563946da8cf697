/*
 * Shows red-packet messages from a group chat search in the shared file-search row layout, filling
 * in the sender name, formatted time and packet memo. Unlike the other search adapters, it never
 * reads an avatar or casts its Context, so any Context that can supply a LayoutInflater works. As
 * in the others, setmLists must provide the list before the RecyclerView binds, since getItemCount
 * and onBindViewHolder read it without a null check.
 */
package com.telbelix.chat.chatsearch.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.MBaseAdapter;
import com.common.util.ToolUtils;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;

import java.util.List;

public class GroupChatSearchAdapter3 extends MBaseAdapter<GroupChatSearchAdapter3.AL_VH3> {
    /**
     * Read only in the constructor to create the inflater.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ChatMsgEntity> mLists;
    /**
     * Typed by ChatSearchAdapter1's interface; bindData attaches no click handler to rows.
     */
    private ChatSearchAdapter1.itemClickListener mListener;

    public void setmListener(ChatSearchAdapter1.itemClickListener mListener) {
        this.mListener = mListener;
    }

    public GroupChatSearchAdapter3(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setmLists(List<ChatMsgEntity> mLists) {
        this.mLists = mLists;
    }

    @NonNull
    @Override
    public AL_VH3 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AL_VH3(mLayoutInflater.inflate(R.layout.jnchat_item_search_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupChatSearchAdapter3.AL_VH3 holder, int position) {
        holder.bindData(mLists.get(position));
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    class AL_VH3 extends RecyclerView.ViewHolder {

        private TextView name_tv, time_tv, file_name_tv, file_size_tv;
        private ImageView logo_iv, file_iv;

        public AL_VH3(View itemView) {
            super(itemView);
            logo_iv = (ImageView) itemView.findViewById(R.id.logo_iv);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            file_name_tv = (TextView) itemView.findViewById(R.id.file_name_tv);
            file_size_tv = (TextView) itemView.findViewById(R.id.file_size_tv);
            file_iv = (ImageView) itemView.findViewById(R.id.file_iv);
        }

        /**
         * Only the text fields and the red-packet icon are set; logo_iv keeps whatever the layout
         * defines, since nothing in this adapter changes it.
         */
        public void bindData(ChatMsgEntity msgEntity) {

            name_tv.setText(msgEntity.getName());
            time_tv.setText(ToolUtils.timeStamp2String(msgEntity.getDate(), null));
            // Red packets carry no size, so the size view is hidden and the name slot shows
            // rp_memo instead.
            file_size_tv.setVisibility(View.GONE);
            file_name_tv.setText(msgEntity.rp_memo);
            file_iv.setImageResource(R.drawable.jnchat_chat_ic_center_redpacket);
        }
    }

    public interface itemClickListener {
        void doClick();
    }
}
