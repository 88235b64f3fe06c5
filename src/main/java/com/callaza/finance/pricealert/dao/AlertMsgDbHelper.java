/*
 * Creates pricealertmsg.db at schema version 1 with one alertmsg table whose four text columns
 * must be non-null. An upgrade drops the table and all stored messages before recreating it.
 */
package com.callaza.finance.pricealert.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AlertMsgDbHelper extends SQLiteOpenHelper {

	public AlertMsgDbHelper(Context context) {
		super(context, "pricealertmsg.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table alertmsg (_id integer primary key AUTOINCREMENT, title text not null, msg text not null , time text not null, alerttype text not null );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS alertmsg");
		onCreate(db);
	}
}
