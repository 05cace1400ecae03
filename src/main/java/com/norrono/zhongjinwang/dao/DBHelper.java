/*
 * Opens the favourites SQLite database at version 1 and creates the News table the first time it
 * is used.
 */
package com.norrono.zhongjinwang.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：收藏的新闻存在表 News 中
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * One instance is shared across calls. It is replaced whenever a different application context
	 * is passed in.
	 */
	private static DBHelper helper;
	private final Context context;

	private DBHelper(Context context) {
		super(context, "news.db", null, 1);
		this.context = context;
	}

	public static synchronized DBHelper gethelper(Context context) {
		// 每个 Application 一个实例
		if (helper == null || helper.context != context.getApplicationContext()) {
			helper = new DBHelper(context.getApplicationContext());
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// news_id autoincrements as the row key. Art_Code has no uniqueness constraint, so the
		// same article can be stored twice unless callers check first.
		db.execSQL("create table News (news_id INTEGER PRIMARY KEY AUTOINCREMENT, Art_Code TEXT, Art_Title TEXT,"
				+ " Art_Image TEXT, Art_VisitCount TEXT, Art_ShowTime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
