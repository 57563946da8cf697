/*
 * Turns a voice message into text through one of two routes. The instance route resolves the file
 * name to a local file, downloading it first when it is a URL or is absent from the voice save
 * directory. It then hands the path to the iFlytek recognizer, whose partial JSON results
 * printResult joins and passes to the callback. The static route changeVoiceToTextAsyc instead
 * sends the file name to the server on a background task and returns the text_result field of its
 * reply. Both routes report through DoVoiceToTextResponse, with doResult(false, ...) on failure.
 */
package com.syvalio.j;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.common.util.CachePathUtil;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.eva.android.HttpFileDownloadHelper;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.framework.dto.DataFromServer;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.sendvoice.SendVoiceHelper;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.jchat.u.VoiceToTextInfo;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音转文字
 */
public class VoiceToTextUtil {


	public static String     TAG               = "VoiceToTextUtil";
	/**
	 * Shared instance; getInstance replaces it until its recognizer has reported successful
	 * initialization.
	 */
	public static VoiceToTextUtil instance;
	/**
	 * Set only from the recognizer's init callback when it reports code 0; while false,
	 * getFileChangeVoiceToText refuses to run.
	 */
	private       boolean          isAble            = false;
	//转换时当前的文件
	private String voiceFileName;
	// 语音听写对象
	private SpeechRecognizer mIat;
	// 是否开启翻译
	private boolean          mTranslateEnable  = false;
	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<>();
	/**
	 * Used for strings, toasts and the Activity cast of downloads; getInstance swaps in the
	 * caller's context each time the ready instance is reused.
	 */
	private Context                 context;

	public VoiceToTextUtil(Context context) {
		this.context = context;
	}

	/**
	 * Builds a new instance and recognizer whenever none exists or the current one is not yet
	 * ready, so each call made before initialization finishes creates another recognizer. The init
	 * callback sets isAble on whatever object the static field holds when the callback fires.
	 */
	public static VoiceToTextUtil getInstance(Context context) {
		if (instance == null || !instance.isAble) {
			instance = new VoiceToTextUtil(context);
			instance.mIat = SpeechRecognizer.createRecognizer(context, new InitListener() {
				@Override
				public void onInit(int code) {
					Log.d(TAG, "SpeechRecognizer init() code = " + code);
					if (code == 0) {
						instance.isAble = true;
					}
				}
			});
		} else {
			instance.context = context;
		}
		return instance;
	}

	/**
	 * Resolves fileName to a local path and converts it; results and failures arrive through the
	 * callback, possibly after an asynchronous download.
	 */
	public void getFileChangeVoiceToText(String fileName, DoVoiceToTextResponse doVoiceToTextResponse){
		// Fails fast with a readable message when the recognizer has not initialized.
		if (!isAble) {
			doVoiceToTextResponse.doResult(false, context.getString(R.string.wfsy_jnchat));
			return;
		}
		voiceFileName = fileName;
		if (voiceFileName == null) {
			doVoiceToTextResponse.doResult(false,context.getString(R.string.o_voice_to_text_notexit));
			return;
		}
		// Any name containing "http" is treated as a full URL and downloaded into the voice save
		// directory; the saved path then goes to changeVoiceToText.
		if (voiceFileName.contains("http")) {
			try {
				// The context must be an Activity for this task; any exception while building or
				// starting it lands in the catch below and becomes a failure callback.
				HttpFileDownloadHelper.DownloadAsyncRoot downloadAsyncRoot = new HttpFileDownloadHelper.DownloadAsyncRoot((Activity) context, voiceFileName, SendVoiceHelper.getSendVoiceSavedDir(context)) {

					@Override
					protected void onPreExecute() {

					}

					@Override
					protected void onProgressUpdate(Integer... progress) {
					}

					@Override
					protected void onPostExecute_onSucess(String fileSavedPath) {

						// Exceptions during conversion after the download become doResult(false,
						// "") instead of escaping the download callback.
						try {
							changeVoiceToText(fileSavedPath, doVoiceToTextResponse);
						} catch (Exception e) {
							doVoiceToTextResponse.doResult(false, "");
							return;
						}
					}

					@Override
					protected void onPostExecute_onException(Exception exception) {
						doVoiceToTextResponse.doResult(false, "");
						return;
					}
				};
				downloadAsyncRoot.execute();
			} catch (Exception e1) {
				doVoiceToTextResponse.doResult(false, "");
				return;
			}
		} else {

			// Plain names are looked up in the voice save directory, e.g. name v1 becomes
			// <dir>/v1; if that file is missing, the same name is fetched from the download URL
			// built for it.
			String voiceFilePath = SendVoiceHelper.getSendVoiceSavedDirHasSlash(context)+voiceFileName;
			File   voiceFile     = new File(voiceFilePath);
			if (voiceFile.exists()) {//文件存在
				changeVoiceToText(voiceFile.getAbsolutePath(), doVoiceToTextResponse);
			} else {
				HttpFileDownloadHelper.DownloadAsyncRoot downloadAsyncRoot =
						new HttpFileDownloadHelper.DownloadAsyncRoot((Activity) context, SendVoiceHelper.getVoiceDownloadURL(context, voiceFileName, false), SendVoiceHelper.getSendVoiceSavedDir(context)) {

							@Override
							protected void onPreExecute() {

							}

							@Override
							protected void onProgressUpdate(Integer... progress) {
							}

							@Override
							protected void onPostExecute_onSucess(String fileSavedPath) {

								try {
									changeVoiceToText(fileSavedPath, doVoiceToTextResponse);
								} catch (Exception e) {
									doVoiceToTextResponse.doResult(false, "");
									return;
								}
							}

							@Override
							protected void onPostExecute_onException(Exception exception) {
								doVoiceToTextResponse.doResult(false, "");
								return;
							}
						};
				downloadAsyncRoot.execute();
			}
		}
	}

	//实际转换文件
	private void changeVoiceToText(String filePath, final DoVoiceToTextResponse doVoiceToTextResponse){
		// setParam clears all recognizer parameters first, so the file-specific ones below must be
		// set after it or they would be wiped.
		setParam();
		mIat.setParameter("sample_rate", "8000");
		mIat.setParameter("audio_source", "-2");
		// Audio source -2 together with asr_source_path makes the recognizer take its audio from
		// filePath.
		mIat.setParameter("asr_source_path",filePath);
		mIatResults.clear();
		int ret = mIat.startListening(new RecognizerListener() {
			@Override
			public void onVolumeChanged(int i, byte[] bytes) {

			}

			@Override
			public void onBeginOfSpeech() {
				T.showShort(context, context.getString(R.string.VoiceToTextUtil_string));
			}

			@Override
			public void onEndOfSpeech() {
				T.showShort(context, context.getString(R.string.VoiceToTextUtil_string1));
			}

			@Override
			public void onResult(RecognizerResult results, boolean isLast) {

				Log.d(TAG, results.getResultString());
				// Each partial result triggers a success callback carrying all text so far, so
				// callers may see doResult(true, ...) several times for one file.
				printResult(results,doVoiceToTextResponse);
			}

			@Override
			public void onError(SpeechError error) {
				// Error code 14002 while translation is on gets an extra hint string appended to
				// the SDK's description.
				if (mTranslateEnable && error.getErrorCode() == 14002) {
					T.showShort(context,error.getPlainDescription(true) + context.getString(R.string.VoiceToTextUtil_string2));
				} else {
					T.showShort(context, error.getPlainDescription(true));
				}
				doVoiceToTextResponse.doResult(false, "");
			}

			@Override
			public void onEvent(int i, int i1, int i2, Bundle bundle) {

			}
		});
		// A nonzero return code from startListening is reported to the caller as a failure.
		if (ret != 0) {
			doVoiceToTextResponse.doResult(false, "");
			return;
		}
	}

	/**
	 * Callback shared by both conversion routes; doResult carries success and the text so far, or
	 * an empty or message string on failure.
	 */
	public interface DoVoiceToTextResponse {


		void doResult(boolean isSuccess,String result);
		void doChangIng(int progress);
	}

	/**
	 * 参数设置
	 */
	private void setParam() {
		// 清空参数
		mIat.setParameter("params", null);
		// 设置听写引擎
		mIat.setParameter("engine_type", "cloud");
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");

		try {
			// If the cached object is null or not a Boolean, the unboxing cast throws and
			// translation stays off.
			mTranslateEnable = (boolean) ACache.get(context).getAsObject(ACEConstant.ACE_VOICE_TO_TEXT_IS_TRANSALTE);
		} catch (Exception e) {
			mTranslateEnable = false;
		}

		// Translation adds these settings here and, further down, the source and target languages
		// matching the chosen language.
		if (mTranslateEnable) {
			Log.i(TAG, "translate enable");
			mIat.setParameter("asr_sch", "1");
			mIat.setParameter("addcap", "translate");
			mIat.setParameter("trssrc", "its");
		}
		String lag = "mandarin";
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
			mIat.setParameter("accent", null);

			if (mTranslateEnable) {
				mIat.setParameter("orilang", "en");
				mIat.setParameter("translang", "cn");
			}
		} else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");
			// 设置语言区域
			mIat.setParameter("accent", lag);

			if (mTranslateEnable) {
				mIat.setParameter("orilang", "cn");
				mIat.setParameter("translang", "en");
			}
		}
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", "10000");

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter("vad_eos", "10000");

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", "1");
		// 设置音频保存格式和路径
		mIat.setParameter("audio_format", "wav");
		// Points the SDK's wav copy of the audio at the fixed path msc/iat.wav under the cache
		// directory, the same path for every run.
		mIat.setParameter("asr_audio_path", CachePathUtil.getCachePathFile("/msc").getAbsolutePath() + "/iat.wav");
	}

	/**
	 * 语音转文字
	 *
	 * @param mContext
	 * @param voiceFileName
	 * @param doVoiceToTextResponse
	 */
	public static void changeVoiceToTextAsyc(Context mContext, String voiceFileName,
	                                         DoVoiceToTextResponse doVoiceToTextResponse) {
		// Nothing happens, not even a callback, when ToolUtils.isNull flags the name.
		if (!ToolUtils.isNull(voiceFileName)) {
			VoiceToTextInfo info = new VoiceToTextInfo();
			info.setVoiceFileName(voiceFileName);
			// The request carries only the file name and an OS type of "0"; the text comes back in
			// the server's reply.
			info.setOsType("0");
			new ChangeVoiceToTextAsyc(mContext, doVoiceToTextResponse).execute(info);
		}
	}

	//取得字符串
	public static String $$(Context context, int id) {
		Resources res    = context.getResources();
		String    result = res.getString(id);
		return result;
	}

	/**
	 * 语音转文字
	 */
	protected static class ChangeVoiceToTextAsyc extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
		public DoVoiceToTextResponse doVoiceToTextResponse;

		public ChangeVoiceToTextAsyc(Context context, DoVoiceToTextResponse doVoiceToTextResponse) {
			super(context, $$(context, R.string.login_form_loading_login));
			this.doVoiceToTextResponse = doVoiceToTextResponse;
		}

		@Override
		protected DataFromServer doInBackground(Object... parems) {
			// Expects a single VoiceToTextInfo as the first argument, as passed by
			// changeVoiceToTextAsyc.
			VoiceToTextInfo ai = (VoiceToTextInfo) parems[0];
			return HttpRestHelper.submitVoiceToText(ai);
		}

		@Override
		protected void onPostExecuteImpl(Object result) {
			// Only a String result is parsed, taking its JSON text_result field as the converted
			// text; anything else is logged and reported as failure.
			if (result instanceof String) {
				com.alibaba.fastjson.JSONObject jsonResult  = com.alibaba.fastjson.JSONObject.parseObject((String) result);
				String     text_result = jsonResult.getString("text_result");
				doVoiceToTextResponse.doResult(true, text_result);
			} else {
				Log.e(TAG, "服务端返回了无效的登录反馈信息，result=" + result);
				doVoiceToTextResponse.doResult(false, "");
				return;
			}
		}

	}

	/**
	 * Joins the recognizer's JSON segments in arrival order, keyed by their sn field so a segment
	 * resent under the same sn replaces the earlier one. For example, segments sn 1 "hello" then
	 * sn 2 " world" produce callbacks with "hello" and then "hello world".
	 */
	private void printResult(RecognizerResult results, DoVoiceToTextResponse doVoiceToTextResponse) {
		String text = JsonParser.parseIatResult(results.getResultString());

		// If the JSON cannot be parsed, sn stays null and the text is stored under the null key,
		// which a HashMap allows.
		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		// The map is cleared when each conversion starts, so only this conversion's segments are
		// joined.
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		doVoiceToTextResponse.doResult(true, resultBuffer.toString());
	}
}
