/*
 * Compresses a previewed chat image back to its source location, renames it after the MD5 of the
 * result, and then adds an outgoing image message to a one-to-one, temporary or group chat.
 * fireOpr calls decreaseAndRenameSize, which resolves a File from a path or a Uri and writes the
 * bitmap at the given quality. It then calls renameUseMD5, which reads the bytes, hashes them
 * through getTempFileMD5, renames the file and reports the bare name through an Observer. That
 * callback fills processedFileName synchronously, before fireOpr reads it. The activity finishes
 * whether or not a message was added.
 */
package com.raltatec.intalk.logic.chat_friend.sendimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.common.entity.FElementEntity;
import com.eva.android.BitmapHelper;
import com.eva.android.UriToFileHelper;
import com.eva.android.widget.ImageViewActivity;
import com.eva.android.widget.WidgetUtils;
import com.eva.epc.common.file.FileHelper;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.utils.ChatDataHelper;
import com.raltatec.intalk.logic.chat_group.utils.GChatDataHelper;
import com.raltatec.intalk.logic.chat_guest.utils.TChatDataHelper;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.server.protocal.Protocal;

/** 聊天图片预览之后的发送界面。 */
public class PreviewAndSendActivity extends ImageViewActivity {
    /**
     * Tag shared by every log call in this class, including the static helpers.
     */
    private static final String TAG = PreviewAndSendActivity.class.getSimpleName();

    /** 聊天图片发送功能用于：一对一聊天 */
    public static final String USED_FOR_LOVER$CHAT = "0";
    /** 聊天图片发送功能用于：临时聊天 */
    public static final String USED_FOR_TEMP$CHAT = "1";
    /** 聊天图片发送功能用于：群聊 */
    public static final String USED_FOR_BBS$CHAT = "2";

    /** 发送的聊天图片的压缩质量。 */
    private final int COMPRESS_QUALITY = 75;
    /** 质量降低后的最终要保存的文件名（不含路径名） */
    private String processedFileName = null;


    /**
     * Reuses the base image viewer, shows the function bar and relabels its first button as the
     * send action.
     */
    @Override
    protected void initViews()
    {
    	super.initViews();

        setTitle($$(R.string.chat_sendpic_preview_and_send_title));
        getFunctionBarLayout().setVisibility(View.VISIBLE);
        getFunctionButton1().setVisibility(View.VISIBLE);
        getFunctionButton1().setText(getString(R.string.chat_sendpic_image_view_sendpic));

        // 预览发送时隐藏保存到相册按钮
    	mBtnSavePicToGalery.setVisibility(View.GONE);
    }

    /**
     * The compression and rename run synchronously on this call, so processedFileName is already
     * set when decreaseSizeOK is true and the branches below read it.
     */
    @Override
	protected void fireOpr()
	{
        // 压缩并重命名成功后回调，记录最终的文件名
        Observer notifyObserverAfterSucess = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // Receives only the file name without its directory, as passed from renameUseMD5.
                PreviewAndSendActivity.this.processedFileName = (String)data;
            }
        };

        //　进行质量压缩并生成processedFileName对象
        boolean decreaseSizeOK = decreaseAndRenameSize(PreviewAndSendActivity.this, mImageDataType, mImageDataSrc, mBmOriginalForView, COMPRESS_QUALITY, notifyObserverAfterSucess);

        // 如果生成了压缩后的processedFileName，则直接进行发送
        if(decreaseSizeOK) {
        	// mExData1 carries the target id and mExData2 the chat type string, which is compared
        	// against the three USED_FOR constants; any other value adds no message.
        	String friendUid = mExData1;
        	String usedFor = mExData2;
        	// One fingerprint is generated per send and handed to whichever chat helper is chosen.
        	String fingerPring = Protocal.genFingerPrint();

            // 按聊天类型加入图片消息
            if(USED_FOR_LOVER$CHAT.equals(usedFor)) {
                // The unqid is read back from the JSON text that bulidUnIDText builds; if parsing
                // fails, unqid stays an empty string and the message is still added.
                String unmessage = ChatMsgEntity.bulidUnIDText(
                        friendUid, processedFileName);

                String unqid = "";
                try {
                    JSONObject jsonbject = JSONObject.parseObject(unmessage);
                    unqid = jsonbject.getString("unqid");
                } catch (Exception e) {
                }
                //插入聊天图片消息
                ChatDataHelper.addMsgItemToChat_TO_IMAGE(PreviewAndSendActivity.this, friendUid, unqid, processedFileName, fingerPring);
            }
            else if (USED_FOR_TEMP$CHAT.equals(usedFor)) {

                // Same unqid extraction as the one-to-one branch, but the message goes through the
                // temporary-chat helper.
                String tunmessage = ChatMsgEntity.bulidUnIDText(
                        friendUid, processedFileName);

                String unqid = "";
                try {
                    JSONObject jsonbject = JSONObject.parseObject(tunmessage);
                    unqid = jsonbject.getString("unqid");
                } catch (Exception e) {
                }

                //插入聊天图片消息
                TChatDataHelper.addMsgItemToChat_TO_IMAGE(PreviewAndSendActivity.this, friendUid, unqid, processedFileName, fingerPring);
            }
            else if (USED_FOR_BBS$CHAT.equals(usedFor)) {

                // The group text also needs the local user's uid; when no local user info exists,
                // unqid stays empty and the image message is still added.
                FElementEntity localRee= MyApplication.getInstance(PreviewAndSendActivity.this).getIMClientManager()
                        .getLocalUserInfo();
                String unqid = "";
                if (localRee != null) {
                    String unmessage = ChatMsgEntity.bulidGruopUnIDText(localRee.getUser_uid(),
                            friendUid, processedFileName, null);

                    try {
                        JSONObject jsonbject = JSONObject.parseObject(unmessage);
                        unqid = jsonbject.getString("unqid");
                    } catch (Exception e) {
                    }
                }
                //插入聊天图片消息
                GChatDataHelper.addMsgItemToChat_TO_IMAGE(PreviewAndSendActivity.this, friendUid, unqid, processedFileName, fingerPring);
            }
        }
        // 压缩出错，不发送
        else {
            // Reached when compression or renaming failed; no message is added, and finish() below
            // still runs.
            WidgetUtils.showToast(this, $$(R.string.chat_sendpic_preview_and_send_compressfailed), WidgetUtils.ToastType.WARN);
        }

        //返回到聊天界面
        finish();
    }




    /**
     * 聊天图片的降低质量工具方法。<br>
     * 在发送图片前的图片质量压缩时用到。
     *
     * @param context context
     * @param imageDataType 图片来源类型（0为本地文件路径，1为Uri）
     * @param imageDataSrc 原始图片的路径或Uri
     * @param bmOriginalForView 原始图片的bitmap
     * @param compressQuality 压缩质量，0~100
     * @param notifyObserverAfterSucess 压缩并重命名成功后会被调用，参数为最终的文件名
     * @return 降低图片文件质量是否成功（false表示失败）
     */
    public static boolean decreaseAndRenameSize(Context context, int imageDataType, String imageDataSrc, Bitmap bmOriginalForView, int compressQuality, Observer notifyObserverAfterSucess) {
        // Stays false unless a save path was found, the compression succeeded and the rename
        // succeeded, in that order.
        boolean sucess = false;

        if(bmOriginalForView == null) {
            // 否则直接返回false表示失败
        }
        // 原始bitmap存在的情况
        else {
            try {
                // As initialised here, the flag is false, so the bitmap that is written is
                // bmOriginalForView.
                boolean compleate_NULL_bitmap = false;  // 为true时使用finalBitmap，否则直接使用bmOriginalForView
                Bitmap finalBitmap = null;      // 经裁剪压缩后的最终bitmap对象（默认无效，用原始bitmap对象就行了）

                File savedPath = null;

                // 本地文件路径
                if(imageDataType == 0) {
                    // Type 0 treats imageDataSrc as a file path, so the file at that path is the
                    // one written over.
                    savedPath = new File(imageDataSrc);
                }
                // Uri
                else if(imageDataType == 1) {
                    // Type 1 parses imageDataSrc as a Uri string and maps it to a File; a null
                    // result ends in the null-path branch below.
                    savedPath = UriToFileHelper.uri2File(context, Uri.parse(imageDataSrc));
                }
                // 无效的数据类型
                else {
                    // Any other type leaves savedPath null, so the method returns false.
                    Log.w(TAG, "无效的imageDataType=" + imageDataType);
                }


                //　降低质量并保存到savedPath
                if (savedPath != null) {
                    // The compressed bitmap is written to savedPath itself rather than to a
                    // separate file, and that same file is renamed next.
                    boolean compressOk = BitmapHelper.saveBitmapToFile(
                            compleate_NULL_bitmap ? finalBitmap : bmOriginalForView
                            , compressQuality, savedPath);

                    //　质量降低（压缩）完成
                    if(compressOk) {
                        Log.d(TAG, "【SendPic】质量压缩完成，压缩质量为：" + compressQuality + ", 临时文件保存路径是：" + savedPath);

                        // Renaming happens only after a successful compression; the observer is
                        // notified from inside renameUseMD5, before this returns.
                        boolean renameOk = renameUseMD5(context, savedPath, notifyObserverAfterSucess);
                        if(renameOk) {
                            Log.d(TAG, "【SendPic】要发送的图片重命名完成.");
                            sucess = true;
                        }
                        // 重命名失败
                        else {
                            Log.e(TAG, "【SendPic】要发送的图片重命名失败！");
                        }
                    }
                    // 因意外情况导致质量压缩失败
                    else {
                        Log.w(TAG, "【SendPic】质量压缩失败！！！压缩质量为：" + compressQuality + ", 将要保存路径是：" + savedPath);
                    }
                }
                //　无法得到保存路径
                else {
                    Log.e(TAG, "【SendPic】质量压缩时，压缩完成后将要保存的路径居然是null ？！savedPath=" + savedPath);
                }
            } catch(Exception e) {
                // Any exception during resolving, saving or renaming is logged and turned into a
                // false result instead of being thrown.
                Log.e(TAG, "【SendPic】降低图片质量的过程中出错了！", e);
            }
        }

        return sucess;
    }


    /** 将压缩过后的图片以MD5字符串命名 */
    private static boolean renameUseMD5(Context context, File tempFileSavedPath, Observer notifyObserverAfterSucess){
        // 默认为失败
        boolean sucess = false;

        // The whole compressed file is loaded into memory to hash it, so OutOfMemoryError is
        // caught separately to warn the user with a toast.
        try {
            // bytes以供后面计算MD5的使用
            byte[] fileData = FileHelper.readFileWithBytes(tempFileSavedPath);

            // Unreadable data leaves the result false, and the observer is not called.
            if(fileData == null) {
            }
            else {
                // A null hash means hashing threw inside getTempFileMD5, and the method then
                // returns false without renaming.
                String fileMd5 = getTempFileMD5(fileData);

                if(fileMd5 != null) {
                    // 重命名
                    String fileNameUsedMd5 = SendImageHelper.constructImageFileName(fileMd5);

                    File fileAfterRename = null;
                    try {
                        // The new name is built only from the hash and placed in the same
                        // directory as the temporary file.
                        fileAfterRename = new File(tempFileSavedPath.getParent() + "/" + fileNameUsedMd5);
                        tempFileSavedPath.renameTo(fileAfterRename);

                        // 通知最终的文件名（不含路径）
                        if(notifyObserverAfterSucess != null)
                            notifyObserverAfterSucess.update(null, fileAfterRename.getName());

                        sucess = true;
                    }
                    // 重命名出错
                    catch(Exception e) {
                        Log.e(TAG, "【SendPic】将临时文件" + tempFileSavedPath + "重命名失败了，上传将不能继续！", e);

                        try {
                            // Cleanup after a failed rename: this tries to remove the target file,
                            // and any error from that attempt is ignored.
                            fileAfterRename.delete();
                        } catch(Exception ee) {
                        }
                    }
                }
            }
        } catch(OutOfMemoryError e) {
            WidgetUtils.showToast(context, context.getString(R.string.chat_sendpic_preview_and_send_oom), WidgetUtils.ToastType.WARN);
            Log.e(TAG, "【SendPic】将图片文件数据读取到内存时内存溢出了，上传没有继续！", e);
        } catch(Exception e) {
            Log.e(TAG, "【SendPic】尝试将图片临时文件数据读取出来时出错了，" + e.getMessage() + "，上传将不能继续！", e);
        }

        return sucess;
    }

    /** 以便计算临时文件的MD5码 */
    private static String getTempFileMD5(byte[] fileData) {
        // Wraps the hash call so failures return null instead of throwing, which renameUseMD5
        // checks for.
        String fileMD5 = null;
        try {
            fileMD5 = FileHelper.getFileMD5(fileData);
        } catch(Exception e) {
            Log.w(TAG, "【SendPic】计算MD5码时出错了，" + e.getMessage(), e);
        }

        return fileMD5;
    }
}
