/*
 * Creates and upgrades newsdb2.db at schema version 6, which holds the channel table newsconfig
 * and the saved-news table newskeeped. onCreate builds both tables and seeds 19 channels, all
 * checked, with _position 1 to 19; NewsDao then reads and reorders them. An upgrade drops both
 * tables and runs onCreate again, so saved news and any changed channel order or selection are
 * replaced by the seed.
 */
package com.pelviren.finance.m1010.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class NewsDbHelper extends SQLiteOpenHelper {
    public NewsDbHelper(Context context) {
        super(context, "newsdb2.db", null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _news_type is UNIQUE, which makes it the key each update in NewsDao.saveNewsConfigs
        // matches at most once.
        String sql_config = "create table newsconfig (_id integer primary key AUTOINCREMENT, " +
                "_news_type text not null UNIQUE, _name text not null, _ischecked integer, _position integer); ";
        db.execSQL(sql_config);
        // newskeeped has the same columns as in MagazineDbHelper, so NewsDao's kept-news queries
        // work on either file.
        String sql_keep = "create table newskeeped (_id integer primary key AUTOINCREMENT, " +
                "NewsID text not null UNIQUE, " +
                "oid text, " +
                "pid text, " +
                "NewsTitle text not null, " +
                "NewsTime text, " +
                "COLUMN text, " +
                "FirstColImage text); ";
        db.execSQL(sql_keep);
        // If a seed insert throws, the error is only printed and onCreate returns normally: the
        // tables exist and newsconfig keeps whatever rows were inserted before the failure.
        try {
            // Multi-row VALUES is used only above SDK 15. Insertion order, and so _id, differs
            // between the branches, but reads order by _position, so channel order is the same.
            if (Build.VERSION.SDK_INT > 15) {
                // Values are written as quoted text, but the integer affinity of _ischecked and
                // _position stores them as numbers, so the _ischecked = 1 queries match and '10'
                // is stored as 10, sorting after 9 rather than before it as text would.
                String sql_init =
                        "INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_GU_SHI','股市','1','1'),('NEWS_YAO_WEN','要闻','1','2'),('HTMDATA_NEWS_PUSH','推送','1','3'),('NEWS_ZHI_BO','直播','1','4'),('NEWS_WAI_HUI','外汇','1','5'),('NEWS_JIN_YIN','金银','1','6'),('NEWS_SHIYOU','石油','1','7'),('NEWS_SHANG_PIN','商品','1','8'),('NEWS_ZHAI_SHI','债市','1','9'),('NEWS_MEI_LIAN_CHU','美联储','1','10'),('NEWS_YANG_HANG','央行','1','11'),('NEWS_MEI_GUO','美国','1','12'),('NEWS_ZHONG_GUO','中国','1','13'),('NEWS_OU_ZHOU','欧洲','1','14'),('NEWS_MEI_ZHOU','美洲','1','15'),('NEWS_YA_ZHOU','亚洲','1','16'),('NEWS_TRADEREAD','交易必读','1','17'),('NEWS_ONEPIC','一张图','1','18'),('NEWS_JIONGTU','全球囧闻','1','19');";
                db.execSQL(sql_init);
            } else {
                // older platforms: one row per INSERT
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_YAO_WEN','要闻','1','2');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_ZHI_BO','直播','1','4');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_WAI_HUI','外汇','1','5');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('HTMDATA_NEWS_PUSH','推送','1','3');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_JIN_YIN','金银','1','6');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_SHIYOU','石油','1','7');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_SHANG_PIN','商品','1','8');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_GU_SHI','股市','1','1');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_ZHAI_SHI','债市','1','9');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_MEI_LIAN_CHU','美联储','1','10');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_YANG_HANG','央行','1','11');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_MEI_GUO','美国','1','12');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_ZHONG_GUO','中国','1','13');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_OU_ZHOU','欧洲','1','14');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_MEI_ZHOU','美洲','1','15');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_YA_ZHOU','亚洲','1','16');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_TRADEREAD','交易必读','1','17');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_ONEPIC','一张图','1','18');");
                db.execSQL("INSERT INTO newsconfig (_news_type,_name,_ischecked,_position) VALUES ('NEWS_JIONGTU','全球囧闻','1','19');");
            }
        } catch (Exception excep) {
            excep.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // DROP TABLE IF EXISTS keeps the upgrade from failing when an older file lacks one of
            // the tables.
            String drop_config_table = "DROP TABLE IF EXISTS newsconfig";
            db.execSQL(drop_config_table);
            String drop_keep_table = "DROP TABLE IF EXISTS newskeeped";
            db.execSQL(drop_keep_table);
            onCreate(db);
        }
    }
}
