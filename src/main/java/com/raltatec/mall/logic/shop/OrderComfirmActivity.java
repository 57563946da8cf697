/*
 * Drives the order confirmation screen. It builds four wrapper objects over one layout (goods
 * list, consignee, transfer fare and amounts) and wires their change callbacks so that goods and
 * fare changes flow into the amount panel. Pressing the submit button runs checks in a fixed
 * order, then starts an async task that builds an SO from the wrappers' current state and sends it
 * to the server. A non-null reply clears the cart and opens the result screen. Address editor
 * results come back through onActivityResult and are passed to the consignee wrapper.
 */
package com.raltatec.mall.logic.shop;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.android.widget.WidgetUtils;
import com.eva.framework.dto.DataFromClient;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.R;
import com.raltatec.mall.MallGlobal;
import com.renvovan.mall.shop.dto.SO;

public class OrderComfirmActivity extends DataLoadableActivity
{
	public static final int REQUEST_INPUT_CONSIGNEE_INFO = 990;
	public static final String INTENT_KEY_EXTRA_CONSIGNEE$INFO$DTO = "__consignee$info$dto__";
	
	/**
	 * Holds the order last built by getFormData inside the submit task; this is the object sent as
	 * the request's new data.
	 */
	private SO needPaySo;
	private Button btnGenSO = null;
	
	private OrderComfirmGoodRecieverWrapper goodRecieverWrapper = null;
	private OrderComfirmTransferFareWrapper transferFareWrapper = null;
	private OrderComfirmGoodsListWrapper goodsListWrapper = null;
	private OrderComfirmAmountWrapper orderComfirmAmountWrapper = null;
	
	
	@Override
	protected void initViews()
	{
		customeTitleBarResId = R.id.common_mall_shop_layout_order_confirm_titleBar;
		setContentView(R.layout.common_mall_shop_layout_order_confirm);
		
		btnGenSO = (Button)findViewById(R.id.common_mall_shop_layout_order_confirm_genSOBtn);
		
		setTitle(R.string.common_mall_shop_order_confirm_title);
		// No initial server query is made here, since queryData returns null and the screen is
		// filled from the cart provider instead.
		setLoadDataOnCreate(false);
			
		//--------------------------------------------------------------------------------------------
		orderComfirmAmountWrapper = new OrderComfirmAmountWrapper(this);
		goodRecieverWrapper = new OrderComfirmGoodRecieverWrapper(this);
		transferFareWrapper = new OrderComfirmTransferFareWrapper(this)
		{
			@Override
			protected void transferFareOnChaned(double fareAmount)
			{
				orderComfirmAmountWrapper.refreshTransferFare(fareAmount);
			}
		};
			// Preselects one fixed transfer option; getFormData later copies its id and fare into
			// the order.
			transferFareWrapper.setTransferFare(new OrderComfirmTransferFareWrapper.__TransferFare("1", "UPS DHL FedEx", 35.0D));
		
		// The goods wrapper's constructor already calls listDataOnChanged, so
		// orderComfirmAmountWrapper must be created before this line, or the first goods amount
		// would reach a null field.
		goodsListWrapper = new OrderComfirmGoodsListWrapper(this)
		{
			@Override
			protected void listDataOnChanged(double goodsAmount)
			{
				orderComfirmAmountWrapper.refreshGoodsAmount(goodsAmount);
				
			}
		};
	}
	
	@Override
	protected void initListeners()
	{
		// Checks run in this order and stop at the first failure: login, then a non-empty goods
		// list, then complete consignee details, then a valid transfer fare. The order is sent
		// only when all of them pass.
		btnGenSO.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//--Must check users' login status before opration.
				if(!MallGlobal.getMallProviderInstance(OrderComfirmActivity.this)
						.getRobotimeMall().isUserLogin())
				{
					MallGlobal.getMallProviderInstance(OrderComfirmActivity.this)
						.getRobotimeMall().processForUserUnLogin(OrderComfirmActivity.this);
					return;
				}
				
				if(!goodsListWrapper.isValid())
				{
					WidgetUtils.showToast(OrderComfirmActivity.this, R.string.common_mall_shop_order_confirm_good_list_validate, WidgetUtils.ToastType.INFO);
					return;
				}
				
				if(!goodRecieverWrapper.isValid())
				{
					// A missing or incomplete address opens the address editor directly instead of
					// showing a toast, taking the same path as pressing the edit button.
					goodRecieverWrapper.getEditAddressBtn().performClick();
					return;
				}
				
				if(!transferFareWrapper.isValid())
				{
					WidgetUtils.showToast(OrderComfirmActivity.this, R.string.common_mall_shop_order_confirm_transfer_fare_validate, WidgetUtils.ToastType.INFO);
					return;
				}
				
				new DataAsyncTask().execute();
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return false;
	}
	
	/**
	 * Writes fixed codes for status, currency, pay type and order type. order_amount comes from
	 * the cart's goods amount, while order_total is the text shown in the amount panel, so the
	 * submitted total matches what the user saw.
	 */
	private SO getFormData()
	{
		SO so = new SO();
		so.setOrder_status("0");
		so.setOrder_currency("0");
		so.setSoDetails(goodsListWrapper.getSODetail());
		so.setSoConsigneeInfo(goodRecieverWrapper.getConsigneeInfo());
		so.setPay_type("0");
		so.setFor_user_uid(MallGlobal.getMallProviderInstance(this)
				.getRobotimeMall().getLoginedUserUid());
		
		so.setOrder_type("1");
		so.setTransfer_id(transferFareWrapper.getTransferFare().getTransferId());
		so.setFare_amount(String.valueOf(transferFareWrapper.getTransferFare().getFareAmount()));
		so.setOrder_amount(String.valueOf(goodsListWrapper.getGoodsAmount()));
		so.setOrder_total(orderComfirmAmountWrapper.getTotalAmount());
		
		return so;
	}
	
	protected class DataAsyncTask extends DataLoadingAsyncTask<String, Integer, DataFromServer>
	{
		public DataAsyncTask()
		{
			super(OrderComfirmActivity.this, $$(R.string.common_mall_shop_order_confirm_submit_data));
		}
		
		@Override
		protected DataFromServer doInBackground(String... params)
		{
			// Builds the order here, inside the task's background step, and keeps it in needPaySo
			// before sending it.
			needPaySo = getFormData();
			
			return MallGlobal.getMallProviderInstance(context).getRobotimeMall().getAuthedService()
				.sendObjToServer(DataFromClient
					.n().setProcessorId(8002)
					.setJobDispatchId(1).setActionId(0)
					.setNewData(needPaySo));
		}
		
		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// Any non-null reply is taken as the saved order; the toast at the end is shown for
			// both success and failure.
			int resId=0;
			if(result != null)
			{
				SO so = (SO)result;
				//--设置返回结果到"订单支付(并)结果"页面
				resId = R.string.common_mall_shop_order_confirm_submit_success;
				
				//-- Clear shopping car after commit order successfully.
				MallGlobal.getMallProviderInstance(context)
					.getRobotimeMall().getShopCarProvider().clearCar();
				
				//-- Go to order confirm result activity.
				Intent intent = new Intent(OrderComfirmActivity.this, OrderConfirmResultActivity.class);
				intent.putExtra("SO", so);
				startActivity(intent);
				
				//-- Finish this activity.
				finish();
			}
			else
				resId = R.string.common_mall_shop_order_confirm_submit_failure;
			
			Toast.makeText(OrderComfirmActivity.this, resId, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 本方法由父类自动调用，以便向服务端查询业务数据而又不想阻塞丹全UI的需求。
	 * @param params 从startLoadData()方法把参数一并传过来。
	 * @return 处理结果码与查询的后数据的封装对象
	 */
	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}
	
	/**
	 * 本方法由父类自动调用，从而有机会把服务端返回的业务相关数据刷新到UI上。
	 * @param dateToView 要刷新到UI上的数据，通常是本方法queryData()的处理结果数据对象
	 */
	@Override
	protected void refreshToView(Object dateToView)
	{
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		 // Forwards every result; the consignee wrapper acts only on REQUEST_INPUT_CONSIGNEE_INFO
		 // with RESULT_OK.
		 goodRecieverWrapper.processParentOnActivityResult(requestCode, resultCode, data);
	}
}
