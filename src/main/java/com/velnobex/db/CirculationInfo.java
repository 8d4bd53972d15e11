/*
 * Stores entries that have a label, a cycle, a start date, a record date, an amount, a type and a
 * week in the circulation_info table, using DatabaseHelper's shared connection. saveData and
 * updateData copy those seven fields into the matching m_ columns. Both queries pass their cursor
 * to parseCursor and sort by m_record descending. updateData and deleteData find the row by m_id,
 * so the model must carry an id read back from a query.
 */
package com.velnobex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnobex.model.Circulation;

import java.util.ArrayList;

public class CirculationInfo {
	private Context context;
	private static final String TABLE_CIRCULATION = "circulation_info";

	public CirculationInfo(Context context) {
		super();
		this.context = context;
	}

	/**
	 * m_id comes from AUTOINCREMENT and is not returned here, so reload with getCirculation to get
	 * the id before calling updateData or deleteData.
	 */
	public void saveData(Circulation model) {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);
		// 添加内容
		ContentValues values = new ContentValues();
		values.put("m_label", model.getLabel());
		values.put("m_cycle", model.getCycle());
		values.put("m_record", model.getRecordDate());
		values.put("m_start", model.getStartDate());
		values.put("m_money", model.getMoney());
		values.put("m_type", model.getType());
		values.put("m_week", model.getWeek());

		dbWrite.insert(TABLE_CIRCULATION, null, values);
	}

	/**
	 * Overwrites all seven data columns where m_id equals model.getId(). A missing id changes zero
	 * rows, and nothing reports it.
	 */
	public void updateData(Circulation model) {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);
		// 更新内容
		ContentValues values = new ContentValues();
		values.put("m_label", model.getLabel());
		values.put("m_cycle", model.getCycle());
		values.put("m_record", model.getRecordDate());
		values.put("m_start", model.getStartDate());
		values.put("m_money", model.getMoney());
		values.put("m_type", model.getType());
		values.put("m_week", model.getWeek());
		dbWrite.update(TABLE_CIRCULATION, values, "m_id = ?", new String[] { ""
				+ model.getId() });
	}

	/**
	 * Uses exact equality, not LIKE, so type and label must match the stored text exactly, with
	 * case.
	 */
	public ArrayList<Circulation> getCirculation(String type, String label) {
		SQLiteDatabase dbRead = DatabaseHelper.getRead(context);
		Cursor cursor = dbRead.rawQuery("select * from " + TABLE_CIRCULATION + " where m_type = ? and m_label = ? ORDER BY m_record DESC", new String[] { type, label });
		return parseCursor(cursor);
	}

	public ArrayList<Circulation> getCirculation() {
		SQLiteDatabase dbRead = DatabaseHelper.getRead(context);
		Cursor cursor = dbRead.rawQuery("select * from " + TABLE_CIRCULATION + " ORDER BY m_record DESC", null);
		return parseCursor(cursor);
	}

	/**
	 * Columns are read by name, so their order in the table does not matter. The cursor is closed
	 * here once the last row is read.
	 */
	private ArrayList<Circulation> parseCursor(Cursor cursor) {
		ArrayList<Circulation> list = new ArrayList<>();
		Circulation model;
		// moveToNext 移动游标到下一行，并根据游标是否到尾作为返回值
		while (cursor.moveToNext()) {
			model = new Circulation();
			// 把数据取出来后赋值给当前bean的成员变量
			// 之后把bean添加到ArrayList里面去
			model.setId(cursor.getInt(cursor.getColumnIndex("m_id")));
			// m_money is read back as a float.
			model.setMoney(cursor.getFloat(cursor.getColumnIndex("m_money")));
			model.setType(cursor.getString(cursor.getColumnIndex("m_type")));
			model.setLabel(cursor.getString(cursor.getColumnIndex("m_label")));
			model.setCycle(cursor.getString(cursor.getColumnIndex("m_cycle")));
			model.setRecordDate(cursor
					.getString(cursor.getColumnIndex("m_record")));
			model.setStartDate(cursor.getString(cursor.getColumnIndex("m_start")));
			model.setWeek(cursor.getString(cursor.getColumnIndex("m_week")));
			list.add(model);
		}
		cursor.close();
		return list;
	}

	/**
	 * Deletes all rows but keeps the table. Ids keep climbing because of AUTOINCREMENT.
	 */
	public void deleteTable() {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);
		dbWrite.delete(TABLE_CIRCULATION, null, null);
	}

	/**
	 * Deletes only the row with this model's m_id. An unknown id deletes nothing.
	 */
	public void deleteData(Circulation model) {
		SQLiteDatabase dbWrite = DatabaseHelper.getInstance(context);
		dbWrite.delete(TABLE_CIRCULATION, "m_id = ?", new String[] { ""
				+ model.getId() });
	}

	public boolean hasData() {
		SQLiteDatabase dbRead = DatabaseHelper.getRead(context);
		Cursor cursor = dbRead
				.rawQuery("select count(*) from " + TABLE_CIRCULATION, null);
		boolean hasData = false;
		if (cursor.moveToFirst()) {
			// count(*) always gives one row, 0 when the table is empty, so this is true only when
			// at least one entry exists.
			hasData = cursor.getInt(0) > 0;
		}
		cursor.close();
		return hasData;
	}
}
