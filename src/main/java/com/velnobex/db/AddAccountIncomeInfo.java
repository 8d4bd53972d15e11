/*
 * Keeps a list of category titles in table_add_account2, where each row is an m_id plus an
 * m_title, using the shared connection from DatabaseHelper. saveData2 returns the generated id.
 * updateData2 and deleteData2 later take that id to address the row, and getAccountCustom2 reads
 * all rows back through parseCursor.
 */
package com.velnobex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnobex.model.AccountCustom;

import java.util.ArrayList;

public class AddAccountIncomeInfo {
	private Context context;
	private static final String TABLE_ADD_ACCOUNT2 = "table_add_account2";

	public AddAccountIncomeInfo(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Inserts a new title and returns its row id; duplicate titles are allowed because the table has no unique
	 * constraint.
	 */
	public int saveData2(AccountCustom model) {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);

		ContentValues values = new ContentValues();

		values.put("m_title", model.getTitle());
		// insert returns the new row id as a long, or -1 on failure. The int cast keeps -1 as -1.
		return (int) dbWrite.insert(TABLE_ADD_ACCOUNT2, null, values);
	}

	public void deleteData2(int id) {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);
		dbWrite.delete(TABLE_ADD_ACCOUNT2, "m_id = ?", new String[] { "" + id });
	}

	/**
	 * Changes only the title. An id that matches no row changes nothing and raises no error.
	 */
	public void updateData2(AccountCustom model, int id) {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);

		ContentValues values = new ContentValues();

		values.put("m_title", model.getTitle());
		dbWrite.update(TABLE_ADD_ACCOUNT2, values, "m_id = ?",
				new String[] { "" + id });
	}

	public ArrayList<AccountCustom> getAccountCustom2() {
		SQLiteDatabase dbRead = DatabaseHelper.getRead(context);
		// There is no ORDER BY, so SQLite does not promise any row order.
		Cursor cursor = dbRead.rawQuery("select * from " + TABLE_ADD_ACCOUNT2,
				null);
		return parseCursor(cursor);
	}

	/**
	 * Each row gives an id and a title, found by column name. The cursor is closed before the list
	 * is returned.
	 */
	private ArrayList<AccountCustom> parseCursor(Cursor cursor) {
		ArrayList<AccountCustom> list = new ArrayList<AccountCustom>();
		AccountCustom model;
		while (cursor.moveToNext()) {
			model = new AccountCustom();
			model.setId(cursor.getInt(cursor.getColumnIndex("m_id")));
			model.setTitle(cursor.getString(cursor.getColumnIndex("m_title")));
			list.add(model);
		}
		cursor.close();
		return list;
	}

	public void deleteTable2() {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);
		dbWrite.delete(TABLE_ADD_ACCOUNT2, null, null);
	}

	/**
	 * count(*) always returns one row, 0 when the table is empty, so this is true once any title
	 * is stored.
	 */
	public boolean hasData2() {
		SQLiteDatabase dbRead = DatabaseHelper.getRead(context);
		Cursor cursor = dbRead.rawQuery("select count(*) from "
				+ TABLE_ADD_ACCOUNT2, null);
		boolean hasData = false;
		if (cursor.moveToFirst()) {
			hasData = cursor.getInt(0) > 0;
		}
		cursor.close();
		return hasData;
	}
}
