/*
 * Shows the contacts screen as one list: three fixed entry rows (new friends, groups, public
 * accounts) followed by every friend in the shared roster, and tapping a row opens the matching
 * screen or a chat with that friend. initViews builds the title-bar search button and the list,
 * then registers an observer on the roster so roster changes redraw the list; onDestroy removes
 * it. onResume installs a live-status observer on FElementEntity so online and offline changes
 * also redraw the rows. Nothing is loaded through the base class's server query path.
 */
package com.raltatec.intalk.logic.chat_friend;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.entity.FElementEntity;
import com.common.util.GlideUtils;
import com.eva.android.ArrayListObservable;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.AListAdapter2;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.impl.ObserverProvider;
import com.raltatec.intalk.logic.launch.LoginActivity;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.logic.sns_group.GroupsActivity;
import com.raltatec.intalk.utils.IntentFactory;
import com.telbelix.chat.alias.FidAliasProvider;
import com.telbelix.chat.gzh.base.GzhBaseAct;
import com.telbelix.search.base.SearchAddressAct;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 首页"通讯录"：搜索、新的朋友、群聊、公众号入口及好友列表，点击好友进入聊天。
 */
public class RosterActivity_2_5 extends DataLoadableActivity
{
	/** 列表最前面的入口行：新的朋友、群聊、公众号 */
	private static final int HEADER_COUNT = 3;

	/**
	 * Assigned in initViews; both observers below call it, so neither may fire before initViews
	 * has run.
	 */
	private RosterListAdapter listAdapter;
	/**
	 * Redraws the list on any roster change; the observable and argument are ignored.
	 */
	private Observer rosterObserver = new Observer()
	{
		@Override
		public void update(Observable o, Object arg)
		{
			listAdapter.notifyDataSetChanged();
		}
	};
	/**
	 * Online and offline both just redraw, since getView reads each friend's isOnline() when it
	 * binds the row.
	 */
	private Observer liveStatusObserver = new ObserverProvider.FriendLiveStatusChangeObs()
	{
		@Override
		protected void fireOnline(String nickName, String friendUid)
		{
			listAdapter.notifyDataSetChanged();
		}

		@Override
		protected void fireOffline(String nickName, String friendUid)
		{
			listAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void initViews()
	{
		customeTitleBarResId = R.id.intalk_list_view_titleBar;
		setContentView(R.layout.intalk_list_view);
		setTitle(R.string.portal_activity_txl);
		getCustomeTitleBar().getLeftBackButton().setVisibility(View.GONE);
		// 搜索好友和群聊
		Button search = getCustomeTitleBar().getRightGeneralButton();
		search.setVisibility(View.VISIBLE);
		search.setText(R.string.ui_search);
		search.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(RosterActivity_2_5.this, SearchAddressAct.class));
			}
		});
		// Turns off the base class's load on create, because the rows come from the roster
		// provider and queryData returns nothing.
		setLoadDataOnCreate(false);
		ListView lv = (ListView)findViewById(R.id.intalk_list_view_listView);
		listAdapter = new RosterListAdapter();
		lv.setAdapter(listAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Positions 0 to 2 are the fixed entries; any later position is a friend, e.g.
				// position 3 maps through getItem to listData index 0, the first friend.
				if(position == 0)
					startActivity(IntentFactory.createVerificationRemindersActivityIntent(RosterActivity_2_5.this));
				else if(position == 1)
					startActivity(new Intent(RosterActivity_2_5.this, GroupsActivity.class));
				else if(position == 2)
					startActivity(new Intent(RosterActivity_2_5.this, GzhBaseAct.class));
				else
					startActivity(IntentFactory.createChatIntent(RosterActivity_2_5.this, listAdapter.getItem(position).getUser_uid()));
			}
		});
		// Registered only after the adapter exists, because the observer calls it; onDestroy
		// removes the same instance.
		roster().addObserver(rosterObserver);
	}

	/**
	 * Looks the roster up through the application on every call, so initViews and onDestroy each
	 * work on whatever the provider returns at that moment.
	 */
	private ArrayListObservable<FElementEntity> roster()
	{
		return MyApplication.getInstance(this).getIMClientManager().getRosterProvider().getRosterData(this, false);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Set again on every resume so this screen receives live-status changes, then the list is
		// redrawn to pick up anything that changed while it was in the background.
		FElementEntity.setLiveStatusChangeObs(liveStatusObserver);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters before the base class tears down, so the roster no longer calls into this
		// screen's adapter.
		roster().removeObserver(rosterObserver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// Back does not just close this screen: it calls the logout routine with the parent
		// activity that hosts it.
		LoginActivity.doLogout(this.getParent(), true, null);
	}

	/**
	 * No server query; the roster provider supplies the data.
	 */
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
	 * Puts three header rows in front of the roster entries, so every position at or past
	 * HEADER_COUNT is offset by three into listData.
	 */
	private class RosterListAdapter extends AListAdapter2<FElementEntity>
	{
		RosterListAdapter()
		{
			super(RosterActivity_2_5.this, R.layout.intalk_list_item);
		}

		@Override
		protected ArrayList<FElementEntity> createListData()
		{
			return roster().getDataList();
		}

		@Override
		public int getCount()
		{
			// For example, 5 friends give 8 rows; an empty roster still shows the 3 entry rows.
			return HEADER_COUNT + listData.size();
		}

		@Override
		public FElementEntity getItem(int position)
		{
			// Valid only for positions at or past HEADER_COUNT, since header rows have no entity;
			// onItemClick and getView handle positions 0 to 2 before calling this.
			return listData.get(position - HEADER_COUNT);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses a recycled row when given one; both branches set the title, status and icon,
			// so a reused row keeps no old values.
			View v = convertView != null ? convertView : layoutInflater.inflate(itemResId, null);
			TextView title = (TextView)v.findViewById(R.id.intalk_list_item_title);
			TextView status = (TextView)v.findViewById(R.id.intalk_list_item_status);
			ImageView icon = (ImageView)v.findViewById(R.id.intalk_list_item_icon);
			if(position < HEADER_COUNT)
			{
				// Chooses the entry title and icon by position: 0 new friends, 1 groups, 2 public
				// accounts.
				title.setText(position == 0 ? R.string.intalk_roster_new_friends : position == 1 ? R.string.intalk_groups_title : R.string.news_gzh_tx1);
				status.setText("");
				icon.setImageResource(position == 0 ? R.drawable.main_alarms_sns_addfriendrequest_message_icon
						: position == 1 ? R.drawable.groupchat_groups_icon_default : R.drawable.ph_indigo);
			}
			else
			{
				FElementEntity ree = getItem(position);
				// The title is whatever FidAliasProvider returns for this uid, given the nickname
				// as well.
				title.setText(FidAliasProvider.getInstance().getMemoSingleMemo(context, ree.getUser_uid(), ree.getNickname()));
				status.setText(ree.isOnline() ? R.string.general_online : R.string.general_offline);
				// The avatar is loaded with Glide from a download URL built from the friend's uid.
				GlideUtils.loadUserLogo(context, AvatarHelper.getUserAvatarDownloadURL(context, ree.getUser_uid()), icon);
			}
			return v;
		}
	}
}
