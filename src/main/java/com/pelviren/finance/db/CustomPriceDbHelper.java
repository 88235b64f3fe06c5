/*
 * Opens the customprice database at schema version 2, under the default file name or a name passed
 * in. onCreate builds the table with a required, UNIQUE code column. onUpgrade drops the table and
 * recreates it, so stored rows are lost whenever the version rises.
 */
package com.pelviren.finance.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CustomPriceDbHelper extends SQLiteOpenHelper {

    //数据库版本
    private static final int DATABASE_VERSION = 2;

    //数据库名称
    private static final String DATABASE_NAME = "customprice.db";


    public CustomPriceDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public CustomPriceDbHelper(Context context, String s) {
        super(context, s, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // _id autoincrements, codename and ex are required, and custom_position may be null.
        String SQL = "create table customprice "
                + "(_id integer primary key AUTOINCREMENT, "
                + "code text not null UNIQUE,"
                + "codename text not null,"
                + "ex text not null,"
                + "custom_position integer)";
        sqLiteDatabase.execSQL(SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        String dropsql = "DROP TABLE IF EXISTS customprice";
        sqLiteDatabase.execSQL(dropsql);
        onCreate(sqLiteDatabase);

    }
}
