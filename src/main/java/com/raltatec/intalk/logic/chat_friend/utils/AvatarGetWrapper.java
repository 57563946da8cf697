/*
 * Loads the avatars for both sides of a one-to-one chat and keeps them as bitmaps for callers.
 * refreshAvatar reads the signed-in user's uid from the IM client manager, and the friend uid
 * comes from the constructor or from setFriendUid. It starts one ShowUserAvatar lookup for each
 * uid that is present. Each lookup's avatarUpdate callback stores its bitmap in the matching field
 * and passes it to an overridable hook. The friend uid must be set before refreshAvatar is called,
 * or only the local avatar is loaded. After releaseAvatarBitmap, the getters still return the
 * recycled bitmaps, so callers should not draw them.
 */
package com.raltatec.intalk.logic.chat_friend.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.common.entity.FElementEntity;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.logic.more.avatar.ShowUserAvatar;

public class AvatarGetWrapper
{
	// ui 
	private Context context = null;
	
	// 需要使用的参数和数据
	protected Bitmap localAvatarBitmap = null;
	protected Bitmap friendAvatarBitmap = null;
	protected String friendUIDForInit = null;
	
	public AvatarGetWrapper(Context context)
	{
		this.context = context;
	}
	
	public AvatarGetWrapper(Context context, String friendUIDForInit)
	{
		this.context = context;
		this.friendUIDForInit = friendUIDForInit;
	}
	
	/** if you create this object without the friend's uid,
	*   you should use this method to set the friend's uid
	*/
	public void setFriendUid(String user_id)
	{
		this.friendUIDForInit = user_id;
	}

	/**
	 * 从本地和远程同步获取聊天双方的头像.
	 *
	 * @param needTryGerAvatarFromServer  如果本地不存储，是否要尝试从服务端尝试获取（将可能增加流量使用）.
	 */
	public void refreshAvatar(boolean needTryGerAvatarFromServer)
	{
		FElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if(localUserInfo != null)
			tryToGetAvatar(true, localUserInfo.getUser_uid(), needTryGerAvatarFromServer);
		if(friendUIDForInit != null)
			tryToGetAvatar(false, friendUIDForInit, needTryGerAvatarFromServer);
	}
	
	/**
	 * destToLocal chooses which field and which hook the callback fills. The context must be an
	 * Activity, or the cast throws ClassCastException.
	 */
	private void tryToGetAvatar(final boolean destToLocal, String uid, boolean needTryGerAvatarFromServer)
	{
		new ShowUserAvatar((Activity)context, uid, null, needTryGerAvatarFromServer, 139, 139)
		{
			@Override
			protected void avatarUpdate(Bitmap cachedAvatar)
			{
				if(destToLocal)
				{
					localAvatarBitmap = cachedAvatar;
					localAvatarGot(localAvatarBitmap);
				}
				else
				{
					friendAvatarBitmap = cachedAvatar;
					friendAvatarGot(friendAvatarBitmap);
				}
			}
			
		}.showCahedAvatar();
	}
	
	// 头像获取完成后的回调，子类按需重写
	protected void localAvatarGot(Bitmap localAvatarBitmap)
	{}
	protected void friendAvatarGot(Bitmap friendAvatarBitmap)
	{}
	
	/**
	 * 释放内存！
	 */
	public void releaseAvatarBitmap()
	{
		// The isRecycled check means a second release call does not recycle the same bitmap twice.
		// The fields keep their references after recycling.
		if(localAvatarBitmap!=null && localAvatarBitmap.isRecycled() == false)
			localAvatarBitmap.recycle();
		if(friendAvatarBitmap!=null && friendAvatarBitmap.isRecycled() == false)
			friendAvatarBitmap.recycle();
	}

	public Bitmap getLocalAvatarBitmap() {
		return localAvatarBitmap;
	}

	public Bitmap getFriendAvatarBitmap() {
		return friendAvatarBitmap;
	}
}
