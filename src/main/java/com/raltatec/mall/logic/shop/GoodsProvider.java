/*
 * Keeps the shop's list of goods in memory and refreshes it from the server with the action-5
 * request. A refresh runs either through refreshRoster on the calling thread or through
 * DataRefreshAsyncTask, which sends the request in the background and, on success, replaces the
 * list and calls the subclass hooks. Callers look up a good by device id or get the list itself.
 */
package com.raltatec.mall.logic.shop;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.eva.android.HttpServiceFactory4A;
import com.eva.framework.dto.DataFromClient;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.mall.MallGlobal;
import com.renvovan.mall.shop.dto.Device;

import java.util.ArrayList;

/**
 * 商品数据管理者.
 */
public class GoodsProvider
{
	private static final String TAG = GoodsProvider.class.getSimpleName();
	
	/**
	 * 快捷的数据初始化AsyncTask实现类.
	 */
	public static abstract class DataRefreshAsyncTask extends AsyncTask<Object, Integer, DataFromServer>
	{
		private Activity activity = null;
		private GoodsProvider goodsProvider = null;
		
		public DataRefreshAsyncTask(Activity activity, GoodsProvider goodsProvider)
		{
			this.activity = activity;
			this.goodsProvider = goodsProvider;
		}
		
		protected abstract void _showProgessBar();
		protected abstract void _hideProgessBar();
		protected abstract void _dataLoadSucess();
		
		@Override
		protected void onPreExecute()
		{
			_showProgessBar();
		}

		@Override
		protected DataFromServer doInBackground(Object... parems)
		{
			return goodsProvider.getDevicesImpl(activity);
		}

		@Override
		protected void onPostExecute(DataFromServer dfs)
		{
			// The progress bar is hidden either way; on failure the old data stays.
			_hideProgessBar();
			if(dfs != null && HttpServiceFactory4A.isSuccess(dfs, activity))
			{
				Log.d(TAG, "--成功");
				
				@SuppressWarnings("unchecked")
				ArrayList<Device> dtoFromServer = (ArrayList<Device>)dfs.getReturnValue();
				// A successful reply that carries a null list leaves the data unchanged and skips
				// the success hook.
				if(dtoFromServer != null)
				{
					goodsProvider.resetDatas(dtoFromServer);
					_dataLoadSucess();
				}
			}
			else
				Log.d(TAG, "--失败");
		}
	}
	
	private ArrayList<Device> goodsData = new ArrayList<Device>();
	private boolean hasInit = false;
	
	/**
	 * Scans the list in order and returns the first Device whose id equals the argument, or null
	 * when none matches.
	 */
	public Device getDeviceById(String device_id)
	{
		if(goodsData != null)
		{
			for(Device d : goodsData)
			{
				if(d.getDevice_id().equals(device_id))
				{
					return d;
				}
			}
			return null;
		}
		else
			return null;
	}
	
	/**
	 * Returns the provider's own list rather than a copy, so later refreshes show up through it.
	 */
	public ArrayList<Device> getRosterData()
	{
		return this.goodsData;
	}
	
	/**
	 * The list is cleared even when the input is null, but hasInit becomes true only when a list
	 * is given; the same list object is refilled, so references obtained from getRosterData stay
	 * valid.
	 */
	private void resetDatas(ArrayList<Device> deviceDatas)
	{
		this.goodsData.clear();
		if(deviceDatas != null)
		{
			this.hasInit = true;
			for (Device d : deviceDatas)
				this.goodsData.add(d);
		}
	}
	
	private DataFromServer getDevicesImpl(Activity activity)
	{
		return MallGlobal.getMallProviderInstance(activity).getRobotimeMall().getNoNeedAuthedService()
		.sendObjToServer(DataFromClient.n()
				.setProcessorId(8003)
				.setJobDispatchId(2)
				.setActionId(5));
	}

	@SuppressWarnings("unchecked")
	public boolean refreshRoster(Activity activity)
	{
		// Unlike the async task, success here is judged by dfs.isSuccess alone, and a null return
		// value still clears the list.
		DataFromServer dfs = getDevicesImpl(activity);
		boolean sucess = (dfs != null && dfs.isSuccess());
		if(sucess)
			this.resetDatas((ArrayList<Device>)dfs.getReturnValue());
		return sucess;
	}

	public boolean isHasInit() {
		return this.hasInit;
	}
}
