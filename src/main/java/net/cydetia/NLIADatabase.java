/*
 * Keeps one shared SQLite handle for the bookmark table and, each time the handle is set, swaps in
 * the default homepage bookmark for the given locale code. setSQLiteObject must run before
 * getSQLiteObject returns anything but null. The singleton from getNLIADatabaseObject holds no
 * state of its own, since both fields are static.
 */
package net.cydetia;

import android.database.sqlite.SQLiteDatabase;

public class NLIADatabase{
	/* 북마크 History 테이블 Instance */
	public static SQLiteDatabase mDatabase;
	/**
	 * Only created and returned by getNLIADatabaseObject; no method reads it otherwise.
	 */
	private static NLIADatabase nliaDatabase;
	
	private NLIADatabase(){
	}

	/**
	 * Deletes every print_order 0 row before inserting a new one, so calling this again never
	 * leaves two default bookmarks; a null Locale throws at the equals check after the delete has
	 * already run.
	 */
	public static void setSQLiteObject(SQLiteDatabase database, String Locale){
		mDatabase = database;
		
		String query = "delete from bookmark where print_order=0";
		mDatabase.execSQL(query);
		// Locale is a country code compared exactly: "TW" gets the same zh page as "CN" under
		// another title, while any other value, such as "US" or "kr", gets the English row.
		if(Locale.equals("KR")){
			query = "insert into bookmark(title, url, print_order, create_dt, update_dt, folder, up_folder) values ('Acme 홈페이지', 'http://home.acme.example/index.ko.html', 0, datetime('now','localtime'), date('now','localtime'), '', '_root')";
			mDatabase.execSQL(query);
		}else if(Locale.equals("JP")){
			query = "insert into bookmark(title, url, print_order, create_dt, update_dt, folder, up_folder) values ('Acme ホームページ', 'http://home.acme.example/index.ja.html', 0, datetime('now','localtime'), date('now','localtime'), '', '_root')";
			mDatabase.execSQL(query);
		}else if(Locale.equals("CN")){
			query = "insert into bookmark(title, url, print_order, create_dt, update_dt, folder, up_folder) values ('Acme 主页', 'http://home.acme.example/index.zh.html', 0, datetime('now','localtime'), date('now','localtime'), '', '_root')";
			mDatabase.execSQL(query);
		}else if(Locale.equals("TW")){
			query = "insert into bookmark(title, url, print_order, create_dt, update_dt, folder, up_folder) values ('Acme 主頁', 'http://home.acme.example/index.zh.html', 0, datetime('now','localtime'), date('now','localtime'), '', '_root')";
			mDatabase.execSQL(query);
		}else{
			query = "insert into bookmark(title, url, print_order, create_dt, update_dt, folder, up_folder) values ('Acme Homepage', 'http://home.acme.example/index.en.html', 0, datetime('now','localtime'), date('now','localtime'), '', '_root')";
			mDatabase.execSQL(query);
		}
	}
	
	public static NLIADatabase getNLIADatabaseObject(){
		// Created on first call only; later calls return the same instance.
		if(nliaDatabase == null){
			nliaDatabase = new NLIADatabase();
		}
		return nliaDatabase;
	}
	public static SQLiteDatabase getSQLiteObject(){
		return mDatabase;
	}

}
