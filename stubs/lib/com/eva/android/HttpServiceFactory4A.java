// Stand-in for the eva framework's HttpServiceFactory4A, written from its callers.
package com.eva.android;

import android.content.Context;
import android.util.Log;

import com.eva.android.widget.WidgetUtils;
import com.eva.framework.dto.DataFromClient;
import com.eva.framework.dto.DataFromServer;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 旧版HTTP服务：把Java序列化后的DataFromClient以POST方式发送到服务URL，
 * 服务端返回Java序列化的DataFromServer.
 */
public class HttpServiceFactory4A
{
	private static final String TAG = HttpServiceFactory4A.class.getSimpleName();

	public static HttpService getService(String url)
	{
		return new HttpService(url);
	}

	/** dfs为null（网络失败）或不成功时提示错误并返回false. */
	public static boolean isSuccess(DataFromServer dfs, Context context)
	{
		if(dfs != null && dfs.isSuccess())
			return true;
		String msg = dfs == null ? "网络请求失败，请检查网络后重试！"
				: dfs.getReturnValue() == null ? "操作失败！" : String.valueOf(dfs.getReturnValue());
		Log.w(TAG, msg);
		if(context != null)
			WidgetUtils.showToast(context, msg, WidgetUtils.ToastType.ERROR);
		return false;
	}

	public static class HttpService
	{
		private final String url;

		public HttpService(String url)
		{
			this.url = url;
		}

		/** 阻塞式提交，网络或数据出错时返回null. */
		public DataFromServer sendObjToServer(DataFromClient dfc)
		{
			HttpURLConnection conn = null;
			try
			{
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				ObjectOutputStream out = new ObjectOutputStream(conn.getOutputStream());
				out.writeObject(dfc);
				out.close();
				ObjectInputStream in = new ObjectInputStream(conn.getInputStream());
				try
				{
					return (DataFromServer) in.readObject();
				}
				finally
				{
					in.close();
				}
			}
			catch (Exception e)
			{
				Log.w(TAG, "sendObjToServer(" + url + ") failed: " + e.getMessage(), e);
				return null;
			}
			finally
			{
				if(conn != null)
					conn.disconnect();
			}
		}
	}
}
