/*
 * Android screen that lists people for a group chat in one of five modes: picking friends for a
 * new group, viewing members (or removing them, for the owner), inviting friends not yet in the
 * group, choosing one member to take over ownership, and picking one member to mention. The mode,
 * group id and owner flag from the intent drive every later step. queryData fetches the raw list
 * and refreshToView filters it into staticListData. The adapter wraps that list in pinyin-sorted
 * rows. Row clicks flip the selected flag on the entities, and each refresh rebuilds the rows and
 * the OK button label. The OK button starts one of two async tasks, which update the cached group,
 * write system messages and finish the screen with a result.
 */
package com.raltatec.intalk.logic.sns_group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.entity.FElementEntity;
import com.common.util.ToolUtils;
import com.eva.android.ArrayListObservable;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.AListAdapter2;
import com.eva.android.widget.AsyncBitmapLoader;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.android.widget.WidgetUtils;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_group.impl.GroupsProvider;
import com.raltatec.intalk.logic.chat_group.utils.GChatDataHelper;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.network.http.async.QueryFriendInfo;
import com.raltatec.intalk.utils.BroadcastToolKits;
import com.raltatec.intalk.utils.IntentFactory;
import com.raltatec.intalk.utils.ToolKits;
import com.raltatec.jchat.view.pylistview.CharacterParser;
import com.raltatec.jchat.view.pylistview.PinyinComparator;
import com.raltatec.jchat.view.pylistview.SideBar;
import com.raltatec.jchat.view.pylistview.SortModel;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能：显示群成员列表。
 */
public class GroupMemberActivity extends DataLoadableActivity {
	private static final String TAG = GroupMemberActivity.class.getSimpleName();
	
	/**
	 * Mode codes read from the intent into usedForForInit; the branches of initViews, queryData,
	 * refreshToView and the OK handler switch on these values.
	 */
	public static final int USED_FOR_CREATE_GROUP = 0;
	public static final int USED_FOR_VIEW_OR_MANAGER_MEMBERS = 1;
	public static final int USED_FOR_INVITE_MEMBERS = 2;
	public static final int USED_FOR_TRANSFER = 3;
	public static final int USED_FOR_AT_GROUPMENBER = 4;  //艾特用人功能

	/**
	 * Container shown instead of the list when there are no rows; filledData and the adapter's
	 * notifyDataSetChanged toggle it.
	 */
	private ViewGroup addGroupLL = null;
	private Button btnOK= null;
	private ListView groupListView;
	private GroupMemberListAdapter groupListAdapter;
	/**
	 * Current source list of members; refreshToView replaces it, and the adapter keeps the same
	 * reference as rosterElementEntities, so selection flags set on its entities are what the OK
	 * handlers read.
	 */
	private ArrayList<GroupMemberEntity> staticListData = null;
	
	/** 页面是用于什么用途的：= {@link #USED_FOR_CREATE_GROUP}、{@link #USED_FOR_VIEW_OR_MANAGER_MEMBERS}、{@link #USED_FOR_INVITE_MEMBERS}或者{@link #USED_FOR_TRANSFER} */
	private int usedForForInit = -1;
	/** 当页面用于查看或管理群成员时要用到此ID，缺省为null，表示本页面是用于创建群时选择成员用 */
	private String gidForInit = null;
	/** 当页面用于查看或管理群成员时，当前登录用户是否是群主两种情况下页面的效果将有细微区别（主要是“删除”功能） */
	private boolean isGroupOwnerForInit = false;
	/**
	 * Starts true, so invite and transfer modes keep checkboxes; initViews clears it for
	 * non-owners viewing members and for mention mode. It also decides which click listener a new
	 * row gets.
	 */
	private boolean showCheckBox = true;
	/**
	 * Set only in transfer mode; a row click then clears every other selection before selecting
	 * the clicked one.
	 */
	private boolean singleSelection = false;
	/**
	 * List area hidden by filledData when the member list is empty.
	 */
	private View address_book_fl;
	
	@Override
	protected boolean initDataFromIntent() {
		// The parsed list holds the mode, group id and owner flag at indices 0, 1 and 2 in that
		// order; indices 0 and 2 are unboxed, so they must not be null.
		ArrayList<Object> intentDatas = IntentFactory.parseGroupMemberActivityIntent(getIntent());
		
		usedForForInit = (Integer)intentDatas.get(0);
		gidForInit = (String)intentDatas.get(1);
		isGroupOwnerForInit = (Boolean)intentDatas.get(2);
		
		Log.w(TAG, "【群成员查看】Intent传进来的参数："
				+"usedForForInit="+usedForForInit+", gidForInit="+gidForInit+", isGroupOwnerForInit="+isGroupOwnerForInit);
		return true;
	}
	
	@Override
	protected void onResume() {
		// Besides redrawing, the adapter's notifyDataSetChanged rebuilds the sorted rows and the
		// OK label, so this relies on initViews having created groupListAdapter.
		super.onResume();
		
		// 刷新一次，实现好友列表在线状态的变化(总好过此列表一直停留在进入群聊前的状态好些吧)
		groupListAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	protected void initViews() {
		customeTitleBarResId = R.id.groupchat_groupmember_list_view_titleBar;
		setContentView(R.layout.groupchat_groupmember_list);

		// 让标题栏右边的按钮可见
		getCustomeTitleBar().getRightGeneralText().setVisibility(View.VISIBLE);
		// Keeps the title bar's right text flush to the edge with a zero right margin.
		WidgetUtils.setMargins(getCustomeTitleBar().getRightGeneralText(), 0,0, ToolKits.dip2px(this, 0),0);
		this.address_book_fl = findViewById(R.id.address_book_fl);
		addGroupLL = (ViewGroup) findViewById(R.id.groupchat_groupmember_list_view_addGroupLL);
		
		// The OK action is the title bar's right text view; it starts disabled and
		// setOkButtonForSelected enables it once a row is selected.
		btnOK = getCustomeTitleBar().getRightGeneralText();
		_setOkButtonEnable(false);
		
		// 初始化好友列表界面
		groupListView = (ListView) findViewById(R.id.groupchat_groupmember_list_listView);
		
		// An empty list rather than null lets filledData, which calls size() on its argument, run
		// before any data has loaded.
		if(staticListData == null)
			staticListData = new ArrayList<GroupMemberEntity>();
		this.groupListAdapter = new GroupMemberListAdapter(this);
		this.groupListView.setAdapter(this.groupListAdapter);

		// Configures the title, the OK button and the checkboxes per mode; this reads the fields
		// set in initDataFromIntent, so that must have run first. Invite mode only sets a title
		// and keeps the visible button and the checkboxes.
		if(usedForForInit == USED_FOR_CREATE_GROUP)
		{
			setTitle(getString(R.string.GroupMemberActivity_string));
			btnOK.setVisibility(View.VISIBLE);
			showCheckBox = true;
		}
		else if(usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS)
		{
			// 非群主只查看不能管理和修改
			if(!isGroupOwnerForInit)
			{
				setTitle(getString(R.string.GroupMemberActivity_string1));
				btnOK.setVisibility(View.GONE);
				showCheckBox = false;
			}
			// 群主管理
			else
			{
				setTitle(getString(R.string.GroupMemberActivity_string2));
				btnOK.setVisibility(View.VISIBLE);
				showCheckBox = true;
			}
		}
		else if(usedForForInit == USED_FOR_INVITE_MEMBERS)
		{
			setTitle(getString(R.string.GroupMemberActivity_string3));
		}
		else if(usedForForInit == USED_FOR_TRANSFER)
		{
			setTitle(getString(R.string.GroupMemberActivity_string4));
			// Ownership goes to exactly one member, so selection is made exclusive here.
			singleSelection = true;
		}else if( usedForForInit == USED_FOR_AT_GROUPMENBER ){
			setTitle(getString(R.string.GroupMemberActivity_string15));
			showCheckBox = false;
			btnOK.setVisibility(View.GONE);
		}
		
		// Parser and comparator used by filledData to give each row a letter and sort the rows.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// Touching a letter on the side bar jumps to the first row whose sort letter matches; -1
		// means no such row, and the list is left where it is.
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				int position = groupListAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					groupListView.setSelection(position);
				}
			}
		});
	}

	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	private TextView dialog;
	private SideBar sideBar;
	
	@Override
	protected void initListeners() {
		// Dispatches on the mode. The button is enabled only while at least one row is selected,
		// so each branch here normally sees a non-empty selection.
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 创建群：提交到服务端生成群ID并更新本地群列表后打开群聊天这列。
				 */
				if(usedForForInit == USED_FOR_CREATE_GROUP)
				{
					// 确保至少选择了1位群成员（加上自己就至少2个人了）
					if(getSelectedItems().size() > 0)
						new SubmitCreateGroupAsyncTask().execute();	//提交到服务端创建群（创建成功后后打开该群的群聊天）
					else
						WidgetUtils.showToast(GroupMemberActivity.this, getString(R.string.GroupMemberActivity_string5), WidgetUtils.ToastType.WARN);
				}
				/**
				 * 群成员查看和管理：群主将选中的成员从群拿掉
				 */
				else if(usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS)
				{
					if(isGroupOwnerForInit)
					{
						// Each entry is a three-item list of group id, member uid and nickname,
						// built from the selected rows.
						ArrayList<ArrayList> willBeDelete = getSelectedItemsSimple();
						
						if(willBeDelete != null && willBeDelete.size() > 0) 
						{
							new OperationsAsyncTask().execute(OperationsAsyncTask.REMOVE_MEMBERS, willBeDelete);
						}
					}
				}
				/**
				 * 群聊天时邀请好友：选中群邀请之外的好友加入本群
				 */
				else if(usedForForInit == USED_FOR_INVITE_MEMBERS)
				{
					// Sends the selected friends as group id, uid and nickname triples; in invite
					// mode the group id comes from gidForInit via constructFromRosterElement.
					new OperationsAsyncTask().execute(OperationsAsyncTask.INVITE_MEMBERS, getSelectedItemsSimple());
				}
				/**
				 *   转让群主身份给群的某一成员。 */
				else if(usedForForInit == USED_FOR_TRANSFER)
				{
					// No list is passed for a transfer; the task reads the single selected entity
					// itself through getSingleSelectedUser.
					new OperationsAsyncTask().execute(OperationsAsyncTask.TRANSFER);
				}
			}
		});
	}
	
	/**
	 * 取当前被选中的单个群成员。
	 * @return 第一个被选中的群成员，没有选中时返回null
	 */
	private GroupMemberEntity getSingleSelectedUser()
	{
		// Returns the first selected entity in list order, or null; in transfer mode
		// singleSelection keeps the selection to at most one.
		GroupMemberEntity retGme = null;
		
		for(GroupMemberEntity gme : this.groupListAdapter.rosterElementEntities)
		{
			if(gme.isSelected())
			{
				retGme = gme;
				break;
			}
		}
		
		return retGme;
	}
	
	/**
	 * Raw lists of [group id, uid, nickname] per selected row, in that fixed order, as the remove
	 * and invite requests take them.
	 */
	private ArrayList<ArrayList> getSelectedItemsSimple()
	{
		ArrayList<ArrayList>  items = new ArrayList<ArrayList> ();
		ArrayList memberItem;
		
		for(GroupMemberEntity gme : this.groupListAdapter.rosterElementEntities)
		{
			if(gme.isSelected())
			{
				memberItem = new ArrayList();
				memberItem.add(gme.getG_id()); 			// 群ID
				memberItem.add(gme.getUser_uid()); 		// 成员的uid
				memberItem.add(gme.getNickname()); 		// 成员的昵称
				
				items.add(memberItem);
			}
		}
		
		return items;
	}
	/**
	 * Returns the selected entity objects themselves in a new list, so callers may append to it
	 * without changing the adapter's data.
	 */
	private ArrayList<GroupMemberEntity> getSelectedItems()
	{
		ArrayList<GroupMemberEntity>  items = new ArrayList<GroupMemberEntity> ();
		for(GroupMemberEntity gme : this.groupListAdapter.rosterElementEntities)
		{
			if(gme.isSelected())
			{
				items.add(gme);
			}
		}
		
		return items;
	}
	/**
	 * 取当前所有被选中的成员项数目。
	 * @return 当前所有被选中的成员项数目
	 */
	public int getSelectedCount()
	{
		// Counted on every adapter refresh to set the OK label and enabled state.
		int cnt = 0;
		for(GroupMemberEntity gme : this.groupListAdapter.rosterElementEntities)
		{
			if(gme.isSelected())
				cnt++;
		}
		return cnt;
	}
	
	private void _resetOkButton()
	{
		// "#00FFFFFF" has alpha 00, so the background is fully transparent; the text is dimmed and
		// the button disabled.
		btnOK.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		btnOK.setTextColor(getResources().getColor(R.color.white_50transparent));
		btnOK.setEnabled(false);
		// The idle label differs only for an owner managing members.
		if(usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS && isGroupOwnerForInit)
			btnOK.setText(R.string.GroupMemberActivity_string6);
		else
			btnOK.setText(R.string.GroupMemberActivity_string7);
	}
	
	/**
	 * Enabling only changes colour and state; disabling also resets the label through
	 * _resetOkButton.
	 */
	private void _setOkButtonEnable(boolean enabled)
	{
		if(enabled)
		{
			btnOK.setTextColor(getResources().getColor(R.color.c_e6be85));
			btnOK.setEnabled(true);
		}
		else
			_resetOkButton();
	}
	
	/**
	 * Labels carry the count: an owner with 3 rows selected sees string8 followed by "3)", other
	 * modes string88 followed by "3)", while transfer mode shows the plain label since only one
	 * can be chosen.
	 */
	private void setOkButtonForSelected(int selectedCount)
	{
		if(selectedCount > 0)
		{
			_setOkButtonEnable(true);
			
			if(usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS && isGroupOwnerForInit){
                btnOK.setText(getString(R.string.GroupMemberActivity_string8) + selectedCount + ")");
            }else if(usedForForInit == USED_FOR_TRANSFER) {
			    btnOK.setText(R.string.GroupMemberActivity_string7);
            }else
				btnOK.setText(getString(R.string.GroupMemberActivity_string88) + selectedCount+")");
		}
		else
			_setOkButtonEnable(false);
	}
	/**
	 * 查询要显示的数据：创建群时取本地好友列表，其它用途时从服务端查询群成员列表。
	 */
	@Override
	protected DataFromServer queryData(String... params) {
		// A fresh result object is returned as is for a mode no branch handles.
		DataFromServer dfs = new DataFromServer();
		
		if(usedForForInit == USED_FOR_CREATE_GROUP)
		{
			dfs.setSuccess(true);
			ArrayList<GroupMemberEntity> memberList = new ArrayList<GroupMemberEntity>();
			// Create mode lists the local roster, turning each friend into an unselected member
			// entity; an empty or null roster gives an empty list.
			ArrayListObservable<FElementEntity> myRoster = MyApplication.getInstance(this).getIMClientManager().getRosterProvider().getRosterData(this, false);
			if(myRoster != null && myRoster.getDataList().size() > 0)
			{
				GroupMemberEntity m = null;
				for(FElementEntity ree : myRoster.getDataList())
				{
					m = constructFromRosterElement(ree);
					
					if(m != null)
						memberList.add(m);
				}
			}
			// The return value is a list here, while the server branches yield data that
			// refreshToView casts to String, so these branches and refreshToView's casts must stay
			// paired.
			dfs.setReturnValue(memberList);
		}
		else if(usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS)
		{
			dfs = HttpRestHelper.submitGetGroupMembersListFromServer(gidForInit);
		}
		else if(usedForForInit == USED_FOR_INVITE_MEMBERS)
		{
			dfs = HttpRestHelper.submitGetGroupMembersListFromServer(gidForInit);
		}
		else if(usedForForInit == USED_FOR_TRANSFER)
		{
			dfs = HttpRestHelper.submitGetGroupMembersListFromServer(gidForInit);
		}else if( usedForForInit == USED_FOR_AT_GROUPMENBER ){
			dfs = HttpRestHelper.submitGetGroupMembersListFromServer(gidForInit);
		}
		
		return dfs;
	}
	/**
	 * 把{@link #queryData(String...)}查询出来的数据按页面用途整理后更新到UI上。
	 * @param dataToView 查询得到的数据
	 */
	@Override
	protected void refreshToView(Object dataToView)
	{
		// Builds staticListData for the current mode from the queried data, then hands it to the
		// adapter. A null result in mention or view mode leaves the previous list in place.
		if(usedForForInit == USED_FOR_CREATE_GROUP)
		{
			staticListData = (ArrayList<GroupMemberEntity>)dataToView;
		}else if(usedForForInit == USED_FOR_AT_GROUPMENBER){
			if((dataToView != null)){
				staticListData = HttpRestHelper.parseGetGroupMembersListFromServer((String)dataToView);
			}
		}
		else if(usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS)
		{
			if((dataToView != null))
				staticListData = HttpRestHelper.parseGetGroupMembersListFromServer((String)dataToView);
		}
		// （群聊天）邀请群好友：只列出还不在本群中的好友
		else if(usedForForInit == USED_FOR_INVITE_MEMBERS)
		{
			// A friend is added only when the inner loop reaches the last group member without a
			// uid match. Example: members [A, B] and friends [B, C]: B matches at i=1 and breaks,
			// C misses at i=0 and i=1 and is added at i=1, giving [C].
			ArrayList<GroupMemberEntity> willBeInvite = new ArrayList<GroupMemberEntity>();
			if(dataToView != null)
			{
				ArrayList<GroupMemberEntity> currentGroupMembers = HttpRestHelper.parseGetGroupMembersListFromServer((String)dataToView);
				ArrayListObservable<FElementEntity> myRoster = MyApplication.getInstance(this).getIMClientManager().getRosterProvider().getRosterData(this, false);
				
				GroupMemberEntity m = null;
				for(FElementEntity friend : myRoster.getDataList())
				{
					for(int i = 0; i < currentGroupMembers.size() ; i++)
					{
						GroupMemberEntity member = currentGroupMembers.get(i);
						
						boolean isMatched = friend.getUser_uid().equals(member.getUser_uid());
						if(isMatched)
						{
							Log.i(TAG, "[i="+i+"]"+"A正在匹配friend.getUser_uid()="+friend.getUser_uid()+"，member.getUser_uid()="+member.getUser_uid()+"， 匹配了吗？"+isMatched);
							break;
						}
						else
						{
							Log.i(TAG, "[i="+i+"]"+"B正在匹配friend.getUser_uid()="+friend.getUser_uid()+"，member.getUser_uid()="+member.getUser_uid()+"， 匹配了吗？"+isMatched);
					
							if(i == currentGroupMembers.size() - 1)
							{
								m = constructFromRosterElement(friend);
								
								if(m != null)
									willBeInvite.add(m);
							}
						}
					}
				}
			}
			
			staticListData = willBeInvite;
		}
		else if(usedForForInit == USED_FOR_TRANSFER)
		{			
			// Transfer mode lists the members minus the local user; if the local user or the
			// parsed list is empty, staticListData is left unchanged.
			FElementEntity localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
			if(localUserInfo != null) //登陆完毕后这里应该不为null
			{
				ArrayList<GroupMemberEntity> groupMembers = HttpRestHelper.parseGetGroupMembersListFromServer((String)dataToView);
				if(groupMembers.size() > 0)
				{
					int indexOfMe = -1;
					for(int i = 0; i < groupMembers.size(); i++)
					{
						String localUid = localUserInfo.getUser_uid();
						String groupMembersUid = groupMembers.get(i).getUser_uid();
						
						if(localUid.equals(groupMembersUid))
						{
							indexOfMe = i;
							break;
						}
					}
					
					// 如果"我"自已在群成员列表中，则把自已删除掉，因为转让的目标不能是自已
					if(indexOfMe != -1)
						groupMembers.remove(indexOfMe);
				
					staticListData = groupMembers;
				}
			}
		}
		
		// The adapter shares this list for selection state and gets freshly sorted row wrappers
		// built from it.
		this.groupListAdapter.rosterElementEntities = staticListData;
		this.groupListAdapter.setListData(filledData(staticListData));
		this.groupListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Copies uid, nickname and avatar file from a roster entry and stamps gidForInit as the group;
	 * selected starts false. A null entry gives null, which callers skip.
	 */
	private GroupMemberEntity constructFromRosterElement(FElementEntity ree)
	{
		GroupMemberEntity entity = null;
		if(ree != null)
		{
			entity = new GroupMemberEntity();
			entity.setG_id(gidForInit);
			entity.setUser_uid(ree.getUser_uid());
			entity.setNickname(ree.getNickname());
			entity.setSelected(false);
			entity.setUserAvatarFileName(ree.getUserAvatarFileName());
		}
		return entity;
	}

	
	/**
	 * 为ListView填充数据
	 */
	private ArrayList<SortModel<GroupMemberEntity>> filledData(List<GroupMemberEntity> date) {

		// Besides building rows, this switches between the empty-state view and the list area
		// based on the input size.
		ArrayList<SortModel<GroupMemberEntity>> mSortList = new ArrayList<SortModel<GroupMemberEntity>>();
		if(date.size() <= 0){
			addGroupLL.setVisibility(View.VISIBLE);
			address_book_fl.setVisibility(View.GONE);
		}else{
			addGroupLL.setVisibility(View.GONE);
			address_book_fl.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < date.size(); i++) {
			SortModel<GroupMemberEntity> sortModel = new SortModel<GroupMemberEntity>();
			
			// 为了支持右侧字母提示功能，这里需要工作
			sortModel.setObj(date.get(i));
			
			// 根据昵称字符串获取对应的拼音首字母
			// An empty nickname or empty pinyin is sorted under "#".
			String pinyin = characterParser.getSelling(date.get(i).getNickname());
			// The first character of getSelling's result, upper-cased, is the row letter: a result
			// starting with "z" sorts under "Z", while one starting with "3" fails the [A-Z] test
			// below and goes under "#".
			String sortString = pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();
			// 根据拼音首字母生成分组字母（用于显示在右侧侧边字母栏中），非字母的归入"#"
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		// Row order comes from PinyinComparator; getPositionForSection then finds the first row of
		// each letter in this order.
		Collections.sort(mSortList, pinyinComparator);
		return mSortList;

	}
	
	/**
	 * 提交创建群请求到服务端的异步任务。
	 */
	private class SubmitCreateGroupAsyncTask extends DataLoadingAsyncTask<String, Integer, DataFromServer>
	{
		/**
		 * Local user captured when the task is created, for the creator fields and for adding the
		 * creator as a member.
		 */
		private FElementEntity localUser = null;
		public SubmitCreateGroupAsyncTask()
		{
			super(GroupMemberActivity.this, $$(R.string.general_submitting));

			localUser = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getLocalUserInfo();
		}
		
		@Override
		protected DataFromServer doInBackground(String... parems)
		{
			// The request carries the selected friends plus the local user.
			return HttpRestHelper.submitCreateGroupToServer(localUser.getUser_uid(), localUser.getNickname(), constructMembersForCreateGroup(true));
		}
		
		/**
		 * 组装创建群所需的群成员对象列表。
		 * @param containMyself 组装的List是否包含本地（自已）用户对象，true表示包含
		 */
		private ArrayList<GroupMemberEntity> constructMembersForCreateGroup(boolean containMyself)
		{
			// The local user is appended only when it is known and at least one friend was chosen;
			// that entry has no group id set.
			ArrayList<GroupMemberEntity> members = getSelectedItems();
			
			if(containMyself && localUser != null && members.size() > 0)
			{
				GroupMemberEntity myself =  new GroupMemberEntity();
				myself.setNickname(localUser.getNickname());
				myself.setUser_uid(localUser.getUser_uid());
				myself.setUserAvatarFileName(localUser.getUserAvatarFileName());
				
				members.add(myself);
			}
			return members;
		}

		@Override
		protected void onPostExecuteImpl(Object jsonOfResult)
		{
			Object retVal = jsonOfResult;
			
			if(retVal != null)
			{
				// A null result shows nothing; a result that doesn't parse to a group shows an
				// error dialog and keeps the screen open.
				GroupEntity newGroup = HttpRestHelper.parseCreateGroupFromServer((String)jsonOfResult);
				
				if(newGroup == null)
				{
					// 显示发布结果信息
					new AlertDialog.Builder(GroupMemberActivity.this)
						.setTitle(R.string.general_error)
						.setMessage(getString(R.string.GroupMemberActivity_string9))
						.setPositiveButton(R.string.general_ok, null)
						.setNegativeButton(R.string.general_cancel, null)
						.show();
				} 
				// 创建成功
				else
				{
					// The new group is cached in GroupsProvider before the chat opens.
					MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getGroupsProvider().putGroup(newGroup);
					// 显示发布成功提示
					WidgetUtils.showToast(GroupMemberActivity.this, getString(R.string.GroupMemberActivity_string10), WidgetUtils.ToastType.OK);
					// 把本地（自已）的拥有创建的此群的信息插入本地消息记录数据库
					GChatDataHelper.addSystenInfo_inviteMembersSucessForLocalUser(GroupMemberActivity.this, constructMembersForCreateGroup(false), newGroup.getG_id(), newGroup.getG_name());
					
					// Opens the new group's chat, then reports RESULT_OK and closes this picker.
					startActivity(IntentFactory.createGroupChatIntent(GroupMemberActivity.this, newGroup.getG_id(), newGroup.getG_name()));

					//同时关掉群成员选择界面
					setResult(RESULT_OK);
					GroupMemberActivity.this.finish();
				}
			}
		}

	}

	
	protected class OperationsAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
	{
		/**
		 * Action codes passed as the first execute argument; remove and invite also pass the
		 * member triples as the second.
		 */
		private static final int REMOVE_MEMBERS = 1;
		private static final int INVITE_MEMBERS = 2;
		private static final int TRANSFER = 3;
		
		private int sysActionConst = 0;
		private Object[] params = null;
		private FElementEntity localUser = null;
		
		public OperationsAsyncTask()
		{
			super(GroupMemberActivity.this, $$(R.string.general_submitting));
			
			localUser = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getLocalUserInfo();
		}
		
		@Override
		protected DataFromServer doInBackground(Object... params)
		{
			// params is kept and sysActionConst is set here so onPostExecuteImpl knows which
			// action finished.
			this.params = params;
			this.sysActionConst = (Integer)params[0];
			
			if(sysActionConst == REMOVE_MEMBERS)
			{
				// Removing needs the group cached locally for its name; without it, or without a
				// local user, control falls through to the failure result below.
				GroupEntity ge = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidForInit);
				if(ge != null && localUser != null)
					return HttpRestHelper.submitDeleteOrQuitGroupToServer(localUser.getUser_uid(), localUser.getNickname(), gidForInit, ge.getG_name(), (ArrayList<ArrayList>)params[1]);
			}
			else if(sysActionConst == INVITE_MEMBERS)
			{
				if(localUser != null)
					return HttpRestHelper.submitInviteToGroupToServer(localUser.getUser_uid(), localUser.getNickname(), gidForInit, (ArrayList<ArrayList>)params[1]);
			}
			else if(sysActionConst == TRANSFER)
			{
				GroupMemberEntity gme = getSingleSelectedUser();
				GroupEntity ge = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidForInit);
				Log.i(TAG, "【转让群主-DEBUG-A】gme="+gme+", ge="+ge+", GroupsProvider.sie="+MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().size());
				if(gme != null && ge != null)
				{
					Log.e(TAG, "【转让群主-DEBUG-B】HTTP请求已经提交了！！！");
					// The target is sent with the display name picked by getMickNameInGroup from
					// the member's nickname and in-group nickname.
					return HttpRestHelper.submitTransferGroupToServer(localUser.getUser_uid(), localUser.getNickname(),
							gme.getUser_uid(), GroupsProvider.getMickNameInGroup(gme.getNickname(), gme.getNickname_ingroup()),
							gidForInit, ge.getG_name());
				}
			}
			
			// Failure result when an action's preconditions aren't met or the code is unknown.
			DataFromServer dfs = new DataFromServer();
			dfs.setSuccess(false);
			return dfs;
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// Only "1" counts as success; on failure "2" and "3" pick transfer messages and "-1"
			// picks the invite_overcount message.
			boolean updateSucess = "1".equals((String)result);
			String res = null;
			
			if(updateSucess)
				res = $$(R.string.user_info_update_success);
			else
				res = $$(R.string.general_faild);
			
			Log.e(TAG, "【转让群主-DEBUG-C】进onPostExecuteImpl里了，updateSucess="+updateSucess+"， result="+result);
			
			if(updateSucess)
			{
				// 移除群成员
				if(sysActionConst == REMOVE_MEMBERS)
				{
					// The rows still selected are exactly the ones sent, since the list hasn't
					// changed since submit.
					ArrayList<GroupMemberEntity> beRemovedMembers = getSelectedItems();
					
					// 更新本地相应的群信息
					updateCurrentGroupMemberGroupAfterSubmit(gidForInit, -beRemovedMembers.size());
					
					GroupEntity ge = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidForInit);
					if(ge != null)
					{
						GChatDataHelper.addSystenInfo_removeMembersSucessForLocalUser(GroupMemberActivity.this, beRemovedMembers, gidForInit, ge.getG_name());
						
						BroadcastToolKits.resetGroupAvatarCache_SEND(GroupMemberActivity.this, gidForInit);
					}
				}
				// 转让群主身份
				else if(sysActionConst == TRANSFER)
				{
					GroupMemberEntity transferTo = getSingleSelectedUser();
					Log.e(TAG, "【转让群主-DEBUG-D】transferTo="+transferTo);
					if(transferTo != null)
					{
						GroupEntity ge = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidForInit);
						Log.e(TAG, "【转让群主-DEBUG-E】ge="+ge);
						if(ge != null)
						{
							// 更新本地群对象中群主的相关信息
							ge.setG_owner_user_uid(transferTo.getUser_uid());
							ge.setG_owner_name(GroupsProvider.getMickNameInGroup(transferTo.getNickname(), transferTo.getNickname_ingroup()));
							
							// 更新群主标识，并明确提示用户转让成功
							isGroupOwnerForInit = false;
							res = getString(R.string.GroupMemberActivity_string11) + ge.getG_owner_name() +"\"！";
							
							GChatDataHelper.addSystenInfo_transferSucessForLocalUser(GroupMemberActivity.this, ge.getG_owner_name(), gidForInit, ge.getG_name());
							
							Intent intent = new Intent();
							// The updated group goes back to the caller under
							// "__updatedGroupInfo__" before the screen closes.
							intent.putExtra("__updatedGroupInfo__", ge);
							setResult(RESULT_OK, intent);
							
							activityFinish();
							Log.e(TAG, "【转让群主-DEBUG-F】activityFinish了！");
						}
					}
					
				}
				// 邀请成员加入群聊
				else if(sysActionConst == INVITE_MEMBERS)
				{
					// Invites reuse the same count update with a positive delta, then log a system
					// message and reset the group avatar cache.
					res = getString(R.string.GroupMemberActivity_string12);
					ArrayList<GroupMemberEntity> beInvitedMembers = getSelectedItems();

					// 更新本地相应的群信息
					updateCurrentGroupMemberGroupAfterSubmit(gidForInit, beInvitedMembers.size());

					GroupEntity ge = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidForInit);
					if(ge != null)
					{
						GChatDataHelper.addSystenInfo_inviteMembersSucessForLocalUser(GroupMemberActivity.this, beInvitedMembers, gidForInit, ge.getG_name());
						
						BroadcastToolKits.resetGroupAvatarCache_SEND(GroupMemberActivity.this, gidForInit);
					}
				}
			}
			else
			{				
				if(sysActionConst == TRANSFER)
				{
					// 转让失败提示时，要区分到底是转让给不存在的用户还是转让不是群主操作导致的失败
					if("2".equals((String)result))
						res = getString(R.string.GroupMemberActivity_string13);
					else if("3".equals((String)result))
					{
						GroupMemberEntity transferTo = getSingleSelectedUser();
						if(transferTo != null)
							res = GroupsProvider.getMickNameInGroup(transferTo.getNickname(), transferTo.getNickname_ingroup()) + getString(R.string.GroupMemberActivity_string14);
					}
				}
				if(sysActionConst == INVITE_MEMBERS)
				{
					// 服务端告知超员了，则给用户明确提示
					if("-1".equals((String)result))
					{
						res = $$(R.string.invite_overcount);
					}
				}
			}
			
			// Success shows an OK toast and closes the screen; failure shows a warning and keeps
			// it open with the selection intact so the user can retry.
			if(updateSucess)
			{
				// 显示下一步提示
				WidgetUtils.showToast(GroupMemberActivity.this, res, WidgetUtils.ToastType.OK);

				// 结束本activity
				activityFinish();
			}
			else
			{
				// 显示下一步提示
				WidgetUtils.showToast(GroupMemberActivity.this, res, WidgetUtils.ToastType.WARN);
			}
		}
		
		/**
		 * 更新本地群对象中的成员个数，并且把此新成员数回传给前一个页面（展示群成员列表的页面）。
		 * @param gid 要更新的群id
		 * @param deltaCount >0表示加人，<0表示减人
		 */
		private void updateCurrentGroupMemberGroupAfterSubmit(String gid, int deltaCount)
		{
			GroupEntity ge = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid);
			
			if(ge != null)
			{
				// The new count is clamped to at least 1. Example: count "5" with delta -2 gives
				// 3, and "2" with delta -4 gives 1; it is stored back as a string.
				int currentMemberCount = CommonUtils.getIntValue(ge.getG_member_count(), 1) + deltaCount;
				if(currentMemberCount < 1){
					currentMemberCount = 1;
				}
				ge.setG_member_count(currentMemberCount+"");
				
				// 更新完成员个数后，回传给前一个展示成员列表的页面
				Intent intent = new Intent();
				intent.putExtra("__currentGroupMemberCount__", currentMemberCount+"");
				// The caller receives the new count as a string under
				// "__currentGroupMemberCount__".
				setResult(RESULT_OK, intent);
			}
		}
		
		private void activityFinish()
		{
			GroupMemberActivity.this.finish();
		}
	}
	
	/**
	 * 表示列表每一行的Adapter类。
	 *
	 */
	private class GroupMemberListAdapter extends AListAdapter2<SortModel<GroupMemberEntity> >
	{
		/**
		 * Shares the entity list with staticListData; listData holds the sorted SortModel wrappers
		 * around the same entities.
		 */
		private List<GroupMemberEntity> rosterElementEntities;
		private AsyncBitmapLoader asyncLoader = null;
		
		public GroupMemberListAdapter(Activity context)
		{
			super(context, R.layout.groupchat_groupmember_list_item);
			// Avatars are cached in the user avatar directory, with a trailing slash added.
			asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(context)+"/");
		}
		
		/**
		 * The section is the char code of the row's first sort letter, e.g. 65 for "A"; -1 if the
		 * lookup throws.
		 */
		public int getSectionForPosition(int position) {
			int i = -1;
			try {
				i = listData.get(position).getSortLetters().charAt(0);
			} catch (Exception e) {
			}
			return i;
		}
		/**
		 * Linear scan for the first row whose upper-cased first letter equals the section code; -1
		 * if none.
		 */
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				try {
					String sortStr = listData.get(i).getSortLetters();
					char firstChar = sortStr.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i;
					}
				} catch (Exception e) {
				}
			}
			return -1;
		}
		@Override
		protected ArrayList<SortModel<GroupMemberEntity>> createListData()
		{
			// Called by the base adapter to build its rows; it also points rosterElementEntities
			// at the current list.
			this.rosterElementEntities = staticListData;
			return filledData(staticListData);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Views are recycled: listeners are created only for a new view and are retargeted to
			// the current row through setContentData on every bind.
			boolean needCreateItem = convertView == null;
			final GroupMemberEntity rowData = listData.get(position).getObj();
			ViewGroup layoutOfGotochat;
			TextView viewName;
			TextView viewId;
			CheckBox cbSelect;
			ImageView viewAvatar;
			TextView viewOwnerFlag;
			TextView viewMyselfFlag;
			TextView title;

			if(needCreateItem)
			{
				convertView = layoutInflater.inflate(itemResId, null);
			}

			layoutOfGotochat = (ViewGroup) convertView.findViewById(R.id.groupchat_groupmember_list_item_contentLL);
			viewName = (TextView) convertView.findViewById(R.id.groupchat_groupmember_list_item_nameView);
			viewId = (TextView) convertView.findViewById(R.id.groupchat_groupmember_list_item_idView);
			cbSelect = (CheckBox) convertView.findViewById(R.id.groupchat_groupmember_list_item_selectCb);
			viewAvatar = (ImageView) convertView.findViewById(R.id.groupchat_groupmember_list_item_imageView);
			viewOwnerFlag = (TextView) convertView.findViewById(R.id.groupchat_groupmember_list_item_ownerFlagView);
			viewMyselfFlag = (TextView) convertView.findViewById(R.id.groupchat_groupmember_list_item_myselfFlagView);
			title = (TextView) convertView.findViewById(R.id.title);
			
			// 控制是否显示成员前面的复选框（群成员查看或管理页面中的群主才显示此复选框、群成员中有可能是群主或普通成员太时是不显示此复选框的）
			if(showCheckBox)
			{
				// 群主单独处理，不允许删自已和转让自已权限
				if(isGroupOwnerCanNotDeleteHimself(rowData))
					cbSelect.setVisibility(View.GONE);
				else
					cbSelect.setVisibility(View.VISIBLE);
			}
			else
				cbSelect.setVisibility(View.GONE);	
			// 特殊项不显示标题
			if(listData.get(position).isSpec) {
				title.setVisibility(View.GONE);
			}
			
			// 是否是群主，标记之（判断本群拥有者id是否是本行成员就可以了）
			GroupEntity ge = MyApplication.getInstance(context).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gidForInit);
			if(ge != null && rowData.getUser_uid().equals(ge.getG_owner_user_uid()))
				viewOwnerFlag.setVisibility(View.VISIBLE);
			else
				viewOwnerFlag.setVisibility(View.GONE);
				
			viewMyselfFlag.setVisibility(isMyself(rowData)?View.VISIBLE:View.GONE);
			
			// 事件处理代码
			if(needCreateItem)
			{
				// The listener type depends on showCheckBox, which doesn't change after initViews,
				// so the tag cast in the binding code below matches what was stored.
				if (showCheckBox)
				{
					// 整行点击都可以被勾选与不勾选
					ContentOnClickListener playLIstener = new ContentOnClickListener();
					layoutOfGotochat.setOnClickListener(playLIstener);
					layoutOfGotochat.setTag(playLIstener);
				}
				else
				{
					// 点击成员列表中的某成员头像，则进入"好友详细信息界面（我的好友）/陌生人详细信息界面（非好友）"
					HeadIconOnClickListener headLIstener = new HeadIconOnClickListener();
					layoutOfGotochat.setOnClickListener(headLIstener);
					layoutOfGotochat.setTag(headLIstener);
				}
				
				HeadIconOnClickListener headLIstener = new HeadIconOnClickListener();
				viewAvatar.setOnClickListener(headLIstener);
				viewAvatar.setTag(headLIstener);
			}

			// 界面展现
			viewName.setText(GroupsProvider.getMickNameInGroup(rowData.getNickname(), rowData.getNickname_ingroup()));
			viewId.setText("ID："+rowData.getUser_uid());
			cbSelect.setChecked(rowData.isSelected());
			if(!CommonUtils.isStringEmpty(rowData.getUserAvatarFileName(), true))
			{
				// 先异步加载本地图像
				Bitmap bitmap = asyncLoader.loadBitmap(viewAvatar, AvatarHelper.getUserAvatarDownloadURL(context, rowData.getUser_uid()), rowData.getUserAvatarFileName(), new AsyncBitmapLoader.ImageCallBack() {
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap) {
	                    imageView.setImageBitmap(bitmap);
	                    notifyDataSetChanged();
	                }
				}, 90, 90);
				if (bitmap != null) {
					viewAvatar.setImageBitmap(bitmap);
                } 
			}
			
			// 绑定事件数据
			if(showCheckBox)
				((ContentOnClickListener)layoutOfGotochat.getTag()).setContentData(rowData);
			else
			{
				HeadIconOnClickListener headListener = (HeadIconOnClickListener)layoutOfGotochat.getTag();
				headListener.setContentData(rowData);
			}
			
			HeadIconOnClickListener headListener = (HeadIconOnClickListener)viewAvatar.getTag();
			headListener.setContentData(rowData);
			
			// The letter header shows only on the first row of its group: rows with letters A, A,
			// B show headers at positions 0 and 2.
			int section = getSectionForPosition(position);
			if(position == getPositionForSection(section)){
				title.setVisibility(View.VISIBLE);
				title.setText(listData.get(position).getSortLetters());
			}else{
				title.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		/**
		 * 在本界面中，只有群成员查看或管理页面中的群主在删除成员时允许显示checkBox，且他不允许删除自已，所以如
		 * 果当前行的成员是他自已，则checkBox不会显示。
		 * 如果不是上面描述的情况，则checkBox是可以显示的，此处返回false。
		 * @param currentRow 被判断的当前行row对象
		 * @return true表示本行群成员是群主自已，返回false表示不是
		 */
		private boolean isGroupOwnerCanNotDeleteHimself(GroupMemberEntity currentRow)
		{
			// True only when an owner is managing members and this row is the owner's own.
			boolean s = false;
			
			if(usedForForInit == USED_FOR_VIEW_OR_MANAGER_MEMBERS && isGroupOwnerForInit)
			{
				if(isMyself(currentRow))
					s = true;
			}
			
			return s;
		}

		/**
		 * 判断本行成员是否是本地用户（自已）。
		 * @param currentRow 被判断的当前行row对象
		 * @return true表示是自已
		 */
		private boolean isMyself(GroupMemberEntity currentRow)
		{
			boolean s = false;
			
			// Compares uids with the logged-in user; the row's uid must be non-null.
			FElementEntity localUserInfo = MyApplication.getInstance(GroupMemberActivity.this).getIMClientManager().getLocalUserInfo();
			if(localUserInfo != null && (currentRow != null) && currentRow.getUser_uid().equals(localUserInfo.getUser_uid()))
				s = true;
			
			return s;
		}
		
		@Override
		public void notifyDataSetChanged()
		{
			// Each refresh rebuilds the sorted rows from rosterElementEntities, toggles the
			// empty-state views and recomputes the OK label from the selection count.
			super.notifyDataSetChanged();
			if(getListData().size()>0){
				addGroupLL.setVisibility(View.GONE);
				groupListView.setVisibility(View.VISIBLE);
			}else{
				addGroupLL.setVisibility(View.VISIBLE);
				groupListView.setVisibility(View.GONE);
			}
			listData = filledData(rosterElementEntities);
			setOkButtonForSelected(getSelectedCount());
		}
		private void deSelectedAll() {
			// Clears selection on every entity; used for single-select so only the clicked row
			// stays selected.
			for (GroupMemberEntity entity : rosterElementEntities) {
				entity.setSelected(false);
			}
		}
		/**
		 * "群成员查看和管理/邀请好友"界面中成员（群主除外）点击行（整行）的处理Listener。
		 *  主要用于选择是要删除还是要邀请（根据传进来的usedForForInit来区分是哪种功能）。
		 */
		private class ContentOnClickListener implements View.OnClickListener
		{
			private GroupMemberEntity contentData = null;

			public ContentOnClickListener()
			{}

			public void setContentData(GroupMemberEntity contentData)
			{
				this.contentData = contentData;
			}

			@Override
			public void onClick(View v)
			{
				if(contentData != null)
				{
					// In mention mode a click returns the member's uid and display name, using the
					// in-group nickname unless ToolUtils.isNull flags it, and closes the screen.
					if(usedForForInit == USED_FOR_AT_GROUPMENBER){
						Intent   intent=new   Intent();
						intent.putExtra("GROUP_AT_MENBER_ENTITY_ID",contentData.getUser_uid());
						intent.putExtra("GROUP_AT_MENBER_ENTITY_NAME",ToolUtils.isNull(contentData.getNickname_ingroup())?contentData.getNickname():contentData.getNickname_ingroup());
						setResult(RESULT_OK, intent);
						GroupMemberActivity.this.finish();
					}else {

						// 设置为相反的值，从而实现点击某一行复选框即发生"true/false"切换效果。
						if (!isGroupOwnerCanNotDeleteHimself(contentData)) {
							if(!singleSelection) {
								contentData.setSelected(!contentData.isSelected());
							}else{
								deSelectedAll();
								contentData.setSelected(true);
							}
							// Refresh so the checkbox and the OK count reflect the change.
							notifyDataSetChanged();
						}
					}
				}
			}
		}
 
		/**
		 * "群成员查看和管理/邀请好友"界面中成员（群主除外）点击头像的处理Listener。
		 *  主要用于点击成员头像，并进入"好友详细信息界面（我的好友）/陌生人详细信息界面（非好友）"。
		 */
		private class HeadIconOnClickListener implements View.OnClickListener
		{
			private GroupMemberEntity contentData = null;

			public HeadIconOnClickListener()
			{}

			public void setContentData(GroupMemberEntity contentData)
			{
				this.contentData = contentData;
			}

			@Override
			public void onClick(View v)
			{
				// Needs a bound row with a uid; in mention mode it returns that member like the
				// row listener, otherwise it starts a friend-info query for the uid.
				if(contentData != null && contentData.getUser_uid() != null)
				{
					if(usedForForInit == USED_FOR_AT_GROUPMENBER){
						Intent   intent=new   Intent();
						intent.putExtra("GROUP_AT_MENBER_ENTITY_ID",contentData.getUser_uid());
						intent.putExtra("GROUP_AT_MENBER_ENTITY_NAME",ToolUtils.isNull(contentData.getNickname_ingroup())?contentData.getNickname():contentData.getNickname_ingroup());
						setResult(RESULT_OK, intent);
						GroupMemberActivity.this.finish();
					}else {
						// 异步执行向服务端查询网络状态下的该好友的详细信息
						new QueryFriendInfo(context).execute(false, null, contentData.getUser_uid());
					}
				}
			}
		}

	}
}
