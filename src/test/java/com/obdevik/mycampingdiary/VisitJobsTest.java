/*
 * Drives visits and day notes through MyCampingDiaryPage, MyCampingDiaryAddMyVisitPage and
 * MyCampingCalendarPopup, and checks the rows they leave in FTSeavisits. The format picked in
 * MyCampingDiaryDateFormat is read by later screens, so chooseDateFormat must run before the
 * screens whose dates are checked. The helpers open activities, follow the next started intent,
 * report calendar taps to the listener and dump FTSeavisits rows as text.
 */
package com.obdevik.mycampingdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Visits, day notes, the date format, about and help, driven as a user drives them.
@RunWith(FreshDatabaseRunner.class)
public class VisitJobsTest {

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// This checks the target class and then opens that very intent, so the data and extras the
		// app set reach the new screen.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	// a day tapped in a CalendarView, as the framework reports it to the listener
	static void pickDay(CalendarView calendar, int year, int month, int day) {
		// The listener sits inside the CalendarView's private delegate. Calling it directly
		// reports the day as a tap would. The month is zero-based, as in Calendar, so 6 is July
		// and 0 is January.
		Object delegate = ReflectionHelpers.getField(calendar, "mDelegate");
		CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
		listener.onSelectedDayChange(calendar, year, month, day);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void chooseDateFormat(String pattern) {
		MyCampingDiaryDateFormat screen = open(MyCampingDiaryDateFormat.class, new Intent());
		// The format is chosen by the tag that equals its pattern, and the screen finishes once
		// one is clicked.
		screen.findViewById(android.R.id.content).findViewWithTag(pattern).performClick();
		assertTrue(screen.isFinishing());
	}

	static String visits(String columns) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(FreshDatabaseRunner.DB_FILE, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("SELECT " + columns + " FROM FTSeavisits ORDER BY KEY_ROW", null);
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// Columns are joined with ',' and each row ends with ';'. An empty stored value
				// appears as nothing between two commas.
				rows.append(cursor.getString(i)).append(i + 1 < cursor.getColumnCount() ? "," : ";");
			}
		}
		db.close();
		return rows.toString();
	}

	static MyCampingDiaryAddMyVisitPage addVisit(MyCampingDiaryPage page, int fromDay, int toDay, String note) {
		page.clickaddvisit(null);
		MyCampingDiaryAddMyVisitPage visit = next(page, MyCampingDiaryAddMyVisitPage.class);
		CalendarView calendar = visit.dialogaddvisitcalendar.findViewById(R.id.calendarView2);
		// The from icon and the to icon both open the same calendar dialog, and each reported day
		// fills the field that was opened last. The visit is returned unsaved, so the caller
		// decides between ok and cancel.
		visit.findViewById(R.id.imgcalendarfrom).performClick();
		assertTrue(visit.dialogaddvisitcalendar.isShowing());
		pickDay(calendar, 2026, 6, fromDay);
		visit.findViewById(R.id.imgcalendarto).performClick();
		pickDay(calendar, 2026, 6, toDay);
		type(visit, R.id.txtMyNote, note);
		return visit;
	}

	@Test
	public void visitsAreAddedListedInTheChosenFormatAndEditedFromTheirRow() {
		chooseDateFormat("dd-MM-yyyy");
		MyCampingDiaryPage page = open(MyCampingDiaryPage.class, new Intent().setData(CampingJobsTest.LAGO_VERDE));

		MyCampingDiaryAddMyVisitPage visit = addVisit(page, 14, 18, "Lovely");
		// The chosen dd-MM-yyyy pattern formats the visit screen's date fields.
		assertEquals("14-07-2026", text(visit, R.id.txtDateFrom));
		assertEquals("18-07-2026", text(visit, R.id.txtDateTo));
		// An untouched visit stores its weather as zon, and one click here stores kleinewolk_zon,
		// as the dump below shows.
		visit.findViewById(R.id.imgWeer).performClick();
		type(visit, R.id.txtTemperature, "24");
		visit.findViewById(R.id.txtCorF).performClick();
		// Only the unit label changes; the stored temperature stays 24.
		assertEquals("°F", text(visit, R.id.txtCorF));
		((RatingBar) visit.findViewById(R.id.ratingVisit)).setRating(4);
		visit.findViewById(R.id.imgok).performClick();
		assertTrue(visit.isFinishing());

		// The cancelled visit leaves no row, so the dump below holds just two.
		addVisit(page, 20, 21, "Not saved").findViewById(R.id.imgcancel).performClick();
		addVisit(page, 2, 3, "Windy").findViewById(R.id.imgok).performClick();
		// Dates are stored as yyyyMMdd whatever the display format, and VISIT_ID is the camping's
		// KEY_ROW 1004. An unrated visit stores 0.0 and an empty temperature stores an empty
		// value.
		assertEquals("1,1004,20260714,20260718,kleinewolk_zon,24,4.0,Lovely;2,1004,20260702,20260703,zon,,0.0,Windy;",
				visits("KEY_ROW, VISIT_ID, VISIT_FROM, VISIT_TO, WEATHER, TEMPERATURE, VISIT_RATING, VISIT_COMMENT"));

		page = open(MyCampingDiaryPage.class, new Intent().setData(CampingJobsTest.LAGO_VERDE));
		TableLayout table = page.findViewById(R.id.tblmyvisits);
		assertEquals(2, table.getChildCount());
		TableRow july14 = (TableRow) table.getChildAt(1);
		// Cells 1 and 3 of a visit row hold the from and to dates in the chosen format.
		assertEquals("14-07-2026", ((TextView) july14.getChildAt(1)).getText().toString());
		assertEquals("18-07-2026", ((TextView) july14.getChildAt(3)).getText().toString());

		july14.performClick();
		MyCampingDiaryAddMyVisitPage again = next(page, MyCampingDiaryAddMyVisitPage.class);
		assertEquals("Lovely", text(again, R.id.txtMyNote));
		assertEquals("24", text(again, R.id.txtTemperature));
		type(again, R.id.txtMyNote, "Lovely, again");
		again.findViewById(R.id.imgok).performClick();
		// Saving from a row updates that visit in place, so the count stays two and the second
		// visit is unchanged.
		assertEquals("Lovely, again;Windy;", visits("VISIT_COMMENT"));
	}

	@Test
	public void dayNoteIsSavedShownAgainAndChangingDayAsksToSave() {
		// Today is formed with the pattern the popup stores, because the notes open on today's
		// day.
		String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
		MyCampingDiaryPage page = open(MyCampingDiaryPage.class, new Intent().setData(CampingJobsTest.LAGO_VERDE));
		page.clickNotes(null);
		MyCampingCalendarPopup notes = next(page, MyCampingCalendarPopup.class);
		assertEquals("", text(notes, R.id.txtCalendarNotes));
		type(notes, R.id.txtCalendarNotes, "Rain all day");
		notes.clickok(null);
		assertTrue(notes.isFinishing());
		// A day note is saved as a visit row whose VISIT_FROM is the day, which is the column
		// CalendarProvider looks notes up by.
		assertEquals("1004," + today + ",Rain all day;", visits("VISIT_ID, VISIT_FROM, VISIT_COMMENT"));

		page.clickNotes(null);
		notes = next(page, MyCampingCalendarPopup.class);
		assertEquals("Rain all day", text(notes, R.id.txtCalendarNotes));

		type(notes, R.id.txtCalendarNotes, "Sun after all");
		pickDay((CalendarView) notes.findViewById(R.id.calendarView), 2026, 0, 1);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1004," + today + ",Sun after all;", visits("VISIT_ID, VISIT_FROM, VISIT_COMMENT"));
		assertEquals("", text(notes, R.id.txtCalendarNotes));
		type(notes, R.id.txtCalendarNotes, "New year");
		notes.clickok(null);
		// A note for another day becomes a new row, so notes for different days do not overwrite
		// each other.
		assertEquals("1004," + today + ",Sun after all;1004,20260101,New year;", visits("VISIT_ID, VISIT_FROM, VISIT_COMMENT"));
	}

	@Test
	public void chosenDateFormatIsShownInSettings() {
		MyCampingDiarySettings settings = open(MyCampingDiarySettings.class, new Intent());
		// With no format chosen yet, settings show today in yyyyMMdd.
		assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()), text(settings, R.id.txtDateFormat));
		settings.clickDateFormat(null);
		MyCampingDiaryDateFormat screen = next(settings, MyCampingDiaryDateFormat.class);
		String today = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(new Date());
		// date_d4 previews today in MM/dd/yyyy. Clicking it stores that pattern, which settings
		// show once reopened.
		assertEquals(today, text(screen, R.id.date_d4));

		screen.findViewById(R.id.date_d4).performClick();
		assertTrue(screen.isFinishing());
		settings = open(MyCampingDiarySettings.class, new Intent());
		assertEquals(today, text(settings, R.id.txtDateFormat));
	}

	// the text of a page whose layout is a TextView, alone or in a ScrollView
	static String pageText(Activity activity) {
		View shown = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// When the content's first child is a ViewGroup, such as a ScrollView, the text is taken
		// from its first child instead.
		return ((TextView) (shown instanceof ViewGroup ? ((ViewGroup) shown).getChildAt(0) : shown)).getText().toString();
	}

	@Test
	public void aboutAndHelpOpenFromBothScreens() {
		MyCampingDiarySearcher searcher = open(MyCampingDiarySearcher.class, new Intent());
		MyCampingDiaryPage page = open(MyCampingDiaryPage.class, new Intent().setData(CampingJobsTest.LAGO_VERDE));
		searcher.clickeland(null);
		// Each screen's about and help clicks start the same two pages, and here their texts are
		// checked against the string resources.
		assertEquals(searcher.getString(R.string.about_text), pageText(next(searcher, aboutpageActivity.class)));
		searcher.clickhelp(null);
		assertEquals(searcher.getString(R.string.help_text), pageText(next(searcher, helpmycampingdiarypage.class)));
		page.clickeland(null);
		next(page, aboutpageActivity.class);
		page.clickhelp(null);
		next(page, helpmycampingdiarypage.class);
	}

}
