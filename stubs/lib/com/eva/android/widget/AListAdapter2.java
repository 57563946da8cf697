// Stand-in for the eva framework's AListAdapter2, written from its callers.
package com.eva.android.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** 以ArrayList为数据的列表Adapter基类，子类实现getView（条目布局为itemResId）. */
public abstract class AListAdapter2<T> extends BaseAdapter
{
	protected Activity context;
	protected LayoutInflater layoutInflater;
	protected int itemResId;
	protected ArrayList<T> listData;

	public AListAdapter2(Activity context, int itemResId)
	{
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.itemResId = itemResId;
		this.listData = createListData();
	}

	/** 创建初始数据（默认为空列表）. */
	protected ArrayList<T> createListData()
	{
		return new ArrayList<T>();
	}

	public Activity getContext()
	{
		return context;
	}

	public ArrayList<T> getListData()
	{
		return listData;
	}

	public void setListData(ArrayList<T> listData)
	{
		this.listData = listData;
	}

	/** index是否为有效的数据下标. */
	public boolean checkIndexValid(int index)
	{
		return index >= 0 && index < getCount();
	}

	/** 删除index处的数据并刷新列表. */
	public void removeItem(int index)
	{
		listData.remove(index);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return listData == null ? 0 : listData.size();
	}

	@Override
	public T getItem(int position)
	{
		return listData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
}
