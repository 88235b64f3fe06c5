/*
 * Stores, reads and removes price alert settings in the alertprice table, one row per code as the
 * schema's UNIQUE constraint requires. The constructor opens a writable connection once. The query
 * and write methods check it for null, so after a failed open, writes return -1 or 0, reads return
 * empty results, and delete does nothing. insert, update, findAll and findByCode each map the same
 * columns to AlertItem, so a new column must be added to every one of them.
 */
package com.callaza.finance.pricealert.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import com.callaza.finance.a1006.data.AlertItem;

public class AlertPriceDao {
	private AlertPriceDbHelper helper;
	private SQLiteDatabase database;

	public AlertPriceDao(Context context) {
		this.helper = new AlertPriceDbHelper(context);
		open();
	}

	public long insert(AlertItem item) {
		long result = -1L;
		// Inserting a code that is already stored breaks the UNIQUE constraint, and
		// SQLiteDatabase.insert then returns -1 instead of throwing. Callers therefore see -1 for
		// both a duplicate and a closed database.
		if (database != null) {
			database.beginTransaction();
			try {
				ContentValues values = new ContentValues();
				values.put("key", item.getKey());
				values.put("code", item.getCode());
				values.put("name", item.getName());
				values.put("df", item.getDf());
				values.put("alertabove", item.getAlertAbove());
				// Flags are stored through ContentValues and read back with getInt, where any
				// value above zero means enabled.
				values.put("alertabove_state",
						Boolean.valueOf(item.isAboveEnabled()));
				values.put("alertbelow", item.getAlertBelow());
				values.put("alertbelow_state",
						Boolean.valueOf(item.isBelowEnabled()));
				values.put("alertchange100", item.getAlertChange100());
				values.put("alertchange100_state",
						Boolean.valueOf(item.isChange100Enabled()));

				result = database.insert("alertprice", null, values);
				database.setTransactionSuccessful();
			} catch (Exception e) {
				result = -1L;
			} finally {
				database.endTransaction();
			}
		}
		return result;
	}

	/**
	 * Rewrites every column of the row matching code, including code itself. It returns the number
	 * of rows changed, which is 0 when none match or the database is not open.
	 */
	public int update(String code, AlertItem item) {
		int result = 0;
		String whereClause = "code=?";
		String[] whereArgs = { code };
		ContentValues values = new ContentValues();
		values.put("key", item.getKey());
		values.put("code", item.getCode());
		values.put("name", item.getName());
		values.put("df", item.getDf());
		values.put("alertabove", item.getAlertAbove());
		values.put("alertabove_state", Boolean.valueOf(item.isAboveEnabled()));
		values.put("alertbelow", item.getAlertBelow());
		values.put("alertbelow_state", Boolean.valueOf(item.isBelowEnabled()));
		values.put("alertchange100", item.getAlertChange100());
		values.put("alertchange100_state",
				Boolean.valueOf(item.isChange100Enabled()));
		if (database != null) {
			result = database.update("alertprice", values, whereClause, whereArgs);
		}
		return result;
	}

	/**
	 * Builds one AlertItem per stored row in cursor order, then closes the cursor; with no rows or
	 * no database the list is empty.
	 */
	public ArrayList<AlertItem> findAll() {
		Cursor cursor = null;
		ArrayList<AlertItem> list = new ArrayList<AlertItem>();
		cursor = queryAll();
		if (cursor != null) {

			while (cursor.moveToNext()) {
				AlertItem item = new AlertItem();
				int index = cursor.getColumnIndex("code");
				String codeStr = cursor.getString(index);

				item.setCode(codeStr);
				index = cursor.getColumnIndex("key");
				String keyStr = cursor.getString(index);

				item.setKey(keyStr);

				index = cursor.getColumnIndex("name");
				String name = cursor.getString(index);
				item.setName(name);

				index = cursor.getColumnIndex("df");
				String df = cursor.getString(index);
				item.setDf(df);
				index = cursor.getColumnIndex("alertabove");
				String alertabove = cursor.getString(index);
				item.setAlertAbove(alertabove);
				index = cursor.getColumnIndex("alertabove_state");
				// For example, a stored 1 becomes true and 0 becomes false.
				boolean enabled_state = cursor.getInt(index) > 0;
				item.setAboveEnabled(enabled_state);

				index = cursor.getColumnIndex("alertbelow");
				String alertbelow = cursor.getString(index);
				item.setAlertBelow(alertbelow);

				index = cursor.getColumnIndex("alertbelow_state");
				enabled_state = cursor.getInt(index) > 0;
				item.setBelowEnabled(enabled_state);

				index = cursor.getColumnIndex("alertchange100");
				String alertchange100 = cursor.getString(index);
				item.setAlertChange100(alertchange100);

				index = cursor.getColumnIndex("alertchange100_state");
				enabled_state = cursor.getInt(index) > 0;
				item.setChange100Enabled(enabled_state);
				list.add(item);
			}
			cursor.close();
		}

		return list;
	}

	/**
	 * Removes a row only when both key and code match; String.valueOf turns a null argument into
	 * the text "null".
	 */
	public void delete(String key, String code) {
		String sql = "delete from alertprice where key=? and code=?;";
		if (database != null) {
			database.execSQL(sql, new Object[] { String.valueOf(key),
					String.valueOf(code) });
		}
	}

	/** Returns whether an alert with the given code is stored. */
	public boolean exists(String code) {
		ArrayList<AlertItem> list = new ArrayList<AlertItem>();
		Cursor cursor = queryByCode(code);
		if (cursor != null) {
			// Any matching row makes the answer true, and the cursor is closed on both the found
			// and the not-found path.
			if (cursor.moveToNext()) {
				AlertItem item = new AlertItem();
				int index = cursor.getColumnIndex("code");
				String codeStr = cursor.getString(index);
				item.setCode(codeStr);
				list.add(item);
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	/**
	 * Returns an open cursor over all rows, or null when the database is not open; the caller must
	 * close it, as findAll does.
	 */
	public Cursor queryAll() {
		Cursor cursor = null;
		if (database != null) {
			String sql = "select * from alertprice ; ";
			cursor = database.rawQuery(sql, null);
		}
		return cursor;
	}

	/**
	 * Fills one AlertItem from the matching row, of which there is at most one because code is
	 * unique. When none matches, the caller gets an unfilled AlertItem rather than null.
	 */
	public AlertItem findByCode(String code) {
		Cursor cursor = null;
		AlertItem item = new AlertItem();
		cursor = queryByCode(code);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int index = cursor.getColumnIndex("code");
				String codeStr = cursor.getString(index);
				item.setCode(codeStr);

				index = cursor.getColumnIndex("key");
				String keyStr = cursor.getString(index);
				item.setKey(keyStr);

				index = cursor.getColumnIndex("name");
				String name = cursor.getString(index);
				item.setName(name);

				index = cursor.getColumnIndex("df");
				String df = cursor.getString(index);
				item.setDf(df);

				index = cursor.getColumnIndex("alertabove");
				String alertabove = cursor.getString(index);
				item.setAlertAbove(alertabove);

				index = cursor.getColumnIndex("alertabove_state");
				boolean enabled_state = cursor.getInt(index) > 0;
				item.setAboveEnabled(enabled_state);

				index = cursor.getColumnIndex("alertbelow");
				String alertbelow = cursor.getString(index);
				item.setAlertBelow(alertbelow);

				index = cursor.getColumnIndex("alertbelow_state");
				enabled_state = cursor.getInt(index) > 0;
				item.setBelowEnabled(enabled_state);

				index = cursor.getColumnIndex("alertchange100");
				String alertchange100 = cursor.getString(index);
				item.setAlertChange100(alertchange100);

				index = cursor.getColumnIndex("alertchange100_state");
				enabled_state = cursor.getInt(index) > 0;
				item.setChange100Enabled(enabled_state);
			}
			cursor.close();
		}
		return item;
	}

	/**
	 * Binds code as a query argument, so a null code is sent as the text "null".
	 */
	public Cursor queryByCode(String code) {
		Cursor cursor = null;
		if (database != null) {
			String sql = "select * from alertprice where code=?;";
			cursor = database.rawQuery(sql,
					new String[] { String.valueOf(code) });
		}
		return cursor;
	}

	/**
	 * Failures are swallowed, including a null database after a failed open; call open again
	 * before using the other methods.
	 */
	public void close() {
		try {
			database.close();
		} catch (Exception e) {
		}
	}

	/**
	 * A failed open leaves database unchanged, null on first use, which the other methods treat as
	 * no storage.
	 */
	public void open() {
		try {
			database = helper.getWritableDatabase();
		} catch (Exception e) {
		}
	}
}
