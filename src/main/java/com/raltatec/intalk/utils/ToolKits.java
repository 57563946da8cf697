/*
 * Stateless static helpers for time strings, email checks, dp conversion, the soft keyboard,
 * TextView icons, round bitmaps, file MD5 and a fatal-error dialog. The only shared state is the
 * compiled email pattern.
 */
package com.raltatec.intalk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.raltatec.intalk.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用小工具方法集合。
 */
public class ToolKits
{
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** 当前时间戳（毫秒） */
	public static long getTimeStamp()
	{
		return System.currentTimeMillis();
	}

	/** 当前本地时间，格式与SQLite的datetime()一致：yyyy-MM-dd HH:mm:ss */
	public static String getDate()
	{
		// Locale.US keeps ASCII digits whatever the device locale; a new formatter per call avoids
		// sharing a SimpleDateFormat between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	public static boolean isEmail(String str)
	{
		return str != null && EMAIL.matcher(str).matches();
	}

	public static int dip2px(Context context, float dipValue)
	{
		// Adding 0.5 before truncation rounds to nearest, e.g. 3dp at density 1.5 gives 4.5+0.5 =
		// 5px.
		return (int)(dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 隐藏软键盘 */
	public static void hideInputMethod(Activity activity)
	{
		View v = activity.getCurrentFocus();
		// With no focused view there is no window token, so nothing is hidden.
		if(v != null)
			((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/** 设置TextView左侧图标 */
	public static void setDrawLeft(Context context, int drawableResId, TextView view)
	{
		Drawable d = context.getResources().getDrawable(drawableResId);
		// setCompoundDrawables uses the drawable's bounds as given, so bounds must be set first or
		// the icon is not drawn.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		view.setCompoundDrawables(d, null, null, null);
	}

	/** 生成圆形图片（bitmap为null时返回null） */
	public static Bitmap toRound(Context context, Bitmap bitmap)
	{
		if(bitmap == null)
			return null;
		// The output is a square whose side is the shorter edge.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawOval(new RectF(0, 0, size, size), paint);
		// SRC_IN keeps bitmap pixels only where the oval was drawn, clipping the image to a
		// circle.
		paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
		// Centres the source; the longer axis gets a negative offset and is cropped, e.g. 200x100
		// gives size 100 and left offset -50.
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		return out;
	}

	/** 文件的MD5（32位小写十六进制） */
	public static String getFileMD5(String filePath) throws Exception
	{
		MessageDigest md = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(filePath);
		try
		{
			byte[] buf = new byte[8192];
			// Stops when read returns 0 or -1.
			for(int n; (n = in.read(buf)) > 0; )
				md.update(buf, 0, n);
		}
		finally
		{
			in.close();
		}
		StringBuilder sb = new StringBuilder();
		for(byte b : md.digest())
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	/** 本地用户信息丢失等致命错误时的提示 */
	public static void fetalErrorAlert(Context context)
	{
		Log.e(ToolKits.class.getSimpleName(), "本地用户信息不存在，请重新登录！");
		// The dialog appears only for an Activity that is not finishing; any other context only
		// logs.
		if(context instanceof Activity && !((Activity)context).isFinishing())
		{
			final Activity a = (Activity)context;
			// Posting to the UI thread lets this be called from background threads.
			a.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					new AlertDialog.Builder(a).setTitle(R.string.general_error)
							.setMessage(R.string.intalk_fetal_error_relogin).setPositiveButton(R.string.general_ok, null).show();
				}
			});
		}
	}
}
