/*
 * Loads only the signed-in user's avatar. refreshAvatar looks up that user's uid and, when one
 * exists, starts a ShowUserAvatar lookup. The lookup's avatarUpdate callback stores the bitmap and
 * hands it to the overridable localAvatarGot hook. releaseAvatarBitmap recycles the bitmap that is
 * held.
 */
package com.raltatec.intalk.logic.chat_friend.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.common.entity.FElementEntity;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.logic.more.avatar.ShowUserAvatar;

public class AvatarGetWrapperJustLocal {
	// ui
	private Context context = null;

	// 需要使用的参数和数据
	protected Bitmap localAvatarBitmap = null;

	public AvatarGetWrapperJustLocal(Context context) {
		this.context = context;
	}

	/**
	 * 只获取本地用户的头像.
	 *
	 * @param needTryGerAvatarFromServer
	 *            如果本地不存储，是否要尝试从服务端尝试获取（将可能增加流量使用）.
	 */
	public void refreshAvatar(boolean needTryGerAvatarFromServer) {
		FElementEntity localUserInfo = MyApplication.getInstance(context)
				.getIMClientManager().getLocalUserInfo();
		// When there is no signed-in user info, nothing is requested and localAvatarGot is never
		// called.
		if (localUserInfo != null)
			tryToGetAvatar(localUserInfo.getUser_uid(), needTryGerAvatarFromServer);
	}

	private void tryToGetAvatar(String uid,
			boolean needTryGerAvatarFromServer) {
		// The cast requires an Activity context; any other Context throws ClassCastException.
		new ShowUserAvatar(
				(Activity) context,
				uid,
				null,
				needTryGerAvatarFromServer,
				139,
				139) {
			@Override
			protected void avatarUpdate(Bitmap cachedAvatar) {
					localAvatarBitmap = cachedAvatar;
					localAvatarGot(localAvatarBitmap);
			}

		}.showCahedAvatar();
	}

	// 头像获取完成后的回调，子类按需重写
	protected void localAvatarGot(Bitmap localAvatarBitmap) {
	}

	/**
	 * 释放内存！
	 */
	public void releaseAvatarBitmap() {
		if (localAvatarBitmap != null && localAvatarBitmap.isRecycled() == false)
			localAvatarBitmap.recycle();
	}

	public Bitmap getLocalAvatarBitmap() {
		return localAvatarBitmap;
	}
}
