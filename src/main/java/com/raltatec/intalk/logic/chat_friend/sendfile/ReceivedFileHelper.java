/*
 * Builds the local directory path for received files under the external storage root, and the HTTP
 * URL that downloads a big file by its md5 starting after a given byte count. Both methods return
 * null instead of a partial value when the storage root or the local user is unavailable.
 */
package com.raltatec.intalk.logic.chat_friend.sendfile;

import android.content.Context;
import android.os.Environment;

import com.common.entity.FElementEntity;
import com.raltatec.intalk.MyApplication;

import java.io.File;

/**
 * 接收到的文件辅助类。
 */
public class ReceivedFileHelper {
	/**
	 * 获得接收到的文件存储目录（位于sdcard的存储根目录下）。
	 * 
	 * @return 接收到的文件存储目录，如：  /sdcard/.rainbowchatx_pro/file/ ，最后返回值带 "/"。
	 * 如果没有找到则返回null
	 */
	public static String getReceivedFileSavedDirHasSlash() {
		String dir = getReceivedFileSavedDir();
		// A null directory passes through as null rather than becoming the string "null/".
		return dir == null ? null : (dir + "/");
	}
	
	/**
	 * 获得接收到的文件存储目录（位于sdcard的存储根目录下）。
	 * 
	 * @return 接收到的文件存储目录，如：  /sdcard/.rainbowchatx_pro/file ，最后返回值不带 "/"。
	 * 如果没有找到则返回null
	 */
	public static String getReceivedFileSavedDir() {
		String dir = null;

		File sysExternalStorageDirectory = Environment.getExternalStorageDirectory();
		// The storage root must exist; the sub-directory itself is neither checked nor created
		// here.
		if (sysExternalStorageDirectory != null
				&& sysExternalStorageDirectory.exists()) {
			dir = sysExternalStorageDirectory.getAbsolutePath() + "/.rainbowchatx_pro/file";
		}
		
		return dir;
	}
	
	/**
	 * 根据文件的md5获得大文件的下载链接地址。
	 * 
	 * @param context
	 * @param fileMd5 文件的md5，即唯一标识某一特定文件的md5
	 * @param skipLength  已经下载过的大小（用于完成断点续传）
	 * @return 下载链接地址，本地用户信息不存在时返回null
	 */
	public static String getBigFileDownloadURL(Context context, String fileMd5, long skipLength) {
		String fileURL = null;
		// 获取本会话的自己的信息
		FElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		// Without a local user there is no user id for the query, so null is returned.
		if(localUserInfo != null) {
			// 生成文件的下载链接地址
			fileURL = "http://" + MyApplication.HTTP_SERVER_ROOT_URL + "/ChatServer/BigFileDownloader?user_uid="+localUserInfo.getUser_uid()+"&file_md5="+fileMd5+"&skip_length="+skipLength;
		}

		return fileURL;
	}
}
