/*
 * Creates pricealert.db at schema version 2 with the alertprice table, where code is UNIQUE, so
 * each code has at most one row.
 */
package com.callaza.finance.pricealert.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AlertPriceDbHelper extends SQLiteOpenHelper {

	public AlertPriceDbHelper(Context context) {
		super(context, "pricealert.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table alertprice (_id integer primary key AUTOINCREMENT, key text not null, code text not null UNIQUE, name text not null, df text not null, alertabove text not null, alertabove_state boolean, alertbelow text not null, alertbelow_state boolean, alertchange100 text not null, alertchange100_state boolean );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all stored alerts and recreates an empty table.
		db.execSQL("DROP TABLE IF EXISTS alertprice");
		onCreate(db);
	}
}
