/*
 * Writes price alert messages into the alertmsg table managed by AlertMsgDbHelper. The constructor
 * opens a writable connection, and close releases it.
 */
package com.callaza.finance.pricealert.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.callaza.finance.a1006.data.AlertMessage;

public class AlertMsgDao {
	private AlertMsgDbHelper helper;
	private SQLiteDatabase database;

	public AlertMsgDao(Context context) {
		this.helper = new AlertMsgDbHelper(context);
		open();
	}

	public long insert(AlertMessage item) {
		long result = 0L;
		// If opening failed, insert returns -1 without touching storage. A throwing insert also
		// yields -1, and its transaction rolls back because it is never marked successful.
		if (database == null) {
			return -1L;
		}
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("title", item.getTitle());
			values.put("msg", item.getMsg());
			values.put("time", item.getTime());
			values.put("alerttype", item.getAlertType());

			result = database.insert("alertmsg", null, values);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			result = -1L;
		} finally {
			database.endTransaction();
		}
		return result;
	}

	public void close() {
		try {
			database.close();
		} catch (Exception e) {
		}
	}

	public void open() {
		try {
			database = helper.getWritableDatabase();
		} catch (Exception e) {
		}
	}
}
