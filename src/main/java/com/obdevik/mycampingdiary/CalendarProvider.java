/*
 * Answers read-only queries for the notes of one day from the FTSeavisits table. The database is
 * opened on the first query rather than in onCreate and is then reused for every later query. Type
 * lookups, inserts, deletes and updates change nothing.
 */
package com.obdevik.mycampingdiary;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CalendarProvider extends ContentProvider {

	public static final String AUTHORITY = "com.obdevik.mycampingdiary.CalendarProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/calendar");

	/**
	 * This is the same folder and file name that DictionaryProvider uses, so both providers read
	 * the one database that DictionaryProvider copies into place.
	 */
	private static String DB_PATH = "/data/data/com.obdevik.mycampingdiary/databases/";
	private static final String DATABASE_NAME = "mycampingdiary";
	private static final String FTS_EAVISITS_TABLE = "FTSeavisits";

	// one database for all queries: a cursor handed out can't close it
	private SQLiteDatabase mDatabase;

	@Override
	public boolean onCreate() {
		return true;
	}

	// the notes of the day in selectionArgs[0] (yyyyMMdd)
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A first query opens the handle; later queries skip this and reuse it. It is opened
		// read-only, so nothing is written through this provider.
		if (mDatabase == null) {
			mDatabase = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
		}
		// Only selectionArgs[0] is read; it must exist, so a null or empty array throws before any
		// SQL runs. The uri, projection, selection and sortOrder are ignored. The day is matched
		// as exact text, for example 20260714. A day with no notes gives an empty cursor, not
		// null. rowid is aliased to _id because cursor adapters look rows up by that column.
		return mDatabase.rawQuery("SELECT rowid AS _id, VISIT_FROM, VISIT_COMMENT FROM " + FTS_EAVISITS_TABLE
				+ " WHERE VISIT_FROM = ?", new String[] {selectionArgs[0]});
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Like getType, delete and update, this only returns the "nothing done" value: a null Uri here
	 * and 0 rows there.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
