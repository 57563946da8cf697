/*
 * Shows the list of user reviews for one good. initDataFromIntent reads the good from the
 * launching intent, queryData asks the server for the reviews of that good's device id, and
 * refreshToView hands the returned list to the inner adapter, which fills one row per review with
 * a user id, a time and the review text. The data-loading base class calls these hooks, and
 * queryData needs goodInfoForInit to be set before it runs.
 */
package com.raltatec.mall.logic.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.AListAdapter2;
import com.eva.framework.dto.DataFromClient;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.R;
import com.raltatec.mall.IntentFactory;
import com.raltatec.mall.MallGlobal;
import com.renvovan.mall.shop.dto.Comment;
import com.renvovan.mall.shop.dto.Device;

import java.util.ArrayList;

/**
 * 商品评价界面.
 */
public class GoodDetailEvaluateActivity extends DataLoadableActivity
{
	private ListView commentListView;
	private CommentListAdapter commentListAdapter;
	/**
	 * Filled from the intent; its device id is the key of the review query, so it must be set
	 * before queryData runs.
	 */
	private Device goodInfoForInit = null;
	
	@Override
	protected boolean initDataFromIntent()
	{		
		goodInfoForInit = IntentFactory.parseGoodDetailActivityIntent(this.getIntent());
		return true;
	}

	@Override
	protected void initViews()
	{
		this.customeTitleBarResId = R.id.common_mall_shop_layout_good_detail_evaluate_titleBar;
		setContentView(R.layout.common_mall_shop_layout_good_detail_evaluate);
		this.commentListView = (ListView)findViewById(R.id.common_mall_shop_layout_good_detail_evaluate_listView);
		this.commentListAdapter = new CommentListAdapter(this);
		this.commentListView.setAdapter(this.commentListAdapter);
		setTitle(R.string.common_mall_shop_good_detail_evaluate_title);		
	}

	/**
	 * Row adapter for Comment items; a row is inflated only when no recycled view is passed in,
	 * and all three texts are set on every call so a reused row never keeps another review's data.
	 */
	private class CommentListAdapter extends AListAdapter2<Comment>
	{
		protected int selectedListViewIndex = -1;
		
		public CommentListAdapter(Activity context)
		{
			super(context, R.layout.common_mall_shop_layout_good_detail_evaluate_list_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			boolean needCreateItem = (convertView == null);
			
			Comment rowData = this.listData.get(position);
			
			if(needCreateItem)
			{
				convertView = layoutInflater.inflate(itemResId, null);
			}
			TextView viewNickName = (TextView)convertView.findViewById(R.id.common_mall_shop_layout_good_detail_evaluate_item_nickname);
			TextView viewEvaTime = (TextView)convertView.findViewById(R.id.common_mall_shop_layout_good_detail_evaluate_item_eva_time);
			TextView viewEvaContent = (TextView)convertView.findViewById(R.id.common_mall_shop_layout_good_detail_evaluate_item_eva_content);
			// The nickname view shows the comment's user uid field exactly as it is stored.
			viewNickName.setText(rowData.getFor_user_uid());
			
			viewEvaTime.setText(rowData.getEva_time());
			viewEvaContent.setText(rowData.getEva_content());
			
			return convertView;
		}

		public int getSelectedListViewIndex()
		{
			return selectedListViewIndex;
		}

		public void setSelectedListViewIndex(int selectedListViewIndex)
		{
			this.selectedListViewIndex = selectedListViewIndex;
		}
	}	

	/**
	 * Uses processor 8003 and dispatch 2, the same as the goods list query in GoodsProvider, but
	 * action 9, and sends the device id as the new data.
	 */
	@Override
	protected DataFromServer queryData(String... params)
	{
		// 按商品ID查询评价列表
		return MallGlobal.getMallProviderInstance(this).getRobotimeMall().getNoNeedAuthedService()
		.sendObjToServer(DataFromClient.n()
				.setProcessorId(8003)
				.setJobDispatchId(2)
				.setActionId(9).setNewData(goodInfoForInit.getDevice_id())
				);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refreshToView(Object dataView)
	{
		// The result must be an ArrayList of Comment; it replaces the adapter's data, and
		// notifyDataSetChanged then redraws the rows.
		ArrayList<Comment> commentList = (ArrayList<Comment>) dataView;
		this.commentListAdapter.setListData(commentList);
		this.commentListAdapter.notifyDataSetChanged();
	}
}
