/*
 * Provides the local folder and naming for chat images, builds their download address, and uploads
 * a file from that folder. The upload runs on an AsyncTask: the result callback gets processing()
 * at once, then processOk with the file name or processFaild from onPostExecute. The local user's
 * uid, read from the IM client manager, is needed both in the download address and as an upload
 * field.
 */
package com.raltatec.intalk.logic.chat_friend.sendimg;

import android.content.Context;
import android.os.AsyncTask;

import com.common.entity.FElementEntity;
import com.common.util.CachePathUtil;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.network.http.HttpFileUploadHelper;

import java.util.HashMap;

/**
 * 发送图片工具助手类：图片的本地存放、上传及下载地址。
 */
public class SendImageHelper
{
	/** 以文件MD5命名的图片文件名 */
	public static String constructImageFileName(String fileMd5)
	{
		// Images are named by MD5, so for example abc123 becomes abc123.jpg and identical content
		// gets the same name.
		return fileMd5 + ".jpg";
	}

	/** 聊天图片的本地存放目录（缓存目录下的image目录） */
	public static String getSendPicSavedDir(Context context)
	{
		// Resolves the image subfolder of the cache path as an absolute path, without a trailing
		// slash.
		return CachePathUtil.getCachePathFile("/image").getAbsolutePath();
	}

	public static String getSendPicSavedDirHasSlash(Context context)
	{
		// Adds the separator so callers can append a file name directly.
		return getSendPicSavedDir(context) + "/";
	}

	/**
	 * 聊天图片的下载地址（本地无用户信息时返回null）。
	 *
	 * @param dump 对应下载地址中的need_dump参数（true为"1"，false为"0"）
	 */
	public static String getImageDownloadURL(Context context, String imageFileName, boolean dump)
	{
		FElementEntity local = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		// For example, file a.jpg with dump true gives the download root plus
		// ?action=image_d&user_uid=<uid>&file_name=a.jpg&need_dump=1.
		return local == null ? null : MyApplication.BBONERAY_DOWNLOAD_CONTROLLER_URL_ROOT + "?action=image_d&user_uid=" + local.getUser_uid()
				+ "&file_name=" + imageFileName + "&need_dump=" + (dump ? "1" : "0");
	}

	/**
	 * 上传聊天图片（文件在聊天图片目录中），完成后通过result回调（processOk的参数为文件名）。
	 *
	 * @param usedForUploadProfilePhoto true表示上传的是个人相册照片
	 */
	public static void processImageUpload(Context context, String imageFileName, ChatMsgEntity.SendStatusSecondaryResult result, boolean usedForUploadProfilePhoto)
	{
		// The flag only chooses which upload endpoint receives the file; the upload steps are the
		// same for both.
		upload(context, imageFileName, result, usedForUploadProfilePhoto ? MyApplication.MY$PHOTO_UPLOAD_CONTROLLER_URL_ROOT : MyApplication.MSG$IMG_UPLOAD_CONTROLLER_URL_ROOT);
	}

	/** 上传小视频的首帧截图（文件在聊天图片目录中） */
	public static void processScreenImageUpload(Context context, String imageFileName, ChatMsgEntity.SendStatusSecondaryResult result, boolean usedForUploadProfilePhoto)
	{
		processImageUpload(context, imageFileName, result, usedForUploadProfilePhoto);
	}

	private static void upload(Context context, final String fileName, final ChatMsgEntity.SendStatusSecondaryResult result, final String serverURL)
	{
		// processing() fires before any check, so the callback sees a start even when the upload
		// is refused right after.
		if(result != null)
			result.processing();
		final FElementEntity local = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		// A missing name or no local user fails at once on the calling thread, and no task is
		// started.
		if(fileName == null || local == null)
		{
			if(result != null)
				result.processFaild();
			return;
		}
		// The file must already be in the chat image folder; only its name is passed in.
		final String filePath = getSendPicSavedDirHasSlash(context) + fileName;
		new AsyncTask<Object, Integer, Boolean>()
		{
			@Override
			protected Boolean doInBackground(Object... params)
			{
				// The uploader's uid and the file name are sent as form fields along with the
				// file.
				HashMap<String, String> props = new HashMap<String, String>();
				props.put("user_uid", local.getUser_uid());
				props.put("file_name", fileName);
				return HttpFileUploadHelper.uploadFile(filePath, fileName, serverURL, props);
			}

			@Override
			protected void onPostExecute(Boolean ok)
			{
				// Runs after the upload finishes. With a null callback the outcome is simply
				// dropped.
				if(result != null)
				{
					if(ok)
						result.processOk(fileName);
					else
						result.processFaild();
				}
			}
		}.execute();
	}
}
