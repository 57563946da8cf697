// Stand-in for the eva framework's DataLoadingAsyncTask, written from its callers.
package com.eva.android.widget;

import android.content.Context;
import android.os.AsyncTask;

import com.eva.android.HttpServiceFactory4A;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.R;

/**
 * 带进度提示的异步任务：子类实现doInBackground，结果在UI线程交给 {@link #onPostExecuteImpl(Object)}.
 * 结果是DataFromServer时只在成功时传入其返回值（失败时提示错误且不调用onPostExecuteImpl），
 * 其它结果（包括null）原样传入.
 */
public abstract class DataLoadingAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	protected Context context;
	private final String loadingMessage;
	private boolean showProgress;
	private AProgressDialog progressDialog = null;

	/** @param loadingMessage 执行期间显示的进度提示文字 */
	public DataLoadingAsyncTask(Context context, String loadingMessage)
	{
		this.context = context;
		this.loadingMessage = loadingMessage;
		this.showProgress = true;
	}

	/** 执行期间显示"加载中"进度提示. */
	public DataLoadingAsyncTask(Context context)
	{
		this(context, true);
	}

	/** @param showProgress 是否显示"加载中"进度提示 */
	public DataLoadingAsyncTask(Context context, boolean showProgress)
	{
		this(context, (String) null);
		this.showProgress = showProgress;
	}

	/** 设置执行期间是否显示进度提示，返回本任务. */
	public DataLoadingAsyncTask<Params, Progress, Result> setShowProgress(boolean showProgress)
	{
		this.showProgress = showProgress;
		return this;
	}

	@Override
	protected void onPreExecute()
	{
		if(showProgress)
		{
			progressDialog = new AProgressDialog(context, loadingMessage != null ? loadingMessage : context.getString(R.string.general_loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	@Override
	protected void onPostExecute(Result result)
	{
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if(result instanceof DataFromServer)
		{
			DataFromServer dfs = (DataFromServer) result;
			if(HttpServiceFactory4A.isSuccess(dfs, context))
				onPostExecuteImpl(dfs.getReturnValue());
		}
		else
			onPostExecuteImpl(result);
	}

	/** 在UI线程中处理结果（DataFromServer时为其返回值）. */
	protected abstract void onPostExecuteImpl(Object result);
}
