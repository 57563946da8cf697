/*
 * Shows the goods amount, the transfer fare and their sum, each with the default currency label.
 * The two refresh methods only write text. A shared TextWatcher on both views then recomputes the
 * total, so any change to either figure updates it, and getTotalAmount returns the displayed total
 * as text.
 */
package com.raltatec.mall.logic.shop;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.eva.epc.common.util.CommonUtils;
import com.raltatec.intalk.R;
import com.raltatec.mall.Utility;

public class OrderComfirmAmountWrapper
{
	private Activity parentActivity = null;
	private TextView viewGoodsAmountCurrency = null;
	private TextView viewGoodsAmount = null;
	private TextView viewTransferFareCurrency = null;
	private TextView viewTransferFare = null;
	private TextView viewTotalAmountCurrency = null;
	private TextView viewTotalAmount = null;
	
	public OrderComfirmAmountWrapper(Activity parentActivity)
	{
		this.parentActivity = parentActivity;
		
		initViews();
		initListeners();
	}
	
	private void initViews()
	{
		viewGoodsAmountCurrency = (TextView)parentActivity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_goodsAmountCurrencyView);
		viewGoodsAmount = (TextView)parentActivity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_goodsAmountView);
		viewTransferFareCurrency = (TextView)parentActivity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_transferFareCurrencyView);
		viewTransferFare = (TextView)parentActivity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_transferFareView);
		viewTotalAmountCurrency = (TextView)parentActivity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_totalAmountCurrencyView);
		viewTotalAmount = (TextView)parentActivity.findViewById(R.id.common_mall_shop_layout_order_confirm_amount_totalAmountView);
		
		viewGoodsAmountCurrency.setText(Utility.DEFAULT_CURRENCY_TYPE_NAME);
		viewTransferFareCurrency.setText(Utility.DEFAULT_CURRENCY_TYPE_NAME);
		viewTotalAmountCurrency.setText(Utility.DEFAULT_CURRENCY_TYPE_NAME);
	}
	
	/**
	 * One watcher serves both views, so the total is recomputed after each text change, whichever
	 * figure changed.
	 */
	private void initListeners()
	{
		TextWatcher tw = new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				refreshTotalAmount();
			}
		};
		
		viewGoodsAmount.addTextChangedListener(tw);
		viewTransferFare.addTextChangedListener(tw);
	}
	
	public void refreshGoodsAmount(double goodsAmount)
	{
		viewGoodsAmount.setText(String.valueOf(goodsAmount));
	}
	
	public void refreshTransferFare(double transferFare)
	{
		viewTransferFare.setText(String.valueOf(transferFare));
	}
	
	/**
	 * Returns the text as displayed, so it reflects the last recomputation triggered by the
	 * watcher.
	 */
	public String getTotalAmount()
	{
		return viewTotalAmount.getText().toString();
	}
	
	private void refreshTotalAmount()
	{
		// Parses both displayed values and sums them, scaled to two decimals. For example, goods
		// of 120.5 and a fare of 35.0 give a total of 155.5, shown with two decimal places.
		viewTotalAmount.setText(CommonUtils.getScaledValue(
				CommonUtils.getDoubleValue(viewGoodsAmount.getText().toString())
				+ CommonUtils.getDoubleValue(viewTransferFare.getText().toString())
			, 2, false));
	}
}
