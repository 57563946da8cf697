/*
 * Checks a short-video file and sends it into a friend chat ("0") or group chat ("2") along one of
 * two paths. doSendSMVideo hashes the video in a background task and skips it if an upload with
 * the same MD5 is already running. Otherwise it starts a big-file upload whose observer marks the
 * existing ChatMsgEntity done and sends the video message. doSendSMVideoNews instead posts the
 * file as a multipart request and, on success, rewrites the entity's text and stored history with
 * the path the server returns before sending. Both paths call beforeSend first and stop when it
 * returns false.
 */
package com.raltatec.intalk.logic.chat_friend.sendfile;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseMulitRequest;
import com.common.base.net.BaseResponse;
import com.common.net.req.POST_IDENTITY_VIDEO_REQ;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.android.widget.WidgetUtils;
import com.eva.epc.common.util.CommonUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.meta.FileMeta;
import com.raltatec.intalk.logic.chat_friend.utils.MessageHelper;
import com.raltatec.intalk.logic.chat_group.utils.GMessageHelper;
import com.raltatec.intalk.network.http.bigfile.BigFileUploadManager;
import com.raltatec.intalk.utils.ToolKits;
import com.raltatec.jchat.constant.JnChatCommPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class SendFileProcessor
{
	private final static String TAG = SendFileProcessor.class.getSimpleName();
	
	private Context context = null;
	private String filePath = null;
	private String friendUid = null;
	// "0": friend chat, "2": group chat
	private String usedFor = "";


	public SendFileProcessor(Context context, String usedFor, String friendUid, String filePath)
	{
		this.context = context;
		this.usedFor = usedFor;
		this.friendUid = friendUid;
		this.filePath = filePath;
	}

	/**
	 * beforeSend checks the constructor's filePath, while the hash, name and length come from
	 * cme.smvideo_filePath. context must be an Activity, because the send call casts it.
	 * fingerPring is passed on as the message fingerprint.
	 */
	public void doSendSMVideo(final ChatMsgEntity cme,final String fingerPring) {
		boolean beforeSendOK = beforeSend();
		if(beforeSendOK) {
			final File f = new File(cme.smvideo_filePath);
			new DataLoadingAsyncTask<String, Integer, String>(context, "小视频准备中，请稍候..")
			{
				@Override
				protected String doInBackground(String... arg0)
				{
					String fileMD5 = null;
					try
					{
						// Hashing runs in the background step. Any exception is only logged and
						// leaves null, which the post-execute step reports as a warning toast.
						fileMD5 = ToolKits.getFileMD5(cme.smvideo_filePath);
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
						// Duplicates are detected by content hash: if a task with the same MD5 is
						// in flight, only a toast is shown. A null manager skips this check, and
						// the upload goes ahead.
						if(um != null && um.isUploading(fileMD5))
						{
							Log.d(TAG, "【小视频上传】要上传小视频："+filePath+"， 已存在相同的上传任务，本次任务没有继续！");
							WidgetUtils.showToast(context, "小视频" + fileName + "已经在发送中，无需重复发送！", WidgetUtils.ToastType.INFO);
						}
						else
						{
							Observer observerForFileUploadProcessOK = new Observer()
							{
								@Override
								public void update(Observable o, Object arg)
								{
									FileMeta fm = new FileMeta(fileName, fileMD5, fileLength, null);
									if ("0".equals(usedFor)){
										// Marks the entity finished (processOk, progress 100)
										// before its unique id and text go to the friend-chat
										// sender.
										cme.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processOk);
										cme.setSendStatusSecondaryProgress(100);
										MessageHelper.sendSMVideoMessageAsync2((Activity) context, friendUid, cme.getUnqid(), cme.getText(), fingerPring, null);
									}else if ("2".equals(usedFor)){
										cme.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processOk);
										cme.setSendStatusSecondaryProgress(100);
										GMessageHelper.sendSMVideoMessageAsync2((Activity) context, friendUid, cme.getUnqid(), cme.getText(), fingerPring, null);
									}
								}
							};
							
							// The file name is passed both as the name and as the fourth argument
							// of processBigFileUpload. The observer is handed to that call to be
							// notified there.
							String dir = f.getName();
							SendFileHelper.processBigFileUpload(context, f.getName(), filePath, dir, cme, observerForFileUploadProcessOK);
						}
					}
					else
					{
						WidgetUtils.showToast(context, context.getString(R.string.SendFileProcessor_string), WidgetUtils.ToastType.WARN);
					}
				}
			}.execute();
		}
	}

	public void doSendSMVideoNews(final ChatMsgEntity cme,final String fingerPring) {
		boolean beforeSendOK = beforeSend();
		if(beforeSendOK) {
			final File f = new File(cme.smvideo_filePath);
			POST_IDENTITY_VIDEO_REQ req = new POST_IDENTITY_VIDEO_REQ();

			req.baseMulitRequests = new ArrayList<BaseMulitRequest>();
			// The video goes up as a single multipart part under the form field "file" with MIME
			// type video/mpeg4. This path does no hash or duplicate check.
			req.baseMulitRequests.add(new BaseMulitRequest("file", f, "video/mpeg4"));

			JnChatCommPresenter.JPost(context, false, API_Factory.API_UploadVideo(req), new JnChatCommPresenter.JPostInterface<BaseResponse, BaseResponse>() {

				@Override
				public void doStart() {
				}

				@Override
				public void doSuccessOnUI(BaseResponse o) {
					cme.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processOk);
					cme.setSendStatusSecondaryProgress(100);
					if ("0".equals(usedFor)){
						// The server's o.datas replaces the local path. The message text is
						// rebuilt from it and the thumbnail value, then written to the history row
						// with id cme.getId(), so the stored record matches what is sent.
						cme.setText(ChatMsgEntity.bulidIdSVideo_M2(o.datas,cme.smvideo_thrumd));
						cme.smvideo_filePath = o.datas;
						MyApplication.getInstance(context).getIMClientManager().getMessagesProvider().updataHistory(context, cme.getId(), cme.getText());
						MessageHelper.sendSMVideoMessageAsync2((Activity) context, friendUid, cme.getUnqid(), cme.getText(), fingerPring, null);
					}else if ("2".equals(usedFor)){
						cme.setText(ChatMsgEntity.bulidIdSVideo_M2(o.datas,cme.smvideo_thrumd));
						cme.smvideo_filePath = o.datas;
						MyApplication.getInstance(context).getIMClientManager().getGroupsMessagesProvider().updataHistory(context, cme.getId(), cme.getText());
						GMessageHelper.sendSMVideoMessageAsync2((Activity) context, friendUid, cme.getUnqid(), cme.getText(), fingerPring, null);
					}
				}

				@Override
				public BaseResponse doMap(BaseResponse o) {
					return o;
				}

				@Override
				public void doErro(Throwable e) {
					// On failure the entity is marked processFaild, progress is reset to 0, and
					// nothing is sent.
					cme.setSendStatusSecondary(ChatMsgEntity.SendStatusSecondary.processFaild);
					cme.setSendStatusSecondaryProgress(0);
				}

				@Override
				public void doComplete() {
				}
			});
		}
	}

	/**
	 * Returns true only for an existing file that is not a directory and holds 1 to 41943040
	 * bytes; every other case shows a toast or dialog and returns false. A null filePath makes the
	 * File constructor throw NullPointerException, which ends in the catch block.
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
						// 41943040 = 40 × 1024 × 1024, so a file of exactly 40 MiB passes, one
						// more byte fails, and an empty file fails.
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
