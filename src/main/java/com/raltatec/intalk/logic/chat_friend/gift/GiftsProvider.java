/*
 * Holds the app's gift data and runs the gift-related server calls. A lazily created shared
 * instance keeps the shop gift container, the user's gift package container and a cached score;
 * the two getters can load their container on the calling thread when asked. Each nested task
 * fetches or submits on a background thread and reports back on the main thread. The exchange and
 * send tasks turn a server result code into overridable callbacks carrying the returned score. The
 * score query and the two loaders hand their result to an Observer from the caller.
 */
package com.raltatec.intalk.logic.chat_friend.gift;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.common.entity.FElementEntity;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.gift.meta.GiftInPackageMeta;
import com.raltatec.intalk.logic.chat_friend.gift.meta.GiftsMeta;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.http.logic.dto.GiftProcessResult;

import java.util.Observer;

public class GiftsProvider
{
    private static final String TAG = GiftsProvider.class.getSimpleName();
	/**
	 * Created by the first getIntance call and returned to every later call.
	 */
	private static GiftsProvider instance = null;
	
	/** 礼品商品数据容器对象 */
	private GiftsMeta giftsMeta = null;
	/** 用户游戏背包中的道具数据容器对象 */
	private GiftInPackageMeta giftInPackageMeta = null;
	/** 当前登录用户的积分余值 */
	private int currentScore = 0;
	
	public GiftsProvider()
	{
		this.giftsMeta = new GiftsMeta();
		this.giftInPackageMeta = new GiftInPackageMeta();
	}
	
	/**
	 * 获取单例对象，第一次调用时创建。
	 * 
	 * @return 单例对象
	 */
	public static GiftsProvider getIntance()
	{
		if(instance == null)
		{
			instance = new GiftsProvider();
		}
		return instance;
	}
	
	/**
	 * 获取商店礼品列表数据容器对象实例。
	 * 
	 * @param loadDataIfNo true表示如果还没加载过商店礼品列表，现在就在本方法内加载
	 * @return 商店礼品列表数据容器对象
	 */
	public GiftsMeta getGiftsMeta(boolean loadDataIfNo)
	{
		// With loadDataIfNo true and data not yet loaded, loadDatas runs right here on the
		// caller's thread; with false the container is returned as it is, loaded or not, which is
		// how GiftsToolsPopupWindow asks for it.
		if(loadDataIfNo && this.giftsMeta != null)
		{
			// 数据还没加载过
			if(!this.giftsMeta.isHasLoaded())
			{
				this.giftsMeta.loadDatas();
			}
		}
		
		return this.giftsMeta;
	}
	
	/**
	 * 获取当前用户背包内道具列表数据容器对象实例。
	 * 
	 * @param loadDataIfNo true表示如果还没加载过背包内道具列表，现在就在本方法内加载
	 * @param context 加载数据时需要的上下文对象
	 * @return 当前用户背包内·道具列表·数据容器对象
	 */
	public GiftInPackageMeta getGiftInPackageMeta(boolean loadDataIfNo, Context context)
	{
		// Same rule as getGiftsMeta; the context is used only when loading actually happens.
		if(loadDataIfNo && this.giftInPackageMeta != null)
		{
			// 数据还没加载过
			if(!this.giftInPackageMeta.isHasLoaded())
			{
				this.giftInPackageMeta.loadDatas(context);
			}
		}
		
		return this.giftInPackageMeta;
	}
	
	/**
	 * 设置当前登录用户的积分余值。
	 * 
	 * @param currentScore 积分余值
	 */
	public void setCurrentScore(int currentScore)
	{
		// The score is only a local cache of the last score shown.
		this.currentScore = currentScore;
	}

	/**
	 * 获取当前登录用户的积分余值。
	 * 
	 * @return 积分余值
	 */
	public int getCurrentScore()
	{
		return currentScore;
	}
	
	/**
	 * 将礼品背包中的礼品转为积分的异步执行Task.
	 */
	public static class GiftToJifenAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
	{
		public GiftToJifenAsyncTask(Context parentActivity)
		{
			super(parentActivity, parentActivity.getString(R.string.chatting_gift_score_exchanging));
		}
		
		@Override
		protected DataFromServer doInBackground(Object... params)
		{
			// Without a logged-in user no request is made and a DataFromServer marked as failed is
			// returned instead.
			FElementEntity localUserInfo = MyApplication.getInstance(this.context).getIMClientManager().getLocalUserInfo();
			if(localUserInfo != null)
				return HttpRestHelper.submitGiftToJifenFromServer(localUserInfo.getUser_uid());
			else
				return new DataFromServer().setSuccess(false);
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// The result is used as the server's returned string; null only logs a warning and
			// calls no callback.
			if(result == null)
			{
			    Log.w(TAG, "result.getReturnValue()是空的，不是合法的返回数据！");
			}
			else
			{
				GiftProcessResult gpr = HttpRestHelper.parseSendGifToFriendFromServer((String)result);
				// The try covers the code checks and both callbacks, so an exception thrown from
				// an overriding callback is logged here instead of reaching the caller.
				try
				{
					// 礼品积分转换成功
					if(gpr.getResultCode() == 0)
					{
						// Code 0 means the exchange succeeded and code 3 that it could not be
						// done; both pass the returned value, converted by
						// CommonUtils.getIntValue, as the current score, while any other code only
						// logs.
						onPostExecute_sucess(CommonUtils.getIntValue(gpr.getResultValue()));
					}
					// 礼品积分转换失败
					else if(gpr.getResultCode() == 3)
					{
						onPostExecute_error(CommonUtils.getIntValue(gpr.getResultValue()));
					}
					// 未知的类型了（这永远不应该发生）
					else
					{
					    Log.e(TAG, "服务端在礼品转积分时出错了，gpr.getResultCode()="+gpr.getResultCode());
					}
				}
				catch (Exception e)
				{
				    Log.e(GiftsProvider.class.getSimpleName(), e.getMessage(), e);
				}
			}
		}
		
		/**
		 * 礼品转积分后返回的状态码是 “0 成功” 时将被执行的回调。
		 * <p>子类可根据自己的需要来实现本方法。
		 * 
		 * @param _currentScore 服务端更新完后当前用户的最新积分余额
		 */
		protected void onPostExecute_sucess(int _currentScore)
		{}
		
		/**
		 * 礼品转积分后返回的状态码是 “3 无法执行” 时将被执行的回调。
		 * <p>子类可根据自己的需要来实现本方法。
		 * 
		 * @param _currentScore 服务端返回的当前用户的积分余额
		 */
		protected void onPostExecute_error(int _currentScore)
		{}
	}
	
	/**
	 * 赠送礼品给好友的异步执行Task.
	 */
	public static class SubmitSendGiftAsyncTask extends AsyncTask<Object, Integer, DataFromServer>
	{
		/**
		 * All four values are fixed at construction; the sender uid is the one passed in, not one
		 * read when the task runs.
		 */
		private Context parentActivity = null;
		private String srcUid = null;
		private String destUid = null;
		private String giftIdent = null;
		
    	public SubmitSendGiftAsyncTask(Context parentActivity, String srcUid, String destUid, String giftIdent)
		{
			this.parentActivity = parentActivity;
			this.srcUid = srcUid;
			this.destUid = destUid;
			this.giftIdent = giftIdent;
		}

		@Override
		protected DataFromServer doInBackground(Object... params)
		{
			// The logged-in check is repeated in the background; with no user the failed result
			// makes onPostExecute do nothing.
			FElementEntity localUserInfo = MyApplication.getInstance(this.parentActivity).getIMClientManager().getLocalUserInfo();
			if(localUserInfo != null)
				return HttpRestHelper.submitSendGifToFriendFromServer(this.srcUid, this.destUid, this.giftIdent);
			else
				return new DataFromServer().setSuccess(false);
		}

		@Override
		protected void onPostExecute(DataFromServer result)
		{
			// A failed request or a null DataFromServer calls no callback at all, so the caller
			// gets no outcome in that case.
			if(result != null && result.isSuccess())
			{
				if(result.getReturnValue() == null)
				{
				    Log.w(TAG, "result.getReturnValue()是空的，不是合法的返回数据！");
				}
				else
				{
					// Codes 0, 2 and 3 go to the success, score-not-enough and other-error
					// callbacks with the returned value converted to int; for example code 2 with
					// value "30" calls onPostExecute_scoreNotEnough(30), while code 1 and unknown
					// codes only log.
					GiftProcessResult gpr = HttpRestHelper.parseSendGifToFriendFromServer((String)result.getReturnValue());
					// 礼品赠送成功
					if(gpr.getResultCode() == 0)
					{
						onPostExecute_sucess(CommonUtils.getIntValue(gpr.getResultValue()));
					}
					// 礼品赠送失败（服务端更新数据时出错）
					else if(gpr.getResultCode() == 1)
					{
					    Log.e(TAG, "收到用户"+this.srcUid+"发过来的礼品"+this.giftIdent+", 但服务端在更新相关数据时出错了，gpr.getResultCode()="+gpr.getResultCode());
					}
					// 礼品赠送失败（因为：发送者用户积分不足时）
					else if(gpr.getResultCode() == 2)
					{
						onPostExecute_scoreNotEnough(CommonUtils.getIntValue(gpr.getResultValue()));
					}
					// 礼品赠送失败（其它错误）
					else if(gpr.getResultCode() == 3)
					{
						onPostExecute_otherError(CommonUtils.getIntValue(gpr.getResultValue()));
					}
					// 未知的类型了（这永远不应该发生）
					else
					{
					    Log.e(TAG, "收到用户"+this.srcUid+"发过来的礼品"+this.giftIdent+", 但服务端在更新相关数据时出错了，gpr.getResultCode()="+gpr.getResultCode());
					}
				}
			}
		}
		
		/**
		 * 赠送礼品到好友后返回的状态码是 “0 成功” 时将被执行的回调。
		 * <p>子类可根据自己的需要来实现本方法。
		 * 
		 * @param _currentScore 服务端更新完后当前用户的最新积分余额
		 */
		protected void onPostExecute_sucess(int _currentScore)
		{}
		
		/**
		 * 赠送礼品到好友后返回的状态码是 “2 当前登录用户账户积分不足” 时将被执行的回调。
		 * <p>子类可根据自己的需要来实现本方法。
		 * 
		 * @param _currentScore 服务端返回的当前用户的积分值
		 */
		protected void onPostExecute_scoreNotEnough(int _currentScore)
		{}
		
		/**
		 * 赠送礼品到好友后返回的状态码是 “3 其它错误” 时将被执行的回调。
		 * <p>子类可根据自己的需要来实现本方法。
		 * 
		 * @param _currentScore 服务端返回的当前用户的积分值
		 */
		protected void onPostExecute_otherError(int _currentScore)
		{}
	}
	
	/**
	 * 异步方式查询当前登录的用户的账户积分值。
	 */
	public static class QueryScoreAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
	{
		/** 父Activity */
		private Context parentActivity = null;
		/** 积分查询完成后，用来回调主界面的{@link Observer#update(java.util.Observable, Object)}方法的观察者对象 */
		private Observer obsAfterLoadSucess = null;
		
		/**
		 * 构造函数。
		 * 
		 * @param parentActivity 父Activity
		 * @param obsAfterLoadSucess 用来回调主界面的{@link Observer#update(java.util.Observable, Object)}方法的java观察者设计模式类实例对象
		 */
		public QueryScoreAsyncTask(Context parentActivity, Observer obsAfterLoadSucess)
		{
			super(parentActivity, false);
			this.parentActivity = parentActivity;
			this.obsAfterLoadSucess = obsAfterLoadSucess;
		}

		@Override
		protected DataFromServer doInBackground(Object... params)
		{
			FElementEntity localUserInfo = MyApplication.getInstance(this.parentActivity).getIMClientManager().getLocalUserInfo();
			if(localUserInfo != null)
				return HttpRestHelper.queryUserScoreFromServer(localUserInfo.getUser_uid());
			else
				return new DataFromServer().setSuccess(false);
		}
		
		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// The result is cast to String and converted by CommonUtils.getIntValue; the Observer
			// gets the score as a boxed Integer in data, with a null Observable.
			String scoreStr = (String)result;
			int score = CommonUtils.getIntValue(scoreStr);	
			
			if(this.obsAfterLoadSucess != null)
			{
				this.obsAfterLoadSucess.update(null, score);				
			}
		}		
	}	
	
	/**
	 * 异步方式加载商店礼品数据。
	 * <p>
	 * 注意：仅在数据还没加载过时才真实去加载礼品数据。
	 */
	public static class LoadGiftsMetaAsyncTask extends DataLoadingAsyncTask<Object, Integer, GiftsMeta>
	{
		/** 父Activity */
		private Context parentActivity = null;
		/**  商店礼品就绪后，用来回调主界面的{@link Observer#update(java.util.Observable, Object)}方法的java观察者设计模式类实例对象 */
		private Observer obsAfterLoadSucess = null;
		
		/**
		 * 构造函数。
		 * <p>
		 * 执行时参数依次传入：被加载的商店礼品meta实例、加载完成后回调的{@link Observer}对象。
		 * 
		 * @param parentActivity 父Activity
		 */
		public LoadGiftsMetaAsyncTask(Context parentActivity)
		{
			super(parentActivity, false);
			this.parentActivity = parentActivity;
		}

		@Override
		protected GiftsMeta doInBackground(Object... params)
		{
			GiftsMeta senceMeta = null;
			// The parameters must be exactly the container and then the Observer; any other count
			// returns null and leaves the Observer unset, so onPostExecuteImpl calls nothing.
			if(params != null && params.length == 2)
			{				
				senceMeta = (GiftsMeta)params[0];
				// Stored on the background thread and read in onPostExecuteImpl, which AsyncTask
				// runs only after doInBackground has returned.
				this.obsAfterLoadSucess = (Observer)params[1];
				
				// An already loaded container is returned without loading again.
				if(!senceMeta.isHasLoaded())
				{
					senceMeta.loadDatas();
				}
			}			
					
			return senceMeta;
		}
		
		@Override
		protected void onPostExecuteImpl(Object result)
		{
			GiftsMeta senceMeta = (GiftsMeta)result;	
			
			if(this.obsAfterLoadSucess != null)
			{
				// The Observer gets the container itself as data and null as the Observable.
				this.obsAfterLoadSucess.update(null, senceMeta);				
			}
		}
	}
	
	/**
	 * 异步方式加载游戏背包中的道具列表数据。
	 */
	public static class LoadGiftInPackageMetaAsyncTask extends DataLoadingAsyncTask<Object, Integer, GiftInPackageMeta>
	{
		/** 父Activity */
		private Context parentActivity = null;
		/**  背包道具数据就绪后，用来回调主界面的{@link Observer#update(java.util.Observable, Object)}方法的java观察者设计模式类实例对象 */
		private Observer obsAfterLoadSucess = null;
		
		/**
		 * 构造函数。
		 * <p>
		 * 执行时参数依次传入：被加载的背包道具meta实例、加载完成后回调的{@link Observer}对象。
		 * 
		 * @param parentActivity 父Activity
		 */
		public LoadGiftInPackageMetaAsyncTask(Context parentActivity)
		{
			super(parentActivity, false);
			this.parentActivity = parentActivity;
		}

		@Override
		protected GiftInPackageMeta doInBackground(Object... params)
		{
			GiftInPackageMeta senceMeta = null;
			// Same parameter contract as LoadGiftsMetaAsyncTask; here loadDatas also needs the
			// context given at construction.
			if(params != null && params.length == 2)
			{				
				senceMeta = (GiftInPackageMeta)params[0];
				this.obsAfterLoadSucess = (Observer)params[1];
				
				if(!senceMeta.isHasLoaded())
				{
					senceMeta.loadDatas(this.parentActivity);
				}
			}			
					
			return senceMeta;
		}
		
		@Override
		protected void onPostExecuteImpl(Object result)
		{
			GiftInPackageMeta senceMeta = (GiftInPackageMeta)result;	
			
			if(this.obsAfterLoadSucess != null)
			{
				this.obsAfterLoadSucess.update(null, senceMeta);				
			}
		}
	}
}
