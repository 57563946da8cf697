// Stand-in for the eva framework's BitmapHelper, written from its callers.
package com.eva.android;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapHelper
{
	/** 以JPEG格式、指定质量（0~100）把bitmap保存到文件，成功返回true. */
	public static boolean saveBitmapToFile(Bitmap bm, int quality, File saveTo) throws Exception
	{
		FileOutputStream out = new FileOutputStream(saveTo);
		try
		{
			return bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		finally
		{
			out.close();
		}
	}
}
