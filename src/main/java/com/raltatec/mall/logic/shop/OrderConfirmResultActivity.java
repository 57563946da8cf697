/*
 * Shows a submitted order's id and total and opens PayPal express checkout for it through an
 * ACTION_VIEW intent. The SO comes in the "SO" intent extra. The pay button builds an _xclick URL
 * from the host's PayPal config, the order id and total, and the default currency.
 */
package com.raltatec.mall.logic.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eva.android.widget.BaseActivity;
import com.raltatec.intalk.R;
import com.raltatec.mall.MallGlobal;
import com.raltatec.mall.Utility;
import com.renvovan.mall.shop.dto.SO;

import java.util.Map;

/**
 * 订单提交结果界面：显示服务端生成的订单，"支付"用paypal快速付款页面支付该订单.
 */
public class OrderConfirmResultActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_mall_shop_layout_order_confirm_result);
		
		// The launching Intent must carry the "SO" extra; the setText calls below dereference it
		// directly.
		final SO so = (SO)getIntent().getSerializableExtra("SO");
		((TextView)findViewById(R.id.common_mall_shop_layout_order_confirm_result_orderIdView)).setText(so.getOrder_id());
		((TextView)findViewById(R.id.common_mall_shop_layout_order_confirm_result_totalView)).setText(Utility.DEFAULT_CURRENCY_TYPE_NAME + " " + so.getOrder_total());
		findViewById(R.id.common_mall_shop_layout_order_confirm_result_payBtn).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Read at click time, so the host's current settings are used.
				Map<String, String> cfg = MallGlobal.getMallProviderInstance(OrderConfirmResultActivity.this).getRobotimeMall().getPayPalExpressCheckOutConfig();
				// The order id serves as both item name and invoice, and the total is sent exactly
				// as stored. appendQueryParameter encodes each value.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cfg.get("__express_check_out_url__")).buildUpon()
						.appendQueryParameter("cmd", "_xclick")
						.appendQueryParameter("business", cfg.get("__seller_acount__"))
						.appendQueryParameter("item_name", so.getOrder_id())
						.appendQueryParameter("invoice", so.getOrder_id())
						.appendQueryParameter("amount", so.getOrder_total())
						.appendQueryParameter("currency_code", Utility.DEFAULT_CURRENCY_TYPE_NAME)
						.appendQueryParameter("return", cfg.get("__express_check_out_return_url__")).build()));
			}
		});
	}
}
