// Stand-in for the eva framework's DelayedHandler, written from its callers.
package com.eva.android;

import android.os.Handler;

/** 创建后延迟指定毫秒在本线程（须有Looper）执行 {@link #fireRun()}，stop()可取消. */
public abstract class DelayedHandler extends Handler
{
	private final Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			fireRun();
		}
	};

	public DelayedHandler(long delayMillis)
	{
		postDelayed(runnable, delayMillis);
	}

	public void stop()
	{
		removeCallbacks(runnable);
	}

	protected abstract void fireRun();
}
