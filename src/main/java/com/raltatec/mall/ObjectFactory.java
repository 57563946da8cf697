/*
 * Builds helper objects for mall screens. Its country renderer turns a two-letter code into the
 * country name in the default locale.
 */
package com.raltatec.mall;

import android.content.Context;

import com.eva.android.widget.DataRender;

import java.util.Locale;

/**
 * 商城中用到的对象的创建工厂.
 */
public class ObjectFactory
{
	/** 国家代码（ISO 3166）到本地化国家名称的渲染器. */
	public static DataRender createCountryRenderer(Context context)
	{
		return new DataRender()
		{
			@Override
			public String getNameById(String id)
			{
				// An empty language with the code as region lets getDisplayCountry localize it;
				// for example, "DE" gives "Germany" in an English locale.
				return new Locale("", id).getDisplayCountry();
			}
		};
	}
}
