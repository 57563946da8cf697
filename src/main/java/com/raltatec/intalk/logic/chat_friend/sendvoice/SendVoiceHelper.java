/*
 * Builds the file names, directory paths and download link for recorded voice messages, and
 * uploads a recorded file. Names take the form duration in milliseconds, underscore, base name,
 * ".wav", and getDurationFromVoiceFileName reads whole seconds back from that prefix, or from the
 * last segment of a name containing "http". Both upload methods find the file in the profile-voice
 * directory or the cache voice directory, refuse files over 1048576 bytes, and report through the
 * optional SendStatusSecondaryResult callback: processing() first, then processOk or processFaild
 * once an outcome is known. processVoiceUpload runs the HTTP upload in the private
 * VoiceUploadAsync task, while processVoiceUploadNews posts the file through JnChatCommPresenter.
 */
package com.raltatec.intalk.logic.chat_friend.sendvoice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.common.base.api.API_Factory;
import com.common.base.net.BaseMulitRequest;
import com.common.base.net.BaseResponse;
import com.common.entity.FElementEntity;
import com.common.net.req.POST_IDENTITY_VOICE_REQ;
import com.common.util.CachePathUtil;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.android.widget.WidgetUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.profile.voice.UploadPVoiceHelper;
import com.raltatec.intalk.network.http.HttpFileUploadHelper;
import com.raltatec.jchat.constant.JnChatCommPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发送语音工具助手类。
 * 
 * 负责语音留言的上传等功能。
 * 
 *
 */
public class SendVoiceHelper
{
	private final static String TAG = SendVoiceHelper.class.getSimpleName();
	
	/** 要发送的语音留言允许的最大时长（单位：毫秒） */
	public static final long MAX_DURATION_FOR_SEND = 60 * 1000L;   // 60秒
	/** 要发送的语音留言允许的最小时长（单位：秒） */
	public static final long MIN_DURATION_FOR_SEND = 1L;   // 1秒
	
	public final static String TEMP_VOICE_FILE_NAME_PREFIX = "temp_";
	
	/** 发送语音的临时文件超过这个时间的将被删除 */
	public final static long MAX_TIME_FOR_OLD_VOICE_FILE = 60 * 60 * 1000L;
	
	/**
	 * 为不带扩展名的文件名加上".wav"扩展名。
	 * 
	 *  @param tempVoiceFileNamePrefixWithoutDuration 不带扩展名的文件名
	 *  @return 带".wav"扩展名的文件名，参数为null时返回null
	 */
	public static String constructVoiceFileName(String tempVoiceFileNamePrefixWithoutDuration)
	{
		// For "abc" the result is "abc.wav". It carries no duration prefix, so
		// getDurationFromVoiceFileName returns 0 for it.
		if(tempVoiceFileNamePrefixWithoutDuration == null)
		{
			Log.w(TAG, "无效的参数：fileNameNoExt == null!");
			return null;
		}

		return tempVoiceFileNamePrefixWithoutDuration+".wav";
	}

	/**
	 * 获取语音留言文件上传到服务端指定的文件名（形如：$durationOfVoice_$fileNameNoExt.wav）。
	 * 
	 * @param durationOfVoice 要发送的留言语音时长（单位：毫秒）
	 * @param tempVoiceFileNamePrefixWithoutDuration 不带扩展名的文件名
	 * @return 语音文件上传到服务端指定的文件名
	 */
	public static String constructVoiceFileName(long durationOfVoice, String tempVoiceFileNamePrefixWithoutDuration)
	{
		if(tempVoiceFileNamePrefixWithoutDuration == null)
		{
			Log.w(TAG, "无效的参数：fileNameNoExt == null!");
			return null;
		}
		// For 3500 and "abc" the result is "3500_abc.wav". The duration stays in milliseconds here
		// and is converted to seconds only when it is read back.
		return durationOfVoice+"_"+tempVoiceFileNamePrefixWithoutDuration+".wav";
	}
	
	/**
	 * 根据要发送的留言语音的文件名获取语音时长（单位：秒）。
	 * 
	 * @param constructVoiceFileName 原始要发送的留言语音的文件名。<br>
	 *  此文件名源自本类的{@link #constructVoiceFileName(long, String)}。
	 * 
	 * @return
	 */
	public static int getDurationFromVoiceFileName(String constructVoiceFileName)
	{
		int duration = 0;
		// A null name or a name without an underscore returns 0, and so does any parse failure in
		// the branches below.
		if(constructVoiceFileName != null && constructVoiceFileName.contains("_"))
		{
			// 本地音频
			if (!constructVoiceFileName.contains("http")) {
				String dslength = constructVoiceFileName.substring(0, constructVoiceFileName.indexOf("_"));
				try {
					duration = (int) (Long.parseLong(dslength) / 1000L);
				}
				catch (Exception e) {
					;
				}
			}
			// 网络音频
			else {
				try {
					// A name containing "http" is read from its end. For "..._2500.wav" the last
					// underscore segment is "2500.wav", the text before its first dot is "2500",
					// and the result is 2 seconds.
					String[] datas = constructVoiceFileName.split("_");
					String dslength = datas[datas.length - 1].split("\\.")[0];
					duration = (int) (Long.parseLong(dslength) / 1000L);
				}
				catch (Exception e) {
					;
				}
			}
		}
		
		return duration;
	}
	
	/**
	 * 获取语音留言原始文件的存放路径。<br>
	 * 注意：路径后面带有"/"。
	 * 
	 * @param context
	 * @return
	 * 
	 * @see #getSendVoiceSavedDir(Context)
	 */
	public static String getSendVoiceSavedDirHasSlash(Context context)
	{
		String rootDir = getSendVoiceSavedDir(context);
		// The trailing slash lets callers append a bare file name directly, as both upload methods
		// do.
		return rootDir == null ? null: rootDir+"/";
	}
	
	/**
	 * 获取语音留言原始文件的存放路径（缓存目录下的voice目录）。
	 * 
	 * @param context
	 * 
	 * @return
	 * 
	 * @see #getSendVoiceSavedDirHasSlash(Context)
	 */
	public static String getSendVoiceSavedDir(Context context)
	{
		String rootDir =  CachePathUtil.getCachePathFile("/voice").getAbsolutePath();
		return rootDir;
	}
	
	/**
	 * 获取语音留言在线收听的下载地址。
	 * 
	 * @param context
	 * @param voiceFileName 要下载的语音留言的上传后的合适文件名（来自：constructVoiceFileName()方法返回值）
	 * @param dump 对应下载地址中的need_dump参数（true为"1"，false为"0"）
	 */
	public static String getVoiceDownloadURL(Context context, String voiceFileName, boolean dump)
	{
		String fileURL = null;
		// A link is built only when the IM client manager has local user info; otherwise the
		// method returns null. The local uid, the file name and need_dump ("1" or "0") become
		// query parameters.
		FElementEntity requestData = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		if(requestData != null)
			fileURL = "http://" + MyApplication.HTTP_SERVER_ROOT_URL + "/1902OZChatServer/BinaryDownloader?action=voice_d&user_uid="+requestData.getUser_uid()+"&file_name="+voiceFileName+"&need_dump="+(dump?"1":"0");
		return fileURL;
	}

	/**
	 * 处理语音留言上传到服务端。
	 * 
	 * @param context
	 * @param voiceFileName 要上传到服务端的语音留言文件名（来自：constructVoiceFileName()方法返回值）
	 * @param result 上传结果回调
	 * @param usedForUploadProfilePVoice 是否用于上传头像个性语音
	 */
	public static void processVoiceUpload(final Context context, final String voiceFileName, final ChatMsgEntity.SendStatusSecondaryResult result, boolean usedForUploadProfilePVoice)
	{
		// processing() is signalled before any check runs, so the callback receives it even when
		// the upload is refused right after.
		if(result != null)
			result.processing();

		if(voiceFileName == null)
		{
			Log.d(TAG, "【SendVoice】要上传的语音留言文件名居然是null!");
			if(result != null)
				result.processFaild();
		}
		else
		{
			// 要上传的文件路径
			String filePath = null;
			try
			{
				// usedForUploadProfilePVoice picks the directory: UploadPVoiceHelper's folder for
				// profile voices, otherwise this class's cache voice folder. voiceFileName is
				// appended unchanged.
				File fileOfVoice = new File((usedForUploadProfilePVoice ? UploadPVoiceHelper.getSendVoiceSavedDirHasSlash(context) : getSendVoiceSavedDirHasSlash(context)) + voiceFileName);
				
				// 上传前判断文件大小是否超限
				do
				{
					// 要上传的文件路径
					if(fileOfVoice != null)
						filePath = fileOfVoice.getAbsolutePath();
					else
						break;
					
					if(fileOfVoice != null)
					{
						try
						{
							// A file larger than 1048576 bytes gets a warning toast and
							// processFaild, and the method returns before any upload. An exception
							// while reading the length is only logged, and the code continues.
							long fileLength = fileOfVoice.length();
							// 语音文件大小上限：1MB
							if(fileLength > 1048576L)
							{
								WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_is_so_big), WidgetUtils.ToastType.WARN);
								Log.e(TAG, "【SendVoice】要发送的语音留言大小大于"+1048576L+"字节，上传（到服务端）没有继续！");
								if(result != null)
									result.processFaild();
								return;
							}
						}
						catch (Exception e)
						{
							Log.e(TAG, "【SendVoice】尝试将音留言临时文件数据读取出来时出错了，"+e.getMessage()+"，上传将不能继续！", e);
						}
					}

				}while(false);
				// 判断文件大小是否超限 END
				
				FElementEntity requestData = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
				
				Log.d(TAG, "【SendVoice】========================filePath="+filePath);
				
				// The upload needs the local user's uid. When no local user info is available,
				// nothing further happens after processing().
				if(requestData != null)
				{
					// The context is cast to Activity for the loading task, so callers must pass
					// an Activity. A ClassCastException lands in the outer catch and reports
					// processFaild. The same flag chooses the profile-voice or message-voice
					// upload endpoint passed as the fourth argument.
					new VoiceUploadAsync((Activity)context)
					{
						@Override
						protected void afterSucess()
						{
							// On success the callback gets the file name itself, which is the form
							// getVoiceDownloadURL accepts.
							if(result != null)
								result.processOk(voiceFileName);
						}
						
						@Override
						protected void afterFaild()
						{
							if(result != null)
								result.processFaild();
						}
					}.execute(voiceFileName, requestData.getUser_uid(), filePath
							, usedForUploadProfilePVoice ? "http://" + MyApplication.HTTP_SERVER_ROOT_URL + "/1902OZChatServer/MyVoiceUploader" : "http://" + MyApplication.HTTP_SERVER_ROOT_URL + "/1902OZChatServer/MsgVoiceUploader");
				}
			}
			catch (Exception e)
			{
				if(result != null)
					result.processFaild();
				Log.e(TAG, "【SendVoice】出错了。", e);
			}
		}
	}
	/**
	 * Performs the same checks as processVoiceUpload, but sends the file as a multipart part
	 * through JnChatCommPresenter, and passes the response's datas field, not the local file name,
	 * to processOk.
	 */
	public static void processVoiceUploadNews(final Context context, final String voiceFileName, final ChatMsgEntity.SendStatusSecondaryResult result, boolean usedForUploadProfilePVoice)
	{
		if(result != null)
			result.processing();

		if(voiceFileName == null)
		{
			Log.d(TAG, "【SendVoice】要上传的语音留言文件名居然是null!");
			if(result != null)
				result.processFaild();
		}
		else
		{
			// 要上传的文件路径
			String filePath = null;
			try
			{

				File fileOfVoice = new File((usedForUploadProfilePVoice ? UploadPVoiceHelper.getSendVoiceSavedDirHasSlash(context) : getSendVoiceSavedDirHasSlash(context)) + voiceFileName);
				
				// 上传前判断文件大小是否超限
				do
				{
					// 要上传的文件路径
					if(fileOfVoice != null)
						filePath = fileOfVoice.getAbsolutePath();
					else
						break;
					
					if(fileOfVoice != null)
					{
						try
						{
							long fileLength = fileOfVoice.length();
							// 语音文件大小上限：1MB
							if(fileLength > 1048576L)
							{
								WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_is_so_big), WidgetUtils.ToastType.WARN);
								Log.e(TAG, "【SendVoice】要发送的语音留言大小大于"+1048576L+"字节，上传（到服务端）没有继续！");
								if(result != null)
									result.processFaild();
								return;
							}
						}
						catch (Exception e)
						{
							Log.e(TAG, "【SendVoice】尝试将音留言临时文件数据读取出来时出错了，"+e.getMessage()+"，上传将不能继续！", e);
						}
					}

				}while(false);
				// 判断文件大小是否超限 END

				FElementEntity requestData = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
				
				Log.d(TAG, "【SendVoice】========================filePath="+filePath);
				
				if(requestData != null)
				{
					POST_IDENTITY_VOICE_REQ req = new POST_IDENTITY_VOICE_REQ();
					try
					{
						// The text before the first underscore is sent as time. For "3500_abc.wav"
						// time is "3500", the millisecond duration.
						req.time = voiceFileName.split("_")[0];
					}catch (Exception e){}
					req.baseMulitRequests = new ArrayList<>();
					// The whole file is attached as the part named "file" with the content type
					// audio/wav.
					req.baseMulitRequests.add(new BaseMulitRequest("file",fileOfVoice,"audio/wav"));

					JnChatCommPresenter.JPost(context,false,API_Factory.API_UploadVoice(req),
							new JnChatCommPresenter.JPostInterface<BaseResponse,BaseResponse>(){

								@Override
								public BaseResponse doMap(BaseResponse req) {
									// The response is passed through unchanged, so doSuccessOnUI
									// receives the raw BaseResponse.
									return req;
								}

								@Override
								public void doStart() {

								}

								@Override
								public void doSuccessOnUI(BaseResponse req) {
									if(result != null)
										result.processOk(req.datas);
								}

								@Override
								public void doErro(Throwable e) {
									if(result != null)
										result.processFaild();
								}

								@Override
								public void doComplete() {

								}
							});
				}
			}
			catch (Exception e)
			{
				if(result != null)
					result.processFaild();
				Log.e(TAG, "【SendVoice】出错了。", e);
			}
		}
	}

	/**
	 * 语音留言文件抽象处理类。
	 */
	private static abstract class VoiceUploadAsync extends DataLoadingAsyncTask<Object, Integer, Boolean>
	{
		public VoiceUploadAsync(Activity parentActivity)
		{
			super(parentActivity, false);
		}
		
		@Override
		protected Boolean doInBackground(Object... args)
		{
			// Expects exactly four String arguments in this order: file name, local uid, local
			// file path, server URL. Any other count, or a null among them, is logged and yields
			// false.
			Boolean result = false;
			if(args != null && args.length==4)
			{
				String fileName = (String)args[0];
				String localUserUid = (String)args[1];
				String filePath = (String)args[2];
				String serverURL = (String)args[3];
				
				if(fileName == null || localUserUid == null || filePath == null || serverURL == null)
				{
					Log.e(VoiceUploadAsync.class.getSimpleName(), "无效的参数：fileName="+fileName
							+ ", localUserUid="+localUserUid
							+ ", filePath="+filePath
							+ ", serverURL="+serverURL);
				}
				else
				{
					HashMap<String, String> requestProperties = new HashMap<String, String>();
					requestProperties.put("user_uid", localUserUid);
					requestProperties.put("file_name", fileName);
					
					// The Boolean from uploadFile becomes the task result that onPostExecuteImpl
					// maps to a callback.
					result = HttpFileUploadHelper.uploadFile(filePath, fileName, serverURL, requestProperties);
				}
			}
			else
				Log.e(VoiceUploadAsync.class.getSimpleName(), "无效的参数个数："+(args != null ? args.length : 0));
			return result;
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// true calls afterSucess and false calls afterFaild. A null result calls neither.
			if(result != null)
			{
				if((Boolean)result)
					afterSucess();
				else
					afterFaild();
			}
		}
		
		/** 处理成功后的回调 */
		protected abstract void afterSucess();
		/** 处理失败后的回调 */
		protected abstract void afterFaild();
	}
}
