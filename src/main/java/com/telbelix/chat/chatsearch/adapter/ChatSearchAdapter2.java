/*
 * Binds file messages to rows that show an avatar, sender name, time, file name, size and a type
 * icon, and opens a file viewer when a row is tapped. Each message's text holds file metadata as
 * JSON, parsed by FileMeta.fromJSON; rows whose text does not parse get no file details and no
 * click handler. The context must be a ChatSearchFileAct for the avatar lookups, and an Activity
 * to build and start the viewer intent. setmLists must be called before the RecyclerView asks for
 * the item count.
 */
package com.telbelix.chat.chatsearch.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.MBaseAdapter;
import com.common.util.ToolUtils;
import com.eva.epc.common.util.CommonUtils;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.meta.FileMeta;
import com.raltatec.intalk.logic.chat_friend.sendfile.SendFileHelper;
import com.raltatec.intalk.utils.IntentFactory;
import com.telbelix.chat.chatsearch.ChatSearchFileAct;

import java.io.File;
import java.util.List;

public class ChatSearchAdapter2 extends MBaseAdapter<ChatSearchAdapter2.AL_VH2> {
    private Context mContext;
    private List<ChatMsgEntity> mLists;
    /**
     * Typed with ChatSearchAdapter1's listener interface and set through setmListener.
     */
    private ChatSearchAdapter1.itemClickListener mListener;
    private LayoutInflater mLayoutInflater;

    public void setmListener(ChatSearchAdapter1.itemClickListener mListener) {
        this.mListener = mListener;
    }

    public ChatSearchAdapter2(Context context){
        mContext=context;
        mLayoutInflater= LayoutInflater.from(mContext);

    }
    public void setmLists(List<ChatMsgEntity> mLists){
        this.mLists=mLists;
    }

    @NonNull
    @Override
    public AL_VH2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        return new AL_VH2(mLayoutInflater.inflate(R.layout.jnchat_item_search_file,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull AL_VH2 holder, int position) {
        holder.bindData(mLists.get(position));
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    class AL_VH2 extends RecyclerView.ViewHolder{
        private ImageView logo_iv;
        private TextView name_tv;
        private TextView time_tv;
        private TextView file_name_tv;
        private TextView file_size_tv;
        private ImageView file_iv;

        public AL_VH2(View itemView) {
            super(itemView);
            logo_iv=itemView.findViewById(R.id.logo_iv);
            name_tv=itemView.findViewById(R.id.name_tv);
            time_tv=itemView.findViewById(R.id.time_tv);
            file_name_tv=itemView.findViewById(R.id.file_name_tv);
            file_size_tv=itemView.findViewById(R.id.file_size_tv);
            file_iv=itemView.findViewById(R.id.file_iv);
        }
        public void bindData(final ChatMsgEntity msgEntity){
            // Sent files show the local avatar and received files the friend's, with the xiaohei
            // drawable when the bitmap is null.
            switch (msgEntity.getMsgType()){
                case ChatMsgEntity.MsgType.toFile:
                    Bitmap locBitmap=((ChatSearchFileAct)mContext).getLocalAvatarBitmap();
                    if(locBitmap!=null){
                        logo_iv.setImageBitmap(locBitmap);
                    }else{
                        logo_iv.setImageResource(R.drawable.xiaohei);
                    }
                    break;
                case ChatMsgEntity.MsgType.comeFile:
                    Bitmap fri_bitmap=((ChatSearchFileAct)mContext).getFriendAvatarBitmap();
                    if(fri_bitmap!=null){
                        logo_iv.setImageBitmap(fri_bitmap);
                    }else{
                        logo_iv.setImageResource(R.drawable.xiaohei);
                    }
                    break;
            }
            name_tv.setText(msgEntity.getName());
            time_tv.setText(ToolUtils.timeStamp2String(msgEntity.getDate(),null));
            // The message text is JSON metadata; name and MD5 are kept in finals so the click
            // handler below can use them.
            final FileMeta fileMeta=FileMeta.fromJSON(msgEntity.getText());
            if(fileMeta!=null){
                final String fileName=fileMeta.getFileName();
                final String fileMd5=fileMeta.getFileMd5();
                long fileLength=fileMeta.getFileLength();

                file_name_tv.setText(fileName);
                // CommonUtils.getConvenientFileSize turns the length into a readable size string,
                // and SendFileHelper picks the icon from the file name.
                file_size_tv.setText(CommonUtils.getConvenientFileSize(fileLength,2));
                file_iv.setImageDrawable(mContext.getResources().getDrawable(SendFileHelper.getFileIconDrawableId(fileName)));
                //为cell设定点击事件
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Length and path are read from fileMeta when the row is tapped, not when
                        // it is bound.
                        long fileLen = fileMeta.getFileLength();
                        String filePath=fileMeta.getFilePath();
                        // Only comeFile counts as received, so toFile rows pass false.
                        boolean isReceived = msgEntity.getMsgType() == ChatMsgEntity.MsgType.comeFile;

                        Log.e("TAG", ">>>>>>>> 【!】fileName="+fileName+",filePath="+filePath);
                        File f = new File(filePath);
                        // The viewer gets the folder and the name separately, e.g. filePath
                        // "/sdcard/files/a.pdf" gives fileDir "/sdcard/files".
                        String fileDir = f.getParentFile().getAbsolutePath();

                        // The viewer intent carries the name, folder, MD5, length and received
                        // flag, and is started from the adapter's context cast to an Activity.
                        Intent it = IntentFactory.createBigFileViewerIntent((Activity) mContext, fileName, fileDir, fileMd5, fileLen, isReceived);
                        ((Activity)mContext).startActivity(it);
                    }
                });
            }
        }
    }
    /**
     * Click callback taking no arguments.
     */
    public interface itemClickListener{
        void doClick();
    }
}
