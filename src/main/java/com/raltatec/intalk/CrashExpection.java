/*
 * Process-wide crash handler singleton. It captures the handler that is default when it is built,
 * writes each uncaught throwable's stack trace to a time-stamped file in the log directory, then
 * passes the crash on to that captured handler.
 */
package com.raltatec.intalk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常处理器：把崩溃堆栈写入日志目录，再交给系统默认处理器。
 */
public class CrashExpection implements Thread.UncaughtExceptionHandler
{
	private static CrashExpection instance = null;

	private String logDir;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashExpection(String logDir)
	{
		this.logDir = logDir;
		// Captured here, before this object is installed as the default, so crashes still reach
		// the earlier handler.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static synchronized CrashExpection getInstance(Context context, String logDir)
	{
		// Later calls return the first instance and their logDir is not used.
		if(instance == null)
			instance = new CrashExpection(logDir);
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		try
		{
			new File(logDir).mkdirs();
			PrintWriter pw = new PrintWriter(new FileWriter(new File(logDir, "crash_" + System.currentTimeMillis() + ".log")));
			ex.printStackTrace(pw);
			pw.close();
		}
		catch (Exception e)
		{
			// Write failures are only logged, so the crash still reaches the captured handler.
			Log.w("CrashExpection", e);
		}
		if(defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}
}
