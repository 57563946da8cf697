// Stand-in for the eva framework's TimerViewWrapper, written from its callers.
package com.eva.android.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/** 通话计时器：start()后每秒在UI线程回调一次已计时长（hh:mm:ss），stop()停止. */
public abstract class TimerViewWrapper
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int seconds = 0;
	private final Runnable tick = new Runnable()
	{
		@Override
		public void run()
		{
			seconds++;
			timerChanged(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
			handler.postDelayed(this, 1000);
		}
	};

	public TimerViewWrapper(Activity activity)
	{
	}

	public void start()
	{
		stop();
		seconds = 0;
		timerChanged("00:00:00");
		handler.postDelayed(tick, 1000);
	}

	public void stop()
	{
		handler.removeCallbacks(tick);
	}

	protected abstract void timerChanged(String hh_mm_ssStr);
}
