/*
 * Keeps the shopping cart in memory as a list of SODetail order lines, one per good and colour.
 * addGood merges repeats by incrementing the quantity string, and getGoodsAmount sums price times
 * quantity. getGoodsInCar hands out the live list, so callers see and can change the same lines.
 */
package com.raltatec.mall.logic.shop;

import com.eva.epc.common.util.CommonUtils;
import com.renvovan.mall.shop.dto.Color;
import com.renvovan.mall.shop.dto.Device;
import com.renvovan.mall.shop.dto.SODetail;

import java.util.ArrayList;

/**
 * 购物车数据管理者（内存中）.
 */
public class ShopCarProvider
{
	private final ArrayList<SODetail> goodsInCar = new ArrayList<SODetail>();
	
	public ArrayList<SODetail> getGoodsInCar()
	{
		// Returns the live list, not a copy.
		return goodsInCar;
	}
	
	/**
	 * 加入一件商品：同一商品同一颜色已在车中时数量加1.
	 */
	public void addGood(Device d, Color c)
	{
		String colorDesc = c == null ? null : c.getColor_desc();
		for(SODetail sd : goodsInCar)
		{
			// String.valueOf turns null into "null", so two colourless lines of the same good
			// match each other.
			if(sd.getDevice_id().equals(d.getDevice_id()) && String.valueOf(colorDesc).equals(String.valueOf(sd.getColor_desc())))
			{
				// Quantity is stored as text; for example, "2" becomes "3".
				sd.setPurchase_quantity(String.valueOf(CommonUtils.getIntValue(sd.getPurchase_quantity()) + 1));
				return;
			}
		}
		SODetail sd = new SODetail();
		sd.setDevice_id(d.getDevice_id());
		sd.setColor_desc(colorDesc);
		// The price is captured when the line is first added; later adds only raise the quantity.
		sd.setPurchase_price(d.getDevice_price());
		sd.setPurchase_quantity("1");
		goodsInCar.add(sd);
	}
	
	/** 车中商品总金额（单价×数量之和）. */
	public double getGoodsAmount()
	{
		double amount = 0;
		for(SODetail sd : goodsInCar)
			amount += CommonUtils.getDoubleValue(sd.getPurchase_price()) * CommonUtils.getIntValue(sd.getPurchase_quantity());
		return amount;
	}
	
	public void clearCar()
	{
		goodsInCar.clear();
	}
}
