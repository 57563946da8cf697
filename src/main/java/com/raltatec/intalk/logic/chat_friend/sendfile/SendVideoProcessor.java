/*
 * Checks a local file, creates its outgoing chat item, uploads it as a big file and then sends a
 * file message to a friend ("0") or group ("2"). doSend runs beforeSend, hashes the file in a
 * background task, and skips the send when an upload with the same MD5 is already running.
 * Otherwise one fingerprint is generated and shared by the new chat item and the later message. An
 * observer passed to SendFileHelper.processBigFileUpload sends a FileMeta of name, MD5 and length
 * when it is notified.
 */
package com.raltatec.intalk.logic.chat_friend.sendfile;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.android.widget.WidgetUtils;
import com.eva.epc.common.util.CommonUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.meta.FileMeta;
import com.raltatec.intalk.logic.chat_friend.utils.ChatDataHelper;
import com.raltatec.intalk.logic.chat_friend.utils.MessageHelper;
import com.raltatec.intalk.logic.chat_group.utils.GChatDataHelper;
import com.raltatec.intalk.logic.chat_group.utils.GMessageHelper;
import com.raltatec.intalk.network.http.bigfile.BigFileUploadManager;
import com.raltatec.intalk.utils.ToolKits;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.server.protocal.Protocal;

public class SendVideoProcessor {
    private final static String TAG = SendFileProcessor.class.getSimpleName();

    private Context context = null;
    private String filePath = null;
    private String friendUid = null;
    // "0": friend chat, "2": group chat
    private String usedFor = "";

    public SendVideoProcessor(Context context, String usedFor, String friendUid, String filePath){
        this.context = context;
        this.usedFor = usedFor;
        this.friendUid = friendUid;
        this.filePath = filePath;
    }

    /**
     * context must be an Activity, because the observer casts it when sending.
     */
    public void doSend() {
        boolean beforeSendOK = beforeSend();
        if(beforeSendOK) {

            final File f = new File(filePath);

            new DataLoadingAsyncTask<String, Integer, String>(context, "文件准备中，请稍候..")
            {
                @Override
                protected String doInBackground(String... arg0)
                {
                    String fileMD5 = null;
                    try
                    {
                        // Hashes filePath, the same path beforeSend checked. An exception is
                        // logged and leaves null, which leads to the MD5-error toast.
                        fileMD5 = ToolKits.getFileMD5(filePath);
                    }
                    catch (Exception e1)
                    {
                        Log.w(TAG, e1);
                    }
                    return fileMD5;
                }

                @Override
                protected void onPostExecuteImpl(Object returnVal)
                {
                    if(returnVal != null && returnVal instanceof String)
                    {
                        final String fileMD5 = (String)returnVal;
                        final String fileName = f.getName();
                        final long fileLength = f.length();

                        BigFileUploadManager um = MyApplication.getInstance(context).getBigFileUploadManager();
                        // An in-flight upload with the same MD5 blocks this one and shows a toast.
                        // A null manager skips the check.
                        if(um != null && um.isUploading(fileMD5))
                        {
                            Log.d(TAG, "【大文件上传】要上传大文件："+filePath+"， 已存在相同的上传任务，本次任务没有继续！");
                            WidgetUtils.showToast(context, context.getString(R.string.SendFileProcessor_file) + fileName + context.getString(R.string.SendFileProcessor_yes_send), WidgetUtils.ToastType.INFO);
                        }
                        else
                        {
                            ChatMsgEntity cme = null;
                            // Generated once, so the chat item added here and the file message
                            // sent after the upload carry the same fingerprint.
                            final String fingerPring = Protocal.genFingerPrint();
                            if ("0".equals(usedFor)){
                                // The outgoing file item is added to the chat before the upload
                                // starts, and the returned entity is handed to the upload helper.
                                cme = ChatDataHelper.addMsgItemToChat_TO_FILE(context, friendUid, fileName, fileMD5, fileLength, filePath, fingerPring);
                            }else if ("2".equals(usedFor)){
                                cme = GChatDataHelper.addMsgItemToChat_TO_FILE(context, friendUid, fileName, fileMD5, fileLength, filePath, fingerPring);
                            }

                            Observer observerForFileUploadProcessOK = new Observer()
                            {
                                @Override
                                public void update(Observable o, Object arg)
                                {
                                    // Name, MD5 and length were captured before the upload began;
                                    // the fourth FileMeta argument is null.
                                    FileMeta fm = new FileMeta(fileName, fileMD5, fileLength, null);
                                    if ("0".equals(usedFor)){
                                        MessageHelper.sendFileMessageAsync((Activity) context, friendUid, fm, fingerPring, null);
                                    }else if ("2".equals(usedFor)){
                                        GMessageHelper.sendFileMessageAsync((Activity) context, friendUid, fm, fingerPring, null);
                                    }
                                }
                            };

                            // Here the fourth argument is the MD5, whereas
                            // SendFileProcessor.doSendSMVideo passes the file name in that place.
                            SendFileHelper.processBigFileUpload(context, f.getName(), filePath, fileMD5, cme, observerForFileUploadProcessOK);
                        }
                    }
                    else
                    {
                        WidgetUtils.showToast(context, context.getString(R.string.SendFileProcessor_md5_error), WidgetUtils.ToastType.WARN);
                    }
                }
            }.execute();
        }
    }

    /**
     * Returns true only for an existing file that is not a directory and holds 1 to 41943040 bytes
     * (40 × 1024 × 1024); otherwise a toast or dialog explains the refusal. A null filePath throws
     * in the File constructor and is reported by the catch block.
     */
    public boolean beforeSend()
    {
        boolean doneOK = false;
        try
        {
            File f = new File(filePath);
            if(filePath != null && f.exists())
            {
                if(f.isDirectory())
                {
                    Log.w(TAG, "【SendFile】要发送的"+filePath+"不是文件，本地发送没有继续！");
                    WidgetUtils.showToast(context, context.getString(R.string.SendFileProcessor_not_file_send_error), WidgetUtils.ToastType.WARN);
                }
                else
                {
                    // size limit: 40 MB
                    if(f.length() <= 41943040L && f.length() > 0)
                    {
                        // Example: a file of 41943041 bytes fails the upper bound and a file of 0
                        // bytes fails the lower one; both reach the size dialog instead.
                        doneOK = true;
                    }
                    else
                    {
                        Log.w(TAG, "【SendFile】要发送的文件"+filePath+"大小非法，(MAX=41943040字节)，本地发送没有继续！");
                        WidgetUtils.showWithDialog(context, context.getString(R.string.SendFileProcessor_file_big), context.getString(R.string.SendFileProcessor_file_string1)
                                +CommonUtils.getConvenientFileSize(41943040.0,0)+context.getString(R.string.SendFileProcessor_file_string2));
                    }
                }
            }
            else
            {
                Log.w(TAG, "【SendFile】要发送的文件"+filePath+"不存在，本地发送没有继续！");
                WidgetUtils.showToast(context, context.getString(R.string.SendFileProcessor_fill_no_zai), WidgetUtils.ToastType.WARN);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "【SendFile】文件发送前的检查过程中出错了！", e);
            WidgetUtils.showToast(context, context.getString(R.string.SendFileProcessor_file_string3), WidgetUtils.ToastType.INFO);
        }
        return doneOK;
    }
}
