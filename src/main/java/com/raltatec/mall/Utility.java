/*
 * Mall-wide constants: the currency label shown before prices and the placeholder drawable for
 * good previews.
 */
package com.raltatec.mall;

import com.raltatec.intalk.R;

/**
 * 商城通用工具.
 */
public class Utility
{
	/** 商城中显示的默认币种名称 */
	public static final String DEFAULT_CURRENCY_TYPE_NAME = "USD";
	
	/** 商品的默认预览图标（所有商品共用默认图）. */
	public static int getDefaultGoodPreviewIconRes(String deviceShortName)
	{
		return R.drawable.common_mall_default_pic;
	}
}
