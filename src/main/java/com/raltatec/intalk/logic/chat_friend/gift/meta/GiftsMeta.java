/*
 * Keeps the shop's gift catalogue as a map from gift ident to Gift. loadDatas makes a synchronous
 * server query and replaces the map only on success, getGift looks one gift up by ident, and
 * showGiftDrawable turns a gift's drawable resource name into an image with a fallback.
 */
package com.raltatec.intalk.logic.chat_friend.gift.meta;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.eva.epc.common.util.MapNoHash;
import com.eva.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltatec.intalk.network.http.HttpRestHelper;

import java.util.ArrayList;

/**
 * 商店礼品数据容器（从服务端加载，按礼品标识索引）。
 */
public class GiftsMeta
{
	private MapNoHash<String, Gift> giftsData = new MapNoHash<String, Gift>();
	private boolean hasLoaded = false;

	/** 从服务端加载礼品列表（同步方法，成功后标记为已加载） */
	public void loadDatas()
	{
		DataFromServer dfs = HttpRestHelper.queryGiftsFromServer();
		if(dfs != null && dfs.isSuccess())
		{
			ArrayList<Gift> gifts = new Gson().fromJson((String)dfs.getReturnValue(), new TypeToken<ArrayList<Gift>>(){}.getType());
			// Cleared only after a successful response, so a failed load leaves the old catalogue
			// in place; duplicate idents keep the last entry.
			giftsData.clear();
			for(Gift g : gifts)
				giftsData.put(g.getGift_ident(), g);
			hasLoaded = true;
		}
		else
			Log.w(GiftsMeta.class.getSimpleName(), "礼品数据加载失败");
	}

	public boolean isHasLoaded()
	{
		return hasLoaded;
	}

	public MapNoHash<String, Gift> getGiftsData()
	{
		return giftsData;
	}

	public Gift getGift(String giftIdent)
	{
		// Returns null for an unknown ident or before any successful load.
		return giftsData.get(giftIdent);
	}

	/** 显示礼品图片（resDrawableId为drawable资源名，找不到时显示默认图） */
	public static void showGiftDrawable(Context context, ImageView view, String resDrawableId)
	{
		// getIdentifier returns 0 when no drawable has that name; a null name is also mapped to 0,
		// and both cases show the system gallery icon.
		int id = resDrawableId == null ? 0 : context.getResources().getIdentifier(resDrawableId, "drawable", context.getPackageName());
		view.setImageResource(id != 0 ? id : android.R.drawable.ic_menu_gallery);
	}
}
