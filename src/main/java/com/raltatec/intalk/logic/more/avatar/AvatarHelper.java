/*
 * Supplies avatar cache paths and download addresses, decodes a cached avatar at reduced size, and
 * shows an avatar full screen. A static version stamp, renewed by avatarChanged, is appended to
 * one form of the download address, so loaders that cache by address fetch the new image. The
 * other form of the address never changes.
 */
package com.raltatec.intalk.logic.more.avatar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.common.util.CachePathUtil;
import com.raltatec.intalk.MyApplication;

import java.io.File;
import java.util.Observer;

/**
 * 用户头像的帮助类：本地缓存位置、下载地址、读取缓存及大图查看。
 */
public class AvatarHelper
{
	/** 本人头像更新后改变此值，使带它的头像地址失效（重新加载） */
	private static long avatarVersion = System.currentTimeMillis();

	/** 头像缓存目录（缓存目录下的avatar目录） */
	public static String getUserAvatarSavedDir(Context context)
	{
		return CachePathUtil.getCachePathFile("/avatar").getAbsolutePath();
	}

	public static String getUserAvatarSavedDirHasSlash(Context context)
	{
		return getUserAvatarSavedDir(context) + "/";
	}

	/** 用户头像在缓存目录中的文件名 */
	public static String getUserAvatarFileName(String uid)
	{
		// The uid alone names the file, so uid 42 gives 42.jpg. ProfileAvatarChangeWrapper uses
		// the same name when it uploads.
		return uid + ".jpg";
	}

	/** 头像下载地址（本人头像更新后地址会变化） */
	public static String getUserAvatarDownloadURL(Context context, String uid)
	{
		// For example, uid 42 gives <root>?user_uid=42&v=<stamp>.
		return getUserAvatarDownloadURLTimeNoReload(context, uid) + "&v=" + avatarVersion;
	}

	/** 头像下载地址（地址固定，可被图片加载框架长期缓存） */
	public static String getUserAvatarDownloadURLTimeNoReload(Context context, String uid)
	{
		return MyApplication.AVATAR_DOWNLOAD_CONTROLLER_URL_ROOT + "?user_uid=" + uid;
	}

	/** 本人头像已更新 */
	public static void avatarChanged()
	{
		avatarVersion = System.currentTimeMillis();
	}

	/** 读取缓存的头像（缩放到不超过指定宽高），没有缓存时返回null */
	public static Bitmap getUserCachedAvatarBitmap(Context context, String uid, int reqWidth, int reqHeight)
	{
		File f = new File(getUserAvatarSavedDirHasSlash(context) + getUserAvatarFileName(uid));
		if(!f.exists())
			return null;
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the width and height, without allocating pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), o);
		// The sample size is the smaller ratio of image size to requested size, at least 1, and a
		// request of 0 is treated as 1. For example, a 1280x960 image with a 640x640 request gives
		// min(2, 1) = 1. BitmapFactory rounds the value down to a power of two.
		o.inSampleSize = Math.max(1, Math.min(o.outWidth / Math.max(reqWidth, 1), o.outHeight / Math.max(reqHeight, 1)));
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(f.getAbsolutePath(), o);
	}

	/**
	 * 以对话框显示大头像。
	 *
	 * @param obsOnClick 点击头像时的回调（为null时点击只关闭对话框）
	 */
	public static void showAvatarImage(Activity activity, String uid, final Observer obsOnClick)
	{
		final Dialog dlg = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView iv = new ImageView(activity);
		iv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Any tap closes the dialog first and then notifies the observer with null
				// arguments.
				dlg.dismiss();
				if(obsOnClick != null)
					obsOnClick.update(null, null);
			}
		});
		dlg.setContentView(iv);
		// Hands the view to ShowUserAvatar at 640 by 640 before the dialog is shown.
		new ShowUserAvatar(activity, uid, iv, true, 640, 640).showCahedAvatar();
		dlg.show();
	}
}
