/*
 * Static helpers for personal voice clips: where they are stored on external storage, the URL they
 * are downloaded from, and timing limits. The directory getters return null when the external
 * storage root is missing, and the URL getter returns null when there is no local user.
 */
package com.raltatec.intalk.logic.profile.voice;

import android.content.Context;
import android.os.Environment;

import com.raltatec.intalk.Const;
import com.raltatec.intalk.MyApplication;

import java.io.File;

/**
 * 个人语音上传的助手类.
 */
public class UploadPVoiceHelper
{
	private final static String TAG = UploadPVoiceHelper.class.getSimpleName();

	public final static String TEMP_VOICE_FILE_NAME_PREFIX = "temp_";


	/**
	 * 过期时间设计：本地语音文件在发送时会判断此时间，如果与本地当前时间相差指定时长会自动被删除<br>
	 * 其目的在于，如果当前录音文件在一直没有被发送，就得长期一直占用磁盘资源，所以此处的清理很有必要
	 */
	public static final long MAX_TIME_FOR_OLD_VOICE_FILE = 60*1000*60l;
	/**
	 * 语音最小录制时长.
	 */
	public static final long MIN_DURATION_FOR_SEND = 1L;
	/**
	 * 语音最大录制时长（单位：毫秒）.
	 */
	public static final long MAX_DURATION_FOR_SEND = 60L*1000l;


	/**
	 * 获取个人语音最终存放路径的字符串（以斜线结尾）.
	 * 格式如：/mnt/sdcard/.rainbowchatx_pro/pvoice/。<br>
	 * 如果获取失败（如原因可能是系统SDCARD不存在），则返回null.
	 */
	public static String getSendVoiceSavedDirHasSlash(Context context)
	{
		String dir = UploadPVoiceHelper.getSendVoiceSavedDir(context);
		// For example, a directory ending in "/pvoice" becomes ".../pvoice/", ready for a file
		// name to be appended.
		return dir == null ? null : dir+"/";
	}

	/**
	 * 获取个人语音最终存放路径的字符串.
	 * 格式如：/mnt/sdcard/.rainbowchatx_pro/pvoice(没有斜线结尾)。<br>
	 * 如果获取失败（如原因可能是系统SDCARD不存在），则返回null.
	 */
	public static String getSendVoiceSavedDir(Context context)
	{
		// 获取SD盘目录路径
		File sysExternalStorageDirectory = Environment.getExternalStorageDirectory();
		// A null or nonexistent storage root gives null, and getSendVoiceSavedDirHasSlash passes
		// that null on.
		if(sysExternalStorageDirectory == null || !sysExternalStorageDirectory.exists())
			return null;
		String sysExternalStorageDirectoryAbsName = sysExternalStorageDirectory.getAbsolutePath();

		// 语音最终存放路径
		Const _const = MyApplication.getInstance(context)._const;
		return sysExternalStorageDirectoryAbsName + "/.rainbowchatx_pro/pvoice";
	}
	/**
	 * 获取语音下载的URL.
	 * 
	 * @param context 上下文对象
	 * @param file_name 文件名
	 * @return 语音下载的URL
	 */
	public static String getVoiceDownloadURL(Context context, String file_name) {
		String fileURL = null;
		// No URL is built without a logged-in local user; the query carries the action, the local
		// user's uid and the file name.
		if(MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() != null)
			fileURL = "http://" + MyApplication.HTTP_SERVER_ROOT_URL + "/1902OZChatServer" + "/BinaryDownloader" + "?action=pvoice_d"
					+ "&user_uid=" + MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid()
					+ "&" + "file_name" + "=" + file_name;
		return fileURL;
	}
}
