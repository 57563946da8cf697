// Stand-in for the eva framework's OpenFileUtil, written from its callers.
package com.eva.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.eva.epc.common.file.FileHelper;

import java.io.File;

public class OpenFileUtil
{
	/** 按扩展名对应的MIME类型用系统中的应用打开文件，没有可打开的应用时返回false. */
	public static boolean openFile(Context context, String filePath)
	{
		String ext = FileHelper.getFileExName(filePath);
		String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(filePath)), mime == null ? "*/*" : mime);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(i);
			return true;
		}
		catch (ActivityNotFoundException e)
		{
			return false;
		}
	}
}
