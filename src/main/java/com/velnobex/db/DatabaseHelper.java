/*
 * Creates the app's SQLite database with four tables and gives every Info class one shared
 * connection for the whole process. getHelper builds a single helper on first use. getInstance or
 * getRead then opens the database through it and caches it in mDb. Whichever of those two runs
 * first decides how the database is opened, and every later call to either returns that same
 * object. onCreate runs only when the database file does not exist yet, and the column names it
 * defines are the ones the Info classes read and write.
 */
package com.velnobex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	//	数据库对象
	private static SQLiteDatabase mDb;
	/**
	 * A single helper for the process, built on the first getHelper call.
	 */
	private static DatabaseHelper mHelper;
	//	数据库名称
	private static final String DB_NAME = "YaQi_other";
	//	数据库版本
	private static final int DB_VERSION = 1;
	//表名
	private static final String TABLE_ACCOUNT = "account_info";
	/**
	 * These table names must match the constants that AccountInfo and CirculationInfo keep for
	 * themselves.
	 */
	private static final String TABLE_CIRCULATION = "circulation_info";

	/**
	 * 构造方法
	 *
	 * @param context 上下文
	 */
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * 构造方法
	 *
	 * @param context 上下文
	 * @param name    数据库名
	 * @param factory 游标工厂
	 * @param version   版本
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
						  int version) {
		super(context, name, factory, version);
	}

	/**
	 * 对外提供数据库操作对象的统一入口，单例模式。
	 *
	 * @param context 上下文
	 */
	public static SQLiteDatabase getInstance(Context context) {
		if (mDb == null) {
			// The first call opens the database and stores it, so every later caller shares this
			// one connection. Nothing in this class closes it.
			mDb = getHelper(context).getWritableDatabase();
		}
		return mDb;
	}

	/**
	 * 另外提供一个方法，用以获得可读的数据库操作对象（与getInstance共用同一个对象）。
	 *
	 * @param context 上下文
	 */
	public static SQLiteDatabase getRead(Context context) {
		if (mDb == null) {
			// getReadableDatabase normally returns the same writable database and gives a
			// read-only one only if writing is impossible. In that case the read-only object stays
			// in mDb, and getInstance returns it too.
			mDb = getHelper(context).getReadableDatabase();
		}
		return mDb;
	}

	/**
	 * 得到数据库帮助类的单例
	 *
	 * @param context 上下文
	 */
	public static DatabaseHelper getHelper(Context context) {
		if (mHelper == null) {
			// The helper keeps the context from the first call. Contexts passed on later calls are
			// ignored.
			mHelper = new DatabaseHelper(context);
		}
		return mHelper;
	}

	//	数据库创建
	@Override
	public void onCreate(SQLiteDatabase db) {

		//创建存储账目的表
		String sqlTabAccount = "create table " + TABLE_ACCOUNT + "(" +
				"m_id integer PRIMARY KEY AUTOINCREMENT," +
				"m_date date," +
				"m_title varchar(20)," +
				"m_content TEXT," +
				"m_week TEXT," +
				"m_day integer," +
				"m_year integer," +
				"m_month integer," +
				"m_money float," +
				"m_type varchar(10)," +
				"m_image1 varchar(100)," +
				"m_image2 varchar(100)," +
				"m_image3 varchar(100)," +
				"m_image4 varchar(100)" +
				");";

		//创建存储支出类目的表
		String sqlAddAccount = "create table table_add_account (" +
				"m_id integer PRIMARY KEY AUTOINCREMENT," +
				"m_title varchar(20)" +
				");";

		//创建存储收入类目的表
		String sqlAddAccount2 = "create table table_add_account2 (" +
				"m_id integer PRIMARY KEY AUTOINCREMENT," +
				"m_title varchar(20)" +
				");";

		// Every table uses m_id integer PRIMARY KEY AUTOINCREMENT, so ids only grow and deleted
		// ids are never handed out again.
		String sqlTabCirculation = "create table " + TABLE_CIRCULATION + "(" +
				"m_id integer PRIMARY KEY AUTOINCREMENT," +
				"m_type varchar(10)," +
				"m_label varchar(20)," +
				"m_week TEXT," +
				"m_start date," +
				"m_record date," +
				"m_money float," +
				"m_cycle varchar(50)" +
				");";

		//	执行创建语句
		db.execSQL(sqlTabAccount);
		// The four tables do not refer to each other, so the order of these create statements does
		// not matter.
		db.execSQL(sqlAddAccount);
		db.execSQL(sqlAddAccount2);
		db.execSQL(sqlTabCirculation);
	}

	//	数据库更新
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
