// Stand-in for the eva framework's DataLoadableActivity, written from its callers.
package com.eva.android;

import android.os.Bundle;

import com.eva.android.widget.ActivityRoot;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.R;

/**
 * 可加载数据的界面基类. onCreate中依次调用：initDataFromIntent()（返回false时不再继续）、initViews()、
 * initListeners()，然后（除非initViews中setLoadDataOnCreate(false)）loadData()：
 * 在后台线程调用queryData(..)，成功后在UI线程以其返回值调用refreshToView(..).
 */
public abstract class DataLoadableActivity extends ActivityRoot
{
	private boolean loadDataOnCreate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(!initDataFromIntent())
			return;
		initViews();
		initListeners();
		if(loadDataOnCreate)
			loadData();
	}

	/** 从启动本界面的Intent中取出数据，返回false表示无法继续初始化界面. */
	protected boolean initDataFromIntent()
	{
		return true;
	}

	protected void initViews()
	{
	}

	protected void initListeners()
	{
	}

	/** 是否在界面创建时自动加载数据（须在initViews中设置）. */
	public void setLoadDataOnCreate(boolean loadDataOnCreate)
	{
		this.loadDataOnCreate = loadDataOnCreate;
	}

	/** 异步加载数据：后台执行queryData(params)，成功后在UI线程执行refreshToView(返回值). */
	protected void loadData(String... params)
	{
		new DataLoadingAsyncTask<String, Integer, DataFromServer>(this, getString(R.string.general_loading))
		{
			@Override
			protected DataFromServer doInBackground(String... p)
			{
				return queryData(p);
			}

			@Override
			protected void onPostExecuteImpl(Object result)
			{
				refreshToView(result);
			}
		}.execute(params);
	}

	/** 在后台线程中查询数据. */
	protected abstract DataFromServer queryData(String... params);

	/** 在UI线程中把数据显示到界面上. */
	protected abstract void refreshToView(Object dataToView);
}
