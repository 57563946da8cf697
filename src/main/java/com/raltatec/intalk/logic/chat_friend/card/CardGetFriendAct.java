/*
 * Shows the local user's roster as a pinyin-sorted list with letter headers and returns the friend
 * the user taps to the caller as an activity result. queryData wraps the roster provider's data in
 * a successful DataFromServer. refreshToView casts that data back, turns it into sorted SortModel
 * rows through filledData and hands the rows to RosterListAdapter. The adapter's SectionIndexer
 * methods map first letters to row positions; both the SideBar jump and the per-row letter header
 * rely on that mapping. A tap on a row's chat area puts the row's entity under
 * RESPONSE_SEND_CARD_DATA, sets RESPONSE_SEND_CARD_SUCCESS and finishes.
 */
package com.raltatec.intalk.logic.chat_friend.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.common.entity.FElementEntity;
import com.eva.android.ArrayListObservable;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.AListAdapter2;
import com.eva.android.widget.AsyncBitmapLoader;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.impl.ObserverProvider;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.logic.more.avatar.ShowUserAvatar;
import com.raltatec.intalk.utils.ToolKits;
import com.raltatec.jchat.view.pylistview.CharacterParser;
import com.raltatec.jchat.view.pylistview.PinyinComparator;
import com.raltatec.jchat.view.pylistview.SideBar;
import com.raltatec.jchat.view.pylistview.SortModel;
import com.raltatec.jchat.view.searchview.SearchView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CardGetFriendAct extends DataLoadableActivity
{
	private ViewGroup addFriendLL = null;
	private LinearLayout moreBntsLinearLayout = null;
	private LinearLayout moreBntsExtraLinearLayout = null;
	private TextView viewLoversCount = null;
	private ImageView headIcon = null;
	private ListView rosterListView;

	/**
	 * Raw roster entities; the adapter keeps the derived, sorted SortModel rows separately, and
	 * createListData rebuilds those rows from this list.
	 */
	private ArrayListObservable<FElementEntity> staticListData = null;

	private RosterListAdapter rosterListAdapter;
	// 字符查找
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	
	private SideBar sideBar;
    private TextView dialog;

	/**
	 * Intent extra key under which the chosen FElementEntity is returned to the caller.
	 */
	public static final String RESPONSE_SEND_CARD_DATA = "RESPONSE_SEND_CARD_DATA";
	/**
	 * Result code set together with the chosen friend just before the activity finishes.
	 */
	public static final int RESPONSE_SEND_CARD_SUCCESS = 30002;
	public static final int RESPONSE_SEND_CARD_FAIL = 30003;
	/**
	 * Request code that startForCard passes to startActivityForResult, so the caller can match the
	 * result.
	 */
	public static final int REQUEST_SEND_CARD = 30001;
	
	private Observer addMessagesObserver = new Observer()
	{
		@Override
		public void update(Observable observable, Object data)
		{
			rosterListAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Online and offline events both only redraw the list, so the status text and the online count
	 * in notifyDataSetChanged pick up the new state.
	 */
	private Observer friendsLiveStatusChangeObs = new ObserverProvider.FriendLiveStatusChangeObs()
	{
		@Override
		protected void fireOnline(String nickName, String friendUid)
		{
			updateForLiveStatusChanged();
		}

		@Override
		protected void fireOffline(String nickName, String friendUid)
		{
			updateForLiveStatusChanged();
		}

		private void updateForLiveStatusChanged()
		{
			rosterListAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
	}

	/**
	 * Relies on the views found in initViews; the extra buttons row is hidden again on every
	 * resume.
	 */
	protected void onResume()
	{
		super.onResume();

		moreBntsLinearLayout.setVisibility(View.GONE);

		//--------------------- 加载本地保存的头像
		FElementEntity localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		// Without local user info the header avatar is left untouched; otherwise the cached avatar
		// is drawn at 120x120 and rounded before display.
		if(localUserInfo != null)
		{
			new ShowUserAvatar(this, localUserInfo.getUser_uid(), headIcon, true, 120, 120)
			{
				@Override
				protected void avatarUpdate(Bitmap cachedAvatar)
				{
					if(viewAvatar != null)
						viewAvatar.setImageBitmap(ToolKits.toRound(CardGetFriendAct.this, cachedAvatar));
				}
			}.showCahedAvatar();
		}
	}

	protected void onPause()
	{
		super.onPause();

		// Drops the add-messages observer on the transport listener while the screen is not in the
		// foreground.
		MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setAddMessagesObserver(null);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		
		// The observer is removed only when one was set, since the field starts as null.
		if(listDatasObserver != null)
			staticListData.removeObserver(listDatasObserver);
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	@Override
	protected void initViews()
	{
		customeTitleBarResId = R.id.roster_list_view_titleBar;

		setContentView(R.layout.act_card_get_friend);

		this.addFriendLL = (ViewGroup)findViewById(R.id.roster_list_view_addFriendLL);
		this.moreBntsLinearLayout = (LinearLayout)findViewById(R.id.roster_list_view_btns_LL);
		this.moreBntsExtraLinearLayout = (LinearLayout)findViewById(R.id.roster_list_view_btns_extra_LL);

		this.headIcon = (ImageView)findViewById(R.id.roster_list_view_myInfoLL_headIconView);
		this.viewLoversCount = (TextView)findViewById(R.id.roster_list_localinfo_loversCountView);

		//--------------------- 数据列表
		this.rosterListView = (ListView)findViewById(R.id.roster_list_listView);
		
		// Must exist before the adapter is built, because the adapter's createListData reads
		// staticListData; an already loaded list is kept.
		if(this.staticListData == null)
			this.staticListData = new ArrayListObservable<FElementEntity>();
		
		this.rosterListAdapter = new RosterListAdapter(this);
		this.rosterListView.setAdapter(rosterListAdapter);
		
		//--------------------- 用户信息
		this.setTitle(getString(R.string.CardGetFriendAct_string));
		
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            // The touched letter's char code is looked up as a section; for example touching "M"
            // searches for 77, and if no row starts with M the list keeps its position.
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = rosterListAdapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                	rosterListView.setSelection(position);
                }

            }
        });
	}
	
	@Override
	protected void initListeners()
	{
	}

	@Override
	protected DataFromServer queryData(String... params)
	{
		// Always reports success; the return value is whatever the roster provider gives for this
		// context with false as the flag.
		DataFromServer dfs = new DataFromServer();
		dfs.setSuccess(true);
		dfs.setReturnValue(MyApplication.getInstance(this).getIMClientManager().getRosterProvider().getRosterData(this, false));
		
		return dfs;
	}

	@Override
	protected void refreshToView(Object dataToView)
	{
		// Replaces the held list, so later rebuilds through createListData also use this data.
		this.staticListData = (ArrayListObservable<FElementEntity>)dataToView;
		
		this.rosterListAdapter.setListData(filledData(this.staticListData.getDataList()));
		this.rosterListAdapter.notifyDataSetChanged();
	}

	private Observer listDatasObserver = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return false;
	}
	
	// 为ListView填充数据
	private ArrayList<SortModel<FElementEntity>> filledData(List<FElementEntity> date){
    	// Each entity gets one row whose sort letter is the uppercased first pinyin letter when it
    	// is A to Z, else "#"; for example pinyin "zhang" gives "Z" and a nickname whose pinyin
    	// starts with "3" gives "#".
    	ArrayList<SortModel<FElementEntity>> mSortList = new ArrayList<SortModel<FElementEntity>>();
    	for(int i=0; i<date.size(); i++){
    		SortModel sortModel = new SortModel();
    		sortModel.setObj(date.get(i));
    		//--------- 装载数据
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getNickname());
            // An empty nickname or empty pinyin is sorted under "#".
            String sortString = (pinyin == null || pinyin.length() == 0) ? "#" : pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
            	sortModel.setSortLetters(sortString.toUpperCase());
            }else{
            	sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
    	}
        //根据a-z进行排序
        Collections.sort(mSortList, pinyinComparator);
        
        // A special row with nickname "search" and an empty sort letter is inserted at index 0
        // after sorting, so it stays first no matter what the comparator does.
        FElementEntity searchEntity = new FElementEntity();
        searchEntity.setNickname("search");
        searchEntity.setUserAvatarFileName("");
        SortModel searchModel = new SortModel();
        searchModel.setSortLetters("");
        searchModel.setObj(searchEntity);
        searchModel.isSpec = true;
        mSortList.add(0,searchModel);
        
        return mSortList;
    }

	/**
	 * The context is cast to Activity, so it must be one; the result comes back to that activity
	 * tagged with REQUEST_SEND_CARD.
	 */
	public static void startForCard(Context context)
	{
		final Intent intent = new Intent(context, CardGetFriendAct.class);
		((Activity)context).startActivityForResult(intent, REQUEST_SEND_CARD);
	}
	
	
	private class RosterListAdapter extends AListAdapter2<SortModel<FElementEntity>> implements SectionIndexer
	{
		private AsyncBitmapLoader asyncLoader = null;
		
		public RosterListAdapter(Activity context)
		{
			super(context, R.layout.roster_list_item_2_5_2);
			
			// Avatar files are cached under the user avatar directory, with a trailing slash added
			// to form the root path.
			this.asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(context)+"/");//设置外部存储的根路径
		}

		@Override
		protected ArrayList<SortModel<FElementEntity>> createListData()
		{
			List<FElementEntity> list = staticListData.getDataList();
			
			return filledData(list);
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns the char code of the row's first sort letter, for example 66 for "B"; an
			// out-of-range position or an empty letter, as on the search row, throws inside the
			// try and yields -1.
			int ret = -1;
			try{
				ret = listData.get(position).getSortLetters().charAt(0);
			}
			catch(Exception e){}
	        
	        return ret;
		}

		@Override
		public int getPositionForSection(int section) {
			// Linear scan for the first row whose first letter equals the section; rows that
			// throw, such as the search row with its empty letter, are skipped, and -1 means no
			// row matched.
			for (int i = 0; i < getCount(); i++) {
				try{
		            String sortStr = listData.get(i).getSortLetters();
		            char firstChar = sortStr.toUpperCase().charAt(0);
		            if (firstChar == section) {
		                return i;
		            }
				}
				catch(Exception e){}
	        }
	        
	        return -1;
		}

		/**
	     * 提取英文的首字母，非英文字母用#代替。
	     */
	    private String getAlpha(String str)
	    {
	        String  sortStr = str.trim().substring(0, 1).toUpperCase();
	        // 正则表达式，判断首字母是否是英文字母
	        if (sortStr.matches("[A-Z]"))
	        {
	            return sortStr;
	        }
	        else
	        {
	            return "#";
	        }
	        
	    }
		
		@Override
		public Object[] getSections() {
			return null;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled convertView keeps its click listener in the tag of the chat area, so only
			// newly inflated rows get a new listener; each call then rebinds that listener to the
			// current row.
			View ret = convertView;

			boolean needCreateItem = false;

			if (convertView == null)
				needCreateItem = true;

			final FElementEntity rowData = listData.get(position).getObj();

			if (needCreateItem)
				ret = layoutInflater.inflate(itemResId, null);
			
			SearchView search_ll = (SearchView) ret.findViewById(R.id.search_ll);
			View info_ll = ret.findViewById(R.id.info_ll);
			ViewGroup layoutOfGotochat = (ViewGroup)ret.findViewById(R.id.roster_list_gotochatFL);
			ViewGroup layoutOfDelete = (ViewGroup)ret.findViewById(R.id.roster_list_deleteLL);
			TextView viewNickname = (TextView)ret.findViewById(R.id.roster_list_nicknameView);
			TextView viewStatus = (TextView)ret.findViewById(R.id.roster_list_statusView);
			ImageView statusImageView = (ImageView)ret.findViewById(R.id.roster_list_statusImageView);
			ImageView viewAvadar = (ImageView)ret.findViewById(R.id.roster_list_avatarView);
			TextView viewMail = (TextView)ret.findViewById(R.id.roster_list_mailView);
			TextView flagNumView = (TextView)ret.findViewById(R.id.roster_list_flagNumView);
			TextView title = (TextView) ret.findViewById(R.id.title);
			
			if (needCreateItem)
			{
				ContentOnClickListener playLIstener = new ContentOnClickListener();
				layoutOfGotochat.setOnClickListener(playLIstener);
				layoutOfGotochat.setTag(playLIstener);//要点：用layout携带数据
			}
			
			// Special rows never show a letter header; the "search" row hides both the search and
			// info parts, while any other special row shows its nickname and reads its avatar file
			// name as a drawable resource id, ignoring values that do not parse.
			if(listData.get(position).isSpec){
				title.setVisibility(View.GONE);
				if("search".equals(rowData.getNickname())){
					search_ll.setVisibility(View.GONE);
					info_ll.setVisibility(View.GONE);
				} else {
					search_ll.setVisibility(View.GONE);
					info_ll.setVisibility(View.VISIBLE);
					viewNickname.setText(rowData.getNickname());
					try{
						viewAvadar.setImageResource(Integer.valueOf(rowData.getUserAvatarFileName()));
					} catch(Exception e){
						
					}
				}
			}
			else{
				search_ll.setVisibility(View.GONE);
				info_ll.setVisibility(View.VISIBLE);
				viewNickname.setText(rowData.getNickname());
				// Only a live status of 1 shows the online text; any other value shows offline.
				viewStatus.setText(rowData.getLiveStatus() == 1 ? CardGetFriendAct.this.$$(R.string.general_online) : CardGetFriendAct.this.$$(R.string.general_offline));
				// A blank or empty status line falls back to "Digital pay: " followed by the
				// user's uid.
				viewMail.setText(CommonUtils.isStringEmpty(rowData.getWhatsUp(), true) == false ? rowData.getWhatsUp() : "Digital pay: "+rowData.getUser_uid());
			
				// 加载头像
				if(rowData.isMan()){
				}
				// The default image is set first so a recycled row never keeps the previous row's
				// avatar when this user has no avatar file.
				viewAvadar.setImageResource(R.drawable.head_man_offline);
				if(CommonUtils.isStringEmpty(rowData.getUserAvatarFileName(), true) == false)
				{
					// 异步加载头像
					Bitmap bitmap = this.asyncLoader.loadBitmap(viewAvadar, AvatarHelper.getUserAvatarDownloadURL(context, rowData.getUser_uid()), rowData.getUserAvatarFileName(), new AsyncBitmapLoader.ImageCallBack() 
					{
						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap)
						{
							imageView.setImageBitmap(bitmap);
							
							RosterListAdapter.this.notifyDataSetChanged();
						}
					} ,197,197);
					// A bitmap returned at once is shown directly; when null the default stays
					// until the callback sets the loaded image and redraws the list.
					if(bitmap == null){
						viewAvadar.setImageResource(R.drawable.head_man_offline);
					} else {
						viewAvadar.setImageBitmap(bitmap);
					}
				}
			}
			
			// Rebinding here matters for recycled rows, whose listener would otherwise still hold
			// the entity of the row they last showed.
			ContentOnClickListener playListener = (ContentOnClickListener)layoutOfGotochat.getTag();
			playListener.setContentData(rowData);
			
			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);
			
	        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
	        if(position == getPositionForSection(section)){
	        	title.setVisibility(View.VISIBLE);
	        	title.setText(listData.get(position).getSortLetters());
	        }else{
	         	title.setVisibility(View.GONE);
	        }
			
			return ret;
		}
		
		private class ContentOnClickListener implements View.OnClickListener
		{
			private FElementEntity contentData = null;
			
			@Override
			public void onClick(View view)
			{
				if(contentData != null)
				{

					Intent intent = new Intent();
					intent.putExtra(RESPONSE_SEND_CARD_DATA, contentData);
					// The caller receives the entity with this result code, and finishing returns
					// control to it.
					CardGetFriendAct.this.setResult(RESPONSE_SEND_CARD_SUCCESS, intent);
					CardGetFriendAct.this.finish();

				}
			}

			public void setContentData(FElementEntity contentData)
			{
				this.contentData = contentData;
			}
		}
		
		@Override
		public void notifyDataSetChanged()
		{
			// Shows the add-friend area instead of the list only when there are no rows; because
			// filledData always adds the search row, any list it builds has at least one row.
			super.notifyDataSetChanged();

			if(getListData().size() > 0)
			{
				addFriendLL.setVisibility(View.GONE);
				rosterListView.setVisibility(View.VISIBLE);
			}
			else
			{
				addFriendLL.setVisibility(View.VISIBLE);
				rosterListView.setVisibility(View.GONE);
			}

			// 显示本地好友在线数量
			if(MyApplication.getInstance(CardGetFriendAct.this).getIMClientManager().getRosterProvider() != null)
				viewLoversCount.setText(MessageFormat.format(CardGetFriendAct.this.$$(R.string.roster_list_view_myfriend_count), MyApplication.getInstance(CardGetFriendAct.this).getIMClientManager().getRosterProvider().onlineCount() + "/"+ getListData().size()));
			else
				viewLoversCount.setText(MessageFormat.format(CardGetFriendAct.this.$$(R.string.roster_list_view_myfriend_count), "0/0"));
		}
	}
	
	
}
