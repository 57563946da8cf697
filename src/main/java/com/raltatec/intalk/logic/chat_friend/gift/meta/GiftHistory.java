/*
 * Holds one received-gift record as a plain bean: every field has a getter and setter, and every
 * field, including the price, is a String.
 */
package com.raltatec.intalk.logic.chat_friend.gift.meta;

/**
 * 一条礼品获赠记录。
 */
public class GiftHistory
{
	private String my_gift_rec_id;
	private String user_uid;
	private String from_user_uid;
	private String get_time;
	private String get_time2;
	private String src_consume_id;
	private String gift_ident;
	private String friendNickName;
	/**
	 * Kept as a String here, unlike the int price in Gift.
	 */
	private String price;
	/**
	 * Same field name as in Gift, where it holds a drawable resource name.
	 */
	private String res_drawable_id;

	public String getMy_gift_rec_id() { return my_gift_rec_id; }
	public void setMy_gift_rec_id(String v) { my_gift_rec_id = v; }
	public String getUser_uid() { return user_uid; }
	public void setUser_uid(String v) { user_uid = v; }
	public String getFrom_user_uid() { return from_user_uid; }
	public void setFrom_user_uid(String v) { from_user_uid = v; }
	public String getGet_time() { return get_time; }
	public void setGet_time(String v) { get_time = v; }
	public String getGet_time2() { return get_time2; }
	public void setGet_time2(String v) { get_time2 = v; }
	public String getSrc_consume_id() { return src_consume_id; }
	public void setSrc_consume_id(String v) { src_consume_id = v; }
	public String getGift_ident() { return gift_ident; }
	public void setGift_ident(String v) { gift_ident = v; }
	public String getFriendNickName() { return friendNickName; }
	public void setFriendNickName(String v) { friendNickName = v; }
	public String getPrice() { return price; }
	public void setPrice(String v) { price = v; }
	public String getRes_drawable_id() { return res_drawable_id; }
	public void setRes_drawable_id(String v) { res_drawable_id = v; }
}
