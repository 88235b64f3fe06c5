/*
 * Reads and writes the channel list (newsconfig) and saved news (newskeeped) through one writable
 * SQLiteDatabase opened in the constructor. The type passed in picks the database file by helper:
 * "101" uses NewsDbHelper2, "news_column_magzine" uses MagazineDbHelper, and any other value or
 * null uses NewsDbHelper. The query methods return null when no database is open, and the list
 * methods turn that into an empty list, closing each cursor they read. close releases the shared
 * database, and open can obtain it again.
 */
package com.pelviren.finance.m1010.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelviren.finance.m1010.bean.News;
import com.pelviren.finance.m1010.bean.NewsConfig2;

import java.util.ArrayList;
import java.util.List;

public class NewsDao {
    private SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database;

    public NewsDao(Context context, String news_type) {
        if (news_type != null && news_type.equals("101")) {
            dbHelper = new NewsDbHelper2(context);
        } else if (news_type != null && news_type.equals("news_column_magzine")) {
            // MagazineDbHelper creates only newskeeped, so with this type only the kept-news
            // methods find their table.
            dbHelper = new MagazineDbHelper(context);
        } else {
            dbHelper = new NewsDbHelper(context);
        }
        open();
    }

    /**
     * Inside one transaction, updates the row whose _news_type matches each config. Rows are only
     * updated, never inserted, so a type missing from the table changes nothing. Returns the row
     * count of the last update (1 or 0, as _news_type is UNIQUE), -1 for an empty list, and -1
     * with every update rolled back if any step throws.
     */
    public int saveNewsConfigs(List<NewsConfig2> newsConfigList) {
        database.beginTransaction();
        int result = -1;
        try {
            for (int i = 0; i < newsConfigList.size(); ++i) {
                ContentValues contentValues = new ContentValues();
                NewsConfig2 newsConfig = newsConfigList.get(i);
                String whereClause = "_news_type=?";
                String[] whereArgs = {newsConfig.getNewsType()};
                contentValues.put("_news_type", newsConfig.getNewsType());
                contentValues.put("_name", newsConfig.getNewsName());
                contentValues.put("_ischecked", Boolean.valueOf(newsConfig.isChecked()));
                // The list index becomes _position, so a read ordered by _position returns this
                // order; these start at 0 while the seeded rows start at 1, and only relative
                // order matters to the queries.
                contentValues.put("_position", Integer.valueOf(i));
                result = database.update("newsconfig", contentValues, whereClause, whereArgs);
            }
            // Without this call endTransaction rolls back every update.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            return -1;
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Builds one NewsConfig2 per checked row in the order queryCheckedCursor returns, looking up
     * column indexes by name on each row.
     */
    public ArrayList<NewsConfig2> getSelectedConfigs() {
        ArrayList<NewsConfig2> result = new ArrayList<NewsConfig2>();
        Cursor cursor = queryCheckedCursor();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                NewsConfig2 newsConfig = new NewsConfig2();
                newsConfig.setNewsType(cursor.getString(cursor.getColumnIndex("_news_type")));
                newsConfig.setConfigId(cursor.getInt(cursor.getColumnIndex("_id")));
                newsConfig.setNewsName(cursor.getString(cursor.getColumnIndex("_name")));
                newsConfig.setPosition(cursor.getInt(cursor.getColumnIndex("_position")));
                newsConfig.setChecked(cursor.getInt(cursor.getColumnIndex("_ischecked")) > 0);
                result.add(newsConfig);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Same mapping over unchecked rows; on a freshly seeded NewsDbHelper database every channel is
     * checked, so this returns an empty list.
     */
    public ArrayList<NewsConfig2> getUnselectedConfigs() {
        ArrayList<NewsConfig2> result = new ArrayList<NewsConfig2>();
        Cursor cursor = queryUncheckedCursor();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                NewsConfig2 newsConfig = new NewsConfig2();
                newsConfig.setNewsType(cursor.getString(cursor.getColumnIndex("_news_type")));
                newsConfig.setConfigId(cursor.getInt(cursor.getColumnIndex("_id")));
                newsConfig.setNewsName(cursor.getString(cursor.getColumnIndex("_name")));
                newsConfig.setPosition(cursor.getInt(cursor.getColumnIndex("_position")));
                newsConfig.setChecked(cursor.getInt(cursor.getColumnIndex("_ischecked")) > 0);
                result.add(newsConfig);
            }
            cursor.close();
        }
        return result;
    }

    public Cursor queryCheckedCursor() {
        Cursor c = null;
        if (database != null) {
            String query = "select * from newsconfig where _ischecked = 1 order by _position; ";
            c = database.rawQuery(query, null);
        }
        return c;
    }

    public Cursor queryUncheckedCursor() {
        Cursor c = null;
        if (database != null) {
            String query = "select * from newsconfig where _ischecked = 0 order by _position; ";
            c = database.rawQuery(query, null);
        }
        return c;
    }

    public void close() {
        try {
            database.close();
        } catch (Exception e) {
        }
    }

    /**
     * A failed open is swallowed and leaves database unchanged, null on first use, which the query
     * methods check before querying.
     */
    public synchronized void open() {
        try {
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
        }
    }

    /**
     * Rows arrive newest-inserted first through the _id descending order; readState keeps its
     * default.
     */
    public ArrayList<News> getKeptNews() {
        ArrayList<News> result = new ArrayList<News>();
        Cursor cursor = queryKeptNewsCursor();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                News kn = new News();
                kn.setNewsId(cursor.getString(cursor.getColumnIndex("NewsID")));
                kn.setOid(cursor.getString(cursor.getColumnIndex("oid")));
                kn.setPid(cursor.getString(cursor.getColumnIndex("pid")));
                kn.setNewsTitle(cursor.getString(cursor.getColumnIndex("NewsTitle")));
                kn.setNewsTime(cursor.getString(cursor.getColumnIndex("NewsTime")));
                kn.setFirstColImage(cursor.getString(cursor.getColumnIndex("FirstColImage")));
                kn.setNewsColumn(cursor.getString(cursor.getColumnIndex("COLUMN")));
                result.add(kn);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Returns the number of rows deleted: 0 when the id is not saved, at most 1 because NewsID is
     * UNIQUE.
     */
    public int removeFavorite(String newsId) {
        return database.delete("newskeeped", "NewsID=?", new String[]{newsId});
    }

    /**
     * Reads only NewsID values; the query has no ORDER BY, so their order is not fixed.
     */
    public ArrayList<String> getKeptNewsIds() {
        ArrayList<String> result = new ArrayList<String>();
        Cursor cursor = queryKeptIdsCursor();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(cursor.getColumnIndex("NewsID")));
            }
            cursor.close();
        }
        return result;
    }

    public Cursor queryKeptIdsCursor() {
        Cursor c = null;
        if (database != null) {
            String query = "select NewsID from newskeeped ; ";
            c = database.rawQuery(query, null);
        }
        return c;
    }

    public Cursor queryKeptNewsCursor() {
        Cursor c = null;
        if (database != null) {
            String query = "select * from newskeeped order by _id desc; ";
            c = database.rawQuery(query, null);
        }
        return c;
    }
}
