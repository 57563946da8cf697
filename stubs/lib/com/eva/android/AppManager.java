// Stand-in for the eva framework's AppManager, written from its callers.
package com.eva.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/** 记录已打开的Activity，以便统一关闭或退出应用. */
public class AppManager
{
	private static final AppManager instance = new AppManager();
	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static AppManager getAppManager()
	{
		return instance;
	}

	public synchronized void addActivity(Activity a)
	{
		activities.add(a);
	}

	public synchronized void removeActivity(Activity a)
	{
		activities.remove(a);
	}

	public synchronized void finishAllActivity()
	{
		for(Activity a : new ArrayList<Activity>(activities))
		{
			if(!a.isFinishing())
				a.finish();
		}
		activities.clear();
	}

	/** 关闭所有Activity并结束本应用进程. */
	public void AppExit(Context context)
	{
		finishAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
