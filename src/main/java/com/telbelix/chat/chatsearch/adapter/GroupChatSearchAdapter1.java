/*
 * Lists text messages matched by a group chat search, one row per ChatMsgEntity with avatar,
 * sender name, time and message text. setmLists must supply the list before the RecyclerView asks
 * for items. The constructor's Context must be a ChatSearchAct, because bindData casts it to fetch
 * avatars. Tapping a row reports that message's date to the listener set with setmListener, so the
 * listener must be in place before the first click.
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
import com.telbelix.chat.chatsearch.ChatSearchAct;

import java.util.List;

public class GroupChatSearchAdapter1 extends MBaseAdapter<GroupChatSearchAdapter1.AL_VH> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ChatMsgEntity> mLists;
    /**
     * Uses this class's own itemClickListener, whose doClick takes the message date as a long.
     */
    private itemClickListener mListener;

    public void setmListener(itemClickListener mListener) {
        this.mListener = mListener;
    }

    public GroupChatSearchAdapter1(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setmLists(List<ChatMsgEntity> mLists) {
        this.mLists = mLists;
    }

    @NonNull
    @Override
    public GroupChatSearchAdapter1.AL_VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AL_VH(mLayoutInflater.inflate(R.layout.jnchat_item_history_item1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AL_VH holder, int position) {
        holder.bindData(mLists.get(position));
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    class AL_VH extends RecyclerView.ViewHolder {

        private TextView name_tv, time_tv, content_tv;
        private ImageView logo_iv;

        public AL_VH(View itemView) {
            super(itemView);
            logo_iv = (ImageView) itemView.findViewById(R.id.logo_iv);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            content_tv = (TextView) itemView.findViewById(R.id.content_tv);
        }

        public void bindData(final ChatMsgEntity msgEntity) {
            // Outgoing text takes the user's own avatar and incoming text takes the friend's. Each
            // falls back to the default drawable on null, and other message types leave logo_iv as
            // it was.
            switch (msgEntity.getMsgType()) {
                // own message
                case ChatMsgEntity.MsgType.toText:
                    Bitmap local = ((ChatSearchAct) mContext).getLocalAvatarBitmap();
                    if (local != null) {
                        logo_iv.setImageBitmap(local);
                    } else {
                        logo_iv.setImageResource(R.drawable.xiaohei);
                    }
                    break;
                // friend's message
                case ChatMsgEntity.MsgType.comeText:
                    Bitmap friend = ((ChatSearchAct) mContext).getFriendAvatarBitmap();
                    if (friend != null) {
                        logo_iv.setImageBitmap(friend);
                    } else {
                        logo_iv.setImageResource(R.drawable.xiaohei);
                    }
                    break;
            }
            name_tv.setText(msgEntity.getName());
            time_tv.setText(ToolUtils.timeStamp2String(msgEntity.getDate(), null));
            // content_tv shows the message body exactly as stored.
            content_tv.setText(msgEntity.getText());

            // A new listener replaces the previous one on every bind, so a recycled row always
            // reports the date of the message it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the raw long timestamp that time_tv shows in formatted form, not the
                    // formatted string.
                    mListener.doClick(msgEntity.getDate());
                }
            });
        }
    }

    public interface itemClickListener {
        void doClick(long data);
    }
}
