/*
 * List adapter for a user's token recharge history, one row per record showing the token amount,
 * the paid amount and the creation time.
 */
package com.raltatec.mall.logic.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eva.android.widget.AListAdapter2;
import com.raltatec.intalk.R;
import com.renvovan.mall.score.dto.TokenRechangeHistory;

/**
 * 用户充值列表适配器.
 */
public class HistoryListAdapter extends AListAdapter2<TokenRechangeHistory>
{
	/**
	 * Starts at -1; only the getter and the setter read or change it.
	 */
	protected int selectedListViewIndex = -1;
	
	public HistoryListAdapter(Activity context)
	{
		super(context, R.layout.common_score_layout_recharge_history_list_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A row is inflated only when no view is recycled; all three texts are set on every call
		// so a reused row shows its current record.
		boolean needCreateItem = (convertView == null);
		
		TokenRechangeHistory rowData = this.listData.get(position);
		
		if(needCreateItem)
			convertView = layoutInflater.inflate(itemResId, null);
		
		TextView viewScoreAmount = (TextView)convertView.findViewById(R.id.common_mall_score_layout_charge_history_scoreAmount);
		TextView viewAmount = (TextView)convertView.findViewById(R.id.common_mall_score_layout_charge_history_amount);
		TextView viewCreateTime = (TextView)convertView.findViewById(R.id.common_mall_score_layout_charge_history_create_time);

		viewCreateTime.setText(rowData.getCreate_time());
		viewScoreAmount.setText(rowData.getHistory_token());
		viewAmount.setText(rowData.getHistory_amount());
		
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
