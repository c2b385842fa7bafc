/*
 * Checks how MyCampingDatabaseUpdater.updateVisitRecord treats row 0 versus an existing row, that
 * the add-visit page saves the dates it was opened with but keeps an existing created date, and
 * that geefDatum on both the diary page and the visit page turns a stored yyyyMMdd date into each
 * of sixteen patterns. Rows are read back through VisitJobsTest.visits as text of the form
 * "value,value;" per row.
 */
package com.obdevik.mycampingdiary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

// The rules the visit jobs rest on: updateVisitRecord's rows and geefDatum's date formats.
@RunWith(FreshDatabaseRunner.class)
public class VisitRulesTest {

	static void saveVisit(int row, String comment) {
		// Camping row 1004 and the dates 14 to 18 July 2026 stay fixed; only the row and the
		// comment vary.
		MyCampingDatabaseUpdater.updateVisitRecord(row, 1004, "", comment, "", "20260714", "20260718", "1", "zon", "", "", "", "");
	}

	@Test
	public void updateVisitRecordInsertsNewRowsAndUpdatesExistingOnes() {
		saveVisit(0, "first");
		// Row 0 inserts a new row each time, so two saves give rows 1 and 2.
		saveVisit(0, "second");
		assertEquals("1,first;2,second;", VisitJobsTest.visits("KEY_ROW, VISIT_COMMENT"));

		// A nonzero row updates that row in place, and row 2 stays as it was.
		saveVisit(1, "first, changed");
		assertEquals("1,first, changed;2,second;", VisitJobsTest.visits("KEY_ROW, VISIT_COMMENT"));
	}

	static MyCampingDiaryAddMyVisitPage openVisit(String row, String from, String to) {
		return Robolectric.buildActivity(MyCampingDiaryAddMyVisitPage.class, new Intent().putExtra("mynoterow", row)
				.putExtra("mypublickey_row", 1004).putExtra("strfrom", from).putExtra("strto", to)).setup().get();
	}

	@Test
	public void visitPageSavesTheDatesItShowsAndKeepsTheCreatedDate() {
		// Row "0" opens the page for a new visit, and tapping OK saves the from and to dates
		// passed in.
		openVisit("0", "20260714", "20260718").findViewById(R.id.imgok).performClick();
		assertEquals("1,20260714,20260718;", VisitJobsTest.visits("KEY_ROW, VISIT_FROM, VISIT_TO"));

		// Creates row 2 with a created date already set, so that the save on row 2 below has a
		// value to keep.
		MyCampingDatabaseUpdater.updateVisitRecord(0, 1004, "", "", "", "20260801", "20260802", "1", "zon", "", "", "2026-07-30 08:00:00", "");
		openVisit("2", "20260801", "20260802").findViewById(R.id.imgok).performClick();
		// Splitting at the first ';' drops row 1, so only row 2 is checked: its created date must
		// survive the save.
		assertEquals("2,20260801,2026-07-30 08:00:00;", VisitJobsTest.visits("KEY_ROW, VISIT_FROM, DATE_CREATED").split(";", 2)[1]);
	}

	@Test
	public void geefDatumWritesADateInEveryPatternOfTheDateFormatScreen() {
		MyCampingDiaryPage page = Robolectric.buildActivity(MyCampingDiaryPage.class,
				new Intent().setData(CampingJobsTest.LAGO_VERDE)).setup().get();
		page.clickaddvisit(null);
		MyCampingDiaryAddMyVisitPage visit = VisitJobsTest.next(page, MyCampingDiaryAddMyVisitPage.class);
		String[] patterns = {"yyyyMMdd", "yyyy-MM-dd", "yyyy.MM.dd", "yyyy/MM/dd", "yyyyddMM", "yyyy-dd-MM", "yyyy.dd.MM",
				"yyyy/dd/MM", "ddMMyyyy", "dd-MM-yyyy", "dd.MM.yyyy", "dd/MM/yyyy", "MMddyyyy", "MM-dd-yyyy", "MM.dd.yyyy", "MM/dd/yyyy"};
		for (String pattern : patterns) {
			setDateFormat(page, pattern);
			// GregorianCalendar months count from zero, so 6 is July; for dd.MM.yyyy the expected
			// text is 14.07.2026.
			String expected = new SimpleDateFormat(pattern, Locale.US).format(new GregorianCalendar(2026, 6, 14).getTime());
			assertEquals(pattern, expected, page.geefDatum("20260714"));
			assertEquals(pattern, expected, visit.geefDatum("20260714"));
		}
		// With the last pattern still set, an empty stored date must give empty text.
		assertEquals("", page.geefDatum(""));
		assertEquals("", visit.geefDatum(""));
	}

	static void setDateFormat(Activity activity, String pattern) {
		// commit writes at once, so the next geefDatum call already reads the new pattern.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("mycampingdiary_dateformat", pattern).commit();
	}

}
