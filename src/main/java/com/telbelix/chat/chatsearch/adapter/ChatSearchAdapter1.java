/*
 * Binds text messages to rows that show an avatar, sender name, time and text, and reports a
 * tapped row by its message id. The context must be a ChatSearchAct, because rows ask it for the
 * local and friend avatars. setmLists must be called before the RecyclerView asks for
 * getItemCount, and setmListener before any row is tapped.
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

public class ChatSearchAdapter1 extends MBaseAdapter<ChatSearchAdapter1.AL_VH> {
    private Context mContext;
    private List<ChatMsgEntity> mLists;
    /**
     * Receives the message id of a tapped row; ChatSearchAdapter2 uses the same interface.
     */
    private itemClickListener mListener;

    public void setmListener(itemClickListener mListener) {
        this.mListener = mListener;
    }
    private LayoutInflater mLayoutInflater;
    public ChatSearchAdapter1(Context context){
        mContext=context;
        mLayoutInflater= LayoutInflater.from(mContext);
    }

    public void setmLists(List<ChatMsgEntity> mLists) {
        this.mLists = mLists;
    }

    @NonNull
    @Override
    public AL_VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AL_VH(mLayoutInflater.inflate(R.layout.jnchat_item_history_item1,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull AL_VH holder, int position) {
        holder.bindData(mLists.get(position));
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }
    class AL_VH extends RecyclerView.ViewHolder{
        private ImageView logo_iv;
        private TextView name_tv;
        private TextView time_tv;
        private TextView content_tv;


        public AL_VH(View itemView) {
            super(itemView);
            logo_iv=itemView.findViewById(R.id.logo_iv);
            name_tv=itemView.findViewById(R.id.name_tv);
            time_tv=itemView.findViewById(R.id.time_tv);
            content_tv=itemView.findViewById(R.id.content_tv);
        }

        /**
         * Outgoing text shows the local user's avatar and incoming text the friend's; either one
         * falls back to the xiaohei drawable when the bitmap is null.
         */
        public void bindData(final  ChatMsgEntity msgEntity){
            switch (msgEntity.getMsgType()){
                case ChatMsgEntity.MsgType.toText:
                    Bitmap locBitmap=((ChatSearchAct)mContext).getLocalAvatarBitmap();
                    if (locBitmap!=null){
                        logo_iv.setImageBitmap(locBitmap);
                    }else{
                        logo_iv.setImageResource(R.drawable.xiaohei);
                    }
                    break;
                case ChatMsgEntity.MsgType.comeText:
                    Bitmap fri_bitmap=((ChatSearchAct)mContext).getFriendAvatarBitmap();
                    if(fri_bitmap!=null){
                        logo_iv.setImageBitmap(fri_bitmap);
                    }else{
                        logo_iv.setImageResource(R.drawable.xiaohei);
                    }
                    break;
            }
            name_tv.setText(msgEntity.getName());
            time_tv.setText(ToolUtils.timeStamp2String(msgEntity.getDate(),null));
            content_tv.setText(msgEntity.getText());
            // A new listener is set on each bind, so a recycled row reports the id of the message
            // bound to it now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.doClick(msgEntity.getId());
                }
            });

        }
    }
    /**
     * Click callback carrying the message id.
     */
    public interface itemClickListener{
        void doClick(long msgId);
    }
}
