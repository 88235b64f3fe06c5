/*
 * Opens newsdbmagzine.db at schema version 2 with only the newskeeped table for saved items;
 * NewsDao picks this helper for the type news_column_magzine.
 */
package com.pelviren.finance.m1010.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MagazineDbHelper extends SQLiteOpenHelper {
    public MagazineDbHelper(Context context) {
        super(context, "newsdbmagzine.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // NewsID is UNIQUE, so an item id appears at most once; _id grows with each insert, which
        // getKeptNews uses for newest-first order.
        String sql_keep = "create table newskeeped (_id integer primary key AUTOINCREMENT, " +
                "NewsID text not null UNIQUE, " +
                "oid text, " +
                "pid text, " +
                "NewsTitle text not null, " +
                "NewsTime text, " +
                "COLUMN text, " +
                "FirstColImage text); ";
        db.execSQL(sql_keep);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops newskeeped and recreates it empty, discarding every saved row.
        if (newVersion > oldVersion) {
            String drop_keep_table = "DROP TABLE IF EXISTS newskeeped";
            db.execSQL(drop_keep_table);
            onCreate(db);
        }
    }
}
