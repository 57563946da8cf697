/*
 * Provides a single process-wide entry point to the P2P controller and handles login to and logout
 * from the P2P server. The first getInstance call builds the singleton. Building it initialises
 * the controller's network with the given context, registers the IM client's transfer-data
 * listener and creates a LoginWrapper that becomes the controller's login listener. login and
 * release delegate to that wrapper; release also removes the registration and uninitialises the
 * controller. Two static helpers open VideoActivityNew, either to answer a request or, after
 * device and network checks, to place one.
 */
package com.raltatec.intalk.logic.chat_friend.vv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.raltatec.intalk.MyApplication;
import com.vc.core.P2PController;
import com.vc.core.VcController;

import net.x52im.rainbowav.sdk.AccountManager;
import net.x52im.rainbowav.sdk.iface.ILoginEventListener;
import net.x52im.rainbowav.sdk.util.DeviceUtil;
import net.x52im.rainbowav.sdk.util.NetworkUtil;

/**
 * 此类"音视频业务（VV的缩写）"相关的核心成员，尤其是P2PController类初始化后的工作。<br>
 */
public class VVP2PProvider
{
	private static final String TAG = "[V$V$P2P]"+VVP2PProvider.class.getSimpleName();
	
	/**
	 * Overwritten on every getInstance call, so network checks in performLogin use the context
	 * from the most recent caller.
	 */
	private static Context parentContext = null;
	private static VVP2PProvider instance = null;
	
	private LoginWrapper loginWrapper = null;

	private VVP2PProvider()
	{
		this.init();
	}
	
	public static VVP2PProvider getInstance(Context parentContext)
	{
		VVP2PProvider.parentContext = parentContext;
		
		// Construction, and so init, happens only on the first call; later calls reuse the
		// instance and do not run init again.
		if (instance == null)
		{
			instance = new VVP2PProvider();
		}
		return instance;
	}

	public void init()
	{
		P2PController.getInstance().initNet(parentContext);
		
		// release unregisters whatever the same getter returns, so the registration is undone only
		// if both calls get the same listener object.
		P2PController.getInstance().registryRequestEventListener(MyApplication.getInstance(parentContext).getIMClientManager().getTransDataListener());
		
		// Kept across repeated init calls, so the constructor's setLoginEventListener runs only
		// once.
		if (this.loginWrapper == null)
		{
			this.loginWrapper = new LoginWrapper();
		}
	}

	public void login(String acount)
	{
		this.loginWrapper.performLogin(acount);
	}

	public void release()
	{
		P2PController.getInstance().unRegistryRequestEventListener(MyApplication.getInstance(parentContext).getIMClientManager().getTransDataListener());
		
		// Logout runs before uinit, while the controller is still initialised.
		loginWrapper.performLogout();
		
		P2PController.getInstance().uinit();
	}

	/**
	 * Returns the controller singleton each time; this class keeps no reference of its own.
	 */
	public P2PController getP2PController()
	{
		return P2PController.getInstance();
	}
	
	public VcController getVcController()
	{
		return VcController.getInstance();
	}
	
	
	
	// -----------------------------------------------------------------------------------------------------------P2P接入服务器登录
	private class LoginWrapper implements ILoginEventListener
	{
		public LoginWrapper()
		{
			P2PController.getInstance().setLoginEventListener(this);// 设置成当前接口事件类的实现
		}

		/**
		 * Returns true only when the network is available, the account is non-null and userLogin
		 * returns 0; AccountManager.myAccount is set later, in onLoginSucc.
		 */
		public boolean performLogin(String acount)
		{
			boolean sendSucess = false;
			
			// 先检查网络可用性
			if (NetworkUtil.isNetSupport(parentContext))
			{
				// 登录服务器之前检查帐号是否非空（每个用户登录VV时都需要一个唯一的无符号整数标识，必须唯一！）
				if (acount == null)
				{
					Log.w(TAG, "\u5e10\u53f7\u8f93\u5165\u4e0d\u80fd\u4e3a\u7a7a, acount==null!");
				}
				else
				{
					// Throws NumberFormatException for a non-numeric account, and it is not caught
					// here.
					long currAccount = Long.parseLong(acount);
					
					// VV提供uid（用户唯一标识）给用户登录于VV服务器
					// 注意：这里暂时放一个固定字符串（key）作为鉴权token
					// A voice call replaces this listener and clears it when it ends, so each login sets it again
					P2PController.getInstance().setLoginEventListener(this);
					int res = P2PController.getInstance().userLogin(currAccount, "key");
					if (res != 0)
					{
						Log.w(TAG, "\u767b\u5f55\u4fe1\u606f\u53d1\u9001\u5931\u8d25!");
					}
					else
					{
						sendSucess = true;
					}
				}
			}
			else
			{
				Log.w(TAG, "\u7f51\u7edc\u4e0d\u53ef\u7528, \u672c\u6b21\u767b\u5f55\u5931\u8d25!");
			}

			return sendSucess;
		}
		
		public void performLogout()
		{
			// The logged-in account logs out, and only then is the id reset.
			P2PController.getInstance().userLogOut(AccountManager.myAccount);
			
			AccountManager.myAccount = 0;
		}

		/** P2P server回调：登录P2P接入服务器成功. */
		@Override
		public void onLoginSucc(long fromAccount, byte[] detail)
		{
			Log.i(TAG, "\u3010VV1\u3011\u4e0a\u62a5\u670d\u52a1\u5668\u6210\u529f.");

			// performLogout later logs out with this id.
			AccountManager.myAccount = fromAccount;
		}

		/** P2P server回调：登录P2P接入服务器失败. */
		@Override
		public void onLoginFail(long fromAccount, byte[] detail)
		{
			Log.e(TAG, "\u3010VV1\u3011\u4e0a\u62a5\u670d\u52a1\u5668\u5931\u8d25!");
		}
	}
	// -------------------------------------------------------------------------------------------------------------P2P接入服务器登录  END
	
	
	// -------------------------------------------------------------------------------------------------------------静态工具方法
	/**
	 * 接受音视频请求.
	 * @param parentActivity 调用vv的Activity
	 * @param type 音视频模式
	 */
	public static void acceptRequest(Activity parentActivity, int type, long fromFriendUid, String nickName)
	{
		// Opens the call screen in answering mode; unlike startAVChat, it adds no
		// FLAG_ACTIVITY_NEW_TASK and makes no device or network check.
		Intent intent = new Intent(parentActivity, VideoActivityNew.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("toAccount", fromFriendUid);
		intent.putExtra("name", nickName);
		intent.putExtra("receive", true);
		intent.putExtra("type", type);
		parentActivity.startActivity(intent);
	}
	
	/**
	 * 
	 * @param parentActivity 调用vv的Activity
	 * @param type 音视频模式
	 */
	public static void startAVChat(Activity parentActivity, int type, long friendUID, String friendNickName)
	{
		// 视频通话／语音对讲之前先判断当前手机是否支持视频通话
		
		// 先检查当前设备对视频功能的支持检测结果，如果支持，则本检查不出任何提示，而是会立即执行后面的动作，如果手机不支持，则将给用户相应的提示
		int deviceSuportType = DeviceUtil.getDeviceVideoSupport();
		
		// Only a result of 0 can open the call screen; every other value, listed or not, only logs
		// a warning.
		if(deviceSuportType == 0)
		{
			// Without a network, only a warning is logged and no activity is started.
			if(NetworkUtil.isNetSupport(parentActivity))
			{// 是否有网络可用（包括wifi和g3等方式均可）
				Intent intent = new Intent(parentActivity, VideoActivityNew.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				// This flag is the only difference in launch flags from acceptRequest, apart from
				// receive being false.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("toAccount", friendUID);
				intent.putExtra("name", friendNickName);
				intent.putExtra("receive", false);
				intent.putExtra("type", type);
				parentActivity.startActivity(intent);
			}
			else
			{
				Log.w(TAG, "[V$V]\u7f51\u7edc\u9519\u8bef");
			}
		}
		else if(deviceSuportType == 2)
		{
			Log.w(TAG, "[V$V]SDK\u7248\u672c\u4e0d\u652f\u6301");
		}
		else if(deviceSuportType == 1)
		{
			Log.w(TAG, "[V$V]\u60a8\u7684\u8bbe\u5907\u4e0d\u652f\u6301\u89c6\u9891\u901a\u8bdd");
		}
		else
		{
			Log.w(TAG, "[V$V]\u60a8\u7684\u624b\u673a\u4e0d\u652f\u6301\u89c6\u9891\u901a\u8bdd");
		}
	}
}
