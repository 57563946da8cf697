/*
 * Lists the file messages of one friend or group conversation. startByFid puts the conversation id
 * and the group flag into the intent, and baseInitialization reads them back. viewInitialization
 * binds the views and the avatar helper. doBusiness then queries the matching provider and shows
 * either the list or a no-data text.
 */
package com.telbelix.chat.chatsearch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.base.mvp.BaseAcitvity;
import com.eva.android.ArrayListObservable;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.utils.AvatarGetWrapper;
import com.telbelix.chat.chatsearch.adapter.ChatSearchAdapter2;

import java.util.List;

public class ChatSearchFileAct extends BaseAcitvity {

	private RecyclerView files_rv;
	private TextView nodata_tv;
	private ChatSearchAdapter2 adapter2;
	private String fid;
	/**
	 * True when fid is a group id, which sends doBusiness to the group message provider; false
	 * when the extra is absent.
	 */
	public Boolean isgid;

	private AvatarGetWrapper avatarGetWrapper = null;

	// listview的所有数据
	private ArrayListObservable<ChatMsgEntity> chattingDatas = null;

	/**
	 * 初始化子类的参数服务
	 */
	@Override
	public void baseInitialization() {
		fid = this.getIntent().getStringExtra("FUID");
		isgid = this.getIntent().getBooleanExtra("ISGID",false);
	}

	public static void startByFid(String uid, Context context,boolean isgid) {
		Intent mIntent = new Intent(context, ChatSearchFileAct.class);
		mIntent.putExtra("FUID", uid);
		mIntent.putExtra("ISGID", isgid);
		context.startActivity(mIntent);
	}

	/**
	 * 设置内容试图资源layout的Id
	 */
	@Override
	public int setR_Layout() {
		return R.layout.jnchat_act_search_file;
	}


	@Override
	public void viewInitialization() {
		setBackPress();

		files_rv = (RecyclerView) this.$(R.id.files_rv);

		//初始化本地头像工具类
		avatarGetWrapper = new AvatarGetWrapper(this,fid);
		// The wrapper was built from fid, so this relies on baseInitialization having read the
		// extra before viewInitialization runs.
		avatarGetWrapper.refreshAvatar(true);

		nodata_tv = (TextView) this.$(R.id.nodata_tv);
	}

	@Override
	public void doBusiness() {
		if(isgid) {
			chattingDatas = MyApplication.getInstance(getMContext()).getIMClientManager().getGroupsMessagesProvider().getMessagesFiles(getMContext(), fid);
		}
		else {
			chattingDatas = MyApplication.getInstance(getMContext()).getIMClientManager().getMessagesProvider().getMessagesFiles(getMContext(), fid);
		}
		// An empty result shows nodata_tv and hides the list without creating an adapter;
		// otherwise setListData builds it.
		if(chattingDatas.getDataList().size() == 0) {
			nodata_tv.setVisibility(View.VISIBLE);
			files_rv.setVisibility(View.GONE);
		}
		else {
			setListData(chattingDatas.getDataList());
		}
	}

	/**
	 * 获取本地头像
	 *
	 * @return
	 */
	public Bitmap getLocalAvatarBitmap() {
		return avatarGetWrapper.getLocalAvatarBitmap();
	}

	/**
	 * 获取好友头像
	 *
	 * @return
	 */
	public Bitmap getFriendAvatarBitmap() {
		return avatarGetWrapper.getFriendAvatarBitmap();
	}

	//	 获取上下文
	public Context getMContext() {
		return this;
	}

	public void setListData(List<ChatMsgEntity> list) {
		// The adapter and the layout manager are created on the first call only; later calls
		// replace the list and notify the adapter.
		if (adapter2 == null) {
			adapter2 = new ChatSearchAdapter2(getMContext());
			files_rv.setLayoutManager(new LinearLayoutManager(getMContext()));
			adapter2.setmLists(list);
			files_rv.setAdapter(adapter2);
		} else {
			adapter2.setmLists(list);
			adapter2.notifyDataSetChanged();
		}
	}
}
