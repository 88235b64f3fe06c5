/*
 * Stores user-chosen price entries in one SQLite table, customprice, as a code, a codename, an ex
 * value and a sort position. The constructor picks a database file by flag and opens a writable
 * handle that every other method uses, so close() must come only after the last call. Writes go
 * through insert, replaceAll (clear, then insert in list order) and updatePositions. Reads go
 * through queryAll, which sorts by custom_position and feeds getAll, count and the two serialize
 * methods that join rows into delimited strings.
 */
package com.pelviren.finance.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelviren.finance.MainApplication;
import com.pelviren.finance.model.CustomPrice;

import java.util.ArrayList;
import java.util.List;

public class CustomPriceDao {


    /**
     * Writable handle obtained in open(); every method below reads it directly.
     */
    private SQLiteDatabase database;

    private CustomPriceDbHelper helper;

    /**
     * Only the exact flag "flag_yb" selects the separate yb_customprice.db file; any other value,
     * "hq" included, uses the helper's default file. A null flag throws NullPointerException at
     * equals. The database is opened here, so a new instance is ready to use.
     */
    public CustomPriceDao(Context context, String flag) {
        if (flag.equals("flag_yb")) {
            helper = new CustomPriceDbHelper(context, "yb_customprice.db");
        } else {
            helper = new CustomPriceDbHelper(context);
        }
        open();
    }

    /**
     * Rewrites each row matched by code with its list index as custom_position, so the list order
     * becomes the order queryAll returns. For example, items [B, A] give B position 0 and A
     * position 1. All updates share one transaction: an exception skips setTransactionSuccessful,
     * so endTransaction rolls every change back.
     */
    public int updatePositions(List<CustomPrice> items) {
        // Holds the row count of the last update only, so it reports on the final item; it stays
        // -1 for an empty list or when an exception ends the loop before any update.
        int result = -1;
        database.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                ContentValues cv = new ContentValues();
                CustomPrice item = items.get(i);
                String[] args = {item.getCode()};
                cv.put("code", item.getCode());
                cv.put("codename", item.getCodename());
                cv.put("ex", item.getEx());
                cv.put("custom_position", i);
                result = database.update("customprice", cv, "code=?", args);
            }
            // Reached only if every update ran; without it endTransaction discards them all.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MainApplication.log.error("数据存储异常");
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Builds "ex|code" pairs joined by commas in position order. Rows (ex "X", code "1") and (ex
     * "Y", code "2") give ",X|1,Y|2" and then "X|1,Y|2"; an empty table gives "".
     */
    public String serializeAll() {
        String output = "";
        Cursor cursor = queryAll();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomPrice item = new CustomPrice();
                item.setCode(cursor.getString(cursor.getColumnIndex("code")));
                item.setCodename(cursor.getString(cursor.getColumnIndex("codename")));
                item.setEx(cursor.getString(cursor.getColumnIndex("ex")));
                output += ("," + item.getEx() + "|" + item.getCode());
            }
            cursor.close();
        }
        // Strips the comma written before the first pair; replaceFirst takes a regex, but a comma
        // has no special meaning there.
        output = output.replaceFirst(",", "");
        return output;
    }

    /**
     * Runs in its own transaction and returns nothing to the caller; because code is UNIQUE, an
     * item whose code is already stored is not added.
     */
    public void insert(CustomPrice item) {
        database.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("code", item.getCode());
            cv.put("codename", item.getCodename());
            cv.put("ex", item.getEx());
            cv.put("custom_position", item.getPosition());

            database.insert("customprice", null, cv);

            database.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            database.endTransaction();
        }
    }

    //判断是否重复的方法
    public boolean exists(String code) {
        // Queries by code and rechecks each returned row's code with equals, returning true on the
        // first match; the cursor is closed on both exits.
        CustomPrice item = new CustomPrice();
        Cursor cursor = queryByCode(code);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                item.setCode(cursor.getString(cursor.getColumnIndex("code")));
                item.setCodename(cursor.getString(cursor.getColumnIndex("codename")));
                item.setEx(cursor.getString(cursor.getColumnIndex("ex")));
                if (item.getCode().equals(code)) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Replaces the whole table with items: clear() deletes every row, then each item gets its list
     * index as position and is inserted, so positions run 0 to n-1 in list order. The delete and
     * the inserts do not share one transaction, and the method is synchronized on this instance
     * like clear().
     */
    public synchronized int replaceAll(List<CustomPrice> items) {
        int count = -1;
        try {
            clear();
            for (int i = 0; i < items.size(); i++) {
                // Sets the position on the caller's own objects, so the passed list keeps the new
                // positions.
                items.get(i).setPosition(i);
                insert(items.get(i));
            }
        } catch (Exception e) {
            MainApplication.log.error("数据存储异常 -> " + e.getMessage());
        }
        return count;
    }

    /**
     * Returns items in stored position order with code, codename and ex filled in; position is not
     * read from the cursor, so each returned item holds position 0 until replaceAll assigns one.
     */
    public ArrayList<CustomPrice> getAll() {
        ArrayList<CustomPrice> list = new ArrayList<CustomPrice>();
        Cursor cursor = queryAll();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomPrice item = new CustomPrice();
                item.setCode(cursor.getString(cursor.getColumnIndex("code")));
                item.setCodename(cursor.getString(cursor.getColumnIndex("codename")));
                item.setEx(cursor.getString(cursor.getColumnIndex("ex")));
                list.add(item);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Deletes by a bound parameter; String.valueOf turns a null code into the text "null".
     */
    public void deleteByCode(String code) {
        database.execSQL("delete from customprice where code =?;", new Object[]{String.valueOf(code)});
    }

    /**
     * Returns an open, unsorted cursor that the caller must close.
     */
    public Cursor queryByCode(String code) {
        Cursor cursor = database.rawQuery("select * from customprice where code =?;", new String[]{String.valueOf(code)});
        return cursor;
    }

    /**
     * Joins codes with "|" in position order. Codes 1 and 2 give "|1|2" and then "1|2"; an empty
     * table gives "".
     */
    public String serializeCodes() {
        String output = "";
        Cursor cursor = queryAll();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomPrice item = new CustomPrice();
                item.setCode(cursor.getString(cursor.getColumnIndex("code")));
                item.setCodename(cursor.getString(cursor.getColumnIndex("codename")));
                item.setEx(cursor.getString(cursor.getColumnIndex("ex")));
                output += ("|" + item.getCode());
            }
            cursor.close();
        }
        // The pipe is escaped because replaceFirst reads its argument as a regex, where a bare "|"
        // matches the empty string and would strip nothing.
        output = output.replaceFirst("\\|", "");
        return output;
    }

    /**
     * Counts rows by running the full sorted query and reading getCount, closing the cursor
     * afterwards.
     */
    public int count() {
        int count = 0;
        Cursor cursor = queryAll();
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Deletes every row outside any transaction.
     */
    public synchronized void clear() {
        String sql = "delete from customprice;";
        database.execSQL(sql);
    }

    /**
     * All bulk reads use this order; rows with equal or null custom_position come back in an order
     * SQLite does not fix.
     */
    public Cursor queryAll() {
        Cursor cursor = database.rawQuery("select * from customprice order by custom_position", null);
        return cursor;
    }

    /**
     * Any exception from close is discarded.
     */
    public void close() {
        try {
            database.close();
        } catch (Exception e) {


        }
    }

    /**
     * Called by the constructor; an exception here is discarded and leaves database unchanged.
     */
    public void open() {
        try {
            database = helper.getWritableDatabase();
        } catch (Exception e) {

        }
    }


}
