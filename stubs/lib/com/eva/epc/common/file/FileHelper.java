// Stand-in for the eva framework's FileHelper, written from its callers.
package com.eva.epc.common.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class FileHelper
{
	public static byte[] readFileWithBytes(String path) throws IOException
	{
		return readFileWithBytes(new File(path));
	}

	public static byte[] readFileWithBytes(File f) throws IOException
	{
		byte[] data = new byte[(int) f.length()];
		FileInputStream in = new FileInputStream(f);
		try
		{
			int off = 0, n;
			while(off < data.length && (n = in.read(data, off, data.length - off)) > 0)
				off += n;
		}
		finally
		{
			in.close();
		}
		return data;
	}

	public static boolean deleteFile(String path)
	{
		return path != null && new File(path).delete();
	}

	/** 返回文件扩展名（不含"."），没有扩展名时返回null. */
	public static String getFileExName(String fileName)
	{
		int i = fileName == null ? -1 : fileName.lastIndexOf('.');
		return i < 0 ? null : fileName.substring(i + 1);
	}

	/** 返回数据的MD5（32位小写16进制）. */
	public static String getFileMD5(byte[] data) throws Exception
	{
		byte[] d = MessageDigest.getInstance("MD5").digest(data);
		StringBuilder sb = new StringBuilder();
		for(byte b : d)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
}
