/*
 * Manages the consignee section of the confirmation screen. At first only a placeholder is
 * visible. After a login check, the edit button opens the shipping address screen for a result,
 * and the activity passes the result back through processParentOnActivityResult. A RESULT_OK reply
 * reveals the detail views, stores the returned SOConsigneeInfo and renders it, looking up the
 * country name in a background task. isValid decides whether the order may be submitted.
 */
package com.raltatec.mall.logic.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eva.android.widget.DataRender;
import com.raltatec.intalk.R;
import com.raltatec.mall.IntentFactory;
import com.raltatec.mall.MallGlobal;
import com.raltatec.mall.ObjectFactory;
import com.renvovan.mall.shop.dto.SOConsigneeInfo;

public class OrderComfirmGoodRecieverWrapper
{
	private Activity parentActivity = null;
	private SOConsigneeInfo consigneeInfo = null;
	
	private TextView viewNullShipping = null;
	private TextView viewNameAndSurname = null;
	private TextView viewCountryAndCity = null;
	private TextView viewAddr = null;
	private Button editAddress = null;
	private ViewGroup layoutOfConsignee = null;
	
	public OrderComfirmGoodRecieverWrapper(Activity parentActivity)
	{
		this.parentActivity = parentActivity;
		
		initViews();
		initListeners();
	}
	
	private void initViews()
	{
		viewNullShipping = (TextView)parentActivity.findViewById(R.id.common_mall_shop_layout_order_confirm_shipping_info_null);
		viewNameAndSurname = (TextView)parentActivity.findViewById(R.id.common_mall_shop_layout_order_confirm_consignee_nameView);
		viewCountryAndCity = (TextView)parentActivity.findViewById(R.id.common_mall_shop_layout_order_confirm_consignee_countryAndCityView);
		viewAddr = (TextView)parentActivity.findViewById(R.id.common_mall_shop_layout_order_confirm_consignee_addrView);
		
		layoutOfConsignee = (ViewGroup)parentActivity.findViewById(R.id.common_mall_shop_layout_order_confirm_consignee_LL);
		editAddress = (Button)parentActivity.findViewById(R.id.common_mall_shop_layout_order_confirm_consignee_btn);
		
		// Until an address is returned, only the placeholder text is shown.
		viewNullShipping.setVisibility(View.VISIBLE);
		viewNameAndSurname.setVisibility(View.GONE);
		viewCountryAndCity.setVisibility(View.GONE);
		viewAddr.setVisibility(View.GONE);
	}
	
	private void initListeners()
	{
		editAddress.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//--Must check users' login status before opration.
				if(!MallGlobal.getMallProviderInstance(parentActivity)
						.getRobotimeMall().isUserLogin())
				{
					MallGlobal.getMallProviderInstance(parentActivity)
							.getRobotimeMall().processForUserUnLogin(parentActivity);
					return;
				}
				
				// Passes the current consigneeInfo, which is null before the first returned
				// address, together with the request code that the activity forwards back here.
				parentActivity.startActivityForResult(IntentFactory.createOrderConfirmShippingAddressActivityIntent(parentActivity, consigneeInfo), OrderComfirmActivity.REQUEST_INPUT_CONSIGNEE_INFO);
			}
		});
	}
	
	public ViewGroup getLayoutOfConsignee()
	{
		return layoutOfConsignee;
	}
	
	public Button getEditAddressBtn()
	{
		return editAddress;
	}
	
	public void setConsigneeInfo(SOConsigneeInfo consigneeInfo)
	{
		this.consigneeInfo = consigneeInfo;
		
		refreshConsigneeInfo();
	}
	
	public SOConsigneeInfo getConsigneeInfo()
	{
		return consigneeInfo;
	}
	
	private void refreshConsigneeInfo()
	{
		// A null info leaves the views as they are.
		if(consigneeInfo != null)
		{
			this.viewNameAndSurname.setText(consigneeInfo.getConsignee_surname() + " " + consigneeInfo.getConsignee_name());
			viewAddr.setText(consigneeInfo.getAddr_of_consignee());
			
			// The country renderer is created off the UI thread. The country and city line is
			// filled only once it returns, and stays unchanged if the renderer is null.
			new AsyncTask<Object, Integer, DataRender>()
			{
				@Override
				protected DataRender doInBackground(Object... params)
				{
					return ObjectFactory.createCountryRenderer(parentActivity);
				}
				
				@Override
				protected void onPostExecute(DataRender render)
				{
					// Maps the country id to a name and appends the city, giving text such as
					// "Name, City".
					if(render != null)
						viewCountryAndCity.setText(render.getNameById(consigneeInfo.getCountry_of_consignee()) + ", " + consigneeInfo.getCity_of_consignee());
				}
			}.execute();
		}
	}
	
	public boolean isValid()
	{
		// All eight fields must be present and non-blank; a single blank field, such as an empty
		// phone, makes the whole check fail.
		return consigneeInfo != null && __isValid(consigneeInfo.getConsignee_surname()) 
				&& __isValid(consigneeInfo.getConsignee_name())
				&& __isValid(consigneeInfo.getCity_of_consignee())
				&& __isValid(consigneeInfo.getAddr_of_consignee())
				&& __isValid(consigneeInfo.getCode_of_consignee())
				&& __isValid(consigneeInfo.getMail_of_consignee())
				&& __isValid(consigneeInfo.getPhone_of_consignee())
				&& __isValid(consigneeInfo.getCountry_of_consignee());
	}
	
	private boolean __isValid(String text)
	{
		// Whitespace-only text counts as empty, so "  " returns false.
		return text != null && text.trim().length()>0;
	}
	
	public void processParentOnActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
			case OrderComfirmActivity.REQUEST_INPUT_CONSIGNEE_INFO:
				// Other request codes and non-OK results are ignored, leaving the previous info
				// and visibility untouched.
				if(resultCode == Activity.RESULT_OK)
				{
					// The detail views are made visible before the new info is rendered into them.
					viewNullShipping.setVisibility(View.GONE);
					viewNameAndSurname.setVisibility(View.VISIBLE);
					viewCountryAndCity.setVisibility(View.VISIBLE);
					viewAddr.setVisibility(View.VISIBLE);
					
					SOConsigneeInfo ci = (SOConsigneeInfo)data.getExtras().getSerializable(OrderComfirmActivity.INTENT_KEY_EXTRA_CONSIGNEE$INFO$DTO);
					setConsigneeInfo(ci);
				}
				break;
		}
	}
}
