// Stand-in for the eva framework's ArrayListObservable, written from its callers.
package com.eva.android;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/** 可被观察的列表数据：数据变动时通知观察者，通知数据为 {@link UpdateDataToObserver}. */
public class ArrayListObservable<T> extends Observable
{
	public enum UpdateTypeToObserver
	{
		add, remove, clear, unknow
	}

	/** 通知给观察者的数据：变动类型 + 相关数据对象. */
	public static class UpdateDataToObserver<T>
	{
		private final UpdateTypeToObserver updateType;
		private final T extraData;

		public UpdateDataToObserver(UpdateTypeToObserver updateType, T extraData)
		{
			this.updateType = updateType;
			this.extraData = extraData;
		}

		public UpdateTypeToObserver getUpdateType()
		{
			return updateType;
		}

		public T getExtraData()
		{
			return extraData;
		}
	}

	private ArrayList<T> dataList = new ArrayList<T>();

	public ArrayList<T> getDataList()
	{
		return dataList;
	}

	/** 用newDatas替换当前数据（null时清空）. */
	public void putDataList(ArrayList<T> newDatas, boolean notifyObservers)
	{
		dataList.clear();
		if(newDatas != null)
			dataList.addAll(newDatas);
		if(notifyObservers)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.unknow, null));
	}

	public T get(int index)
	{
		return dataList.get(index);
	}

	/** 添加一条数据并通知观察者（类型add）. */
	public void add(T data)
	{
		dataList.add(data);
		notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.add, data));
	}

	/** 在index处插入数据并通知观察者（类型add）. */
	public void add(int index, T data)
	{
		add(index, data, true);
	}

	public void add(int index, T data, boolean notifyObservers)
	{
		dataList.add(index, data);
		if(notifyObservers)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.add, data));
	}

	/** 删除index处的数据，notifyObservers为true时通知观察者（类型remove），返回被删除的数据. */
	public T remove(int index, boolean notifyObservers)
	{
		T data = dataList.remove(index);
		if(notifyObservers)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.remove, data));
		return data;
	}

	/** 清空数据并通知观察者（类型clear）. */
	public void clear()
	{
		dataList.clear();
		notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.clear, null));
	}

	public void removeObserver(Observer o)
	{
		deleteObserver(o);
	}

	/** 通知所有观察者（在调用者线程中执行）. */
	@Override
	public void notifyObservers(Object data)
	{
		setChanged();
		super.notifyObservers(data);
	}
}
