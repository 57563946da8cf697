/*
 * Lists file messages found by a chat search and opens a tapped file in the big-file viewer. Each
 * row's body text is parsed as FileMeta JSON to get the name, MD5, length and path. The name and
 * size fill the row, and the name also selects the file-type icon through SendFileHelper. On
 * click, the path is reduced to its directory and passed with the other metadata and the message
 * direction to IntentFactory, and the resulting intent is started from the host. The constructor's
 * Context must be a ChatSearchFileAct, since it is cast both for avatars and to start the
 * activity.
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

public class GroupChatSearchAdapter2 extends MBaseAdapter<GroupChatSearchAdapter2.AL_VH2> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ChatMsgEntity> mLists;
    /**
     * Typed by ChatSearchAdapter1's interface, not by the itemClickListener declared here; row
     * taps are handled inside bindData instead.
     */
    private ChatSearchAdapter1.itemClickListener mListener;

    public void setmListener(ChatSearchAdapter1.itemClickListener mListener) {
        this.mListener = mListener;
    }

    public GroupChatSearchAdapter2(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Must be called before the adapter is attached, since getItemCount and onBindViewHolder read
     * the list directly.
     */
    public void setmLists(List<ChatMsgEntity> mLists) {
        this.mLists = mLists;
    }

    @NonNull
    @Override
    public AL_VH2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AL_VH2(mLayoutInflater.inflate(R.layout.jnchat_item_search_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupChatSearchAdapter2.AL_VH2 holder, int position) {
        holder.bindData(mLists.get(position));
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    class AL_VH2 extends RecyclerView.ViewHolder {

        private TextView name_tv, time_tv, file_name_tv, file_size_tv;
        private ImageView logo_iv, file_iv;

        public AL_VH2(View itemView) {
            super(itemView);
            logo_iv = (ImageView) itemView.findViewById(R.id.logo_iv);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            file_name_tv = (TextView) itemView.findViewById(R.id.file_name_tv);
            file_size_tv = (TextView) itemView.findViewById(R.id.file_size_tv);
            file_iv = (ImageView) itemView.findViewById(R.id.file_iv);
        }

        public void bindData(final ChatMsgEntity msgEntity) {

            // Own file messages use the local avatar and received ones the friend's, each with the
            // default drawable when null; other types do not touch logo_iv.
            switch (msgEntity.getMsgType()) {
                // own message
                case ChatMsgEntity.MsgType.toFile:
                    Bitmap local = ((ChatSearchFileAct) mContext).getLocalAvatarBitmap();
                    if (local != null) {
                        logo_iv.setImageBitmap(local);
                    } else {
                        logo_iv.setImageResource(R.drawable.xiaohei);
                    }
                    break;
                // friend's message
                case ChatMsgEntity.MsgType.comeFile:
                    Bitmap friend = ((ChatSearchFileAct) mContext).getFriendAvatarBitmap();
                    if (friend != null) {
                        logo_iv.setImageBitmap(friend);
                    } else {
                        logo_iv.setImageResource(R.drawable.xiaohei);
                    }
                    break;
            }

            name_tv.setText(msgEntity.getName());
            time_tv.setText(ToolUtils.timeStamp2String(msgEntity.getDate(), null));
            // The message text is expected to be FileMeta JSON; when parsing yields null, this
            // bind sets neither the file fields nor the click handler for the row.
            final FileMeta fileMeta = FileMeta.fromJSON(msgEntity.getText());
            if (fileMeta != null) {
                final String fileName = fileMeta.getFileName();
                // Held in final locals so the click listener below can still read them after
                // bindData returns.
                final String fileMd5 = fileMeta.getFileMd5();
                final long fileLength = fileMeta.getFileLength();
                file_name_tv.setText(fileName);
                // CommonUtils turns the byte count into a readable size string for the row.
                file_size_tv.setText(CommonUtils.getConvenientFileSize(fileLength, 2));
                // SendFileHelper maps the file name to a drawable id, which is resolved through
                // the host's resources.
                file_iv.setImageDrawable(mContext.getResources().getDrawable(SendFileHelper.getFileIconDrawableId(fileName)));

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long fileLen = fileMeta.getFileLength();
                        String filePath = fileMeta.getFilePath();
                        // The viewer is told the direction: true only for comeFile, so files the
                        // user sent open with false.
                        boolean isRecvMsg = msgEntity.getMsgType() == ChatMsgEntity.MsgType.comeFile;
                        Log.e("TAG", ">>>>>>>> 【!】fileName=" + fileName + ",filePath=" + filePath);
                        File f = new File(filePath);
                        // The viewer takes the directory and the name separately: for a path
                        // /storage/files/report.pdf, fileDir becomes /storage/files, while
                        // fileName comes from the metadata.
                        String fileDir = f.getParentFile().getAbsolutePath();
                        Intent it = IntentFactory.createBigFileViewerIntent((Activity) mContext, fileName, fileDir, fileMd5, fileLen, isRecvMsg);
                        ((Activity) mContext).startActivity(it);
                    }
                });
            }

        }
    }

    public interface itemClickListener {
        void doClick();
    }
}
