// Stand-in for the eva framework's UriToFileHelper, written from its callers.
package com.eva.android;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class UriToFileHelper
{
	/** file:// 直接取路径，content:// 查询媒体库的DATA列；取不到时返回null. */
	public static File uri2File(Context context, Uri uri)
	{
		if("file".equals(uri.getScheme()))
			return new File(uri.getPath());
		Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
		if(c == null)
			return null;
		try
		{
			return c.moveToFirst() && c.getString(0) != null ? new File(c.getString(0)) : null;
		}
		finally
		{
			c.close();
		}
	}
}
