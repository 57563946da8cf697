/*
 * Coin row with public string fields for an image url, a short name, a full name and an amount,
 * plus a static builder of sample rows.
 */
package com.common.entity;

import com.common.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class FACoin extends BaseEntity{
	public String url;
	public String name;
	public String fullname;
	public String amount;
	
	public static List<FACoin> bulidExample(){
		
		 FACoin coin = new FACoin();
		 coin.url = "";
		 coin.name = "BTC";
		 coin.fullname = "Bitcon";
		 coin.amount = "23.90000000";
		 
		 // All seven entries are the same object, so editing one row edits every row in the list.
		 List<FACoin > coins = new  ArrayList<FACoin>();
		 coins.add(coin);
		 coins.add(coin);
		 coins.add(coin);
		 coins.add(coin);
		 coins.add(coin);
		 coins.add(coin);
		 coins.add(coin);
		 return coins;
	}

}
