/*
 * Entry screen for a good's details, built as a tab host with three tabs in this order: basic
 * info, detail page and reviews. Each tab hosts an activity whose intent is built from the same
 * Device, read from the launching intent. The activity registers itself with AppManager when
 * created, unregisters when destroyed, and opens on the basic tab.
 */
package com.raltatec.mall.logic.shop;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.eva.android.AppManager;
import com.raltatec.intalk.R;
import com.raltatec.mall.IntentFactory;
import com.renvovan.mall.shop.dto.Device;

/**
 * 商品信息详情页入口Activity.
 */
public class GoodDetailPortalActivity extends TabActivity
{
	private TabHost tabNavigator;
	
	private Device goodInfoForInit = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
				
		init();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		AppManager.getAppManager().removeActivity(this);
	}
		
	private void init()
	{
		// The Device must be parsed before the tabs are built, because each tab intent is created
		// from it.
		goodInfoForInit = IntentFactory.parseGoodDetailActivityIntent(this.getIntent());
		
		setContentView(R.layout.common_mall_shop_layout_good_detail_portal);

		// Tab tags are localized strings, so selecting a tab by tag must use these same variables
		// rather than fixed literals.
		String TAB_TAG_DETAIL   		= this.getString(R.string.common_mall_shop_good_detail_portal_detail);
		String TAB_TAG_BASIC  		   	= this.getString(R.string.common_mall_shop_good_detail_portal_normal);
		String TAB_TAG_EVALUATE  		= this.getString(R.string.common_mall_shop_good_detail_portal_evaluate);

		tabNavigator = getTabHost();
		tabNavigator.addTab(this.getTabSpec(TAB_TAG_BASIC		, R.drawable.common_detail_portal_tab_bg_basic		, com.raltatec.mall.IntentFactory.createGoodDetailActivityIntent(this, this.goodInfoForInit)));
		tabNavigator.addTab(this.getTabSpec(TAB_TAG_DETAIL		, R.drawable.common_detail_portal_tab_bg_detail		, com.raltatec.mall.IntentFactory.createGoodDetailDetailWebActivityIntent(this, this.goodInfoForInit)));
		tabNavigator.addTab(this.getTabSpec(TAB_TAG_EVALUATE	, R.drawable.common_detail_portal_tab_bg_comment	, com.raltatec.mall.IntentFactory.createGoodDetailEvaluateActivityIntent(this, this.goodInfoForInit)));

		tabNavigator.setCurrentTabByTag(TAB_TAG_BASIC);
	}
	
	/**
	 * Each tab gets its tag, an indicator view that shows only an icon, and the activity intent as
	 * its content.
	 */
	private TabHost.TabSpec getTabSpec(String tag, int imgResId, Intent intent)
	{
		TabHost.TabSpec tabSpec = tabNavigator
				.newTabSpec(tag)
				.setIndicator(getTabItemView(imgResId, tag))
				.setContent(intent);
		return tabSpec;
	}
	
	private View getTabItemView(int imgResId, String text)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.common_mall_shop_layout_good_detail_portal_tab_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.common_mall_shop_layout_good_detail_portal_tab_item_iconView);

		// If the layout has no icon view, the tab still gets the inflated indicator, only without
		// an icon.
		if (imageView != null) imageView.setImageResource(imgResId);

		return view;
	}
}
