/*
 * Shows one incoming friend request, passed in through the intent, and lets the local user accept
 * or reject it. The requester's data is read once in initDataFromIntent and drawn straight into
 * the form without any remote loading. Each button builds a CMDBody4ProcessFriendRequest from the
 * local user and the requester and sends it on a background AsyncTask. A return code of 0 makes
 * the activity return RESULT_OK with the requester's uid as an extra and then finish, so the
 * caller can remove that request. Any other code shows a warning and keeps the screen open.
 */
package com.raltatec.intalk.logic.sns;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.entity.FElementEntity;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.WidgetUtils;
import com.eva.android.widget.WidgetUtils.ToastType;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.utils.AvatarGetWrapper;
import com.raltatec.intalk.logic.chat_friend.utils.MessageHelper;
import com.raltatec.intalk.network.http.async.QueryFriendInfo;
import com.raltatec.intalk.utils.IntentFactory;
import com.renvovan.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;

import java.text.MessageFormat;

/**
 * 接受／拒绝好友请求及处理activity
 *
 */
public class FriendReqProcessActivity extends DataLoadableActivity
{
	/** {@link FriendReqProcessActivity}处理完请求后，需要设置此值给到目标对象穿进来 */
	public static final String RESULT_EXTRA_IDENT_PROCESSED_UID = "__friendInfoForInit__";
	private static String TAG = FriendReqProcessActivity.class.getSimpleName();

	/** 显示页面信息的相关UI引用 */
	private TextView viewNickname = null;
	private TextView viewUid = null;
	private TextView viewBz = null;
	private ImageView viewFace = null;
	private Button btnAgree = null;
	private Button btnReject = null;
	private LinearLayout friendInfoLL = null;
	
	/** 本页面初始化时传进来的请求方的用户信息 */
	private FElementEntity friendInfoForInit = null;
	
	private AvatarGetWrapper avatarGetWrapper = null;

	@Override
	protected boolean initDataFromIntent()
	{
		// Takes element 0 of the list parsed from the intent as the requester. Every later step
		// reads friendInfoForInit, including the refreshToView call at the end of initViews, so
		// this field must already be set by then. The method always returns true.
		this.friendInfoForInit = (FElementEntity)IntentFactory.parseFriendReqProcessIntent(this.getIntent()).get(0);
		return true;
	}
	
	@Override
	protected void initViews()
	{
		this.customeTitleBarResId = R.id.sns_friend_request_process_form_titleBar;
		this.setContentView(R.layout.sns_friend_request_process_form);

		this.viewNickname = (TextView)findViewById(R.id.sns_friend_request_process_form_nicknameView);
		this.viewUid = (TextView)findViewById(R.id.sns_friend_request_process_form_uidAndMailView);
		this.viewBz = (TextView)findViewById(R.id.sns_friend_request_process_form_bzView);
		this.btnAgree = (Button)findViewById(R.id.sns_friend_request_process_form_agreeBtn);
		this.btnReject = (Button)findViewById(R.id.sns_friend_request_process_form_rejectBtn);
		
		this.viewFace = (ImageView)findViewById(R.id.sns_friend_request_process_form_faceView);
		this.friendInfoLL = (LinearLayout)findViewById(R.id.sns_friend_request_person_info_LL);
		
		this.setTitle(R.string.sns_friend_request_process_form_title);
		// The screen has nothing to fetch: queryData returns null, and the form is filled directly
		// from friendInfoForInit below.
		this.setLoadDataOnCreate(false);
		
		// 显示初次传进来的待操作请求的数据
		refreshToView(this.friendInfoForInit);
	}
	
	/**
	 * Builds the request body at send time from two sources: the local user's uid, mail and
	 * nickname from IMClientManager, and the requester's uid and mail. It is called inside
	 * doInBackground, so it runs on the worker thread.
	 */
	private CMDBody4ProcessFriendRequest getProcessFriendRequestMeta()
	{
		FElementEntity local = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
			
		CMDBody4ProcessFriendRequest pfrm = new CMDBody4ProcessFriendRequest();
		pfrm.setLocalUserUid(local.getUser_uid());
		pfrm.setLocalUserMail(local.getUser_mail());
		pfrm.setSrcUserUid(this.friendInfoForInit.getUser_uid());
		pfrm.setSrcUserMail(this.friendInfoForInit.getUser_mail());
		pfrm.setLocalUserNickName(local.getNickname());

		return pfrm;
	}
	
	@Override
	protected void initListeners()
	{
		// 接受请求事件
		this.btnAgree.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FElementEntity local = MyApplication.getInstance(FriendReqProcessActivity.this).getIMClientManager().getLocalUserInfo();
				// When the local user info is null the text "1" is parsed, giving a limit of one
				// friend. The second argument, 1, is passed as the fallback; for example, a
				// getMaxFriend of "50" yields 50.
				int maxFriend = CommonUtils.getIntValue(local == null ? "1" : local.getMaxFriend(), 1);
				
				// An existing friend only produces an info toast here; there is no return, so
				// control falls through and the agree request below is still sent.
				if(MyApplication.getInstance(FriendReqProcessActivity.this).getIMClientManager().getRosterProvider()
				 .isUserInRoster(friendInfoForInit.getUser_uid()))
				{
					WidgetUtils.showToastLong(FriendReqProcessActivity.this, MessageFormat.format(
						$$(R.string.sns_friend_request_process_form_tip), friendInfoForInit.getNickname()), ToastType.INFO);
				}
				else if(MyApplication.getInstance(FriendReqProcessActivity.this).getIMClientManager().getRosterProvider().size() >= maxFriend)
				{
					new AlertDialog.Builder(FriendReqProcessActivity.this).setTitle(MessageFormat.format($$(R.string.sns_friend_request_process_form_only_one_friend_tip), maxFriend))
								.setMessage(MessageFormat.format($$(R.string.sns_friend_request_process_form_only_one_friend_message), maxFriend))
								.setPositiveButton(R.string.general_ok, null).show();
					return;
				}

				
				// The send runs off the UI thread, and onPostExecute runs back on the UI thread,
				// so it can touch views and finish the activity.
				new AsyncTask<Object, Integer, Integer>()
				{
					@Override
					protected Integer doInBackground(Object... paramArrayOfParams)
					{
						int ret = MessageHelper.sendProcessAdd$Friend$Req_B$To$Server_AGREEMessage(FriendReqProcessActivity.this, getProcessFriendRequestMeta());
						return ret;
					}
					
					@Override
					protected void onPostExecute(Integer retCode)
					{
						// A code of 0 is treated as success; every other value is reported as a
						// send failure.
						if(retCode == 0)
						{
							// The result must be set before finish() so that it is delivered to
							// the activity that started this one.
							setResultImpl();
							FriendReqProcessActivity.this.finish();
						}
						else
						{
							WidgetUtils.showToast(FriendReqProcessActivity.this, $$(R.string.sns_friend_request_process_form_send_request_failure_tip), ToastType.WARN);
						}
					}
				}.execute();
			}
		});
		
		// 拒绝请求事件
		this.btnReject.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 当前被验证方是好友
				if(MyApplication.getInstance(FriendReqProcessActivity.this).getIMClientManager().getRosterProvider()
				 .isUserInRoster(friendInfoForInit.getUser_uid()))
				{
					WidgetUtils.showToastLong(FriendReqProcessActivity.this, MessageFormat.format(
						$$(R.string.sns_friend_request_process_form_tip), friendInfoForInit.getNickname()), ToastType.INFO);
				}
				

				new AsyncTask<Object, Integer, Integer>()
				{
					@Override
					protected Integer doInBackground(Object... paramArrayOfParams)
					{
						int ret = MessageHelper.sendProcessAdd$Friend$Req_B$To$Server_REJECTMessage(FriendReqProcessActivity.this, getProcessFriendRequestMeta());
						return ret;
					}
					
					@Override
					protected void onPostExecute(Integer retCode)
					{
						if(retCode == 0)
						{
							// The format string receives the nickname as {0} and the uid as {1}.
							WidgetUtils.showToast(FriendReqProcessActivity.this, MessageFormat.format($$(R.string.sns_friend_request_process_form_refuse_friend_request), friendInfoForInit.getNickname(), friendInfoForInit.getUser_uid()) 
									, ToastType.OK);

							setResultImpl();
							FriendReqProcessActivity.this.finish();
						}
						else
						{
							WidgetUtils.showToast(FriendReqProcessActivity.this, MessageFormat.format($$(R.string.sns_friend_request_process_form_refuse_friend_request_failure), friendInfoForInit.getNickname(), friendInfoForInit.getUser_uid()), ToastType.WARN);
						}
					}
				}.execute();
			}
		});	
		
		this.friendInfoLL.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping the requester's info block queries that uid's profile through
				// QueryFriendInfo.
				new QueryFriendInfo(FriendReqProcessActivity.this).execute(false, null, friendInfoForInit.getUser_uid());
			}
		});
	}
 
	/**
	 * 设置【添加好友请求】处理完后告之原调用方：已经把请求的好友UID告之本方
	 * <p>
	 * 原调用方收到此返回结果后，就可以将好友请求从请求消息列表中删除了. 
	 */
	private void setResultImpl()
	{
		// VerificationsActivity.onActivityResult reads this extra under
		// RESULT_EXTRA_IDENT_PROCESSED_UID and removes the matching list item.
		Intent intent = new Intent();
		intent.putExtra(RESULT_EXTRA_IDENT_PROCESSED_UID, this.friendInfoForInit.getUser_uid());
		this.setResult(RESULT_OK, intent);
	}
	
	@Override
	protected DataFromServer queryData(String... params)
	{
		// No remote data is used, because loading on create is switched off in initViews.
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView)
	{
		// The instanceof test alone already rejects null; anything else falls to the warning
		// branch.
		if(dataToView != null && dataToView instanceof FElementEntity)
		{
			FElementEntity friendInfo = (FElementEntity)dataToView;
			
			// 头像数据获取
			this.avatarGetWrapper = new AvatarGetWrapper(this, friendInfo.getUser_uid());
			this.avatarGetWrapper.refreshAvatar(true);
			// 头像要显示的内容
			if (avatarGetWrapper.getFriendAvatarBitmap() != null) {
				viewFace.setImageBitmap(avatarGetWrapper.getFriendAvatarBitmap());
			} else {
				viewFace.setImageResource(R.drawable.head_man_offline);
			}
						
			this.viewNickname.setText(friendInfo.getNickname());
			this.viewUid.setText(friendInfo.getUser_uid());
			
			// 对方的消息评论信息
			if(!CommonUtils.isStringEmpty(String.valueOf(this.friendInfoForInit.getEx1()))) {
				this.viewBz.setText(String.valueOf(this.friendInfoForInit.getEx1()));
			}
		}
		else
		{
			// Logs the unexpected argument and shows it in a toast, leaving the form unchanged.
			Log.w(TAG, "dateToView="+dataToView);
			WidgetUtils.showToast(this, "dateToView="+dataToView, WidgetUtils.ToastType.WARN);
		}
	}
}
