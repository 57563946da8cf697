/*
 * Full-screen browser for the pictures of a good. onCreate sets the layout, reads the picture list
 * and start index from the intent, builds the gallery and then attaches the listeners, in that
 * order because the adapter needs the list and findViewById needs the layout. The gallery adapter
 * loads each picture from the shop's picture root URL through an asynchronous loader that caches
 * files on disk, and it shows a default drawable until the picture arrives. Selecting an item
 * records its index, and tapping any item closes the screen.
 */
package com.raltatec.mall.logic.shop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eva.android.widget.AListAdapter2;
import com.eva.android.widget.AsyncBitmapLoader;
import com.eva.android.widget.BaseActivity;
import com.raltatec.intalk.R;
import com.raltatec.mall.MallGlobal;
import com.renvovan.mall.shop.dto.Pic;

import java.util.ArrayList;

/**
 * 商品详细信息界面之“商品图片”之浏览Activity。也即点击进入商品图文详情界面中的“商品图片”小图进入此浏览界面的Activity。.
 */
public class GoodDetailPicShowerActivity extends BaseActivity
{
	private Gallery galeryPics = null;
	private PicsOfColorGalleryAdapter galleryAdapter = null;
	private ArrayList<Pic> picOfColor = null;
	/**
	 * Static, so it outlives the activity: when the intent carries no "position" extra, the index
	 * selected during an earlier opening becomes the start index.
	 */
	private static int currentSelectedPicIndex = 0;
	
	private static class PicsOfColorGalleryAdapter extends AListAdapter2<Pic>
	{
		/**
		 * Caches downloaded pictures in the shop's good-picture cache directory.
		 */
		private AsyncBitmapLoader asyncLoader = null;
		private int selectedListViewIndex = -1;
		
		public PicsOfColorGalleryAdapter(Activity context)
		{
			super(context, R.layout.common_mall_shop_layout_good_detail_pic_item2);
			this.asyncLoader = new AsyncBitmapLoader(MallGlobal.getMallProviderInstance(context).getRobotimeMall().getGoodPicsCachedDirPath());
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
		 	try
			{
				boolean needCreateItem = (convertView == null);
				Pic rowData = this.listData.get(position);

				if(needCreateItem)
				{
					convertView = layoutInflater.inflate(itemResId, null);
				}
				
				ImageView viewImage = (ImageView)convertView.findViewById(R.id.common_mall_shop_layout_good_detail_pic_item_imageView);
				
				// The URL is the shop's picture root URL followed by the picture path; the
				// callback sets the bitmap on the view when a later load finishes.
				Bitmap bitmap = asyncLoader.loadBitmap(viewImage, MallGlobal.getMallProviderInstance(getContext()).getRobotimeMall().GOODS_PIC_HTTP_ROOT_URL()+rowData.getPic_path(), new AsyncBitmapLoader.ImageCallBack(){
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap)
					{
						imageView.setImageBitmap(bitmap);
					}
				});
				// When no bitmap is available yet, the default picture fills the slot until the
				// callback replaces it.
				if(bitmap == null)
				{
					viewImage.setImageResource(R.drawable.common_mall_default_pic);
				}
				else
				{			
					viewImage.setImageBitmap(bitmap);
				}

			}
			catch(OutOfMemoryError e)
			{
				// Running out of memory while loading is caught, logged and shown as a toast, and
				// the row view is still returned so the gallery keeps working.
				Log.w(GoodDetailActivity.class.getSimpleName(), "商品图片显示内存不足,建议退出程序并重新进入.", e);
				Toast.makeText(this.getContext(), "商品图片显示内存不足,建议退出程序并重新进入.", Toast.LENGTH_SHORT).show();
			}
			
			return convertView;
		}

		public int getSelectedListViewIndex()
		{
			return selectedListViewIndex;
		}

		public void setSelectedListViewIndex(int selectedListViewIndex)
		{
			this.selectedListViewIndex = selectedListViewIndex;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_mall_shop_layout_good_detail_pic_shower);
		
		// Must run before initViews, which gives picOfColor to the adapter and selects
		// currentSelectedPicIndex.
		initDataFromIntent();
		initViews();
		initListeners();
	}
	
	@SuppressWarnings("unchecked")
	private boolean initDataFromIntent()
	{
		// The pictures arrive as a serialized ArrayList of Pic under the "PicOfColor" key.
		picOfColor = (ArrayList<Pic>) this.getIntent().getSerializableExtra("PicOfColor");
		currentSelectedPicIndex = this.getIntent().getIntExtra("position", currentSelectedPicIndex);
		
		return true;	
	}
	
	private void initViews()
	{
		this.galeryPics = (Gallery) findViewById(R.id.common_mall_shop_layout_good_detail_shower_goodPicsGalery);
		this.galleryAdapter = new PicsOfColorGalleryAdapter(this);
		this.galleryAdapter.setListData(picOfColor);
		this.galeryPics.setAdapter(this.galleryAdapter);
		this.galeryPics.setSelection(currentSelectedPicIndex);
	}
	
	private void initListeners()
	{
		this.galeryPics.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
			{
				currentSelectedPicIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}});
		
		// 点击图片即关闭浏览界面
		this.galeryPics.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				GoodDetailPicShowerActivity.this.finish();
			}});
	}
	
	/**
	 * Dot indicator image, white when not selected and black when selected, with 5-pixel padding
	 * on every side and wrap-content size in a LinearLayout; it starts out unselected.
	 */
	private static class IndicatorImageView extends ImageView
	{
		public IndicatorImageView(Context context)
		{
			this(context, null);
		}
		
		public IndicatorImageView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			
			init();
		}
		
		private void init()
		{
			LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			this.setPadding(5, 5, 5, 5);
			this.setLayoutParams(mlp);

			this.setIndicatorSelected(false);
		}

		public void setIndicatorSelected(boolean b)
		{
			if(b)
				this.setImageResource(R.drawable.common_mall_guide_dot_black);
			else
				this.setImageResource(R.drawable.common_mall_guide_dot_white);
		}
	}
}
