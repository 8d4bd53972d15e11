/*
 * Manages the category titles stored in table_add_account, where each row is an m_id and an
 * m_title, using DatabaseHelper's shared connection. saveData returns the generated id, which
 * updateData and deleteData take to address the row. getAccountCustom reads every row through
 * parseCursor.
 */
package com.velnobex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnobex.model.AccountCustom;

import java.util.ArrayList;

public class AddAccountPayInfo {
	private Context context;
	private static final String TABLE_ADD_ACCOUNT = "table_add_account";

	public AddAccountPayInfo(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Inserts a new title and returns its row id; duplicate titles are allowed because the table has no unique
	 * constraint.
	 */
	public int saveData(AccountCustom model) {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);

		ContentValues values = new ContentValues();

		values.put("m_title", model.getTitle());
		// The long row id from insert is cast to int, so a failed insert yields -1.
		return (int) dbWrite.insert(TABLE_ADD_ACCOUNT, null, values);
	}

	public void updateData(AccountCustom model, int id) {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);

		ContentValues values = new ContentValues();
		values.put("m_title", model.getTitle());
		// Only the title is written. If no row has this id, zero rows change and no error is
		// raised.
		dbWrite.update(TABLE_ADD_ACCOUNT, values, "m_id = ?", new String[] { ""
				+ id });
	}

	public ArrayList<AccountCustom> getAccountCustom() {
		SQLiteDatabase dbRead = DatabaseHelper.getRead(context);
		Cursor cursor = dbRead
				.rawQuery("select * from " + TABLE_ADD_ACCOUNT, null);
		return parseCursor(cursor);
	}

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

	/**
	 * Deletes by primary key. An unknown id removes nothing.
	 */
	public void deleteData(int id) {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);
		dbWrite.delete(TABLE_ADD_ACCOUNT, "m_id = ?", new String[] { "" + id });
	}

	public void deleteTable() {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);
		// Empties the table but keeps it. AUTOINCREMENT keeps new ids above any ids that were
		// deleted.
		dbWrite.delete(TABLE_ADD_ACCOUNT, null, null);
	}

	public boolean hasData() {
		SQLiteDatabase dbRead = DatabaseHelper.getRead(context);
		Cursor cursor = dbRead.rawQuery("select count(*) from "
				+ TABLE_ADD_ACCOUNT, null);
		boolean hasData = false;
		// count(*) yields exactly one row, 0 for an empty table, so this is true once at least one
		// row exists.
		if (cursor.moveToFirst()) {
			hasData = cursor.getInt(0) > 0;
		}
		cursor.close();
		return hasData;
	}
}
