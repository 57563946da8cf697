/*
 * Creates the app's local SQLite database file with two history tables, using the DDL strings held
 * by the two table classes; callers obtain a helper through open() and then a readable or writable
 * handle through getDb().
 */
package com.raltatec.intalk.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地SQLite数据库（聊天记录表、群聊记录表）。
 */
public class MyDataBase extends SQLiteOpenHelper
{
	public static final String DB_NAME = "intalk.db";
	private static final int DB_VERSION = 1;

	private MyDataBase(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Each call builds a new helper instance.
	 */
	public static MyDataBase open(Context context)
	{
		return new MyDataBase(context);
	}

	public SQLiteDatabase getDb(boolean writable)
	{
		return writable ? getWritableDatabase() : getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Runs only when the database file does not exist yet, so both tables are created together
		// in one pass.
		db.execSQL(ChatHistoryTable.DB_CREATE);
		db.execSQL(GroupChatHistoryTable.DB_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
