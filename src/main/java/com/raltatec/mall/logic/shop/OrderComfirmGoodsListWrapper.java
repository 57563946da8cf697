/*
 * Lists the cart's goods on the confirmation screen and lets the user change quantities or delete
 * rows. Rows come from the cart provider's goods list, and each quantity change is written into
 * that row's SODetail, so getSODetail returns what the order will contain. The subclass receives
 * the cart's goods amount through listDataOnChanged once during construction and again after every
 * notifyDataSetChanged, which keeps the amount panel current. The goods amount is read from the
 * cart provider rather than computed from the rows here.
 */
package com.raltatec.mall.logic.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eva.android.widget.AListAdapter2;
import com.eva.android.widget.Action;
import com.eva.android.widget.WidgetUtils;
import com.eva.epc.common.util.CommonUtils;
import com.raltatec.intalk.R;
import com.raltatec.mall.MallGlobal;
import com.raltatec.mall.Utility;
import com.renvovan.mall.shop.dto.Device;
import com.renvovan.mall.shop.dto.SODetail;

import java.util.ArrayList;

public abstract class OrderComfirmGoodsListWrapper
{
	private Activity parentActivity = null;
	private ListView listView;
	private DetailListAdapter listAdapter;
	
	public OrderComfirmGoodsListWrapper(Activity parentActivity)
	{
		this.parentActivity = parentActivity;
		
		initViews();
		initListeners();
		
		// Reports the starting amount at once, so the subclass's callback runs before the
		// constructor returns, and anything that callback uses must already exist.
		listDataOnChanged(MallGlobal.getMallProviderInstance(parentActivity)
				.getRobotimeMall().getShopCarProvider().getGoodsAmount());
		refreshGoodsTotalCount();
	}
	
	private void initViews()
	{
		this.listView = (ListView)parentActivity.findViewById(R.id.common_mall_shop_layout_order_confirm_goods_listView);
		this.listAdapter = new DetailListAdapter(parentActivity);
		listView.setAdapter(listAdapter);
	}
	
	private void initListeners()
	{
	}
	
	public ArrayList<SODetail> getSODetail()
	{
		return listAdapter.getListData();
	}
	
	/**
	 * Read fresh from the cart provider on each call rather than cached.
	 */
	public double getGoodsAmount()
	{
		return MallGlobal.getMallProviderInstance(parentActivity).getRobotimeMall()
				.getShopCarProvider().getGoodsAmount();
	}
	
	protected abstract void listDataOnChanged(double goodsAmount);
	
	/**
	 * An empty list blocks submission.
	 */
	public boolean isValid()
	{
		return getSODetail().size() > 0;
	}
	
	private void refreshGoodsTotalCount()
	{
	}
	
	/**
	 * Row adapter. Each row view's buttons keep their listeners in their tags, so a reused view
	 * keeps one listener set and only changes which position it acts on.
	 */
	private class DetailListAdapter extends AListAdapter2<SODetail>
	{
		private int loction;
		protected int selectedListViewIndex = -1;

		public DetailListAdapter(final Activity context)
		{
			super(context, R.layout.common_mall_shop_layout_order_confirm_good_list_item);
		}

		/**
		 * Rows are taken from the cart provider's goods-in-cart list.
		 */
		protected ArrayList<SODetail> createListData()
		{
			return MallGlobal.getMallProviderInstance(parentActivity)
					.getRobotimeMall().getShopCarProvider().getGoodsInCar();
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A null convertView means a fresh row; a non-null one is a reused view that already
			// has listeners.
			boolean needCreateItem = (convertView == null);// 条目是否需要重新创建

			// 1.listView一屏幕高度，可能只能显示个，每一个条目数就获取相应的实体对象，如果是复用item，需要更改数据
			SODetail rowData = (SODetail) listData.get(position);
			// 2.创建条目的布局，复用convertView
			if (needCreateItem)
				convertView = layoutInflater.inflate(itemResId, null);

			ImageView viewGoodPic = (ImageView) convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodPicView);
			TextView viewGoodName = (TextView) convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodNameView);
			TextView viewGender = (TextView) convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_forSexView);
			TextView viewGoodDesc = (TextView) convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodDescView);
			EditText viewQuantity = (EditText) convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_quantityEdit);
			TextView viewPriceCurrency = (TextView) convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodPriceCurrencyView);
			TextView viewPrice = (TextView) convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodPriceView);
			TextView viewGoodColorDesc = (TextView) convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_goodColorDescView);

			View btnAdd = convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_quantityPlusBtn);
			View btnReduce = convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_quantityReduceBtn);
			Button btnDelete = (Button)convertView.findViewById(R.id.common_mall_shop_layout_order_confirm_good_item_delBtn);

			// 3.给控件赋值
			if (needCreateItem)
			{
				// Listeners are created only for new rows and saved as tags. Both quantity
				// listeners hold this row's quantity EditText, with a step of +1 or -1.
				ChangeQuantityClickListener addListen = new ChangeQuantityClickListener(viewQuantity, 1);
				btnAdd.setOnClickListener(addListen);
				btnAdd.setTag(addListen);
				
				ChangeQuantityClickListener reduceListen = new ChangeQuantityClickListener(viewQuantity, -1);
				btnReduce.setOnClickListener(reduceListen);
				btnReduce.setTag(reduceListen);
				
				DeleteOnClickListener deleteLIstener = new DeleteOnClickListener();
				btnDelete.setOnClickListener(deleteLIstener);
				btnDelete.setTag(deleteLIstener);
			}
			
			// Display details come from the goods provider, looked up by the row's device id.
			Device d = MallGlobal.getMallProviderInstance(parentActivity).getRobotimeMall()
				.getGoodsProvider().getDeviceById(rowData.getDevice_id());
			
			viewGoodPic.setImageResource(Utility.getDefaultGoodPreviewIconRes(d.getDevice_short_name()));
			viewGoodName.setText(d.getDevice_short_name());
			// A for_sex value of "1" shows the male label; any other value shows the female label.
			viewGender.setText(d.getFor_sex().equals("1")?R.string.common_general_male:R.string.common_general_female);
			viewGoodDesc.setText(d.getDevice_desc());
			
			viewQuantity.setText(rowData.getPurchase_quantity());
			viewPriceCurrency.setText(Utility.DEFAULT_CURRENCY_TYPE_NAME);
			viewPrice.setText(rowData.getPurchase_price());
			viewGoodColorDesc.setText(rowData.getColor_desc());

			// 处理绑定数据
			ChangeQuantityClickListener reduceListener = (ChangeQuantityClickListener)btnReduce.getTag();
			reduceListener.setPosition(position);
			ChangeQuantityClickListener addListen = (ChangeQuantityClickListener)btnAdd.getTag();
			addListen.setPosition(position);
			DeleteOnClickListener deleteListener = (DeleteOnClickListener)btnDelete.getTag();
			deleteListener.setPosition(position);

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

		/**
		 * Besides refreshing the rows, reports the cart's goods amount to the subclass after each
		 * data change, such as a quantity click.
		 */
		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
			listDataOnChanged(MallGlobal.getMallProviderInstance(parentActivity)
					.getRobotimeMall().getShopCarProvider().getGoodsAmount());
			refreshGoodsTotalCount();
		}

		private class ChangeQuantityClickListener implements View.OnClickListener
		{
			private int position = 0;
			private int changeSl = 0;
			private EditText editNumber;

			public ChangeQuantityClickListener(EditText editNumber, int changeSl)
			{
				this.changeSl = changeSl;
				this.editNumber = editNumber;
			}

			public void setPosition(int position)
			{
				this.position = position;
			}

			@Override
			public void onClick(View v)
			{
				loction = position;
				// Reads the quantity shown and applies the step. For example, 2 with +1 becomes 3
				// and is written into the row's SODetail, while 1 with -1 gives 0, which is
				// rejected with an error toast and leaves the row unchanged.
				int text = CommonUtils.getIntValue(editNumber.getText().toString());
				int result = text + changeSl;
				if(result > 0)
				{
					SODetail data = (SODetail) listData.get(loction);
					data.setPurchase_quantity(String.valueOf(result));
					// Re-renders the rows and, through the override above, passes the new goods
					// amount to the subclass.
					notifyDataSetChanged();
				}
				else
					WidgetUtils.showToast(layoutInflater.getContext() , parentActivity.getString(R.string.common_mall_shop_order_confirm_good_list_count_validate), WidgetUtils.ToastType.ERROR);
			}
		}
		
		private class DeleteOnClickListener implements View.OnClickListener
		{
			int position = 0;
			
			public void setPosition(int position)
			{
				this.position = position;
			}
			
			@Override
			public void onClick(View v)
			{
				// The row at the bound position is removed only after the user confirms.
				WidgetUtils.areYouSure(layoutInflater.getContext(), parentActivity.getString(R.string.common_mall_shop_shop_car_sure_delete), new Action()
				{
					@Override
					public void actionPerformed(Object obj)
					{
						removeItem(position);
					}
				});
			}
		}
	}
}
