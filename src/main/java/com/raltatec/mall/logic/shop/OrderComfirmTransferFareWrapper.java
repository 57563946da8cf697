/*
 * Keeps the chosen transport option for an order form and shows its name in the host activity's
 * transfer TextView. Every setTransferFare call, including clearing with null, reports the new
 * fare to the subclass through transferFareOnChaned so it can recompute totals. isValid tells
 * whether a choice is set.
 */
package com.raltatec.mall.logic.shop;

import android.app.Activity;
import android.widget.TextView;

import com.raltatec.intalk.R;

/**
 * 订单的运输方式及运费：显示所选运输方式，并通过{@link #transferFareOnChaned(double)}通知运费的变化.
 */
public abstract class OrderComfirmTransferFareWrapper
{
	private __TransferFare transferFare = null;
	private TextView viewTransferName = null;
	
	public OrderComfirmTransferFareWrapper(Activity parentActivity)
	{
		// The view must already be in the activity's layout, so construct this after
		// setContentView.
		viewTransferName = (TextView)parentActivity.findViewById(R.id.common_mall_shop_layout_order_confirm_transfer_nameView);
	}
	
	protected abstract void transferFareOnChaned(double fareAmount);
	
	public void setTransferFare(__TransferFare transferFare)
	{
		this.transferFare = transferFare;
		viewTransferName.setText(transferFare == null ? "" : transferFare.getTransferName());
		// Null reports a fare of 0, so clearing the choice removes the fare from a total.
		transferFareOnChaned(transferFare == null ? 0 : transferFare.getFareAmount());
	}
	
	public __TransferFare getTransferFare()
	{
		return transferFare;
	}
	
	public boolean isValid()
	{
		return transferFare != null;
	}
	
	/**
	 * 一种运输方式：id、名称和运费.
	 */
	public static class __TransferFare
	{
		/**
		 * Value object: the id, display name and fare are fixed at construction.
		 */
		private final String transferId;
		private final String transferName;
		private final double fareAmount;
		
		public __TransferFare(String transferId, String transferName, double fareAmount)
		{
			this.transferId = transferId;
			this.transferName = transferName;
			this.fareAmount = fareAmount;
		}
		
		public String getTransferId()
		{
			return transferId;
		}
		
		public String getTransferName()
		{
			return transferName;
		}
		
		public double getFareAmount()
		{
			return fareAmount;
		}
	}
}
