/*
 * Abstract base for table helpers over one shared database: open() must run before any other call,
 * since every read and write goes through the db field it sets, and close() releases it.
 * Subclasses name their table via getTableName(); writes call getDb(true), queries getDb(false).
 */
package com.raltatec.intalk.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

/**
 * 所有表的基类
 */

public abstract class TableRoot {
	
	protected MyDataBase db;
	protected  Context context;
	 public TableRoot(Context context) {
			this.context=context;
	 }
	public long insertRow(Vector rowValues) {
		return -1;
	}
	/**
	 * Wraps all rows in one transaction; each row goes through insertRow, which returns -1 here
	 * unless a subclass overrides it, and its results are not checked.
	 */
	public void insertRows(Vector<Vector> vector) {
		SQLiteDatabase db = this.db.getDb(true);
        db.beginTransaction();
        for (Vector rowVec : vector) {
        	insertRow(rowVec);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
	}
	
	/**
	 * A null where clause targets every row of the table.
	 */
	public boolean deleteDatas(){
		return  db.getDb(true).delete(getTableName(), null, null)>0;
	}
	
	public abstract String getTableName();


	public void open() throws SQLException {
		db = MyDataBase.open(context);
			
	}

	public void close() {
		if(db!=null) db.close();
	}
	//查询
	public  Cursor query(String [] fieldNames,String filterSQL) {
		return this.db.getDb(false).query(getTableName(), fieldNames,filterSQL, null, null, null, null);
	}
	
	public  Cursor query(String sql,String [] parmas) {
		return this.db.getDb(false).rawQuery(sql, parmas);
	}
	 public long insert(String table, String nullColumnHack, ContentValues values) {
	        return db.getDb(true).insert(table, nullColumnHack, values);
	    }
	
	 public long delete(String table, String where) {
	        long efeectRow = db.getDb(true).delete(table, where,null);
	        return efeectRow;
	    }
	 public long update(String table,ContentValues values,String whereClause){
		   long efeectRow= db.getDb(true).update(table, values, whereClause, null);
		   return efeectRow;
	    }
}
