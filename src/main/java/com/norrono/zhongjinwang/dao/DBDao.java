/*
 * Reads and writes news rows in a SQLite table named News through one writable database handle
 * opened in the constructor and shared by every method. Rows are added one at a time, looked up by
 * Art_Code, counted, deleted singly or all together, and read back either whole or a page at a
 * time ordered by news_id.
 */
package com.norrono.zhongjinwang.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.norrono.zhongjinwang.entitiy.news.News_List;

import java.util.ArrayList;
import java.util.List;

public class DBDao {
	private DBHelper helper;
	private SQLiteDatabase db;

	public DBDao(Context context) {
		helper = DBHelper.gethelper(context);
		// Opened once here and reused by every method below.
		db = helper.getWritableDatabase();
	}

	public boolean addNews(News_List news) {
		// 创建一个ContentValues 存放表中的字段
		ContentValues contentValues = new ContentValues();
		contentValues.put("Art_Code", news.getArt_Code());
		contentValues.put("Art_Title", news.getArt_Title());
		contentValues.put("Art_Image", news.getArt_Image());
		contentValues.put("Art_VisitCount", news.getArt_VisitCount());
		contentValues.put("Art_ShowTime", news.getArt_ShowTime());
		// Art_VisitCount is the null-column hack, which SQLite uses only when the values are
		// empty; here all five columns are put first.
		db.insert("News", "Art_VisitCount", contentValues);
		return true;
	}

	public List<News_List> findAll() {

		List<News_List> news_Lists = new ArrayList<News_List>();

		Cursor cursor = db.rawQuery("select * from News", null);
		while (cursor.moveToNext()) {
			News_List News = new News_List();
			News.setArt_Code(cursor.getString(cursor
					.getColumnIndex("Art_Code")));
			News.setArt_Title(cursor.getString(cursor
					.getColumnIndex("Art_Title")));

			News.setArt_Image(cursor.getString(cursor
					.getColumnIndex("Art_Image")));
			// Every column, the visit count included, is read back as a string.
			News.setArt_VisitCount(cursor.getString(cursor
					.getColumnIndex("Art_VisitCount")));
			News.setArt_ShowTime(cursor.getString(cursor
					.getColumnIndex("Art_ShowTime")));
			news_Lists.add(News);
		}
		cursor.close();
		return news_Lists;
	}

	// 获取全部list 的总条数
	public long getCount() {
		// The concatenation yields COUNT(1), and simpleQueryForLong returns the single number in
		// the first result row.
		String sql = "select COUNT(" + 1 + ") from News";
		SQLiteStatement statement = db.compileStatement(sql);
		return statement.simpleQueryForLong();
	}

	// 判断该条新闻是否已经存在
	public boolean findNews(String Art_code) {
		Cursor cursor = db.rawQuery("select * from News where Art_Code = ?",
				new String[] { Art_code });
		// Any matching row means the news exists; the cursor is closed on both paths.
		if (cursor.moveToNext()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	public String getArtCode() {
		String Art_code = null;
		Cursor cursor = db.rawQuery(
				"select  * from News order by news_id asc LIMIT 1;", null);
		while (cursor.moveToNext()) {
			Art_code = cursor.getString(cursor.getColumnIndex("Art_Code"));
		}
		cursor.close();
		return Art_code;
	}

	// 删除该条新闻
	public boolean deleteNews(String Art_code) {
		int result = db.delete("News", " Art_Code = ?", new String[] { Art_code });
		// Every row with that Art_Code is removed; true means at least one was.
		return result > 0;
	}

	// 删除所有新闻
	public Boolean deleteAll() {
		int i = db.delete("News", null, null);
		// An already empty table gives false.
		if (i > 0) {
			return true;
		}
		return false;

	}

	// 分页查询：跳过startPage条后获取pageSize条数据
	public List<News_List> getNews_Lists(String startPage, String pageSize) {
		List<News_List> listNews = new ArrayList<News_List>();

		// Arguments bind in placeholder order, pageSize then startPage; with startPage "20" and
		// pageSize "10" the query skips the 20 highest ids and returns the next 10, highest first.
		Cursor cursor = db.rawQuery("select * from News order by news_id desc limit ? offset ?;", new String[] { pageSize, startPage });
		while (cursor.moveToNext()) {
			News_List News = new News_List();
			News.setArt_Code(cursor.getString(cursor.getColumnIndex("Art_Code")));
			News.setArt_Title(cursor.getString(cursor.getColumnIndex("Art_Title")));
			News.setArt_Image(cursor.getString(cursor.getColumnIndex("Art_Image")));
			News.setArt_VisitCount(cursor.getString(cursor	.getColumnIndex("Art_VisitCount")));
			News.setArt_ShowTime(cursor.getString(cursor.getColumnIndex("Art_ShowTime")));
			listNews.add(News);
		}
		cursor.close();
		return listNews;
	}

}
