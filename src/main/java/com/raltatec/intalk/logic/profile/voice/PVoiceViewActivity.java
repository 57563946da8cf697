/*
 * Shows one user's personal voice clips in a grid and, when management is allowed, lets the user
 * record and upload new ones. Intent extras give the owner uid and the manage flag. queryData
 * fetches the clip list off the UI thread, refreshToView turns the JSON rows into grid items, and
 * ListAdapterImpl binds each row and plays clips. Playback state is one shared reference,
 * _currentVoicePlayingCME, which the adapter compares against each row on every rebind, so
 * changing it and calling notifyDataSetChanged moves the playing animation. A finished upload
 * calls loadData again, which rebuilds the list with fresh row objects.
 */
package com.raltatec.intalk.logic.profile.voice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eva.android.DataLoadableActivity;
import com.eva.android.HttpFileDownloadHelper;
import com.eva.android.VoicePlayer;
import com.eva.android.widget.AProgressDialog;
import com.eva.android.widget.SimpleGridView;
import com.eva.android.widget.WidgetUtils;
import com.eva.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.sendvoice.SendVoiceHelper;
import com.raltatec.intalk.logic.chat_friend.utils.VoicePlayerEx;
import com.raltatec.intalk.logic.profile.photo.PhotosViewActivity;
import com.raltatec.intalk.utils.IntentFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * 个人语音资料查看界面。
 */
public class PVoiceViewActivity extends DataLoadableActivity
{
	private final static String TAG = PVoiceViewActivity.class.getSimpleName();

	/**
	 * Owner of the clips being shown; set from the intent and passed to every resource query.
	 */
	private String voiceOfUid = null;
	/**
	 * When true, the title bar add button and each row's delete area are shown.
	 */
	private boolean canMgr = false;

	private SimpleGridView onlineGridView = null;

	/**
	 * Created on the first add-button click and reused after that; it may still be null in onPause
	 * and onDestroy.
	 */
	private UploadPVoiceDialog sendVoiceDialog = null;
	private AProgressDialog uploadingPd = null;

	@Override
	protected void onPause()
	{
		super.onPause();

		// Hiding the dialog also stops its recording wrapper, so leaving the screen does not keep
		// recording.
		if (sendVoiceDialog != null)
			sendVoiceDialog.hide();
	}

	@Override
	protected void onDestroy()
	{
		// Releases the voice player owned by the adapter; without this the player stays held after
		// the screen closes.
		if(onlineGridView.getGridViewAdapter() != null) {
			((ListAdapterImpl)onlineGridView.getGridViewAdapter()).forParentDestraoy();
		}

		if (sendVoiceDialog != null)
			sendVoiceDialog.dismiss();

		super.onDestroy();
	}

	@Override
	public void finish()
	{
		Bundle b = new Bundle();
		// Reports the current item count back to the caller under "__current_count_", so a screen
		// showing a clip total can update it; the result is always RESULT_OK.
		b.putInt("__current_count_", onlineGridView.getGridViewAdapter().getListData().size());

		Intent mIntent =  new Intent();
		mIntent.putExtras(b); // 传回结果
		this.setResult(Activity.RESULT_OK, mIntent);

		super.finish();
	}
	/**
	 * 解析界面参数。
	 * 
	 * @return 解析成功返回true否则false
	 */
	@Override
	protected boolean initDataFromIntent()
	{
		// Element 0 is the owner uid and element 1 the manage flag; nothing is checked, so the
		// method always reports success.
		ArrayList<Object> extra = IntentFactory.parsePVoiceViewActivityIntent(this.getIntent());
		this.voiceOfUid = (String)extra.get(0);
		this.canMgr = (Boolean)extra.get(1);
		return true;
	}

	@Override
	protected void initViews()
	{
		this.customeTitleBarResId = R.id.main_more_profile_pvoice_gridview_list_titleBar;
		setContentView(R.layout.main_more_profile_pvoice_gridview_list);
		
		// Starts with the empty list from getOnlineGridViewListDatas; real rows arrive in
		// refreshToView. The anonymous subclass swaps in ListAdapterImpl so rows get the voice
		// layout and playback.
		onlineGridView = new SimpleGridView(this, R.layout.intalk_pvoice_grid, R.id.intalk_pvoice_grid, R.layout.intalk_pvoice_grid_item
				, R.id.intalk_pvoice_item_title, R.id.intalk_pvoice_item_status, getOnlineGridViewListDatas(this))
		{
			@Override
			protected DefaultListAdapter createListAdapter(Activity context, int itemResId, int itemTextViewId, int itemImageViewId)
			{
				return new ListAdapterImpl(context, itemResId, itemTextViewId, itemImageViewId);
			}
		};
		// 把 SimpleGridView 容器布局添加进来
		((ViewGroup)this.findViewById(R.id.main_more_profile_pvoice_gridview_list_contentLL)).addView(onlineGridView);
		
		// Built once here, then shown and dismissed by the upload callbacks in uploadNewVoice.
		uploadingPd = new AProgressDialog(this, $$(R.string.main_more_profile_pvoice_viewall_uploading));
		
		// 根据界面功能的不同，可以对标题栏进行定制
		if(this.canMgr)
		{
			this.getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
			this.getCustomeTitleBar().getRightGeneralButton().setBackgroundResource(R.drawable
					.main_more_profile_voice_add_btn);
			this.setTitle($$(R.string.main_more_profile_pvoice_viewall_forme_title));
		}
		else
		{
			this.getCustomeTitleBar().getRightGeneralButton().setVisibility(View.GONE);
			this.setTitle($$(R.string.main_more_profile_pvoice_viewall_forother_title));
		}
	}


	@Override
	protected void initListeners()
	{
		// The listener is attached even when the button is hidden; it can only be reached when
		// canMgr made the button visible.
		this.getCustomeTitleBar().getRightGeneralButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(sendVoiceDialog == null) {
					// The dialog hands the preprocessed file name back through processUploadVoice,
					// which forwards it to uploadNewVoice.
					sendVoiceDialog = new UploadPVoiceDialog(PVoiceViewActivity.this) {
						@Override
						protected void processUploadVoice(String voiceFileNameAfterPreprocess) {
							uploadNewVoice(voiceFileNameAfterPreprocess);
						}
					};
				}
				sendVoiceDialog.show();
			}
		});
	}
	
	private void uploadNewVoice(String voiceFileNameAfterPreprocess)
	{
		// Upload callback: processing shows the progress dialog, failure closes it with a warning
		// toast, and success closes it with an OK toast and reloads the list so the new clip
		// appears.
		ChatMsgEntity.SendStatusSecondaryResult sendStatusSecondaryResult = new ChatMsgEntity
				.SendStatusSecondaryResult()
		{
			@Override
			public void processing()
			{
				uploadingPd.show();
			}
			@Override
			public void processFaild()
			{
				if(uploadingPd.isShowing()) uploadingPd.dismiss();
				WidgetUtils.showToast(PVoiceViewActivity.this, $$(R.string
						.main_more_profile_pvoice_viewall_uploadfaild), WidgetUtils.ToastType
						.WARN);
			}

			@Override
			public void processOk(Object result)
			{
				if(uploadingPd.isShowing()) uploadingPd.dismiss();
				WidgetUtils.showToast(PVoiceViewActivity.this, $$(R.string
						.main_more_profile_pvoice_viewall_uploadok), WidgetUtils.ToastType.OK);

				loadData();
			}
		};
		// The helper drives the callbacks above; this method returns before the upload result is
		// known.
		SendVoiceHelper.processVoiceUpload(this, voiceFileNameAfterPreprocess,
				sendStatusSecondaryResult, true);
		
	}

	/**
	 * 本方法内务必不要有UI操作，因为本方法是在子线程中被执行的.
	 */
	@Override
	protected DataFromServer queryData(String... server_url_args)
	{
		// Runs on a worker thread; reuses the profile resource query with type code 1 for this
		// uid.
		return PhotosViewActivity.queryProfileResource(this.voiceOfUid, 1);
	}
	/**
	 * 本方法内务必有UI操作，因为本方法是在UI线程中被执行的.
	 */
	@Override
	protected void refreshToView(Object returnValue)
	{
		if(returnValue != null)
		{
			Gson g = new Gson();
			// The server returns a JSON array of arrays; each inner Vector is one clip row.
			Vector<Vector> ret = g.fromJson((String)returnValue, new TypeToken<Vector<Vector>>()
			{
			}.getType());

			// 创建数据源用于适配器
			ArrayList<SimpleGridView.DefaultElementDTO> listDatas = new ArrayList();
			for (Vector row : ret)
			{
				// Each row becomes an IdentDTO stored as the item's ident, which the adapter later
				// reads back through getIdentData.
				PhotosViewActivity.IdentDTO cr = PhotosViewActivity.parseProfileResourceToIdentDTO(row, this.voiceOfUid, 1);

				// Items get empty text, no icon and an action that does nothing, because the
				// adapter draws each row from its IdentDTO and playback is handled by the row's
				// own click listener.
				listDatas.add(new SimpleGridView.DefaultElementDTO(
						createOnlineSenceAction(this, cr), ""/*没有文字*/, null/*没有图标*/));
			}

			// Replaces the whole list, so earlier IdentDTO objects, including one marked as
			// playing, no longer match any row.
			this.onlineGridView.getGridViewAdapter().setListData(listDatas);
			this.onlineGridView.getGridViewAdapter().notifyDataSetChanged();
		}
		else
		{
			// On a null result the grid keeps whatever it showed before.
			Log.w(PVoiceViewActivity.class.getSimpleName(), "result==null!!");
		}
	}

	private ArrayList<SimpleGridView.DefaultElementDTO> getOnlineGridViewListDatas(Activity context)
	{
		ArrayList<SimpleGridView.DefaultElementDTO> listDatas = new ArrayList<SimpleGridView.DefaultElementDTO>();
		return listDatas;
	}

	/**
	 * 创建并获得一个 {@link SimpleGridView.DefaultItemAction}。
	 * 
	 * @param context 需要的Context实例
	 * @param ident   标识对象
	 * @return {@link SimpleGridView.DefaultItemAction}
	 */
	private SimpleGridView.DefaultItemAction createOnlineSenceAction(Context context, Object ident)
	{
		return new SimpleGridView.DefaultItemAction(ident)
		{
			@Override
			public void actionPerformed(Object _obj)
			{

			}
		};
	}

	/**
	 * 语音列表数据的适配器。
	 */
	private class ListAdapterImpl extends SimpleGridView.DefaultListAdapter
	{
		/**
		 * One player per adapter, created in the constructor and released in forParentDestraoy.
		 */
		private VoicePlayerImpl voicePlayerWrapper = null;
		/**
		 * The row currently playing, or null; compared by reference, so only the exact object from
		 * the current list matches.
		 */
		private PhotosViewActivity.IdentDTO _currentVoicePlayingCME = null;

		/**
		 * 构造器.
		 * 
		 * @param context     上下文对象
		 */
		public ListAdapterImpl(Activity context, int maingridviewitem_layout_res_id, int maingridviewitem_text_view_id, int maingridviewitem_image_view_id)
		{
			super(context, maingridviewitem_layout_res_id, maingridviewitem_text_view_id, maingridviewitem_image_view_id);
			voicePlayerWrapper = new VoicePlayerImpl();
		}

		/**
		 * 本适配器所在界面销毁时本方法必须被调用（用于释放语音播放器的资源）。
		 */
		public void forParentDestraoy()
		{
			// 释放语音播放器资源
			this.voicePlayerWrapper.release();
		}
		
		/**
		 * 根据指定的下标位置，获取到相应数据。
		 * 
		 * @param position 要解析数据的位置
		 * @return 找到的数据，如果没有找到则返回null
		 */
		public PhotosViewActivity.IdentDTO getIdentData(int position)
		{
			PhotosViewActivity.IdentDTO dto = null;
			// Out-of-range positions, including any position in an empty list, give null.
			if (position >= 0 && position <= this.listData.size() - 1)
			{
				SimpleGridView.DefaultElementDTO rowData = this.listData.get(position);
				if(rowData != null)
					dto = (PhotosViewActivity.IdentDTO) rowData.get__ident__();
			}
			return dto;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The listener setup below depends on this: only freshly inflated rows get a new
			// listener.
			boolean needCreateItem = convertView == null;

			ViewGroup voiceClickableMainRL = null;
			ViewGroup voiceDeleteRL = null;
			TextView viewCount = null;
			TextView viewSize = null;
			TextView viewDuaration = null;
			ImageView tvContent_playStatus = null;
			ProgressBar tvGetProgressBar = null;
			
			// 定位到当前数据对象
			PhotosViewActivity.IdentDTO extraData = this.getIdentData(position);
			// A position with no data returns null without inflating or binding anything.
			if(extraData != null)
			{
				// 如果没有可复用的item对象就新建一个否则复用convertView对象
				if(needCreateItem) {
					 convertView = layoutInflater.inflate(itemResId, null);
				}

				TextView tvTitle = (TextView) convertView.findViewById(maingridviewitem_text_view_id);
				voiceClickableMainRL = (ViewGroup) convertView.findViewById(R.id.intalk_pvoice_item_play);
				voiceDeleteRL = (ViewGroup) convertView.findViewById(R.id.intalk_pvoice_item_delete);
				viewCount = (TextView) convertView.findViewById(R.id.intalk_pvoice_item_count);
				viewSize = (TextView) convertView.findViewById(R.id.intalk_pvoice_item_size);
				viewDuaration = (TextView) convertView.findViewById(R.id.intalk_pvoice_item_duration);
				tvContent_playStatus = (ImageView) convertView.findViewById(maingridviewitem_image_view_id);
				tvGetProgressBar = (ProgressBar) convertView.findViewById(R.id.intalk_pvoice_item_progress);

				// The listener is kept as the play area's tag so recycled rows reuse it; each bind
				// only swaps its data at the end of this method.
				if(needCreateItem) {
					ContentOnClickListener playLIstener = new ContentOnClickListener();
					voiceClickableMainRL.setOnClickListener(playLIstener);
					voiceClickableMainRL.setTag(playLIstener);
				}



				if(PVoiceViewActivity.this.canMgr)
					voiceDeleteRL.setVisibility(View.VISIBLE); 
				else
					voiceDeleteRL.setVisibility(View.GONE); 
				
				viewCount.setText(extraData.getView_count());
				viewSize.setText(extraData.getRes_human_size());
				
				final String voiceFileName = extraData.getRes_file_name();
				// The duration is read from the file name, so a value of 5 shows as "5''"; rows
				// without a file name skip this step.
				if(voiceFileName != null)
				{
					int duration = SendVoiceHelper.getDurationFromVoiceFileName(voiceFileName);
					viewDuaration.setText(String.valueOf(duration)+"''");
				}
				
				// Both status views are recomputed on every bind, which is how
				// notifyDataSetChanged shows play and download changes.
				setupPlayStatusForVoiceView(extraData, tvContent_playStatus);
				setupDownloadStatusForVoiceView(extraData, tvGetProgressBar);
				
				// 添加点击事件监听器
				ContentOnClickListener playListener = (ContentOnClickListener) voiceClickableMainRL.getTag();
				playListener.setContentData(extraData);
			}
			else
			{
				return null;
			}
			
			return convertView;
		}
		
		/**
		 * 设置语音播放状态：如播放动画展现或停止或其它非播放状态.
		 */
		@SuppressLint("ResourceType") protected void setupPlayStatusForVoiceView(PhotosViewActivity.IdentDTO entity, ImageView viewPlayStatus)
		{
			// The playing row gets the animation drawable, which is started; any other row gets
			// the static icon, replacing a recycled view's animation.
			if(voicePlayerWrapper.isEntityVoicePlaying(entity))
			{
				int playAnim_resId = R.drawable.main_more_profile_pvoice_playing_anim;
				if(playAnim_resId != 0)
				{
					viewPlayStatus.setImageResource(playAnim_resId);
					((AnimationDrawable) viewPlayStatus.getDrawable()).start();
				}
			}
			else
			{
				int normal_resId = R.drawable.main_more_profile_pvoice_gridview_item_voice_icon;
				viewPlayStatus.setImageResource(normal_resId);
			}
		}
		
		/**
		 * 刷新语音的下载进度状态.
		 */
		protected void setupDownloadStatusForVoiceView(PhotosViewActivity.IdentDTO entity, 
				ProgressBar viewProgressBar)
		{
			// 返回语音下载状态值
			int progressStatus = entity.getDownloadStatus().getStatus();	
			// NONE, PROCESS_OK and PROCESS_FAILD hide the bar; PROCESSING shows it with the stored
			// progress; any other value leaves the view as it was.
			switch(progressStatus)
			{
			case ChatMsgEntity.DownloadStatus.NONE:
			case ChatMsgEntity.DownloadStatus.PROCESS_OK:
			case ChatMsgEntity.DownloadStatus.PROCESS_FAILD:
			{
				viewProgressBar.setVisibility(View.GONE);
				break;
			}
			case ChatMsgEntity.DownloadStatus.PROCESSING:
			{
				viewProgressBar.setVisibility(View.VISIBLE);
				viewProgressBar.setProgress(entity.getDownloadStatus().getProgress());
				break;
			}
			default:
				break;
			}
		}
	
		/**
		 * Toggles one row: a tap on the playing row stops it, and a tap on any other row marks
		 * that row and starts it.
		 */
		private class ContentOnClickListener implements View.OnClickListener
		{
			private PhotosViewActivity.IdentDTO contentData = null;
			// 构造器
			public ContentOnClickListener()
			{}

			public void setContentData(PhotosViewActivity.IdentDTO contentData)
			{
				this.contentData = contentData;
			}

			@Override
			public void onClick(View v)
			{
				if(voicePlayerWrapper.isEntityVoicePlaying(contentData)) {
					voicePlayerWrapper.stopVoice();
				}
				else {
					// The mark must be set before playVoice, which returns false at once if no row
					// is marked.
					voicePlayerWrapper.setPlayingStatus(contentData, true);
					boolean playSucess = voicePlayerWrapper.playVoice(contentData);
					
					// 如果播放失败，则取消状态标识
					if(!playSucess) {
						// playVoice also returns false when it starts a download, so the mark is
						// cleared here and set again by the download's success callback once the
						// file plays.
						voicePlayerWrapper.clearPlayingStatus(true);
					}
				}
			}
		}
		
		/**
		 * 语音播放的实现子类.
		 */
		private class VoicePlayerImpl
		{
			private VoicePlayer voicePlayer = null;
			// 构造器
			public VoicePlayerImpl()
			{
				// The completion observer clears the mark and refreshes, so the animation stops
				// when a clip ends by itself.
				this.voicePlayer = new VoicePlayerEx(ListAdapterImpl.this.context, true);
				this.voicePlayer.setOnCompletionObserver(new Observer()
				{
					@Override
					public void update(Observable observable, Object data) {
						clearPlayingStatus(true);
					}
				});
			}

			private void release() {
				this.voicePlayer.release();
			}
			
			/**
			 * 指定entity是否是正在播放的语音.
			 * 
			 * @param entity 要判断的实体对象
			 * @return true表示是正在播放的语音，否则false
			 */
			private boolean isEntityVoicePlaying(PhotosViewActivity.IdentDTO entity)
			{
				// Reference comparison; a null entity never counts as playing.
				return _currentVoicePlayingCME != null && _currentVoicePlayingCME == entity;
			}
			
			/**
			 * 清除标识正在播放语音的“标记位”.
			 * 
			 * @param updateUI true表示需要同时刷新UI（如播放动画的显示），否则false表示不刷新.
			 */
			private void clearPlayingStatus(boolean updateUI)
			{
				setPlayingStatus(null, updateUI);
			}
			
			/**
			 * 设置标识正在播放语音的“标记位”.
			 * 
			 * @param entity 当前要播放的语音对象
			 * @param updateUI true表示需要同时刷新UI（如播放动画的显示），否则false表示不刷新.
			 */
			private void setPlayingStatus(PhotosViewActivity.IdentDTO entity, boolean updateUI)
			{
				_currentVoicePlayingCME = entity;

				// With updateUI false the caller must refresh the list itself, as the download
				// success path does right after.
				if(updateUI)
					ListAdapterImpl.this.notifyDataSetChanged();
			}
			
			/**
			 * 播放指定的语音.
			 * 
			 * @param entity 语音信息
			 * @return true表示正常播放（不表示就一定能播下去哦），否则false
			 */
			private boolean playVoice(PhotosViewActivity.IdentDTO entity)
			{
				boolean sucess = false;
				if(_currentVoicePlayingCME != null)
				{
					String voiceFileName = entity.getRes_file_name();
					if(voiceFileName != null)
					{
						// Cached clips are looked up by file name in the personal voice directory,
						// the same place downloads are saved.
						String voiceFilePath = UploadPVoiceHelper.getSendVoiceSavedDirHasSlash(ListAdapterImpl.this.context)+voiceFileName;
						File voiceFile = new File(voiceFilePath);
						// 直接播放：因为这个音频文件在本地已缓存
						if(voiceFile.exists())
						{
							try
							{
								// 开始播
								this.voicePlayer.play(voiceFilePath);
								sucess = true;
							}
							catch(Exception e)
							{
								//play faild.
								WidgetUtils.showToast(ListAdapterImpl.this.context, ListAdapterImpl.this.context.getString(R.string.chat_playvoice_play_faild), WidgetUtils.ToastType.WARN);
							}
						}
						// 从服务器中下载
						else
						{
							// Downloads into that same directory so the next tap finds the file
							// locally. Progress and status are written into the row's
							// DownloadStatus, and each change triggers a rebind that updates the
							// progress bar.
							new HttpFileDownloadHelper.DownloadAsyncRoot(ListAdapterImpl.this.context
									, UploadPVoiceHelper.getVoiceDownloadURL(ListAdapterImpl.this.context, voiceFileName)
									, UploadPVoiceHelper.getSendVoiceSavedDir(ListAdapterImpl.this.context))
							{
								@Override
								protected void onPreExecute() {
									entity.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.PROCESSING);
									notifyDataSetChanged();
								}
								@Override
								protected void onProgressUpdate(Integer... progress) {
									entity.getDownloadStatus().setProgress(progress[0]);
									notifyDataSetChanged();

								}
								@Override
								protected void onPostExecute_onSucess(String fileSavedPath)
								{
									try
									{
										// 下载成功：开始播放语音
										VoicePlayerImpl.this.voicePlayer.play(fileSavedPath);

										// Marks the row again, since the click handler cleared the
										// mark when playVoice returned false; no refresh here
										// because notifyDataSetChanged follows.
										setPlayingStatus(entity, false);
										
										entity.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.PROCESS_OK);
										notifyDataSetChanged();
									} catch (Exception e)
									{
										// play faild.
										WidgetUtils.showToast(ListAdapterImpl.this.context, ListAdapterImpl.this.context.getString(R.string.chat_playvoice_play_faild3), WidgetUtils.ToastType.WARN);
										// Clears the mark and refreshes so no row keeps showing
										// the playing animation.
										clearPlayingStatus(true);
									}
								}
								@Override
								protected void onPostExecute_onException(Exception exception) {
									// play faild.
									WidgetUtils.showToast(ListAdapterImpl.this.context, ListAdapterImpl.this.context.getString(R.string.chat_playvoice_play_faild4), WidgetUtils.ToastType.WARN);

									// Setting PROCESS_FAILD hides the progress bar on the refresh
									// that clearPlayingStatus triggers.
									entity.getDownloadStatus().setStatus(ChatMsgEntity.DownloadStatus.PROCESS_FAILD);
									clearPlayingStatus(true);
								}
							}.execute();
						}
					}
				}

				// True only when a cached file started playing; starting a download returns false.
				return sucess;
			}
			/**
			 * 停止播放.
			 */
			private void stopVoice()
			{
				// 清除标志位，以便getView()中不会再显示正在播放状态
				clearPlayingStatus(true);

				try
				{
					// Stop errors are only logged, since the mark has already been cleared.
					this.voicePlayer.stop();
				} catch (Exception e)
				{
					Log.w(TAG, e);
				}
			}
		}
	}

}
