/*
 * Shows red-packet messages found by a chat search as RecyclerView rows, reusing the file-search
 * row layout. The host must set the list with setmLists before the list is laid out, because
 * getItemCount and onBindViewHolder read it directly. Each bind passes one ChatMsgEntity to the
 * holder, which picks the avatar by message direction and fills in the name, time and memo. The
 * Context given to the constructor is also the avatar source and must be a ChatSearchRPAct,
 * because bindData casts it.
 */
package com.telbelix.chat.chatsearch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.telbelix.chat.chatsearch.ChatSearchRPAct;

import java.util.List;

public class ChatSearchAdapter3 extends MBaseAdapter<ChatSearchAdapter3.AL_VH3> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ChatMsgEntity> mLists;
    /**
     * Typed by ChatSearchAdapter1's callback interface rather than by the itemClickListener
     * declared at the bottom of this class.
     */
    private ChatSearchAdapter1.itemClickListener mListener;

    public void setmListener(ChatSearchAdapter1.itemClickListener mListener) {
        this.mListener = mListener;
    }

    public ChatSearchAdapter3(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * The adapter keeps the caller's list object, not a copy, and this setter issues no notify
     * call, so the caller must trigger a refresh after swapping the list.
     */
    public void setmLists(List<ChatMsgEntity> mLists) {
        this.mLists = mLists;
    }

    @NonNull
    @Override
    public AL_VH3 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AL_VH3(mLayoutInflater.inflate(R.layout.jnchat_item_search_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatSearchAdapter3.AL_VH3 holder, int position) {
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

        public void bindData(ChatMsgEntity msgEntity) {

            // Only the two red-packet directions set the avatar; any other message type leaves
            // logo_iv unchanged.
            switch (msgEntity.getMsgType()) {
                // own message
                case ChatMsgEntity.MsgType.toRedPacket:
                    // Sent by the local user: take the own avatar from the host activity, falling
                    // back to the bundled default drawable when it returns null.
                    Bitmap local = ((ChatSearchRPAct) mContext).getLocalAvatarBitmap();
                    if (local != null) {
                        logo_iv.setImageBitmap(local);
                    } else {
                        logo_iv.setImageResource(R.drawable.xiaohei);
                    }
                    break;
                // friend's message
                case ChatMsgEntity.MsgType.comeRedPacket:
                    // Received: the activity's friend-avatar lookup supplies the image, and a null
                    // result falls back to the same default drawable.
                    Bitmap friend = (Bitmap) ((ChatSearchRPAct) mContext).getFriendAvatarBitmap("");
                    if (friend != null) {
                        logo_iv.setImageBitmap(friend);
                    } else {
                        logo_iv.setImageResource(R.drawable.xiaohei);
                    }
                    break;
            }

            name_tv.setText(msgEntity.getName());
            time_tv.setText(ToolUtils.timeStamp2String(msgEntity.getDate(), null));
            // The shared file row has a size field that red packets have no use for, so it is
            // hidden, and the file-name slot carries the packet memo instead.
            file_size_tv.setVisibility(View.GONE);
            file_name_tv.setText(msgEntity.rp_memo);
            file_iv.setImageResource(R.drawable.jnchat_chat_ic_center_redpacket);
        }
    }

    public interface itemClickListener {
        void doClick();
    }
}
