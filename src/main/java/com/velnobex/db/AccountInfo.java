/*
 * Reads and writes account records in the account_info table through the one shared connection
 * from DatabaseHelper. Each writer copies the Account fields into ContentValues keyed by the m_
 * column names that DatabaseHelper.onCreate creates. Each reader runs a query and passes the
 * cursor to parseCursor, which builds one Account per row and closes the cursor. Every list query
 * sorts by m_date descending. Updates and single deletes find the row by m_id, so the Account must
 * carry the id that a query returned.
 */
package com.velnobex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnobex.model.Account;

import java.util.ArrayList;

public class AccountInfo {
	private Context context;
	/**
	 * Must equal the account table name in DatabaseHelper, which keeps its own copy of this
	 * string.
	 */
	private static final String TABLE_ACCOUNT = "account_info";

	public AccountInfo(Context context) {
		super();
		this.context = context;
	}

	/**
	 * m_id is not put, so AUTOINCREMENT assigns it. The return value of insert is dropped, so the
	 * passed Account does not learn its new id.
	 */
	public void saveData(Account ac) {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);

		ContentValues values = new ContentValues();

		values.put("m_title", ac.getTitle());
		values.put("m_date", ac.getDate());
		values.put("m_content", ac.getContent());
		values.put("m_week", ac.getWeek());
		values.put("m_day", ac.getDay());
		values.put("m_month", ac.getMonth());
		values.put("m_year", ac.getYear());
		values.put("m_money", ac.getMoney());
		values.put("m_type", ac.getType());
		values.put("m_image1", ac.getImage1());
		values.put("m_image2", ac.getImage2());
		values.put("m_image3", ac.getImage3());
		values.put("m_image4", ac.getImage4());
		dbWrite.insert(TABLE_ACCOUNT, null, values);
	}

	/**
	 * Overwrites all thirteen data columns of the row whose m_id equals ac.getId(). If no row has
	 * that id, the update changes zero rows and nothing reports it.
	 */
	public void updateData(Account ac) {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);
		// 更新内容
		ContentValues values = new ContentValues();
		values.put("m_title", ac.getTitle());
		values.put("m_date", ac.getDate());
		values.put("m_content", ac.getContent());
		values.put("m_week", ac.getWeek());
		values.put("m_day", ac.getDay());
		values.put("m_year", ac.getYear());
		values.put("m_month", ac.getMonth());
		values.put("m_money", ac.getMoney());
		values.put("m_type", ac.getType());
		values.put("m_image1", ac.getImage1());
		values.put("m_image2", ac.getImage2());
		values.put("m_image3", ac.getImage3());
		values.put("m_image4", ac.getImage4());
		dbWrite.update(TABLE_ACCOUNT, values, "m_id = ?", new String[] { ""
				+ ac.getId() });
	}

	/**
	 * Exact match on the integer year and month columns. The two ints are joined into the SQL
	 * text, not bound as arguments.
	 */
	public ArrayList<Account> getAccount(int year, int month) {
		SQLiteDatabase dbRead = DatabaseHelper.getRead(context);
		Cursor cursor = dbRead.rawQuery("select * from " + TABLE_ACCOUNT + " where m_year = " + year + " and m_month = " + month + " ORDER BY m_date DESC", null);
		return parseCursor(cursor);
	}

	/**
	 * Both arguments are wrapped in % for substring matching, and both must match. An empty string
	 * becomes %%, which matches any non-null value, so empty content filters on date alone. A % or
	 * _ inside the input also acts as a wildcard.
	 */
	public ArrayList<Account> getAccount(String date, String content) {
		SQLiteDatabase dbRead = DatabaseHelper.getRead(context);
		Cursor cursor = dbRead.rawQuery("select * from " + TABLE_ACCOUNT
				+ " where m_date like ? and m_content like ? ORDER BY m_date DESC",
				new String[] { "%" + date + "%", "%" + content + "%" });
		return parseCursor(cursor);
	}

	public ArrayList<Account> getAccountDate(String date) {
		SQLiteDatabase dbRead = DatabaseHelper.getRead(context);
		Cursor cursor = dbRead.rawQuery("select * from " + TABLE_ACCOUNT
				+ " where m_date like ? ORDER BY m_date DESC",
				new String[] { "%" + date + "%" });
		return parseCursor(cursor);
	}

	/**
	 * Uses the same substring rule as the two-argument search, but on m_content only.
	 */
	public ArrayList<Account> getAccountContent(String content) {
		SQLiteDatabase dbRead = DatabaseHelper.getRead(context);
		Cursor cursor = dbRead.rawQuery("select * from " + TABLE_ACCOUNT
				+ " where m_content like ? ORDER BY m_date DESC",
				new String[] { "%" + content + "%" });
		return parseCursor(cursor);
	}

	public ArrayList<Account> getAccount() {
		SQLiteDatabase dbRead = DatabaseHelper.getRead(context);
		Cursor cursor = dbRead.rawQuery("select * from " + TABLE_ACCOUNT + " ORDER BY m_date DESC", null);
		return parseCursor(cursor);
	}

	/**
	 * Columns are found by name, so the column order of select * does not matter. The cursor is
	 * closed here, so callers must not use it afterwards.
	 */
	private ArrayList<Account> parseCursor(Cursor cursor) {
		ArrayList<Account> list = new ArrayList<Account>();
		Account model;
		while (cursor.moveToNext()) {
			model = new Account();
			model.setId(cursor.getInt(cursor.getColumnIndex("m_id")));
			model.setTitle(cursor.getString(cursor.getColumnIndex("m_title")));
			model.setDate(cursor.getString(cursor.getColumnIndex("m_date")));
			model.setContent(cursor.getString(cursor.getColumnIndex("m_content")));
			model.setWeek(cursor.getString(cursor.getColumnIndex("m_week")));
			model.setDay(cursor.getInt(cursor.getColumnIndex("m_day")));
			model.setYear(cursor.getInt(cursor.getColumnIndex("m_year")));
			model.setMonth(cursor.getInt(cursor.getColumnIndex("m_month")));
			// m_money is read as a float, so amounts have float precision.
			model.setMoney(cursor.getFloat(cursor.getColumnIndex("m_money")));
			model.setType(cursor.getString(cursor.getColumnIndex("m_type")));
			model.setImage1(cursor.getString(cursor.getColumnIndex("m_image1")));
			model.setImage2(cursor.getString(cursor.getColumnIndex("m_image2")));
			model.setImage3(cursor.getString(cursor.getColumnIndex("m_image3")));
			model.setImage4(cursor.getString(cursor.getColumnIndex("m_image4")));
			list.add(model);
		}
		cursor.close();
		return list;
	}

	/**
	 * Removes every row but keeps the table. Because of AUTOINCREMENT, new rows still get ids
	 * above the old ones.
	 */
	public void deleteTable() {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);
		dbWrite.delete(TABLE_ACCOUNT, null, null);
	}

	public void deleteData(Account ac) {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);
		dbWrite.delete(TABLE_ACCOUNT, "m_id = ?", new String[] { "" + ac.getId() });
	}

	/**
	 * The year comes in as text. SQLite applies the column's integer affinity to the bound value
	 * before comparing, so a numeric string such as "5" matches a stored 5.
	 */
	public void deleteTable_Year(String m_year) {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);
		dbWrite.delete(TABLE_ACCOUNT, "m_year = ?", new String[] { m_year });
	}

	public void deleteTable_YearAndMonth(String m_year, String m_month) {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);
		dbWrite.delete(TABLE_ACCOUNT, "m_year = ? and m_month = ?", new String[] {
				m_year, m_month });
	}

	public boolean hasData() {
		SQLiteDatabase dbRead = DatabaseHelper.getRead(context);
		// count(*) returns one row even when the table is empty, with 0 in it, so the result is
		// true only when at least one row exists.
		Cursor cursor = dbRead.rawQuery("select count(*) from " + TABLE_ACCOUNT, null);
		boolean hasData = false;
		if (cursor.moveToFirst()) {
			hasData = cursor.getInt(0) > 0;
		}
		cursor.close();
		return hasData;
	}
}
