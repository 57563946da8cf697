/*
 * Shows a user's avatar in two stages: the cached bitmap is shown at once. Then, if server refresh
 * is on, a background task downloads the current avatar into the same cache location and decodes
 * it from there. Both stages end in avatarUpdate, which subclasses can override to react without
 * an ImageView. avatarUpdateForDownload marks the second, network-driven call.
 */
package com.raltatec.intalk.logic.more.avatar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.eva.android.HttpFileDownloadHelper;

/**
 * 显示用户头像：先显示本地缓存的头像，需要时再从服务器下载最新头像到缓存并显示。
 */
public class ShowUserAvatar
{
	private Activity activity;
	private String uid;
	/** 显示头像的View（可为null） */
	protected ImageView viewAvatar;
	/**
	 * Read each time showCahedAvatar runs, so the setter affects later calls only, not a download
	 * already started.
	 */
	private boolean needTryGerAvatarFromServer;
	private int reqWidth, reqHeight;

	/**
	 * @param avatarView 显示头像的View（为null时只回调avatarUpdate）
	 * @param needTryGerAvatarFromServer true表示还要从服务器下载最新头像
	 */
	public ShowUserAvatar(Activity activity, String uid, ImageView avatarView, boolean needTryGerAvatarFromServer, int reqWidth, int reqHeight)
	{
		this.activity = activity;
		this.uid = uid;
		this.viewAvatar = avatarView;
		this.needTryGerAvatarFromServer = needTryGerAvatarFromServer;
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
	}

	public void setNeedTryGerAvatarFromServer(boolean needTryGerAvatarFromServer)
	{
		this.needTryGerAvatarFromServer = needTryGerAvatarFromServer;
	}

	public void showCahedAvatar()
	{
		// A null result, meaning nothing is cached yet, skips the first update; the download below
		// may still supply an image.
		Bitmap cached = AvatarHelper.getUserCachedAvatarBitmap(activity, uid, reqWidth, reqHeight);
		if(cached != null)
			avatarUpdate(cached);
		if(needTryGerAvatarFromServer)
		{
			new AsyncTask<Object, Integer, Bitmap>()
			{
				@Override
				protected Bitmap doInBackground(Object... params)
				{
					try
					{
						// The file is saved under the same directory and file name the cache
						// lookup reads, which is why the next line can decode the fresh download
						// through the cache method.
						HttpFileDownloadHelper.download(AvatarHelper.getUserAvatarDownloadURL(activity, uid)
								, AvatarHelper.getUserAvatarSavedDir(activity), AvatarHelper.getUserAvatarFileName(uid), null);
						return AvatarHelper.getUserCachedAvatarBitmap(activity, uid, reqWidth, reqHeight);
					}
					catch (Exception e)
					{
						Log.d(ShowUserAvatar.class.getSimpleName(), "用户" + uid + "的头像下载失败：" + e.getMessage());
						return null;
					}
				}

				@Override
				protected void onPostExecute(Bitmap bitmap)
				{
					// onPostExecute runs on the main thread, where the ImageView may be touched; a
					// failed download returns null here and leaves the cached image in place.
					if(bitmap != null)
						avatarUpdateForDownload(bitmap);
				}
			}.execute();
		}
	}

	/** 头像（缓存的或刚下载的）就绪 */
	protected void avatarUpdate(Bitmap cachedAvatar)
	{
		if(viewAvatar != null)
			viewAvatar.setImageBitmap(cachedAvatar);
	}

	/** 从服务器下载到了头像 */
	protected void avatarUpdateForDownload(Bitmap cachedAvatar)
	{
		avatarUpdate(cachedAvatar);
	}
}
