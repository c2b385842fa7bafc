/*
 * Serves the camping rows of the FTSeacampings full-text table to app searches, to single-camping
 * lookups and to the system's search suggestions. The static UriMatcher routes each query URI to
 * one of three SELECTs, all run through getCampings. getCampings turns an empty result into null.
 * onCreate copies the bundled database with MyCampingDatabaseCopier when the file is missing, then
 * opens it read-only once for the provider's lifetime. Inserts, deletes and updates change
 * nothing.
 */
package com.obdevik.mycampingdiary;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class DictionaryProvider extends ContentProvider {

	public static final String AUTHORITY = "com.obdevik.mycampingdiary.DictionaryProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/dictionary");

	private static String DB_PATH = "/data/data/com.obdevik.mycampingdiary/databases/";
	private static final String DATABASE_NAME = "mycampingdiary";
	private static final String FTS_EACAMPINGS_TABLE = "FTSeacampings";

	// one database for all queries: a cursor handed out can't close it
	private SQLiteDatabase mDatabase;

	// UriMatcher stuff
	private static final int SEARCH_CAMPINGS = 0;
	private static final int GET_CAMPING = 1;
	private static final int SEARCH_SUGGEST = 2;
	private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// The bare CONTENT_URI runs a full-text search whose MATCH expression comes from
		// selectionArgs[0].
		sURIMatcher.addURI(AUTHORITY, "dictionary", SEARCH_CAMPINGS);
		// The # wildcard accepts digits only, so dictionary/4 fetches rowid 4. A path such as
		// dictionary/abc matches nothing and ends in the IllegalArgumentException below.
		sURIMatcher.addURI(AUTHORITY, "dictionary/#", GET_CAMPING);
		// The suggestion path is registered both bare and with a trailing query segment. The bare
		// form reaches query, where it is answered with null.
		sURIMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
		sURIMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);
	}

	@Override
	public boolean onCreate() {
		// On the first start the asset database is copied and the full-text search tables are built
		if (!new File(DB_PATH + DATABASE_NAME).exists()) {
			try {
				new MyCampingDatabaseCopier(getContext()).createDataBase();
			} catch (IOException e) {
				// The IOException is rethrown as an Error, so a failed copy stops the provider
				// instead of going on to open a file that may not be there.
				throw new Error("Error creating database: " + e);
			}
		}
		mDatabase = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		switch (sURIMatcher.match(uri)) {
			case SEARCH_CAMPINGS:
				// The caller's text is used as the MATCH expression. Plain words match anywhere in
				// a row, and a quoted phrase such as "country:F" matches those tokens side by
				// side. A null selectionArgs throws here.
				return getCampings("rowid AS _id, *", FTS_EACAMPINGS_TABLE + " MATCH ?", selectionArgs[0]);
			case GET_CAMPING:
				// The id comes from the URI, so selectionArgs may be null on this path.
				// dictionary/2 returns the single row with rowid 2, or null when no such row
				// exists.
				return getCampings("rowid AS _id, *", "rowid = ?", uri.getLastPathSegment());
			case SEARCH_SUGGEST:
				// a picked suggestion opens CONTENT_URI/<rowid>
				if (uri.getPathSegments().size() < 2) {
					return null;
				}
				// The trailing * turns the typed text into a prefix term, so Lak matches De
				// Lakens. rowid is selected twice: as _id for the adapter and under the suggestion
				// intent-data-id column.
				return getCampings("rowid AS _id, suggest_text_1, suggest_text_2, rowid AS "
						+ SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, FTS_EACAMPINGS_TABLE + " MATCH ?", uri.getLastPathSegment() + "*");
			default:
				throw new IllegalArgumentException("Unknown Uri: " + uri);
		}
	}

	// the campings that answer the where clause, or null when there are none
	private Cursor getCampings(String columns, String where, String arg) {
		Cursor cursor = mDatabase.rawQuery("SELECT " + columns + " FROM " + FTS_EACAMPINGS_TABLE + " WHERE " + where, new String[] {arg});
		// moveToFirst both tests for rows and leaves a non-empty cursor on its first row for the
		// caller. An empty cursor is closed before null is returned, so it is not left open.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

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
