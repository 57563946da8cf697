/*
 * Describes a file message by name, MD5, length and path, and can rebuild itself from JSON with
 * Gson.
 */
package com.raltatec.intalk.logic.chat_friend.meta;

import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 文件消息的内容（以JSON形式作为消息文本传送）。
 */
public class FileMeta implements Serializable
{
	private String fileName;
	private String fileMd5;
	private long fileLength;
	private String filePath;

	public FileMeta(String fileName, String fileMd5, long fileLength, String filePath)
	{
		this.fileName = fileName;
		this.fileMd5 = fileMd5;
		this.fileLength = fileLength;
		this.filePath = filePath;
	}

	/** 从JSON解析，失败时返回null */
	public static FileMeta fromJSON(String json)
	{
		try
		{
			// Gson fills fields by name, and missing keys leave them null or 0. Any parse error is
			// logged and turned into null, so callers must check the result.
			return new Gson().fromJson(json, FileMeta.class);
		}
		catch (Exception e)
		{
			Log.w(FileMeta.class.getSimpleName(), e);
			return null;
		}
	}

	public String getFileName()
	{
		return fileName;
	}

	public String getFileMd5()
	{
		return fileMd5;
	}

	public long getFileLength()
	{
		return fileLength;
	}

	public String getFilePath()
	{
		return filePath;
	}
}
