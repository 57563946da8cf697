/*
 * Holds one mall session's shared objects: an HTTP service for the controller URL, the picture
 * root URL, and in-memory goods and cart providers. The host Application implements
 * RobotimeMallProvider, and mall screens reach this object through
 * getMallProviderInstance(context).getRobotimeMall(), so those screens share one cart and one
 * goods list. Subclasses supply the login state, PayPal settings, exit handling and picture cache
 * directory. isUserLogin and processForUserUnLogin build on those.
 */
package com.raltatec.mall;

import android.app.Activity;
import android.content.Context;

import com.eva.android.HttpServiceFactory4A;
import com.eva.android.widget.WidgetUtils;
import com.raltatec.intalk.R;
import com.raltatec.mall.logic.shop.GoodsProvider;
import com.raltatec.mall.logic.shop.ShopCarProvider;

import java.util.Map;

/**
 * 商城的全局实例：由宿主程序（IM端）创建并提供当前登陆用户等数据，商城的http服务、商品和购物车数据都从这里取得.
 */
public abstract class MallGlobal
{
	/**
	 * 宿主Application须实现本接口，以便商城中任何界面通过{@link #getMallProviderInstance(Context)}取得商城全局实例.
	 */
	public interface RobotimeMallProvider
	{
		MallGlobal getRobotimeMall();
	}
	
	public static RobotimeMallProvider getMallProviderInstance(Context context)
	{
		// Casts the application context, so the Application class must implement
		// RobotimeMallProvider or this throws ClassCastException.
		return (RobotimeMallProvider)context.getApplicationContext();
	}
	
	private final HttpServiceFactory4A.HttpService service;
	private final String picsUrlRoot;
	/**
	 * Created once per MallGlobal, so goods and cart contents persist across activities for as
	 * long as this object lives.
	 */
	private final GoodsProvider goodsProvider = new GoodsProvider();
	private final ShopCarProvider shopCarProvider = new ShopCarProvider();
	
	/**
	 * @param controllerUrl 商城http请求的controller父级URL（以"/"结尾）
	 * @param picsUrlRoot 商品图片的URL根（以"/"结尾）
	 */
	public MallGlobal(String controllerUrl, String picsUrlRoot)
	{
		// The trailing slash on controllerUrl is required here: base + "/" becomes base +
		// "/rest_post".
		this.service = HttpServiceFactory4A.getService(controllerUrl + "rest_post");
		this.picsUrlRoot = picsUrlRoot;
	}
	
	/** 当前登陆用户的uid，未登陆时返回null. */
	public abstract String getLoginedUserUid();
	public abstract String getLoginedUserMail();
	/** paypal快速付款的配置（收款账号、付款页地址、付款后的应答页地址）. */
	public abstract Map<String, String> getPayPalExpressCheckOutConfig();
	/** 退出登陆（按宿主程序的逻辑处理）. */
	public abstract void doExit(Activity loginedActivity);
	/** 商品图片在本地的缓存目录，不可用时返回null. */
	public abstract String getGoodPicsCachedDirPath();
	
	/** 需要用户登陆后才能调用的http服务. */
	public HttpServiceFactory4A.HttpService getAuthedService()
	{
		return service;
	}
	
	/** 无需登陆即可调用的http服务. */
	public HttpServiceFactory4A.HttpService getNoNeedAuthedService()
	{
		// Returns the same service instance as getAuthedService.
		return service;
	}
	
	public String GOODS_PIC_HTTP_ROOT_URL()
	{
		return picsUrlRoot;
	}
	
	public boolean isUserLogin()
	{
		// Login is judged only by whether the subclass returns a non-null uid.
		return getLoginedUserUid() != null;
	}
	
	/** 未登陆时的处理：提示后按宿主程序的逻辑退出到登陆界面. */
	public void processForUserUnLogin(Activity activity)
	{
		WidgetUtils.showToast(activity, R.string.misc_mall_need_login, WidgetUtils.ToastType.WARN);
		// The warning toast is shown before control passes to the host's exit logic.
		doExit(activity);
	}
	
	public GoodsProvider getGoodsProvider()
	{
		return goodsProvider;
	}
	
	public ShopCarProvider getShopCarProvider()
	{
		return shopCarProvider;
	}
}
