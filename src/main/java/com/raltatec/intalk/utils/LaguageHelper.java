/*
 * Decides whether the app currently shows Simplified Chinese, preferring the language saved in the
 * app cache.
 */
package com.raltatec.intalk.utils;

import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.raltatec.intalk.MyApplication;

import java.util.Locale;

/**
 * 当前App语言的判断帮助类。
 */
public class LaguageHelper
{
	/** 当前App语言是否为简体中文（未设置时按系统语言判断） */
	public static boolean isChinese_SimplifiedChinese()
	{
		String lan = ACache.get(MyApplication.getInstance2()).getAsString(ACEConstant.CURRENTLANGUAGE_ID);
		// Only a missing value falls back to the system locale; any stored value other than zh_cn
		// (case ignored, so ZH_CN also counts) means not Chinese.
		if(lan == null)
			return Locale.SIMPLIFIED_CHINESE.equals(Locale.getDefault());
		return "zh_cn".equalsIgnoreCase(lan);
	}
}
