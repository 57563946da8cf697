/*
 * Shows and edits one group chat's details, starting from the first entity in the launching
 * intent, and nearly every handler reads or mutates that single groupInfoForInit object. initViews
 * binds the widgets and renders the entity through refreshToView, while initListeners wires
 * dialogs that start a BaseDataEditAsyncTask with an action constant followed by positional
 * arguments. The task calls the matching HttpRestHelper submit method in doInBackground. On a "1"
 * result it patches groupInfoForInit, updates the GroupsProvider cache and redraws through
 * refreshDatas. Member, invite and transfer screens are opened for a result, and onActivityResult
 * folds the returned member count or updated entity back in.
 */
package com.raltatec.intalk.logic.sns_group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.entity.FElementEntity;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.android.widget.WidgetUtils;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.IMClientManager;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_group.impl.GroupsProvider;
import com.raltatec.intalk.logic.chat_group.utils.GChatDataHelper;
import com.raltatec.intalk.logic.chat_group.utils.GMessageHelper;
import com.raltatec.intalk.logic.more.avatar.ShowUserAvatar;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.network.http.async.QueryFriendInfo;
import com.raltatec.intalk.utils.IntentFactory;
import com.raltatec.intalk.utils.PreferencesToolkits;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/**
 * 群聊其它信息页面。
 *
 */
public class GroupInfoActivity extends DataLoadableActivity
{
	/** 打开群成员界面时使用的请求码 */
	public static final int REQUEST_CODE_FOR_VIEW_MEMBERS = 1;
	/**
	 * Request codes run 1, 2 and 3 so onActivityResult can tell the view, invite and transfer
	 * launches apart; all three open the same member screen, which also receives the code in its
	 * intent.
	 */
	public static final int REQUEST_CODE_FOR_INVITE_MEMBERS = REQUEST_CODE_FOR_VIEW_MEMBERS + 1;
	public static final int REQUEST_CODE_FOR_TRANSFER = REQUEST_CODE_FOR_VIEW_MEMBERS + 2;
	/** 当前界面正常退出时要通知给打开本页面的Activity的消息标识*/ 
	/** [begin for 解散群] */
	public static final int RESULT_CODE_FOR_DISMISS_GROUP = 900 + 1;
	/**
	 * Result codes 901 and 902 are passed to setResult just before the screen finishes after a
	 * successful dismissal or quit, so the opener learns the group is gone for the local user.
	 */
	public static final int RESULT_CODE_FOR_QUIT_GROUP = 900 + 2;
	/** [end for 解散群] */
	private static String TAG = GroupInfoActivity.class.getSimpleName();

	/**
	 * Action constants 0 to 4 travel as params[0] of BaseDataEditAsyncTask and select the branch
	 * in both doInBackground and onPostExecuteImpl, so each must stay distinct.
	 */
	private static final int IS_CHANGE_GROUP_NAME = 0; //修改群名称
	private static final int IS_CHANGE_MY_NICKNAME_IN_GROUP = 1; //修改我的群昵称
	private static final int IS_CHANGE_GROUP_NOTICE = 2; //修改群公告
	private static final int OPR_QUIT_GROUP = 3; //退出群聊
	private static final int OPR_DISMISS_GROUP = 4; //解散群聊
	
	// 本界面显示的群信息
	private GroupEntity groupInfoForInit = null;
	
	/**
	 * refreshButtonsVisible toggles these two containers so that only one set, the owner buttons
	 * or the member buttons, is visible at a time.
	 */
	private ViewGroup layoutOwnerBtns;
	private ViewGroup layoutmemberBtns;
	private Button btnDismissGroup;
	private Button btnTransferGroup;
	private Button btnExitGroup;
	private Button btnClickGroupName;
	private Button btnClickOwner;
	private Button btnClickNickNameInGroup;
	private Button btnClickMsgTone;
	private Button btnClickMembers;
	private Button btnClickInviteToGroup;
	private TextView viewGroupName;
	private TextView viewOwnerName;
	private TextView viewNickNameInGroup;
	/**
	 * Holds the per-group message tone setting; its change listener writes every change to
	 * preferences under the group id.
	 */
	private CheckBox msgToneChkBox;
	private ViewGroup layoutNotice;
	private TextView viewNotice;
	private TextView viewMembers;
	
	@Override
	protected boolean initDataFromIntent()
	{
		// Takes element 0 of the list parsed from the intent and casts it to GroupEntity; every
		// later handler reads this object, so it must be non-null by the time initViews runs.
		groupInfoForInit = (GroupEntity)IntentFactory.parseGroupInfoIntent(this.getIntent()).get(0);

		return true;
	}
	
	@Override
	protected void initViews() 
	{
		customeTitleBarResId = R.id.groupchat_groupinfo_title_bar;
		setContentView(R.layout.groupchat_groupinfo);

		btnClickGroupName = ((Button)this.findViewById(R.id.groupchat_groupinfo_groupNameBtn));
		viewGroupName = ((TextView)findViewById(R.id.groupchat_groupinfo_groupName_text));
		btnClickOwner = ((Button)this.findViewById(R.id.groupchat_groupinfo_ownerBtn));
		viewOwnerName = ((TextView)findViewById(R.id.groupchat_groupinfo_ownerName_text));
		btnClickNickNameInGroup = ((Button)this.findViewById(R.id.groupchat_groupinfo_nickNameInGroupBtn));
		viewNickNameInGroup = ((TextView)findViewById(R.id.groupchat_groupinfo_nickNameInGroup_text));
		btnClickMsgTone = ((Button)this.findViewById(R.id.groupchat_groupinfo_msgNoPromtBtn));
		msgToneChkBox = ((CheckBox)this.findViewById(R.id.groupchat_groupinfo_msgNoPromt_switch));
		layoutNotice = ((ViewGroup)this.findViewById(R.id.groupchat_groupinfo_notice_LL));
		viewNotice = ((TextView)this.findViewById(R.id.groupchat_groupinfo_noticeView));
		btnClickMembers = ((Button)this.findViewById(R.id.groupchat_groupinfo_membersBtn));
		viewMembers = ((TextView)findViewById(R.id.groupchat_groupinfo_members_count));
		btnClickInviteToGroup = ((Button)this.findViewById(R.id.groupchat_groupinfo_inviteBtn));
		layoutOwnerBtns = ((ViewGroup)findViewById(R.id.groupchat_groupinfo_ownerBtns_ll));
		layoutmemberBtns = ((ViewGroup)findViewById(R.id.groupchat_groupinfo_memberBtns_ll));
    btnTransferGroup = ((Button)this.findViewById(R.id.groupchat_groupinfo_invite_transferBtn));
		btnDismissGroup = ((Button)this.findViewById(R.id.groupchat_groupinfo_invite_dismissBtn));
		btnExitGroup = ((Button)this.findViewById(R.id.groupchat_groupinfo_invite_exitGroupBtn));

		// Button visibility depends only on the owner uid in groupInfoForInit and is set before
		// the first render.
		refreshButtonsVisible();

		setTitle(this.getString(R.string.GroupInfoActivity_string134));	
		// Loading on create is switched off, which matches queryData returning null; the first
		// render comes straight from the intent entity on the next line.
		setLoadDataOnCreate(false);

		refreshToView(groupInfoForInit);
	}

	/**
	 * 根据自己是不是群主的不同，显示不同的按钮.
	 */
	private void refreshButtonsVisible()
	{
		// 自己是群主
		if(this.localUserIsGroupOwner())
		{
			layoutOwnerBtns.setVisibility(View.VISIBLE);
			layoutmemberBtns.setVisibility(View.GONE);
		}
		// 自己不是群主
		else
		{
			layoutOwnerBtns.setVisibility(View.GONE);
			layoutmemberBtns.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean localUserIsGroupOwner()
	{
		// GroupsProvider decides ownership from the group's owner uid, so the answer follows
		// whatever groupInfoForInit holds, including after a transfer replaces it.
		return GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid());
	}
	
	@Override
	protected void initListeners() 
	{
		// This is a snapshot read once when the listeners are wired. The name, notice and dismiss
		// handlers close over it, while the nickname dialog fetches a fresh copy at save time.
		final FElementEntity localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		
		btnClickOwner.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Looks up the owner by uid asynchronously; the first two arguments are passed to
				// QueryFriendInfo unchanged.
				new QueryFriendInfo(GroupInfoActivity.this).execute(false, null, groupInfoForInit.getG_owner_user_uid());
			}
		});
		
		/**
		 * 群聊的"消息提示音"按钮的监听实现.
		 */
		btnClickMsgTone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The row button only flips the checkbox. Saving happens in the checkbox listener,
				// so both paths share one write.
				boolean newStatus = msgToneChkBox.isChecked(); 
				msgToneChkBox.setChecked(!newStatus);
			}
		});
		
		/**
		 * 群聊的"消息提示音"开关的监听实现.
		 */
		msgToneChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			// Fires on user toggles and also when refreshToView calls setChecked with a different
			// value. In that case it writes back the value just read from preferences, so the
			// stored setting stays the same.
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// 把新状态记到SP中（保存在本地，程序再次运行还需要）
				if(isChecked)
				{
					// 设置为：开启消息提示音
					PreferencesToolkits.setGroupMsgToneOpen(
							GroupInfoActivity.this, true, groupInfoForInit.getG_id());
				}
				else
				{
					// 设置为：关闭消息提示音
					PreferencesToolkits.setGroupMsgToneOpen(
							GroupInfoActivity.this, false, groupInfoForInit.getG_id());
				}
			}
		});
		
		
		// Only the owner gets the edit dialog; anyone else gets a warning toast and no request is
		// sent.
		btnClickGroupName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 非群主时不允许修改群名称
				if(!GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid()))
				{
					WidgetUtils.showToast(GroupInfoActivity.this, 
							getString(R.string.GroupInfoActivity_string), WidgetUtils.ToastType.WARN);
				}
				else
				{
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.groupchat_groupinfo_edit_gname, (LinearLayout)GroupInfoActivity.this.findViewById(R.id.groupchat_groupinfo_edit_gname_LL));
					
					final EditText nicknameView = (EditText)layout.findViewById(R.id.groupchat_groupinfo_edit_gnameView);
					
					// 在编辑内容部分显示之前已经设置的群名称
					nicknameView.setText(groupInfoForInit.getG_name());
					
					new AlertDialog.Builder(GroupInfoActivity.this)
						.setTitle(getString(R.string.GroupInfoActivity_string1))
						.setView(layout)
						.setPositiveButton($$(R.string.general_save), new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// Empty input is rejected with a toast. Otherwise the trimmed
									// text is compared with the current name, and if they are
									// equal nothing is sent. The value submitted is the text as
									// typed, without trimming.
									if(!CommonUtils.isStringEmpty(nicknameView.getText().toString()))
									{
										// The arguments are the action, new name, group id, local
										// uid and local nickname, which doInBackground reads as
										// params[1] to params[4].
										if(groupInfoForInit.getG_name().equals(nicknameView.getText().toString().trim()))
										{}
										else
											// 更新群聊群名称信息
											new BaseDataEditAsyncTask().execute(IS_CHANGE_GROUP_NAME
												, nicknameView.getText().toString()
												, groupInfoForInit.getG_id()
												, localUserInfo.getUser_uid()
												, localUserInfo.getNickname());
									}
									else
									{
										Toast.makeText(GroupInfoActivity.this, R.string.GroupInfoActivity_string2, Toast.LENGTH_LONG).show();
									}
								}
							})
							.setNegativeButton($$(R.string.general_cancel), null)
							.show();
					}
			}
		});
		
		/**
		 * 修改我的群昵称按钮的监听实现.
		 */
		btnClickNickNameInGroup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.groupchat_groupinfo_edit_nickname_in_group
						, (LinearLayout)GroupInfoActivity.this.findViewById(R.id.groupchat_groupinfo_edit_nickname_in_group_LL));
				
				final EditText whatsupView = (EditText)layout.findViewById(R.id.groupchat_groupinfo_edit_nickname_in_groupView);
				
				// 在编辑内容部分显示之前已经设置的群昵称
				whatsupView.setText(groupInfoForInit.getNickname_ingroup());
				
				new AlertDialog.Builder(GroupInfoActivity.this)
					.setTitle(getString(R.string.GroupInfoActivity_string3))
					.setView(layout)
					.setPositiveButton($$(R.string.general_save), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// 本地用户信息
								IMClientManager imClientManager =  MyApplication.getInstance(GroupInfoActivity.this).getIMClientManager();
								FElementEntity localUserInfo = imClientManager.getLocalUserInfo();  // 本地信息
								// An empty nickname is allowed here, unlike in the name dialog. A
								// null current nickname counts as "", so clearing an unset
								// nickname sends nothing. The arguments are the action, text,
								// group id and uid.
								if(localUserInfo != null)
								{
									//如果新输入的群昵称与当前群昵称不同时，会修改群昵称
									if((groupInfoForInit.getNickname_ingroup() == null ? "" : groupInfoForInit.getNickname_ingroup())
										.equals(whatsupView.getText().toString().trim()))
									{}
									else
										new BaseDataEditAsyncTask().execute(IS_CHANGE_MY_NICKNAME_IN_GROUP
											, whatsupView.getText().toString()
											, groupInfoForInit.getG_id()
											, localUserInfo.getUser_uid());
								}
							}
						})
						.setNegativeButton($$(R.string.general_cancel), null)
						.show();
				}
		});
		
		/**
		 * 群聊的"群公告功能"模块的监听实现.
		 */
		layoutNotice.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Members may open the notice only to read it, so a non-owner with an empty notice
				// is stopped with a warning. The owner can always open it, even when it is empty,
				// to write one.
				boolean noticeIsEmpty = CommonUtils.isStringEmpty(groupInfoForInit.getG_notice());
				boolean isGroupOwner = GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid());
				
				if(!isGroupOwner && noticeIsEmpty)
				{
					WidgetUtils.showToast(GroupInfoActivity.this, 
							getString(R.string.GroupInfoActivity_string4), WidgetUtils.ToastType.WARN);
				}
				else
				{
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.groupchat_groupinfo_edit_notice, (LinearLayout)GroupInfoActivity.this.findViewById(R.id.groupchat_groupinfo_edit_notice_LL));
					
					ViewGroup updateUserInfoLayout = (ViewGroup)layout.findViewById(R.id.groupchat_groupinfo_edit_notice_updateUserInfo_LL);
					ImageView updateUserAvatarView = (ImageView)layout.findViewById(R.id.groupchat_groupinfo_edit_notice_lastEditAvatarView);
					TextView updateUserNickView = (TextView)layout.findViewById(R.id.groupchat_groupinfo_edit_notice_lastEditNameView);
					TextView updateTimeView = (TextView)layout.findViewById(R.id.groupchat_groupinfo_edit_notice_lastEditTimeView);
					final EditText noticeEdit =  (EditText)layout.findViewById(R.id.groupchat_groupinfo_edit_noticeView);
					
					// 群最近一次群公告更新人信息显示
					if(CommonUtils.isStringEmpty(groupInfoForInit.getG_notice_updateuid()))
						updateUserInfoLayout.setVisibility(View.GONE);
					else
					{
						// The last editor's avatar, nickname and time appear only when an updater
						// uid is recorded; otherwise that block is hidden. The 90 and 90 values
						// are passed to ShowUserAvatar as given.
						new ShowUserAvatar(GroupInfoActivity.this
								, groupInfoForInit.getG_notice_updateuid()
								, updateUserAvatarView, true, 90, 90)
							.showCahedAvatar();
								
						updateUserNickView.setText(groupInfoForInit.getG_notice_updatenick());
						updateTimeView.setText(groupInfoForInit.getG_notice_updatetime());
					}

					
					// Only the owner can edit; a member sees the same layout read-only.
					if(isGroupOwner)
						noticeEdit.setEnabled(true);
					else
						noticeEdit.setEnabled(false);
					
					noticeEdit.setText(groupInfoForInit.getG_notice());
					
					if(isGroupOwner)
					{
						new AlertDialog.Builder(GroupInfoActivity.this)
							.setTitle(getString(R.string.GroupInfoActivity_string5))
							.setView(layout)
							.setPositiveButton($$(R.string.general_save), new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										// The argument order differs from the other edits: action,
										// notice text, local uid as the updater, then group id.
										// doInBackground passes them in that order to
										// submitGroupNoticeModifiyToServer.
										if(localUserInfo != null)
										{
											//如果新输入的群公告与当前群公告不同时，会修改群公告
											if((groupInfoForInit.getG_notice() == null ? "" : groupInfoForInit.getG_notice())
												.equals(noticeEdit.getText().toString().trim()))
											{}
											else
												new BaseDataEditAsyncTask().execute(IS_CHANGE_GROUP_NOTICE
													, noticeEdit.getText().toString()
													, localUserInfo.getUser_uid() /* 群公告更新人使用的是本地用户 */
													, groupInfoForInit.getG_id());
										}
									}
								})
								.setNegativeButton($$(R.string.general_cancel), null)
								.show();
					}
					else
					{
						// This is the read-only dialog for members. The positive button gets null
						// text and a null listener, so cancel is the only action given a label.
						new AlertDialog.Builder(GroupInfoActivity.this)
						.setTitle(getString(R.string.GroupInfoActivity_string6))
						.setView(layout)
						.setPositiveButton(null, null)
						.setNegativeButton($$(R.string.general_cancel), null)
						.show();
					}
				}
			}
		});
		
		/**
		 * 查看成员按钮的监听实现.
		 */
		btnClickMembers.setOnClickListener(new View.OnClickListener()
		{
			// The request code goes both into the intent and into startActivityForResult. The
			// member screen therefore knows why it was opened, and its result is routed back to
			// onActivityResult.
			@Override
			public void onClick(View v)
			{
				// 启动群成员列表界面的Activity
				startActivityForResult(IntentFactory.createGroupMemberActivityIntent(GroupInfoActivity.this
						, REQUEST_CODE_FOR_VIEW_MEMBERS
						, groupInfoForInit.getG_id()
						, GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid()))
						, REQUEST_CODE_FOR_VIEW_MEMBERS);
			}
		});
		
		/**
		 * 点击邀请用户按钮的监听实现.
		 */
		btnClickInviteToGroup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 启动群成员列表界面的Activity
				startActivityForResult(IntentFactory.createGroupMemberActivityIntent(GroupInfoActivity.this
						, REQUEST_CODE_FOR_INVITE_MEMBERS
						, groupInfoForInit.getG_id()
						, GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid()))
						, REQUEST_CODE_FOR_INVITE_MEMBERS);
			}
		});
		
		/**
		 * 退出群聊按钮的监听实现.
		 */
		btnExitGroup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new AlertDialog.Builder(GroupInfoActivity.this)
					.setTitle($$(R.string.general_prompt))
					.setMessage(getString(R.string.GroupInfoActivity_string7))
					.setPositiveButton($$(R.string.general_ok), new DialogInterface.OnClickListener()
					{
						// Ownership is checked again on confirm and once more in doInBackground,
						// because the owner may only dismiss the group. The quit task takes no
						// extra arguments and builds its own from localUser.
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// 群主不允许退出群聊，群主只能解散群
							if(!localUserIsGroupOwner())
								new BaseDataEditAsyncTask().execute(OPR_QUIT_GROUP);
							else
								WidgetUtils.showToast(GroupInfoActivity.this,getString(R.string.GroupInfoActivity_string8),WidgetUtils.ToastType.WARN);
						}
					})
					.setNegativeButton($$(R.string.general_cancel), null)
					.show();
			}
		});
		
		/**
		 * 解散群聊按钮的监听实现.
		 */
		btnDismissGroup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 群主解散群
				if(localUserIsGroupOwner())
				{
					// The confirmation appears only when local user info exists; if it is null,
					// the tap does nothing.
					if(localUserInfo != null)
					{
						new AlertDialog.Builder(GroupInfoActivity.this)
							.setTitle($$(R.string.general_prompt))
							.setMessage(getString(R.string.GroupInfoActivity_string10))
							.setPositiveButton($$(R.string.general_ok), new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// The arguments are the action, owner uid, the display
									// nickname from GroupsProvider.getMyNickNameInGroup, group id
									// and group name, read as params[1] to params[4].
									new BaseDataEditAsyncTask().execute(OPR_DISMISS_GROUP
										, localUserInfo.getUser_uid()
										, GroupsProvider.getMyNickNameInGroup(GroupInfoActivity.this, groupInfoForInit.getNickname_ingroup())
										, groupInfoForInit.getG_id()
										, groupInfoForInit.getG_name());
								}
							})
							.setNegativeButton($$(R.string.general_cancel), null)
							.show();
					}
				}
				else
				{
					WidgetUtils.showToast(GroupInfoActivity.this,getString(R.string.GroupInfoActivity_string9),WidgetUtils.ToastType.WARN);
				}
			}
		});
		
		/**
		 * 转让群聊按钮的监听实现.
		 */
		btnTransferGroup.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 启动群成员列表界面的Activity
				Intent i = IntentFactory.createGroupMemberActivityIntent(GroupInfoActivity.this
						, REQUEST_CODE_FOR_TRANSFER
						, groupInfoForInit.getG_id()
						, GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid()));
				// The transfer result comes back in onActivityResult as a serialized, updated
				// GroupEntity.
				startActivityForResult(i, REQUEST_CODE_FOR_TRANSFER);
			}
		});
	}
	

	@Override
	protected DataFromServer queryData(String... cmd)
	{
		// Returns null. With loading on create off, the data comes only from the intent, from the
		// edit task and from onActivityResult.
		return null;
	}

	@Override
	protected void refreshToView(Object dateToView)
	{
		// A null or non-GroupEntity argument shows an error dialog and leaves the widgets
		// untouched.
		if(dateToView == null || !(dateToView instanceof GroupEntity))
		{
			// 错误提示
			new AlertDialog.Builder(GroupInfoActivity.this)
				.setTitle(getString(R.string.GroupInfoActivity_string14))
				.setMessage(getString(R.string.GroupInfoActivity_string15))
				.setPositiveButton($$(R.string.general_ok), null)
				.show();
			return;
		}
		
		// 要显示的群信息
		GroupEntity groupInfo = (GroupEntity)dateToView;

		/**
		 * [群名称]界面显示
		 */
		viewGroupName.setText(groupInfo.getG_name());
	
		/**
		 * [群主]界面显示
		 */
		viewOwnerName.setText(groupInfo.getG_owner_name());
		
		/**
		 * [群内昵称]界面显示
		 */
		viewNickNameInGroup.setText(GroupsProvider.getMyNickNameInGroup(this, groupInfo.getNickname_ingroup()));
		
		/**
		 * 群聊的"消息提示音"开关的初始状态.
		 */
		boolean isOpen = PreferencesToolkits.isGroupMsgToneOpen(GroupInfoActivity.this, groupInfo.getG_id());
		// Setting the saved state fires the checkbox listener only when the state actually
		// changes, and then it writes the same stored value.
		msgToneChkBox.setChecked(isOpen);
		
		/**
		 * 群聊的"群公告"状态信息显示.
		 */
		boolean noticeIsEmpty = CommonUtils.isStringEmpty(groupInfo.getG_notice(), true);
		// 群公告信息显示
		viewNotice.setText(noticeIsEmpty ? getString(R.string.GroupInfoActivity_string11) : groupInfo.getG_notice());
		// Blank text, checked with the second argument true, shows a placeholder string in gray
		// instead of the notice.
		viewNotice.setTextColor(noticeIsEmpty ? getResources().getColor(R.color.medium_gray2) : getResources().getColor(R.color.text_bluesky1));
		
		/**
		 * [群成员数量]
		 */
		viewMembers.setText( (groupInfo.getG_member_count())  +"人");
		
		// The members button label is chosen by ownership and re-evaluated on every refresh,
		// matching refreshButtonsVisible.
		if(this.localUserIsGroupOwner())
		{
			btnClickMembers.setText(R.string.GroupInfoActivity_string12);
		}
		else
		{
			btnClickMembers.setText(R.string.GroupInfoActivity_string13);
		}
	}
	
	/** 刷新UI界面中的动态内容 */
	private void refreshDatas()
	{
		// 刷新界面上显示的按钮状态
		refreshButtonsVisible();
		// 刷新内容显示
		refreshToView(groupInfoForInit);
	}
	
	/**
	 * 信息设置请求的异步线程。
	 */
	protected class BaseDataEditAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
	{
		// 本异步线程要执行的系统操作常量
		private int sysActionConst = 0;
		// 本异步任务doBackground方法收到的原生参数对象
		private Object[] params = null;
		// 本地用户信息
		private FElementEntity localUser = null;
		
		/**
		 * The task is built on the UI thread, so localUser is read here and reused by the quit
		 * branch and by the notice success branch. The base task receives a submitting message.
		 */
		public BaseDataEditAsyncTask()
		{
			super(GroupInfoActivity.this, GroupInfoActivity.this.$$(R.string.general_submitting));
			// 本地用户信息
			localUser =  MyApplication.getInstance(GroupInfoActivity.this).getIMClientManager().getLocalUserInfo();

		}
		
		@Override
		protected DataFromServer doInBackground(Object... params)
		{
			// The raw params are kept so that onPostExecuteImpl can read the submitted values,
			// with params[1] holding the new name, nickname or notice.
			this.params = params;
			// params[0] must be an Integer action constant. The layout depends on the action: a
			// name change is [0, name, gid, uid, nick], a nickname change [1, text, gid, uid], a
			// notice [2, text, uid, gid], a quit [3] and a dismiss [4, uid, nick, gid, gname].
			sysActionConst = (Integer)params[0];
			
			if(sysActionConst == IS_CHANGE_GROUP_NAME)
			{
				return HttpRestHelper.submitGroupNameModifiyToServer((String)params[1], (String)params[2], (String)params[3], (String)params[4]);
			}
			else if(sysActionConst == IS_CHANGE_MY_NICKNAME_IN_GROUP)
			{
				return HttpRestHelper.submitGroupNickNameModifiyToServer((String)params[1], (String)params[2], (String)params[3]);
			}
			else if(sysActionConst == IS_CHANGE_GROUP_NOTICE)
			{
				return HttpRestHelper.submitGroupNoticeModifiyToServer((String)params[1], (String)params[2], (String)params[3]);
			}	
			else if (sysActionConst == OPR_QUIT_GROUP)
			{
				// 群主不允许退出群聊，群主可以解散群
				if(!localUserIsGroupOwner() && localUser != null)
				{
					// Quit sends one row [group id, uid, nickname] inside a list of lists, plus
					// the same values as separate arguments. An owner, or a missing local user,
					// gets a failed result without any request.
					ArrayList<ArrayList> d = new ArrayList<ArrayList>();
					ArrayList<String> userAsArray = new ArrayList<String>();
					userAsArray.add(groupInfoForInit.getG_id());
					userAsArray.add(localUser.getUser_uid());
					userAsArray.add(localUser.getNickname());
					d.add(userAsArray);
					return HttpRestHelper.submitDeleteOrQuitGroupToServer(localUser.getUser_uid(), localUser.getNickname(), groupInfoForInit.getG_id(), groupInfoForInit.getG_name(), d);
				}
				DataFromServer dfs = new DataFromServer();
				dfs.setSuccess(false);
				return dfs;
			}
			else if (sysActionConst == OPR_DISMISS_GROUP)
			{
				// Ownership is checked again on the background thread; a non-owner gets a failed
				// DataFromServer without contacting the server.
				if(localUserIsGroupOwner())
				{
					return HttpRestHelper.submitDismissGroupToServer((String)params[1], (String)params[2], (String)params[3], (String)params[4]);
				}
				DataFromServer dfs = new DataFromServer();
				dfs.setSuccess(false);
				return dfs;
			}
			else
			{
				// An unknown action constant yields a failed result.
				DataFromServer dfs = new DataFromServer();
				dfs.setSuccess(false);
				return dfs;
			}
		}
		
		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// Only a result of exactly "1" counts as success. Any other value, including null,
			// falls to the failure branch.
			boolean updateSucess = "1".equals(((String)result));
			String res = updateSucess? $$(R.string.user_info_update_success):$$(R.string.general_faild);
			
			if(updateSucess)
			{
				/** 更新群名称 */
				if(sysActionConst == IS_CHANGE_GROUP_NAME)
				{
					// 更新为新的群名称
					groupInfoForInit.setG_name((String)params[1]);
					// 向消息列表界面添加表示"新名称"的系统消息
					GChatDataHelper.addSystemInfo_groupNameChangedForLocalUser(GroupInfoActivity.this
							, groupInfoForInit.getG_id()
							, groupInfoForInit.getG_name());
				}
				/** 更新群聊群聊昵称 */
				else if(sysActionConst == IS_CHANGE_MY_NICKNAME_IN_GROUP)
				{
					// 自己在本群的新昵称信息更新
					groupInfoForInit.setNickname_ingroup((String)params[1]);
				}
				/** 更新群公告 */
				else if(sysActionConst == IS_CHANGE_GROUP_NOTICE)
				{
					// params的含义请参看本类的doInBackground方法
					groupInfoForInit.setG_notice((String)params[1]);
					// On notice success the local user is recorded as the last editor, with the
					// current time to the minute, so reopening the notice dialog shows them
					// without a reload.
					groupInfoForInit.setG_notice_updateuid(localUser.getUser_uid());
					groupInfoForInit.setG_notice_updatenick(localUser.getNickname());
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					groupInfoForInit.setG_notice_updatetime(sdf.format(new Date()));
				}
				
				/** 解散群或退出群 */
				else if (sysActionConst == OPR_DISMISS_GROUP || sysActionConst == OPR_QUIT_GROUP)
				{
					// On dismiss or quit, the group's entry in the message list and its entry in
					// the group list are removed before the shared updateGroup call below.
					IMClientManager immgr = MyApplication.getInstance(GroupInfoActivity.this).getIMClientManager();
					// 从消息列表中去除本群
					immgr.getAlarmsProvider().removeGroupChatMessageAlarm(groupInfoForInit.getG_id());
					// 从群列表中移除群
					immgr.getGroupsProvider().remove(immgr.getGroupsProvider().getIndex(groupInfoForInit.getG_id()), true);
				}
				
				// 更新或添加群到本地缓存
				MyApplication.getInstance(GroupInfoActivity.this).getIMClientManager().getGroupsProvider().updateGroup(groupInfoForInit);
				
				// Redraws from groupInfoForInit. For dismiss and quit this runs just before the
				// screen finishes.
				refreshDatas();
				
				// Dismiss and quit replace the toast text, set the result code for the opener and
				// close the screen.
				if (sysActionConst == OPR_DISMISS_GROUP)
				{
					res = getString(R.string.GroupInfoActivity_string16);
					GroupInfoActivity.this.setResult(RESULT_CODE_FOR_DISMISS_GROUP);
					activityFinish();
				}
				else if (sysActionConst == OPR_QUIT_GROUP)
				{
					res = getString(R.string.GroupInfoActivity_string17);
					GroupInfoActivity.this.setResult(RESULT_CODE_FOR_QUIT_GROUP);
					activityFinish();
				}
				else if(sysActionConst == IS_CHANGE_GROUP_NOTICE)
				{
					// 群公告非空时，询问是否在群内发布公告通知
					final String fullNoticeContent = (String)this.params[1];
					if(!CommonUtils.isStringEmpty(fullNoticeContent, true))
					{
						// res is cleared so no toast appears, because a dialog now asks whether to
						// post the notice into the group. Declining leaves the screen open.
						res = null;
						new AlertDialog.Builder(GroupInfoActivity.this)
							.setTitle(getString(R.string.GroupInfoActivity_string18))
							.setMessage(getString(R.string.GroupInfoActivity_string19))
							.setPositiveButton(getString(R.string.GroupInfoActivity_string20), new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// The message is a prefix string, then the literal 【群公告】 tag,
									// then the notice passed through truncString with 450.
									String noticeUpdateMsg = getString(R.string.GroupInfoActivity_string21)+"【群公告】"+ CommonUtils.truncString(fullNoticeContent, 450);
									// The observer closes this screen once the send reports back.
									GMessageHelper.sendPlainTextMessageAsync(GroupInfoActivity.this, groupInfoForInit.getG_id(), noticeUpdateMsg, new Observer()
									{
										@Override
										public void update(Observable observable, Object data)
										{
											// 消息发出后关闭本界面
											BaseDataEditAsyncTask.this.activityFinish();
										}
									}, null);
								}
							})
							.setNegativeButton($$(R.string.general_no), null).show();
					}
				}
			}
			else
			{
				// For notice edits and dismissal, a "2" result swaps in a fixed message saying the
				// user is no longer the owner. Other failures keep the generic failure text.
				if(sysActionConst == IS_CHANGE_GROUP_NOTICE)
				{
					if("2".equals((String)result))
						res = "您已不是群主，本次修改失败！";
				}
				else if(sysActionConst == OPR_DISMISS_GROUP)
				{
					if("2".equals((String)result))
						res = "您已不是群主，本次解散群失败！";
				}
			}
			// 可能不需要提示内容
			if(res != null)
			{
				// Success toasts use OK styling and failure toasts use WARN.
				if(updateSucess)
					WidgetUtils.showToast(GroupInfoActivity.this, res, WidgetUtils.ToastType.OK);
				else
					WidgetUtils.showToast(GroupInfoActivity.this, res, WidgetUtils.ToastType.WARN);
			}
		}
		
		/**
		 * Lets the anonymous observer inside the task close the outer activity.
		 */
		private void activityFinish()
		{
			GroupInfoActivity.this.finish(); // 关闭本Activity
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
			// 群成员浏览界面的Activity退出时的后续处理
			case REQUEST_CODE_FOR_VIEW_MEMBERS:
			case REQUEST_CODE_FOR_INVITE_MEMBERS:
			{
				// Only RESULT_OK updates anything. The member count arrives as a string extra, is
				// stored as it is and is rendered with 人 appended, so "12" shows as "12人".
				if(resultCode == Activity.RESULT_OK)
				{
					// **** 获得要显示的群成员数量
					String currentGroupMemberCount = data.getStringExtra("__currentGroupMemberCount__");
					// 更新群成员数量
					groupInfoForInit.setG_member_count(currentGroupMemberCount);
					// 刷新界面
					refreshDatas();
				}
				break;
			}
			
			case REQUEST_CODE_FOR_TRANSFER:
			{
				if (resultCode == Activity.RESULT_OK)
				{
					// 群成员浏览界面修改了群主信息
					GroupEntity updatedGe = (GroupEntity) data.getSerializableExtra("__updatedGroupInfo__");
					// The whole entity is replaced, so refreshDatas re-checks ownership against
					// the new owner uid and swaps the owner and member buttons to match.
					if (updatedGe != null)
					{
						groupInfoForInit = updatedGe;
						refreshDatas();
					}
				} 
				break;
			}
			
			// Other request codes are only logged.
			default: Log.d(TAG, "!!! onActivityResult-> requestCode="+requestCode); break;
		}
	}
}
