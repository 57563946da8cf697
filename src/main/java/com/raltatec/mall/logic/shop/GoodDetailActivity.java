/*
 * Shows one good's basic details and lets the user pick a colour and buy it. The Device arrives in
 * the launching Intent and is shown at once. A background refresh of the shared goods list then
 * redisplays it from the new list if its id is found. showGood resets the colour grid and selects
 * the first colour, and showColor rebuilds the picture strip, so good and selectedColor track what
 * is on screen. Buying adds that good and colour to the shared cart and opens order confirmation.
 */
package com.raltatec.mall.logic.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eva.android.widget.AsyncBitmapLoader;
import com.eva.android.widget.BaseActivity;
import com.raltatec.intalk.R;
import com.raltatec.mall.IntentFactory;
import com.raltatec.mall.MallGlobal;
import com.raltatec.mall.Utility;
import com.renvovan.mall.shop.dto.Color;
import com.renvovan.mall.shop.dto.Device;

/**
 * 商品详情之"基本信息"界面：名称、适用性别、价格、描述，可选颜色及该颜色的商品图片；"立即购买"把所选颜色的商品加入购物车并进入订单确认界面.
 */
public class GoodDetailActivity extends BaseActivity
{
	/**
	 * Replaced when the refreshed goods list holds a copy with the same id.
	 */
	private Device good = null;
	/**
	 * Null when the good has no colours; the cart then stores a colourless line.
	 */
	private Color selectedColor = null;
	
	private TextView viewName, viewSex, viewPrice, viewDesc;
	private GridView gridColors;
	private LinearLayout layoutPics;
	private Button btnBuy;
	private AsyncBitmapLoader asyncLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_mall_shop_layout_good_detail);
		
		viewName = (TextView)findViewById(R.id.common_mall_shop_layout_good_detail_nameView);
		viewSex = (TextView)findViewById(R.id.common_mall_shop_layout_good_detail_forSexView);
		viewPrice = (TextView)findViewById(R.id.common_mall_shop_layout_good_detail_priceView);
		viewDesc = (TextView)findViewById(R.id.common_mall_shop_layout_good_detail_descView);
		gridColors = (GridView)findViewById(R.id.common_mall_shop_layout_good_detail_colorsGridView);
		layoutPics = (LinearLayout)findViewById(R.id.common_mall_shop_layout_good_detail_picsLL);
		btnBuy = (Button)findViewById(R.id.common_mall_shop_layout_good_detail_buyBtn);
		// Picture cache directory comes from the host and may be null.
		asyncLoader = new AsyncBitmapLoader(getMall().getGoodPicsCachedDirPath());
		
		gridColors.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Clears the highlight on every cell currently laid out as a child, so only the
				// tapped cell is marked.
				for(int i = 0; i < parent.getChildCount(); i++)
					parent.getChildAt(i).setBackgroundResource(0);
				view.setBackgroundResource(R.drawable.common_good_detail_color_selected);
				// The Color is read from the radio view's tag, which the grid adapter sets for
				// each cell.
				showColor((Color)view.findViewById(R.id.common_mall_shop_layout_good_detail_girdview_item_radio).getTag());
			}
		});
		btnBuy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The cart merges repeated taps on the same good and colour into a higher
				// quantity.
				getMall().getShopCarProvider().addGood(good, selectedColor);
				startActivity(new Intent(GoodDetailActivity.this, OrderComfirmActivity.class));
			}
		});
		
		showGood(IntentFactory.parseGoodDetailActivityIntent(getIntent()));
		
		// 购物车和订单要用到商品列表中的数据，所以在此（重新）加载商品列表并刷新本商品的信息
		final GoodsProvider gp = getMall().getGoodsProvider();
		// The buy button is disabled for the duration of the reload and enabled again afterwards.
		new GoodsProvider.DataRefreshAsyncTask(this, gp)
		{
			@Override
			protected void _showProgessBar()
			{
				btnBuy.setEnabled(false);
			}
			
			@Override
			protected void _hideProgessBar()
			{
				btnBuy.setEnabled(true);
			}
			
			@Override
			protected void _dataLoadSucess()
			{
				// Looked up by id; if the good is missing from the new list, the copy from the
				// intent stays shown.
				Device d = gp.getDeviceById(good.getDevice_id());
				if(d != null)
					showGood(d);
			}
		}.execute();
	}
	
	private MallGlobal getMall()
	{
		return MallGlobal.getMallProviderInstance(this).getRobotimeMall();
	}
	
	private void showGood(Device d)
	{
		good = d;
		viewName.setText(d.getDevice_short_name());
		viewSex.setText("1".equals(d.getFor_sex()) ? R.string.common_general_male : R.string.common_general_female);
		// For example, price "19.9" displays as "USD 19.9".
		viewPrice.setText(Utility.DEFAULT_CURRENCY_TYPE_NAME + " " + d.getDevice_price());
		viewDesc.setText(d.getDevice_desc());
		// A new adapter on each call drops the cell highlight left from a previous display.
		gridColors.setAdapter(new MyGridViewAdapter(this, d.getColors(), R.layout.common_mall_shop_layout_good_detail_girdview_item));
		// Preselects the first colour, or none when the list is empty, so Buy has a colour without
		// a tap.
		showColor(d.getColors().isEmpty() ? null : d.getColors().get(0));
	}
	
	/** 选中一种颜色并显示其图片，点击图片进入图片浏览界面. */
	private void showColor(final Color c)
	{
		selectedColor = c;
		// Pictures of the previous colour are removed before the new ones are added.
		layoutPics.removeAllViews();
		// A null colour skips the loop and leaves the strip empty.
		for(int i = 0; c != null && i < c.getPics().size(); i++)
		{
			// Copied to a final local so each click listener opens the viewer at its own picture.
			final int position = i;
			ImageView iv = new ImageView(this);
			// The URL is the picture root plus the Pic's relative path. A non-null return is shown
			// at once; on null, the placeholder shows until the callback sets the image.
			Bitmap bitmap = asyncLoader.loadBitmap(iv, getMall().GOODS_PIC_HTTP_ROOT_URL() + c.getPics().get(i).getPic_path(), new AsyncBitmapLoader.ImageCallBack()
			{
				@Override
				public void imageLoad(ImageView imageView, Bitmap bitmap)
				{
					imageView.setImageBitmap(bitmap);
				}
			});
			if(bitmap == null)
				iv.setImageResource(R.drawable.common_mall_default_pic);
			else
				iv.setImageBitmap(bitmap);
			iv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Passes the colour's whole picture list and the tapped index, so the viewer
					// can start at that picture.
					startActivity(new Intent(GoodDetailActivity.this, GoodDetailPicShowerActivity.class)
							.putExtra("PicOfColor", c.getPics()).putExtra("position", position));
				}
			});
			layoutPics.addView(iv);
		}
	}
}
