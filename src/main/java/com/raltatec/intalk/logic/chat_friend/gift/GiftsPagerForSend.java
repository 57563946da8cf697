/*
 * Shows the gift grid inside a pager and turns a tap on a gift into a confirmed, paid send to the
 * current chat friend. fireAction asks for confirmation, then runs
 * GiftsProvider.SubmitSendGiftAsyncTask. Its result callbacks push the server's score into the
 * shared GiftsToolsUIWraper. Only on success do they also close the UI and send the gift as a chat
 * message, after which faceSendOver runs. Subclasses decide how the surrounding UI is closed
 * through closeUIAfterSendIt, and the inner adapter builds each grid cell from the Gift stored as
 * the element's ident.
 */
package com.raltatec.intalk.logic.chat_friend.gift;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.entity.FElementEntity;
import com.eva.android.widget.SimpleGridView;
import com.eva.android.widget.WidgetUtils;
import com.eva.android.widget.alert.AlertDialog;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.gift.meta.Gift;
import com.raltatec.intalk.logic.chat_friend.gift.meta.GiftsMeta;
import com.raltatec.intalk.logic.chat_friend.utils.MessageHelper;
import com.raltatec.mall.logic.score.RechargeActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 赠送礼品用的列表分页控件。
 */
public abstract class GiftsPagerForSend extends GiftsPagerForRoot
{
	/**
	 * Receives every score the server returns.
	 */
	private GiftsToolsUIWraper giftsToolsUIWraper = null;
	
	/**
	 * The wrapper passed here gets onScoreLoaded after a success, a lack of score or another
	 * error; the layout and view ids go to GiftsPagerForRoot unchanged.
	 */
	public GiftsPagerForSend(Activity context, String parentFriendUID_IgnoreNullOrEmpty, GiftsToolsUIWraper giftsToolsUIWraper)
	{
		super(context, parentFriendUID_IgnoreNullOrEmpty, R.layout.widget_simple_viewpager, R.id.widget_simple_viewpager_layoutBottom, R.id.widget_simple_viewpager_viewPager);
		this.giftsToolsUIWraper = giftsToolsUIWraper;
	}
	
	/**
	 * 点击某个礼品时，弹出确认框，确认后将该礼品赠送给当前好友。
	 * 
	 * @param gift 被点击的礼品数据
	 */
	@Override
	protected void fireAction(final Gift gift)
	{
		new AlertDialog.Builder(this.parentActivity)
		.setTitle(R.string.general_prompt)
		.setMessage(MessageFormat.format(this.parentActivity.getString(R.string.chatting_gift_before_send_hint), gift.getPrice()))
		.setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// The sender uid is read from the logged-in user at the moment of the click; with
				// no such user no request is made and only the warning toast below is shown.
				FElementEntity localUserInfo = MyApplication.getInstance(GiftsPagerForSend.this.parentActivity).getIMClientManager().getLocalUserInfo();
				if(localUserInfo != null)
				{
					GiftsProvider.SubmitSendGiftAsyncTask sendGiftTask = new GiftsProvider.SubmitSendGiftAsyncTask(GiftsPagerForSend.this.parentActivity
							, localUserInfo.getUser_uid(), GiftsPagerForSend.this.parentFriendUID, gift.getGift_ident())
					{
						// The gift's chat message is sent only from here, after the server has
						// accepted the gift, so a refused or failed gift never reaches the
						// friend's chat. The UI is closed before the score refresh, so the wrapper
						// still gets the new score after closing.
						@Override
						protected void onPostExecute_sucess(int _currentScore)
						{
							//###> 赠送礼品成功提示
							WidgetUtils.showToast(GiftsPagerForSend.this.parentActivity
									, MessageFormat.format(GiftsPagerForSend.this.parentActivity.getString(R.string.chatting_gift_after_send_hint), gift.getGift_name())
									, WidgetUtils.ToastType.OK);
							
							//###> 赠送礼品完成后，关闭整个界面
							closeUIAfterSendIt();
							
							refreshScore(_currentScore);
							
							//###> @see2 见下面的Observer.update(...)回调方法。
							MessageHelper.sendGift$For$SendMessageAsync(GiftsPagerForSend.this.parentActivity, GiftsPagerForSend.this.parentFriendUID, gift.getGift_ident()
									, new Observer(){
										/**
										 * @param observable 该参数在此无效
										 * @param data 该参数在此无效
										 */
										@Override
										public void update(Observable observable, Object data)
										{
											// This runs only after the chat message for the gift
											// has been sent. The score was already refreshed from
											// the server's balance, which has the price taken off.
											GiftsPagerForSend.this.faceSendOver(gift);
										}
								});
						}						

						// Server code 2: the score is refreshed first so the shown balance matches
						// the server's, then the user may open RechargeActivity, whose result
						// reaches the parent activity under request code 998;
						// GiftsToolsPopupWindow.forParentAvtivityResult is the hook that reloads
						// the score.
						@Override
						protected void onPostExecute_scoreNotEnough(int _currentScore)
						{
							refreshScore(_currentScore);
							
							//###> 当前用户的积分不足
							new AlertDialog.Builder(GiftsPagerForSend.this.parentActivity)
							.setTitle(R.string.general_prompt)
							.setMessage(GiftsPagerForSend.this.parentActivity.getString(R.string.chatting_gift_send_for_score_not_enough))
							.setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									// 打开充值界面
									GiftsPagerForSend.this.parentActivity.startActivityForResult(new Intent(GiftsPagerForSend.this.parentActivity, RechargeActivity.class), 998);
								}
							})
							.setNegativeButton(GiftsPagerForSend.this.parentActivity.getString(R.string.general_no), null)
							.show();
						}
						
						// Server code 3: unlike success, the UI is not closed here, and the dialog
						// names the gift that was not sent.
						@Override
						protected void onPostExecute_otherError(int _currentScore)
						{
							refreshScore(_currentScore);
							
							//###> 其它处理错误
							new AlertDialog.Builder(GiftsPagerForSend.this.parentActivity)
							.setTitle(R.string.general_prompt)
							.setMessage(MessageFormat.format(GiftsPagerForSend.this.parentActivity.getString(R.string.chatting_gift_send_for_faild), gift.getGift_name()))
							.setPositiveButton(R.string.general_got_it, null).show();
						}
						
						// Shared by the three handled outcomes; server code 1 and unknown codes
						// call no callback, so the score is not refreshed then.
						private void refreshScore(int _currentScore)
						{
							// 使用从服务端返回的积分刷新界面
							GiftsPagerForSend.this.giftsToolsUIWraper.onScoreLoaded(_currentScore);
						}
					};
					// The HTTP request runs off the main thread, and the callbacks above run on
					// the main thread once it finishes, which is why they can show dialogs and
					// toasts directly.
					sendGiftTask.execute();						
				}
				else
				{
					WidgetUtils.showToast(GiftsPagerForSend.this.parentActivity, GiftsPagerForSend.this.parentActivity.getString(R.string.chatting_gift_send_for_faild2), WidgetUtils.ToastType.WARN);
				}				
			}
		})
		.setNegativeButton(this.parentActivity.getString(R.string.general_no), null)
		.show();
	}		
	
	/**
	 * 礼品赠送成功后，用于关闭外层容器界面时将被调用的方法。
	 */
	protected abstract void closeUIAfterSendIt();
	
	/**
	 * ListAdapterImpl::new binds the four-argument constructor of an inner class, so each adapter
	 * created by createGridView holds a reference to this pager.
	 */
	@Override
	protected SimpleGridView createGridViewObj(Activity context, ArrayList<SimpleGridView.DefaultElementDTO> childListDatas)
	{
		return createGridView(context, childListDatas, ListAdapterImpl::new);
	}
	
	/**
	 * 网格view数据适配器的子类实现。
	 */
	private class ListAdapterImpl extends SimpleGridView.DefaultListAdapter
	{
		/**
		 * 构造函数。
		 * 
		 * @param context 父Activity
		 * @param itemResId item布局文件的资源ID
		 * @param maingridviewitem_text_view_id 显示item主标题文字的view资源ID
		 * @param maingridviewitem_image_view_id 显示item图片的view资源ID
		 */
		public ListAdapterImpl(Activity context, int itemResId, int maingridviewitem_text_view_id, int maingridviewitem_image_view_id)
		{
			super(context, itemResId, maingridviewitem_text_view_id, maingridviewitem_image_view_id);
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TextView viewPrice = null;
			// A non-null convertView is a recycled cell and is reused; its child views are still
			// looked up on every call because no holder is kept.
			boolean needInflate = convertView == null;
			
			SimpleGridView.DefaultElementDTO rowData = this.listData.get(position);
			// Each element shown must carry a Gift as its ident, otherwise this cast throws
			// ClassCastException.
			Gift extraData = (Gift)rowData.get__ident__(); 
			
			// Inflated without a parent, hence the lint suppression; the item root's layout
			// attributes are not applied because there is no parent to build them.
			if(needInflate)
				convertView = this.layoutInflater.inflate(this.itemResId, null);
			
			TextView  viewText = (TextView)convertView.findViewById(this.maingridviewitem_text_view_id);
			ImageView viewImage = (ImageView)convertView.findViewById(this.maingridviewitem_image_view_id);
			viewText.setText(extraData.getGift_name());
            // 显示礼品图片
            GiftsMeta.showGiftDrawable(this.context, viewImage, extraData.getRes_drawable_id());
			// The layout given as itemResId must contain this price view, since its id is fixed
			// here rather than passed to the constructor.
			viewPrice = (TextView)convertView.findViewById(R.id.chatting_gift_gridview_item_priceView);
            viewPrice.setText(String.valueOf(extraData.getPrice()));
        
			return convertView;
		}
	}
}
