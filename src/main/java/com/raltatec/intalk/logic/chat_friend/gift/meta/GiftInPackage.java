/*
 * A shop gift plus how many of it the user holds.
 */
package com.raltatec.intalk.logic.chat_friend.gift.meta;

/**
 * 用户背包中的一种礼品及其数量。
 */
public class GiftInPackage extends Gift
{
	private int quantity;

	public GiftInPackage()
	{
	}

	/** 由商店礼品构造（数量为0） */
	public GiftInPackage(Gift g)
	{
		// Copies the fields straight from the shop gift; quantity stays 0 until receivedNewGift in
		// GiftInPackageMeta raises it.
		this.gift_ident = g.gift_ident;
		this.gift_name = g.gift_name;
		this.price = g.price;
		this.res_drawable_id = g.res_drawable_id;
		this.res_dialogue = g.res_dialogue;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}
}
