/*
 * Keeps the current user's gift backpack as a map from gift ident to GiftInPackage. loadDatas
 * makes a synchronous server query, parses the JSON array with Gson and replaces the map;
 * receivedNewGift then updates counts locally. Callers read the live map through
 * getGiftsInPackageData and can check isHasLoaded to see whether a load has ever succeeded.
 */
package com.raltatec.intalk.logic.chat_friend.gift.meta;

import android.content.Context;
import android.util.Log;

import com.common.entity.FElementEntity;
import com.eva.epc.common.util.MapNoHash;
import com.eva.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.network.http.HttpRestHelper;

import java.util.ArrayList;

/**
 * 当前用户礼品背包的数据容器（按礼品标识索引）。
 */
public class GiftInPackageMeta
{
	private MapNoHash<String, GiftInPackage> giftsInPackageData = new MapNoHash<String, GiftInPackage>();
	private boolean hasLoaded = false;

	/** 从服务端加载背包数据（同步方法） */
	public void loadDatas(Context context)
	{
		FElementEntity local = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		// With no local user there is no query; dfs stays null and the failure branch logs a
		// warning, leaving the map as it was.
		DataFromServer dfs = local == null ? null : HttpRestHelper.queryGiftsInPackageFromServer(local.getUser_uid());
		if(dfs != null && dfs.isSuccess())
		{
			ArrayList<GiftInPackage> gifts = new Gson().fromJson((String)dfs.getReturnValue(), new TypeToken<ArrayList<GiftInPackage>>(){}.getType());
			// The map is cleared only after a successful response is parsed, so a failed load
			// keeps the previous contents; if two entries share an ident, the later one wins.
			giftsInPackageData.clear();
			for(GiftInPackage g : gifts)
				giftsInPackageData.put(g.getGift_ident(), g);
			// Once set, this stays true even if a later load fails.
			hasLoaded = true;
		}
		else
			Log.w(GiftInPackageMeta.class.getSimpleName(), "礼品背包数据加载失败");
	}

	public boolean isHasLoaded()
	{
		return hasLoaded;
	}

	public MapNoHash<String, GiftInPackage> getGiftsInPackageData()
	{
		return giftsInPackageData;
	}

	/** 收到一个新礼品：背包中该礼品数量加1 */
	public void receivedNewGift(Gift g)
	{
		if(g == null)
			return;
		GiftInPackage gip = giftsInPackageData.get(g.getGift_ident());
		// A gift not yet in the map is added with quantity 0 and then raised to 1; one already
		// held at 2 becomes 3.
		if(gip == null)
			giftsInPackageData.put(g.getGift_ident(), gip = new GiftInPackage(g));
		gip.setQuantity(gip.getQuantity() + 1);
	}
}
