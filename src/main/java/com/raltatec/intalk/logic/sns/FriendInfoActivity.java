/*
 * Shows the profile of the user passed in the intent. Depending on whether that uid is in the
 * local roster, it offers sending a message (plus setting an alias) or adding the user as a
 * friend. No server query runs: queryData returns null and load-on-create is off, so the view
 * comes from the intent entity plus the roster and alias providers. onResume recomputes the
 * friend-dependent parts each time the screen returns. The static sendAddFriendRequest checks the
 * roster and the friend limit before sending a request on a background thread.
 */
package com.raltatec.intalk.logic.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.entity.FElementEntity;
import com.common.util.GlideUtils;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.WidgetUtils;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.utils.MessageHelper;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.utils.IntentFactory;
import com.telbelix.chat.alias.FidAliasProvider;
import com.telbelix.chat.alias.set.AliasSetAct;

import java.text.MessageFormat;

/**
 * 用户信息界面：已是好友时可发消息、设置备注，否则可去添加好友。
 */
public class FriendInfoActivity extends DataLoadableActivity
{
	/**
	 * Entity from the intent; its uid and nickname drive every lookup on this screen.
	 */
	private FElementEntity friendInfoForInit;
	private Button btnOpr, btnAlias;

	@Override
	protected boolean initDataFromIntent()
	{
		// Element 0 of the parsed extras is cast to FElementEntity.
		friendInfoForInit = (FElementEntity)IntentFactory.parseFriendInfoIntent(getIntent()).get(0);
		return true;
	}

	@Override
	protected void initViews()
	{
		customeTitleBarResId = R.id.intalk_friend_info_titleBar;
		setContentView(R.layout.intalk_friend_info);
		setTitle(R.string.intalk_friend_info_title);
		// No data load is needed, since everything shown comes from the intent and local
		// providers.
		setLoadDataOnCreate(false);
		btnOpr = (Button)findViewById(R.id.intalk_friend_info_oprBtn);
		btnAlias = (Button)findViewById(R.id.intalk_friend_info_aliasBtn);
		((TextView)findViewById(R.id.intalk_friend_info_uid)).setText("ID: " + friendInfoForInit.getUser_uid());
		((TextView)findViewById(R.id.intalk_friend_info_whatsup)).setText(friendInfoForInit.getWhatsUp());
		// The avatar is loaded by URL through GlideUtils, not from the local avatar cache that
		// ShowUserAvatar uses.
		GlideUtils.loadUserLogo(this, AvatarHelper.getUserAvatarDownloadURL(this, friendInfoForInit.getUser_uid())
				, (ImageView)findViewById(R.id.intalk_friend_info_avatar));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Done in onResume rather than initViews, so returning from the add-friend or alias screen
		// refreshes the button label, the alias button's visibility and the displayed name.
		btnOpr.setText(isFriend() ? R.string.intalk_friend_info_send_msg : R.string.intalk_friend_info_add_friend);
		// 好友显示备注名，并可设置备注
		btnAlias.setVisibility(isFriend() ? View.VISIBLE : View.GONE);
		((TextView)findViewById(R.id.intalk_friend_info_nickname)).setText(FidAliasProvider.getInstance()
				.getMemoSingleMemo(this, friendInfoForInit.getUser_uid(), friendInfoForInit.getNickname()));
	}

	private boolean isFriend()
	{
		// Asks the local roster only, so the answer is as current as that provider's data.
		return MyApplication.getInstance(this).getIMClientManager().getRosterProvider().isUserInRoster(friendInfoForInit.getUser_uid());
	}

	@Override
	protected void initListeners()
	{
		btnAlias.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AliasSetAct.setFriendsAlias(FriendInfoActivity.this, friendInfoForInit);
			}
		});
		btnOpr.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Checked again at click time, because the roster may have changed since onResume;
				// non-friends go to AddFriendAct with a copy of this intent, so it gets the same
				// extras.
				if(isFriend())
					startActivity(IntentFactory.createChatIntent(FriendInfoActivity.this, friendInfoForInit.getUser_uid()));
				else
					startActivity(new Intent(getIntent()).setClass(FriendInfoActivity.this, AddFriendAct.class));
			}
		});
	}

	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView)
	{
	}

	/**
	 * 向指定用户发出加好友请求（已是好友或好友数已满时只提示）。
	 *
	 * @param maxFriend 本人允许的最大好友数
	 * @param saySomething 请求中附带的话
	 */
	public static void sendAddFriendRequest(final Activity activity, final String friendUid, String friendNickName, int maxFriend, final String saySomething)
	{
		// The order matters: an existing friend gets the already-friend toast even when the roster
		// is full. A size equal to maxFriend already counts as full, so 100 friends with maxFriend
		// 100 shows the limit dialog.
		if(MyApplication.getInstance(activity).getIMClientManager().getRosterProvider().isUserInRoster(friendUid))
			WidgetUtils.showToast(activity, MessageFormat.format(activity.getString(R.string.intalk_friend_already), friendNickName), WidgetUtils.ToastType.INFO);
		else if(MyApplication.getInstance(activity).getIMClientManager().getRosterProvider().size() >= maxFriend)
			new AlertDialog.Builder(activity).setTitle(R.string.general_prompt)
					.setMessage(MessageFormat.format(activity.getString(R.string.intalk_friend_max), maxFriend))
					.setPositiveButton(R.string.general_ok, null).show();
		else
		{
			new AsyncTask<Object, Integer, Integer>()
			{
				@Override
				protected Integer doInBackground(Object... params)
				{
					// Sent off the main thread; the returned code picks the toast.
					return MessageHelper.sendAddFriendRequestToServerMessage(activity, friendUid, saySomething);
				}

				@Override
				protected void onPostExecute(Integer code)
				{
					// Only code 0 counts as sent; every other code shows the failure toast.
					if(code == 0)
						WidgetUtils.showToast(activity, activity.getString(R.string.intalk_friend_req_sent), WidgetUtils.ToastType.OK);
					else
						WidgetUtils.showToast(activity, activity.getString(R.string.intalk_friend_req_faild), WidgetUtils.ToastType.ERROR);
				}
			}.execute();
		}
	}
}
