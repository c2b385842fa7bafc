/*
 * Checks the rules the camping screens depend on: DictionaryProvider's answers through the
 * application's ContentResolver, the rows that MyCampingDatabaseUpdater.addCampingRecord writes,
 * and the number of open SQLiteDatabase handles. The null assertions depend on the provider
 * returning null, not an empty cursor, when nothing matches.
 */
package com.obdevik.mycampingdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

// The rules the camping jobs rest on: DictionaryProvider's answers, the rows and dates of added campings,
// a camping with empty columns, and databases closed once read or written.
@RunWith(FreshDatabaseRunner.class)
public class CampingRulesTest {

	static Cursor query(Uri uri, String text) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// A null text sends null selectionArgs. That is only used with id and suggestion URIs,
		// whose query path does not read the array.
		return resolver.query(uri, null, null, text == null ? null : new String[] {text}, null);
	}

	static String column(Cursor cursor, String name) {
		return cursor.getString(cursor.getColumnIndexOrThrow(name));
	}

	@Test
	public void searchMatchesWordsAndFilterPhrasesAndIsNullWithoutMatch() {
		Cursor found = query(DictionaryProvider.CONTENT_URI, "Konstanz");
		assertEquals(1, found.getCount());
		found.moveToFirst();
		assertEquals("Am See", column(found, "suggest_text_1"));
		assertEquals("3", column(found, "_id"));
		assertEquals("no", column(found, "USR_JOURNEY"));

		// Quoting keeps country:F from being taken as an FTS column filter; as a phrase it matches
		// a row whose text holds the tokens country and F side by side.
		Cursor country = query(DictionaryProvider.CONTENT_URI, "\"country:F\"");
		country.moveToFirst();
		assertEquals(1, country.getCount());
		assertEquals("Les Pins", column(country, "suggest_text_1"));
		// All four asset campings are unadjusted, so the phrase matches every one of them.
		assertEquals(4, query(DictionaryProvider.CONTENT_URI, "\"adjusted:no\"").getCount());

		assertNull(query(DictionaryProvider.CONTENT_URI, "Timbuktu"));
	}

	@Test
	public void oneCampingIsFoundByItsIdAndIsNullWhenThereIsNone() {
		Cursor camping = query(Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, "2"), null);
		camping.moveToFirst();
		assertEquals(1, camping.getCount());
		assertEquals("La Tremblade", column(camping, "suggest_text_2"));
		assertEquals("-1.140", column(camping, "KEY_E"));

		assertNull(query(Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, "99"), null));
	}

	@Test
	public void suggestionsCompleteTheTypedWordAndPointAtTheCamping() {
		Uri suggest = Uri.parse("content://" + DictionaryProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
		// "Lak" is searched as the prefix Lak*, and the intent-data-id column carries rowid 1.
		Cursor suggestions = query(Uri.withAppendedPath(suggest, "Lak"), null);
		suggestions.moveToFirst();
		assertEquals(1, suggestions.getCount());
		assertEquals("De Lakens", column(suggestions, SearchManager.SUGGEST_COLUMN_TEXT_1));
		assertEquals("Bloemendaal", column(suggestions, SearchManager.SUGGEST_COLUMN_TEXT_2));
		assertEquals("1", column(suggestions, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));

		assertNull(query(Uri.withAppendedPath(suggest, "Xyz"), null));
		// The bare suggestion path, with no typed text, is answered with null.
		assertNull(query(suggest, null));
	}

	static long add(String name) {
		// The arguments are positional. The first of the two date strings is stored as
		// DATE_ADJUSTED and the second as DATE_CREATED, as the checks below show. The returned
		// value is used as the rowid in an id URI.
		return MyCampingDatabaseUpdater.addCampingRecord(0, "5.0", "52.0", name, "", "", "", "", "NL", "camping", "user",
				"52.0,5.0 - " + name, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "camping", "2026-07-14 10:00:00", "2026-07-01 09:00:00", "yes", "no", "no");
	}

	@Test
	public void addedCampingsAreNumberedFrom5000000On() {
		long first = add("Eerste");
		long second = add("Tweede");

		Cursor one = query(Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, "" + first), null);
		one.moveToFirst();
		assertEquals("5000000", column(one, "KEY_ROW"));
		assertEquals("2026-07-01 09:00:00", column(one, "DATE_CREATED"));
		assertEquals("2026-07-14 10:00:00", column(one, "DATE_ADJUSTED"));
		Cursor two = query(Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, "" + second), null);
		two.moveToFirst();
		assertEquals("Tweede", column(two, "suggest_text_1"));
		assertEquals("5000001", column(two, "KEY_ROW"));
		// The static myPublicKey_Row holds the KEY_ROW of the latest added camping, 5000001 after
		// two adds.
		assertEquals(Integer.valueOf(5000001), MyCampingDiaryPage.myPublicKey_Row);
	}

	@Test
	public void campingWithoutIconOrCountryStillOpens() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(FreshDatabaseRunner.DB_FILE, null, SQLiteDatabase.OPEN_READWRITE);
		// NULLs are written straight into the file, since the provider cannot write. The page must
		// still open and show an empty country.
		db.execSQL("UPDATE FTSeacampings SET KEY_ICON = NULL, KEY_COUNTRY = NULL WHERE rowid = 4");
		db.close();
		MyCampingDiaryPage page = CampingJobsTest.page(CampingJobsTest.LAGO_VERDE);
		assertEquals("Lago Verde", CampingJobsTest.text(page, R.id.txtName));
		assertEquals("", CampingJobsTest.text(page, R.id.txtCountry));
	}

	static int openDatabases() {
		// getActiveDatabases is a hidden static method of SQLiteDatabase, reached by reflection.
		// It lists the handles still open in the process.
		List<?> open = ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases");
		return open.size();
	}

	@Test
	public void searchesSavesAndResumesLeaveNoDatabaseOpenBehind() {
		ActivityController<MyCampingDiaryPage> page = Robolectric.buildActivity(MyCampingDiaryPage.class,
				new Intent().setData(CampingJobsTest.LAGO_VERDE)).setup();
		add("Eerste");
		query(DictionaryProvider.CONTENT_URI, "Konstanz").close();
		query(CalendarProvider.CONTENT_URI, "20260714").close();
		// The baseline is taken after one full round, so the handles that stay open by design,
		// such as each provider's single one, are already counted. The three rounds that follow
		// must add none.
		int open = openDatabases();
		for (int i = 0; i < 3; i++) {
			page.pause().resume();
			add("Tweede");
			query(DictionaryProvider.CONTENT_URI, "Konstanz").close();
			query(CalendarProvider.CONTENT_URI, "20260714").close();
		}
		assertTrue(openDatabases() <= open);
	}

}
