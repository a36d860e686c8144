/*
 * Creates the SQLite database that holds offer rows and lucky-offer rows. Both tables are rebuilt
 * from scratch whenever the schema version rises.
 */
package com.quavenia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// Version 3; raising this number makes existing installs run onUpgrade.
		super(context, "rewards.db", null, 3);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE offers (offer_id TEXT PRIMARY KEY, title TEXT, sub_title TEXT, des TEXT, steps TEXT, amount TEXT, package TEXT, type TEXT, status TEXT, clicked TEXT, app_status TEXT, current_milliseconds TEXT, position INTEGER , encryptedOfferId TEXT , installedStatus TEXT, desText TEXT, innerButtonText TEXT,note TEXT);");
		// Lucky-offer rows inserted without a clicked value get 'N'.
		db.execSQL("CREATE TABLE lucky_offers (offer_id TEXT PRIMARY KEY, encryptedOfferId TEXT, appPackage TEXT, status TEXT, clicked TEXT DEFAULT 'N', current_milliseconds TEXT);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables and recreates them, so all stored offer and
		// lucky-offer rows are lost.
		db.execSQL("DROP TABLE IF EXISTS offers");
		db.execSQL("DROP TABLE IF EXISTS lucky_offers");
		onCreate(db);
	}
}
