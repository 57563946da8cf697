/*
 * Lists the current user's groups from the shared groups provider and opens a group chat on tap.
 * The adapter's data comes from the provider's observable list. An Observer registered in
 * initViews calls notifyDataSetChanged whenever that list reports a change, for example after the
 * asynchronous refresh started right after registering. The observer is removed in onDestroy, and
 * the DataLoadableActivity query hooks are left empty.
 */
package com.raltatec.intalk.logic.sns_group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.GlideUtils;
import com.eva.android.ArrayListObservable;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.AListAdapter2;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.utils.IntentFactory;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 我的群列表：点击进入群聊。
 */
public class GroupsActivity extends DataLoadableActivity
{
	private GroupsListAdapter listAdapter;
	/**
	 * Runs on each notification from the provider's list and only redraws the adapter.
	 */
	private Observer groupsObserver = new Observer()
	{
		@Override
		public void update(Observable o, Object arg)
		{
			listAdapter.notifyDataSetChanged();
		}
	};

	/** 群头像的下载地址 */
	public static String getGroupAvatarDownloadURL(Context context, String gid)
	{
		// The URL is the avatar controller root plus ?g_id=<gid>, e.g. ?g_id=123 for group 123.
		return MyApplication.AVATAR_DOWNLOAD_CONTROLLER_URL_ROOT + "?g_id=" + gid;
	}

	@Override
	protected void initViews()
	{
		customeTitleBarResId = R.id.intalk_list_view_titleBar;
		setContentView(R.layout.intalk_list_view);
		setTitle(R.string.intalk_groups_title);
		setLoadDataOnCreate(false);
		ListView lv = (ListView)findViewById(R.id.intalk_list_view_listView);
		listAdapter = new GroupsListAdapter();
		lv.setAdapter(listAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				GroupEntity ge = listAdapter.getListData().get(position);
				// The position indexes the adapter's list, so the tapped row and the group opened
				// match.
				startActivity(IntentFactory.createGroupChatIntent(GroupsActivity.this, ge.getG_id(), ge.getG_name()));
			}
		});
		// The observer is registered before the refresh starts, so a refresh that completes
		// quickly still triggers a redraw.
		groups().addObserver(groupsObserver);
		MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().refreshGroupsListAsync(this);
	}

	private ArrayListObservable<GroupEntity> groups()
	{
		// Fetched from the provider on every call; adding and removing the observer both go
		// through here, so both must reach the same observable for the removal in onDestroy to
		// work.
		return MyApplication.getInstance(this).getIMClientManager().getGroupsProvider().getGroupsListData(this, false);
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters first, so later changes to the provider's list no longer call into this
		// activity's adapter.
		groups().removeObserver(groupsObserver);
		super.onDestroy();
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

	private class GroupsListAdapter extends AListAdapter2<GroupEntity>
	{
		GroupsListAdapter()
		{
			super(GroupsActivity.this, R.layout.intalk_list_item);
		}

		@Override
		protected ArrayList<GroupEntity> createListData()
		{
			// The adapter is filled from the provider's data list obtained here.
			return groups().getDataList();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses a recycled row view when one is given; itemResId and layoutInflater come from
			// AListAdapter2.
			View v = convertView != null ? convertView : layoutInflater.inflate(itemResId, null);
			GroupEntity ge = listData.get(position);
			((TextView)v.findViewById(R.id.intalk_list_item_title)).setText(ge.getG_name());
			((TextView)v.findViewById(R.id.intalk_list_item_status)).setText(ge.getG_member_count());
			GlideUtils.loadUserLogo(context, getGroupAvatarDownloadURL(context, ge.getG_id()), (ImageView)v.findViewById(R.id.intalk_list_item_icon));
			return v;
		}
	}
}
