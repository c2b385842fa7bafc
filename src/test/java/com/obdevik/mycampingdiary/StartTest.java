/*
 * Checks the first launch. Starting MyCampingDiarySearcher on an emptied database folder must
 * leave a copied database holding the four asset campings, with De Lakens first by KEY_ROW, and an
 * empty FTSeavisits table.
 */
package com.obdevik.mycampingdiary;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(FreshDatabaseRunner.class)
public class StartTest {

	@Test
	public void launcherStartsAndCopiesTheAssetCampings() {
		Robolectric.buildActivity(MyCampingDiarySearcher.class).setup();

		SQLiteDatabase db = SQLiteDatabase.openDatabase(FreshDatabaseRunner.DB_FILE, null, SQLiteDatabase.OPEN_READONLY);
		Cursor campings = db.rawQuery("SELECT suggest_text_1 FROM FTSeacampings ORDER BY KEY_ROW", null);
		assertEquals(4, campings.getCount());
		campings.moveToFirst();
		assertEquals("De Lakens", campings.getString(0));
		assertEquals(0, db.rawQuery("SELECT * FROM FTSeavisits", null).getCount());
		db.close();
	}

}
