/*
 * Lets the logged-in user top up points and see their recharge history. initViews, initListeners,
 * queryData and refreshToView are DataLoadableActivity hooks. queryData loads the history with
 * action 1, and refreshToView puts a returned list into the adapter. The button validates the
 * amount, sends action 2 on a background task, and passes that response to the same refreshToView,
 * so both actions feed one display path.
 */
package com.raltatec.mall.logic.score;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.android.widget.WidgetUtils;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromClient;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.R;
import com.raltatec.mall.MallGlobal;
import com.raltatec.mall.logic.shop.HistoryListAdapter;
import com.renvovan.mall.score.dto.TokenRechangeHistory;

import java.util.ArrayList;

/**
 * 积分充值界面：输入金额充值，并显示本人的充值记录；充值成功后以RESULT_OK返回以便调用者刷新积分.
 */
public class RechargeActivity extends DataLoadableActivity
{
	private EditText editAmount;
	/**
	 * Used by both the initial load and each successful recharge.
	 */
	private HistoryListAdapter historyAdapter;
	
	@Override
	protected void initViews()
	{
		setContentView(R.layout.common_score_layout_recharge);
		setTitle(R.string.misc_recharge_title);
		editAmount = (EditText)findViewById(R.id.common_score_layout_recharge_amountEdit);
		historyAdapter = new HistoryListAdapter(this);
		((ListView)findViewById(R.id.common_score_layout_recharge_historyListView)).setAdapter(historyAdapter);
	}
	
	@Override
	protected void initListeners()
	{
		findViewById(R.id.common_score_layout_recharge_rechargeBtn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final String amount = editAmount.getText().toString().trim();
				// Blocks amounts of zero or less before any request is sent.
				if(CommonUtils.getDoubleValue(amount) <= 0)
				{
					WidgetUtils.showToast(RechargeActivity.this, R.string.misc_recharge_amount_invalid, WidgetUtils.ToastType.WARN);
					return;
				}
				new DataLoadingAsyncTask<Object, Integer, DataFromServer>(RechargeActivity.this, $$(R.string.general_submitting))
				{
					@Override
					protected DataFromServer doInBackground(Object... params)
					{
						// The uid and the trimmed amount text are sent as a two-element String
						// array; the amount goes as typed, not as a number.
						return submit(2, new String[]{getUid(), amount});
					}
					
					@Override
					protected void onPostExecuteImpl(Object result)
					{
						WidgetUtils.showToast(RechargeActivity.this, R.string.misc_recharge_success, WidgetUtils.ToastType.OK);
						// The result is set without finishing, so the user can recharge again and
						// the caller gets RESULT_OK when this screen closes.
						setResult(RESULT_OK);
						editAmount.setText("");
						// Reuses the initial-load display path for the response list.
						refreshToView(result);
					}
				}.execute();
			}
		});
	}
	
	private String getUid()
	{
		// Read on each call, so it reflects the current login.
		return MallGlobal.getMallProviderInstance(this).getRobotimeMall().getLoginedUserUid();
	}
	
	/** 积分充值相关请求（processor 8004, dispatch 1）：action 1查询充值记录，2充值；均返回本人最新的充值记录列表. */
	private DataFromServer submit(int actionId, Object newData)
	{
		return MallGlobal.getMallProviderInstance(this).getRobotimeMall().getAuthedService()
				.sendObjToServer(DataFromClient.n().setProcessorId(8004).setJobDispatchId(1).setActionId(actionId).setNewData(newData));
	}
	
	@Override
	protected DataFromServer queryData(String... params)
	{
		return submit(1, getUid());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void refreshToView(Object dataToView)
	{
		// Only the ArrayList part of this cast is checked at runtime; element types are not
		// checked here.
		historyAdapter.setListData((ArrayList<TokenRechangeHistory>)dataToView);
		historyAdapter.notifyDataSetChanged();
	}
}
