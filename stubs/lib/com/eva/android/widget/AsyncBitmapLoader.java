// Stand-in for the eva framework's AsyncBitmapLoader, written from its callers.
package com.eva.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.eva.android.HttpFileDownloadHelper;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步图片加载器：按URL在内存中缓存bitmap；给了本地文件名时先读缓存目录中的文件，没有再从URL下载到
 * 该目录（文件名为给定的名字）. 下载完成后在主线程回调 {@link ImageCallBack}.
 */
public class AsyncBitmapLoader
{
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler UI = new Handler(Looper.getMainLooper());

	private final String cacheDir;
	private final LruCache<String, Bitmap> memCache;

	public AsyncBitmapLoader(String cacheDir)
	{
		this(cacheDir, 64);
	}

	/** @param maxMemCacheCount 内存中最多缓存的图片数 */
	public AsyncBitmapLoader(String cacheDir, int maxMemCacheCount)
	{
		this.cacheDir = cacheDir;
		this.memCache = new LruCache<String, Bitmap>(maxMemCacheCount);
	}

	/** 以URL的最后一段作为本地文件名加载. */
	public Bitmap loadBitmap(ImageView imageView, String url, ImageCallBack callBack)
	{
		return loadBitmap(imageView, url, url == null ? null : url.substring(url.lastIndexOf('/') + 1), callBack);
	}

	public Bitmap loadBitmap(ImageView imageView, String url, String localFileName, ImageCallBack callBack)
	{
		return loadBitmap(imageView, url, localFileName, callBack, 0, 0);
	}

	public Bitmap loadBitmap(ImageView imageView, String url, String localFileName, ImageCallBack callBack, int reqWidth, int reqHeight)
	{
		return loadBitmap(imageView, url, localFileName, callBack, null, reqWidth, reqHeight, true);
	}

	/**
	 * 有缓存（内存或本地文件）时直接返回bitmap，否则返回null并在后台下载，完成后在主线程回调.
	 *
	 * @param localFileName 本地缓存文件名，null时只缓存在内存中
	 * @param memCacheKey   内存缓存的键，null时为url
	 * @param reqWidth      解码时按此宽高缩小采样（<=0表示原图）
	 * @param useMemCache   是否先取内存缓存
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String url, final String localFileName, final ImageCallBack callBack
			, String memCacheKey, final int reqWidth, final int reqHeight, boolean useMemCache)
	{
		if(url == null)
			return null;
		final String key = memCacheKey == null ? url : memCacheKey;
		Bitmap bm = useMemCache ? memCache.get(key) : null;
		if(bm != null)
			return bm;
		final File local = localFileName == null ? null : new File(cacheDir, localFileName);
		if(local != null && local.exists() && (bm = decode(local, reqWidth, reqHeight)) != null)
		{
			memCache.put(key, bm);
			return bm;
		}
		EXECUTOR.execute(new Runnable()
		{
			@Override
			public void run()
			{
				Bitmap b = null;
				// Downloaded under a temporary name and renamed when complete, so a load that finds
				// the cached file never reads one still being written.
				File f = new File(cacheDir, ".tmp" + System.nanoTime());
				try
				{
					HttpFileDownloadHelper.download(url, f.getParent(), f.getName(), null);
					b = decode(f, reqWidth, reqHeight);
				}
				catch (Exception e)
				{
					android.util.Log.w(AsyncBitmapLoader.class.getSimpleName(), "load " + url + " failed: " + e.getMessage());
				}
				if(b == null || local == null || !f.renameTo(local))
					f.delete();
				final Bitmap result = b;
				if(result != null)
					memCache.put(key, result);
				UI.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(result != null)
							callBack.imageLoad(imageView, result);
						else
							callBack.imageLoadFaild(imageView);
					}
				});
			}
		});
		return null;
	}

	/** 清除某键（默认为URL）的内存缓存. */
	public void clearCache(String key)
	{
		memCache.remove(key);
	}

	private static Bitmap decode(File f, int reqWidth, int reqHeight)
	{
		BitmapFactory.Options o = new BitmapFactory.Options();
		if(reqWidth > 0 && reqHeight > 0)
		{
			o.inJustDecodeBounds = true;
			o.inSampleSize = 1;
			BitmapFactory.decodeFile(f.getPath(), o);
			while(o.outWidth / (o.inSampleSize * 2) >= reqWidth && o.outHeight / (o.inSampleSize * 2) >= reqHeight)
				o.inSampleSize *= 2;
			o.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(f.getPath(), o);
	}

	/** 图片异步加载完成的回调（在主线程中执行）. */
	public abstract static class ImageCallBack
	{
		public abstract void imageLoad(ImageView imageView, Bitmap bitmap);

		public void imageLoadFaild(ImageView imageView)
		{
		}
	}
}
