/*
 * Holds one shop gift as read-only data; its fields are protected so GiftInPackage can copy them,
 * and GiftsMeta fills them from the server's JSON list through Gson.
 */
package com.raltatec.intalk.logic.chat_friend.gift.meta;

import java.io.Serializable;

/**
 * 商店中的一种礼品。
 */
public class Gift implements Serializable
{
	/** 礼品唯一标识 */
	protected String gift_ident;
	protected String gift_name;
	/** 价格（积分） */
	protected int price;
	/** 礼品图片的drawable资源名 */
	protected String res_drawable_id;
	/** 礼品附带的话语 */
	protected String res_dialogue;

	public String getGift_ident()
	{
		return gift_ident;
	}

	public String getGift_name()
	{
		return gift_name;
	}

	public int getPrice()
	{
		return price;
	}

	public String getRes_drawable_id()
	{
		return res_drawable_id;
	}

	public String getRes_dialogue()
	{
		return res_dialogue;
	}
}
