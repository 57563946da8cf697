/*
 * Builds the Intents for the mall's screens and reads their extras back. The good detail and
 * evaluation screens receive the Device as a Serializable extra under one shared key, and
 * parseGoodDetailActivityIntent reads it back. The web detail page gets a URL built from the
 * mall's picture root. The shipping address editor gets the consignee under the key that
 * OrderComfirmActivity defines.
 */
package com.raltatec.mall;

import android.content.Context;
import android.content.Intent;

import com.raltatec.mall.logic.shop.GoodDetailActivity;
import com.raltatec.mall.logic.shop.GoodDetailEvaluateActivity;
import com.raltatec.mall.logic.shop.OrderComfirmActivity;
import com.raltatec.mall.logic.shop.ShippingAddressActivity;
import com.renvovan.mall.shop.dto.Device;
import com.renvovan.mall.shop.dto.SOConsigneeInfo;
import com.telbelix.webview.WebViewAct;

/**
 * 商城中各界面的Intent创建与解析.
 */
public class IntentFactory
{
	/**
	 * Key used by both the detail and the evaluation intents for the Device extra.
	 */
	private static final String EXTRA_GOOD = "__good__";
	
	public static Device parseGoodDetailActivityIntent(Intent intent)
	{
		return (Device)intent.getSerializableExtra(EXTRA_GOOD);
	}
	
	public static Intent createGoodDetailActivityIntent(Context context, Device good)
	{
		return new Intent(context, GoodDetailActivity.class).putExtra(EXTRA_GOOD, good);
	}
	
	/** 商品图文详情网页（商城图片根目录下的 {device_id}/detail.html）. */
	public static Intent createGoodDetailDetailWebActivityIntent(Context context, Device good)
	{
		// The picture root must end in "/". For example, root R and device id "42" give R +
		// "42/detail.html", which WebViewAct receives under "url".
		return new Intent(context, WebViewAct.class).putExtra("url"
				, MallGlobal.getMallProviderInstance(context).getRobotimeMall().GOODS_PIC_HTTP_ROOT_URL() + good.getDevice_id() + "/detail.html");
	}
	
	public static Intent createGoodDetailEvaluateActivityIntent(Context context, Device good)
	{
		return new Intent(context, GoodDetailEvaluateActivity.class).putExtra(EXTRA_GOOD, good);
	}
	
	/** 收货人信息编辑界面，consigneeInfo为已有的收货人（可为null）. */
	public static Intent createOrderConfirmShippingAddressActivityIntent(Context context, SOConsigneeInfo consigneeInfo)
	{
		// Reuses OrderComfirmActivity's key, and ShippingAddressActivity reads the input and
		// returns its result under that same name.
		return new Intent(context, ShippingAddressActivity.class).putExtra(OrderComfirmActivity.INTENT_KEY_EXTRA_CONSIGNEE$INFO$DTO, consigneeInfo);
	}
}
