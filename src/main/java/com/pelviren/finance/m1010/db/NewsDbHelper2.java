/*
 * Creates and seeds a SQLite database with two tables: newsconfig holds 13 news categories, each
 * with a type code, display name, checked flag and order position, and newskeeped holds saved
 * articles keyed by a unique NewsID. SQLiteOpenHelper calls onCreate when the database file does
 * not exist yet, and calls onUpgrade when the stored version is lower than the 5 given here.
 * onUpgrade discards both tables and reruns onCreate, so any version bump resets the categories to
 * the seed and deletes every saved article.
 */
package com.pelviren.finance.m1010.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class NewsDbHelper2 extends SQLiteOpenHelper {
	public NewsDbHelper2(Context context) {
		super(context, "newsdbotc.db", null, 5); // 当更改数据库版本时，onUpgrade() 会执行--oldVersion < newVersion
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _news_type is UNIQUE, so inserting a type code that already exists fails; the seed below
		// relies on its 13 codes being distinct.
		db.execSQL("create table newsconfig (" +
				"_id integer primary key AUTOINCREMENT, " +
				"_news_type text not null UNIQUE, " +
				"_name text not null, " +
				"_ischecked integer, " +
				"_position integer); ");

		// NewsID is UNIQUE, so saving the same article twice fails on the constraint instead of
		// adding a second row.
		db.execSQL("create table newskeeped (" +
				"_id integer primary key AUTOINCREMENT, " +
				"NewsID text not null UNIQUE, " +
				"oid text, " +
				"pid text, " +
				"NewsTitle text not null, " +
				"NewsTime text, " +
				"COLUMN text, " +
				"FirstColImage text); ");
		// _ischecked and _position receive quoted values such as '1', which their integer affinity
		// stores as integers. If any insert throws, the exception is only printed, so the tables
		// still exist with whatever rows went in before the failure; in the multi-row branch, that
		// single statement adds no rows.
		try {
			// Above API 15 all 13 rows go in one multi-row INSERT; otherwise each row is its own
			// statement. Both branches must list the same types, names and positions 1-13.
			if (Build.VERSION.SDK_INT>15){
				db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES " +
	                    "('OTCB_N_9','大宗商品','1','1'),('OTCB_N_10','贵金属','1','2'),('OTCB_N_11','文交所','1','3'),('OTCB_N_12','产权','1','4'),('OTCB_N_13','公共资源','1','5')," +
	                    "('OTCB_N_14','航运','1','6'),('OTCB_N_15','股权','1','7'),('OTCB_N_16','糖酒','1','8'),('OTCB_N_17','石油','1','9'),('OTCB_N_2','政策','1','10'),('OTCB_N_20','公告','1','11')," +
	                    "('OTCB_N_4','人物','1','12'),('OTCB_N_7','活动','1','13')");
			}else{
				db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES " +
	                    "('OTCB_N_9','大宗商品','1','1');");
	            db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES " +
	                    "('OTCB_N_10','贵金属','1','2');");
	            db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES " +
	                    "('OTCB_N_11','文交所','1','3');");
	            db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES " +
	                    "('OTCB_N_12','产权','1','4');");
	            db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES " +
	                    "('OTCB_N_13','公共资源','1','5');");
	            db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES " +
	                    "('OTCB_N_14','航运','1','6');");
	            db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES " +
	                    "('OTCB_N_15','股权','1','7');");
	            db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES " +
	                    "('OTCB_N_16','糖酒','1','8');");
	            db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES " +
	                    "('OTCB_N_17','石油','1','9');");
	            db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES " +
	                    "('OTCB_N_2','政策','1','10');");
	            db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES " +
	                    "('OTCB_N_20','公告','1','11');");
	            db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES " +
	                    "('OTCB_N_4','人物','1','12');");
	            db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES " +
	                    "('OTCB_N_7','活动','1','13');");
			}
         
        }catch (Exception e) {
        	e.printStackTrace();
        }
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop order does not matter because neither table references the other, and IF EXISTS
		// keeps the step from failing when a table is missing.
		db.execSQL("DROP TABLE IF EXISTS newsconfig");
		db.execSQL("DROP TABLE IF EXISTS newskeeped");
		onCreate(db);
	}
}
