/*
 * Captures the device model, brand, OS release, SDK level, default locale and screen size when the
 * object is made, and exposes them through getters.
 */
package com.raltatec.intalk.logic.chat_friend.meta;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 登录时随请求提交的客户端设备信息（以JSON形式提交）。
 */
public class BusinessIntelligence
{
	/**
	 * These initializers read the build and locale values once, at construction.
	 */
	private String model = Build.MODEL;
	private String brand = Build.BRAND;
	private String osVersion = Build.VERSION.RELEASE;
	private int sdkInt = Build.VERSION.SDK_INT;
	private String language = Locale.getDefault().toString();
	private String screen;

	public BusinessIntelligence(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Stored as width*height in pixels, for example 1080*1920, taken from the current display
		// metrics.
		this.screen = dm.widthPixels + "*" + dm.heightPixels;
	}

	public String getModel()
	{
		return model;
	}

	public String getBrand()
	{
		return brand;
	}

	public String getOsVersion()
	{
		return osVersion;
	}

	public int getSdkInt()
	{
		return sdkInt;
	}

	public String getLanguage()
	{
		return language;
	}

	public String getScreen()
	{
		return screen;
	}
}
