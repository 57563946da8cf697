/*
 * Uploads one local file to a URL as a multipart form POST using OkHttp, with any extra fields
 * placed before the file part. It reports whether the server answered with a success status.
 */
package com.raltatec.intalk.network.http;

import android.util.Log;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 普通文件上传（multipart/form-data，文件字段名为"file"）。
 */
public class HttpFileUploadHelper
{
	private final static String TAG = HttpFileUploadHelper.class.getSimpleName();

	/**
	 * 同步上传一个文件。
	 *
	 * @param requestProperties 随文件一起提交的表单字段
	 * @return true表示服务端返回成功（HTTP 2xx）
	 */
	public static boolean uploadFile(String filePath, String fileName, String serverURL, Map<String, String> requestProperties)
	{
		try
		{
			// Form fields go into the body first, in the map's iteration order, then the file
			// part.
			MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
			if(requestProperties != null)
			{
				for(Map.Entry<String, String> e : requestProperties.entrySet())
					b.addFormDataPart(e.getKey(), e.getValue());
			}
			// The part's content type is application/octet-stream whatever the file is; fileName
			// is the name sent in the part, separate from filePath on disk.
			b.addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), new File(filePath)));
			// Blocking call, so it must run off the main thread; each upload creates its own
			// OkHttpClient.
			Response response = new OkHttpClient().newCall(new Request.Builder().url(serverURL).post(b.build()).build()).execute();
			boolean ok = response.isSuccessful();
			// Closing the response releases the connection; the body is not read.
			response.close();
			return ok;
		}
		catch (Exception e)
		{
			// Every failure, from a missing file to a network error, is logged and reported as
			// false.
			Log.w(TAG, "文件" + filePath + "上传到" + serverURL + "失败", e);
			return false;
		}
	}
}
