/*
 * Counts how many photos and profile voice items a user has. A background task runs two blocking
 * resource queries, one after the other, and hands both counts to two abstract callbacks on the
 * main thread, photo count first.
 */
package com.raltatec.intalk.logic.profile;

import android.app.Activity;
import android.os.AsyncTask;

import com.eva.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.raltatec.intalk.logic.profile.photo.PhotosViewActivity;

import java.util.ArrayList;

/**
 * 个人资料（照片、个人语音）相关的帮助类。
 */
public class ProfileHelper
{
	/** 资源数（查询失败时为0） */
	private static int countOf(DataFromServer dfs)
	{
		// Any failure (null response, unsuccessful status or null payload) counts as 0; otherwise
		// the JSON array is parsed only for its size, so three resource rows yield 3.
		return dfs != null && dfs.isSuccess() && dfs.getReturnValue() != null
				? new Gson().fromJson((String)dfs.getReturnValue(), ArrayList.class).size() : 0;
	}

	/**
	 * 异步查询某用户的照片数和个人语音数。
	 */
	public static abstract class QueryPhotosAndPVoiceCountAsyncTask extends AsyncTask<Object, Integer, int[]>
	{
		private String uid;

		public QueryPhotosAndPVoiceCountAsyncTask(Activity context, String uid)
		{
			this.uid = uid;
		}

		@Override
		protected int[] doInBackground(Object... params)
		{
			// The photo query finishes before the voice query starts; index 0 holds photos and
			// index 1 voices, the order onPostExecute reads them in.
			return new int[]{countOf(PhotosViewActivity.queryProfileResource(uid, PhotosViewActivity.RES_TYPE_PHOTO))
					, countOf(PhotosViewActivity.queryProfileResource(uid, PhotosViewActivity.RES_TYPE_VOICE))};
		}

		@Override
		protected void onPostExecute(int[] counts)
		{
			onPostExecute_findPhotoCount(counts[0]);
			onPostExecute_findPVoiceCount(counts[1]);
		}

		protected abstract void onPostExecute_findPhotoCount(int allPhotosCount);

		protected abstract void onPostExecute_findPVoiceCount(int allProfileVoiceCount);
	}
}
