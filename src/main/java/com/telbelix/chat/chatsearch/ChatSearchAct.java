/*
 * Search screen for one friend or group conversation: a grid offers category searches and a text
 * field runs a keyword search over stored messages. The presenter supplies the grid entries, the
 * conversation id fid, and the isgid flag that picks the group or the friend message provider.
 * Each text change queries the provider right away and switches between the category panel and the
 * results list. Tapping a result opens the group or friend history screen at that message's id.
 */
package com.telbelix.chat.chatsearch;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.eva.android.ArrayListObservable;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.utils.AvatarGetWrapper;
import com.telbelix.chat.chathistory.ChatHistoryAct;
import com.telbelix.chat.chathistory.GroupChatHistoryAct;
import com.telbelix.chat.chatsearch.adapter.ChatSearchAdapter1;
import com.telbelix.chat.chatsearch.model.IChatSearchModel;
import com.telbelix.chat.chatsearch.presenter.ChatSearchPresenter;
import com.telbelix.chat.chatsearch.view.IChatSearchView;

import java.util.List;

public class ChatSearchAct extends MvpActivity<IChatSearchView, IChatSearchModel, ChatSearchPresenter>
		implements IChatSearchView {

	private GridView gridview;
	private EditText search_et;
	private TextView result_tv1;
	private TextView result_tv2;
	private View no_result_ll;
	private View search_params_ll;
	private RecyclerView history_rv;

	private ArrayListObservable<ChatMsgEntity> chattingDatas = null;
	private ChatSearchAdapter1 adapter;
	private DatePickerDialog dialog;

	private AvatarGetWrapper avatarGetWrapper = null;


	// 获取上下文
	@Override
	public Context getMContext() {
		return this;
	}

	@Override
	public ChatSearchPresenter initPresenter() {
		return new ChatSearchPresenter();
	}

	@Override
	public void baseInitialization() {
	}

	@Override
	public int setR_Layout() {
		return R.layout.jnchat_act_chat_search;
	}

	/**
	 * 初始化组件
	 */
	@Override
	public void viewInitialization() {
		setBackPress();

		gridview = (GridView) $(R.id.gridview);
		String[] from = { "item_name_tv" };
		int[] to = { R.id.item_name_tv };
		search_et = (EditText) $(R.id.search_et);
		result_tv1 = (TextView) $(R.id.result_tv1);
		result_tv2 = (TextView) $(R.id.result_tv2);
		no_result_ll = $(R.id.no_result_ll);
		search_params_ll = $(R.id.search_params_ll);
		history_rv = (RecyclerView) $(R.id.history_rv);
		// SimpleAdapter takes the item_name_tv value from each map in presenter.dataList and shows
		// it in the item_name_tv TextView of the grid cell layout.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, presenter.dataList, R.layout.jnchat_gridview_item_text, from, to);
		gridview.setAdapter(simpleAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Grid positions map to actions in order: 0 opens the date picker, 1
				// ChatSearchImageAct, 2 ChatSearchFileAct and 3 ChatSearchRPAct; any other
				// position does nothing.
				switch (position) {
				case 0:
					// DatePickerDialog(Context) exists only from API 24 (N), so on older devices
					// dialog stays null and the tap shows nothing; on newer ones the dialog is
					// built once and then reused.
					if (dialog == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						dialog = new DatePickerDialog(getMContext());
						dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
							}
						});
					}
					if (dialog != null) {
						dialog.show();
					}
					break;
				case 1:
					ChatSearchImageAct.startByFid(presenter.fid, getMContext(),presenter.isgid);
					break;
				case 2:
					ChatSearchFileAct.startByFid(presenter.fid, getMContext(),presenter.isgid);
					break;
				case 3:
					ChatSearchRPAct.startByFid(presenter.fid, getMContext(),presenter.isgid);
					break;
				}
			}
		});

		search_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// The text is trimmed, so input of only spaces counts as empty and brings back the
				// category panel.
				String key = charSequence.toString().trim();
				if(key == null || key.length() == 0) {
					no_result_ll.setVisibility(View.GONE);
					history_rv.setVisibility(View.GONE);
					search_params_ll.setVisibility(View.VISIBLE);
				}
				else {
					// isgid picks the group or the friend provider; the query runs inside the
					// TextWatcher, on the UI thread, on every change.
					if(presenter.isgid) {
						ChatSearchAct.this.chattingDatas = MyApplication.getInstance(getMContext()).getIMClientManager().getGroupsMessagesProvider().getMessagesByKey(getMContext(), presenter.fid, key);
					}
					else {
						ChatSearchAct.this.chattingDatas = MyApplication.getInstance(getMContext()).getIMClientManager().getMessagesProvider().getMessagesByKey(getMContext(), presenter.fid, key);
					}
					// With no matches the category panel stays visible, result_tv1 shows the
					// no-result text, and result_tv2 formats the key into its string resource.
					if(chattingDatas.getDataList().size() == 0) {
						history_rv.setVisibility(View.GONE);
						search_params_ll.setVisibility(View.VISIBLE);
						no_result_ll.setVisibility(View.GONE);
						result_tv1.setText(R.string.ChatSearchAct_no_result);
						result_tv2.setText(String.format(getString(R.string.ChatSearchAct_result), key));
					}
					else {
						// Only this branch makes the results list visible.
						search_params_ll.setVisibility(View.GONE);
						no_result_ll.setVisibility(View.GONE);
						history_rv.setVisibility(View.VISIBLE);
						setListData(chattingDatas.getDataList());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	@Override
	public void doBusiness() {
		// getFid must fill presenter.fid before AvatarGetWrapper is built from it two lines below.
		this.presenter.initdata();
		this.presenter.getFid();
		//初始化本地头像工具类
		avatarGetWrapper = new AvatarGetWrapper(this, presenter.fid);
		avatarGetWrapper.refreshAvatar(true);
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

	/**
	 * The first call builds the adapter, the layout manager and the click listener and attaches
	 * them; later calls only swap the list and notify, so the listener is set up once.
	 */
	public void setListData(List<ChatMsgEntity> list) {
		if(adapter == null)
		{
			adapter=new ChatSearchAdapter1(getMContext());
			history_rv.setLayoutManager(new LinearLayoutManager(getMContext()));
			adapter.setmListener(new ChatSearchAdapter1.itemClickListener() {
				@Override
				public void doClick(long id) {
					// A tapped result opens the history screen of the same conversation and passes
					// the message id as its starting point.
					if(presenter.isgid) {
						GroupChatHistoryAct.startByFid(presenter.fid, getMContext(), id);
					}
					else {
						ChatHistoryAct.startByFid(presenter.fid, getMContext(), id);
					}
				}
			});
			adapter.setmLists(list);
			history_rv.setAdapter(adapter);
		}
		else
		{
			adapter.setmLists(list);
			adapter.notifyDataSetChanged();
		}
	}
}
