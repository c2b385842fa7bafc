/*
 * Drives the app's two main screens, MyCampingDiarySearcher and MyCampingDiaryPage, through
 * Robolectric as a user would, then checks what they show and what ends up in FTSeacampings.
 * FreshDatabaseRunner deletes the database file before every test, so the asset copy is made anew
 * and saves in one test never reach another. Static helpers build activities, run the main looper
 * after clicks and searches, and read the shown list and map markers. Other helpers answer the
 * latest dialog and read columns straight from the database file. CampingRulesTest and
 * VisitJobsTest reuse several of these helpers.
 */
package com.obdevik.mycampingdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

// The camping jobs, driven as a user drives them. The asset campings have FTS rowids
// 1 De Lakens (NL, camping), 2 Les Pins (F, caravan), 3 Am See (D, camper), 4 Lago Verde (I, marina).
@RunWith(FreshDatabaseRunner.class)
public class CampingJobsTest {

	/**
	 * This is the id URI that DictionaryProvider answers with rowid 4. The page opened from it
	 * shows KEY_ROW 1004, which is the key that the stored() checks below use.
	 */
	static final Uri LAGO_VERDE = Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, "4");

	@Before
	public void runSearchesAtOnce() {
		// AsyncTask background work runs at once on the submitting thread. Once idle() runs the
		// main looper, search results are already in the list and on the map.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * The query travels in an ACTION_SEARCH intent, as a system search delivers it. setup() runs
	 * the activity through create, start and resume, and idle() then flushes the work it posted.
	 */
	static MyCampingDiarySearcher search(String query) {
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
		MyCampingDiarySearcher searcher = Robolectric.buildActivity(MyCampingDiarySearcher.class, intent).setup().get();
		idle();
		return searcher;
	}

	/**
	 * Joins the suggest_text_1 of every adapter row, with ';' after each, for example "Lago
	 * Verde;". No adapter or an empty one gives "", which is how a search with no match reads.
	 * Each item is cast to Cursor, so this only works with a cursor-backed adapter.
	 */
	static String shownNames(MyCampingDiarySearcher searcher) {
		ListView list = searcher.findViewById(R.id.list);
		StringBuilder names = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Cursor camping = (Cursor) list.getAdapter().getItem(i);
			names.append(camping.getString(camping.getColumnIndex("suggest_text_1"))).append(";");
		}
		return names.toString();
	}

	/**
	 * The view is found by its tag anywhere under the content view. For example, "F" and "camper"
	 * are the tags of a country filter and a type filter. A tag that no view carries fails with a
	 * NullPointerException.
	 */
	static void click(Activity activity, Object tag) {
		activity.findViewById(android.R.id.content).findViewWithTag(tag).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static GoogleMap map(FragmentActivity activity) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/**
	 * The camping travels as the intent data. The add flow opens the same page with an intent that
	 * has no data.
	 */
	static MyCampingDiaryPage page(Uri camping) {
		return Robolectric.buildActivity(MyCampingDiaryPage.class, new Intent().setData(camping)).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Presses one button of the most recently shown dialog, for example BUTTON_POSITIVE to answer
	 * yes to a save question. It then idles so that the work posted by the click runs.
	 */
	static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	/**
	 * Reads the first matching row straight from the database file, bypassing the providers, and
	 * returns null when no row matches. The column can be an expression such as COUNT(*). Each
	 * call opens and closes its own connection.
	 */
	static String stored(String column, String where) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(FreshDatabaseRunner.DB_FILE, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("SELECT " + column + " FROM FTSeacampings WHERE " + where, null);
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		db.close();
		return value;
	}

	/**
	 * Each call consumes one recorded start, and a later call returns the start after it.
	 */
	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void searchByTextListsCampingsWithCountAndMarkers() {
		MyCampingDiarySearcher searcher = search("Bardolino");

		assertEquals("Lago Verde;", shownNames(searcher));
		// One result uses the singular "camping"; the zero case below uses the plural.
		assertEquals("1 camping found for \"Bardolino\"", text(searcher, R.id.text));
		assertTrue(marksLagoVerde(searcher));

		MyCampingDiarySearcher nothing = search("Timbuktu");
		assertEquals("", shownNames(nothing));
		assertEquals("0 campings found for \"Timbuktu\"", text(nothing, R.id.text));

		// a second search in the open Searcher
		ActivityController<MyCampingDiarySearcher> open = Robolectric.buildActivity(MyCampingDiarySearcher.class,
				new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Bardolino")).setup();
		idle();
		// newIntent hands the new search to the same activity instance. The assertFalse then
		// checks that the old Lago Verde marker was removed and not kept alongside the new result.
		open.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Konstanz"));
		idle();
		assertEquals("Am See;", shownNames(open.get()));
		assertFalse(marksLagoVerde(open.get()));
	}

	static boolean marksLagoVerde(MyCampingDiarySearcher searcher) {
		boolean marked = false;
		for (Marker marker : map(searcher).getMarkers()) {
			// The coordinates are compared with exact double equality against Lago Verde's stored
			// position, which the page shows as 45.550 and 10.720.
			marked |= marker.getPosition().latitude == 45.55 && marker.getPosition().longitude == 10.72;
		}
		return marked;
	}

	@Test
	public void countryAndTypeFiltersFindTheirCampings() {
		MyCampingDiarySearcher searcher = Robolectric.buildActivity(MyCampingDiarySearcher.class).setup().get();

		click(searcher, "F");
		assertEquals("Les Pins;", shownNames(searcher));
		// After F, camper lists only Am See and no French camping, so a new filter replaces the
		// previous one instead of narrowing it. Am See is both D and camper, so the D click lists
		// it again.
		click(searcher, "camper");
		assertEquals("Am See;", shownNames(searcher));
		click(searcher, "D");
		assertEquals("Am See;", shownNames(searcher));
	}

	@Test
	public void journeyListAdjustedAndNoTypeFiltersFindMarkedCampings() {
		MyCampingDiaryPage page = page(LAGO_VERDE);
		// Turning on journey and list and then saving with yes marks the camping as adjusted too.
		// That is why all three searcher filters below find it.
		page.clickjourney(null);
		page.clicklist(null);
		page.clickok(null);
		answer(DialogInterface.BUTTON_POSITIVE);

		MyCampingDiarySearcher searcher = Robolectric.buildActivity(MyCampingDiarySearcher.class).setup().get();
		searcher.clickJourney(null);
		idle();
		assertEquals("Lago Verde;", shownNames(searcher));
		searcher.clickList(null);
		idle();
		assertEquals("Lago Verde;", shownNames(searcher));
		searcher.clickAdjusted(null);
		idle();
		assertEquals("Lago Verde;", shownNames(searcher));
		// The no-type filter finds nothing here, because every asset camping has a type.
		searcher.clickQuestion(null);
		idle();
		assertEquals("", shownNames(searcher));
	}

	@Test
	public void resultsLeadToTheCampingPage() {
		MyCampingDiarySearcher searcher = search("Bardolino");
		ListView list = searcher.findViewById(R.id.list);
		int before = map(searcher).getMarkers().size();
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		assertEquals("the selection marker moves, it is not added twice", before + 1, map(searcher).getMarkers().size());

		// Index before - 1 is the last marker that existed before the two result clicks. That is
		// Lago Verde's, since the selection marker was added after it. Its info window opens the
		// page for that camping.
		Marker camping = map(searcher).getMarkers().get(before - 1);
		searcher.onInfoWindowClick(camping);
		assertEquals(LAGO_VERDE, nextStarted(searcher).getData());

		// a picked suggestion
		MyCampingDiarySearcher viewer = Robolectric.buildActivity(MyCampingDiarySearcher.class,
				new Intent(Intent.ACTION_VIEW, LAGO_VERDE)).setup().get();
		// Opened with ACTION_VIEW and a camping URI, the searcher starts the page at once and
		// passes the same URI on.
		Intent opened = nextStarted(viewer);
		assertEquals(MyCampingDiaryPage.class.getName(), opened.getComponent().getClassName());
		assertEquals(LAGO_VERDE, opened.getData());
	}

	@Test
	public void campingPageShowsEveryField() {
		MyCampingDiaryPage page = page(LAGO_VERDE);

		assertEquals("Lago Verde", text(page, R.id.txtName));
		assertEquals("Via del Lago 3", text(page, R.id.txtAddress));
		assertEquals("Bardolino", text(page, R.id.txtCity));
		assertEquals("+39 045 7210", text(page, R.id.txtPhone));
		assertEquals("I", text(page, R.id.txtCountry));
		assertEquals("01/04-15/10", text(page, R.id.txtOpen));
		// Loaded coordinates are shown with three decimals, so 10.72 reads "10.720".
		assertEquals("10.720", text(page, R.id.txtE));
		assertEquals("45.550", text(page, R.id.txtN));
		// The row field shows KEY_ROW 1004, not the provider rowid 4 that the URI used.
		assertEquals("1004", text(page, R.id.txtRow));
		// The camping type is read back through the view's tag, not through its image.
		assertEquals("marina", page.findViewById(R.id.imgPoitype).getTag());
		// An unedited asset camping shows the off image for journey, list and adjusted.
		assertEquals(R.drawable.journey_off_128, resourceOf(page, R.id.imgJourney));
		assertEquals(R.drawable.list_off_128, resourceOf(page, R.id.imgList));
		assertEquals(R.drawable.adjusted_off_128, resourceOf(page, R.id.imgAdjusted));
	}

	static int resourceOf(Activity activity, int imageView) {
		// Robolectric's shadow reports which resource id the drawable was loaded from. That lets
		// the tests tell the on and off images apart.
		return shadowOf(((ImageView) activity.findViewById(imageView)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void addCampingSavesFromRow5000000AndIsFound() {
		MyCampingDiarySearcher searcher = Robolectric.buildActivity(MyCampingDiarySearcher.class).setup().get();
		searcher.clickok(null);
		Intent add = nextStarted(searcher);
		// With no data, the intent opens the page in add mode, which prefills the E and country
		// fields checked below.
		assertNull(add.getData());
		MyCampingDiaryPage page = Robolectric.buildActivity(MyCampingDiaryPage.class, add).setup().get();
		assertEquals("-1.213924", text(page, R.id.txtE));
		assertEquals("EA", text(page, R.id.txtCountry));

		((EditText) page.findViewById(R.id.txtName)).setText("Zonnehoek");
		((EditText) page.findViewById(R.id.txtCity)).setText("Ootmarsum");
		page.clickok(null);
		answer(DialogInterface.BUTTON_POSITIVE);

		assertEquals("Zonnehoek", stored("suggest_text_1", "KEY_ROW = 5000000"));
		// KEY_INFOALL joins the fields with " - " and ends with tokens such as country:EA and
		// adjusted:yes. The provider's quoted filter phrases match these tokens. A new camping
		// with no type is stored as poitype:no_poitype, so the no-type filter below finds it.
		assertEquals("45.999529,-1.213924 - Zonnehoek -  - Ootmarsum -  -  - poitype:no_poitype - country:EA"
				+ " - adjusted:yes - list:no - journey:no", stored("KEY_INFOALL", "KEY_ROW = 5000000"));
		assertEquals("Zonnehoek;", shownNames(search("Ootmarsum")));
		MyCampingDiarySearcher noType = Robolectric.buildActivity(MyCampingDiarySearcher.class).setup().get();
		noType.clickQuestion(null);
		idle();
		assertEquals("Zonnehoek;", shownNames(noType));
	}

	@Test
	public void addCampingWithoutNameWarnsAndSavesNothing() {
		MyCampingDiaryPage page = Robolectric.buildActivity(MyCampingDiaryPage.class).setup().get();
		((EditText) page.findViewById(R.id.txtCity)).setText("Ootmarsum");
		page.clickok(null);

		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals(page.getString(R.string.no_name2), shadowOf((AlertDialog) alert).getMessage().toString());
		// The warning alone appears, and the table still holds only the four asset campings.
		assertEquals("4", stored("COUNT(*)", "1 = 1"));
	}

	@Test
	public void editedCampingIsSavedOnYesKeptOnNoAndEveryThirdSaveAsksForAnAd() {
		for (int save = 1; save <= 3; save++) {
			MyCampingDiaryPage page = page(LAGO_VERDE);
			((EditText) page.findViewById(R.id.txtPricenight)).setText("2" + save + ".50");
			((RatingBar) page.findViewById(R.id.ratingBaroverallrating)).setRating(4);
			page.onBackPressed();
			answer(DialogInterface.BUTTON_POSITIVE);
			assertTrue(page.isFinishing());
			assertEquals("2" + save + ".50", stored("USR_PRICENIGHT", "KEY_ROW = 1004"));
			// The counter is expected to read 1, then 2, then 0 on the third save. The save after
			// two others resets it.
			assertEquals(save == 3 ? 0 : save, PreferenceManager.getDefaultSharedPreferences(page)
					.getInt("mycampingdiary_addcounter", -1));
		}
		assertEquals("4.0", stored("USR_RATEOVERALL", "KEY_ROW = 1004"));
		assertEquals("yes", stored("IS_ADJUSTED", "KEY_ROW = 1004"));

		MyCampingDiaryPage page = page(LAGO_VERDE);
		assertEquals("23.50", text(page, R.id.txtPricenight));
		assertEquals(4f, ((RatingBar) page.findViewById(R.id.ratingBaroverallrating)).getRating(), 0);
		((EditText) page.findViewById(R.id.txtPricenight)).setText("99");
		page.onBackPressed();
		// NEGATIVE discards the "99" edit, yet the page still finishes, and the stored price stays
		// 23.50.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(page.isFinishing());
		assertEquals("23.50", stored("USR_PRICENIGHT", "KEY_ROW = 1004"));
	}

	@Test
	public void countryIconJourneyAndListAreChosenAndSaved() {
		MyCampingDiaryPage page = page(LAGO_VERDE);
		page.clickAdjusted(null);
		idle();
		// A camping that was never saved from the page has no adjusted date, so the toast says so.
		// After the save below, the toast shows the date instead.
		assertEquals("This record was never adjusted", ShadowToast.getTextOfLatestToast());

		page.clickCountry(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.rowNL).performClick();
		assertEquals("NL", text(page, R.id.txtCountry));
		page.clickPoitype(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.imgstar).performClick();
		assertEquals("star", page.findViewById(R.id.imgPoitype).getTag());
		page.clickjourney(null);
		page.clicklist(null);
		// A second list click switches list back off, so it is stored as "no", while journey,
		// clicked once, is stored as "yes".
		page.clicklist(null);
		assertEquals(R.drawable.journey_on_128, resourceOf(page, R.id.imgJourney));
		page.clickok(null);
		answer(DialogInterface.BUTTON_POSITIVE);

		assertEquals("NL", stored("KEY_COUNTRY", "KEY_ROW = 1004"));
		assertEquals("star", stored("KEY_ICON", "KEY_ROW = 1004"));
		assertEquals("yes", stored("USR_JOURNEY", "KEY_ROW = 1004"));
		assertEquals("no", stored("USR_LIST", "KEY_ROW = 1004"));
		page.clickAdjusted(null);
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This record was adjusted on:"));
	}

	@Test
	public void shareSendsTheCampingAndTheApp() {
		MyCampingDiaryPage page = page(LAGO_VERDE);
		page.clickShare(null);
		Intent chooser = nextStarted(page);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The page shares a text describing the camping, wrapped in a chooser around ACTION_SEND.
		// The searcher shares the app's own text.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Name : Lago Verde"));

		MyCampingDiarySearcher searcher = Robolectric.buildActivity(MyCampingDiarySearcher.class).setup().get();
		searcher.clickShare(null);
		send = nextStarted(searcher).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(searcher.getString(R.string.str_getthisapp), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void draggingTheMarkerSetsThePositionAndTheMapClearsAndResets() {
		MyCampingDiaryPage page = page(LAGO_VERDE);
		GoogleMap map = map(page);
		Marker dropped = map.addMarker(new MarkerOptions().position(new LatLng(46.1, 11.2)));
		// The dragged marker's position is copied into E and N as given, here 11.2 and 46.1,
		// without the three-decimal form used on load.
		page.onMarkerDragEnd(dropped);
		assertEquals("11.2", text(page, R.id.txtE));
		assertEquals("46.1", text(page, R.id.txtN));

		page.onClearMap(null);
		assertEquals(0, map.getMarkers().size());
		page.onResetMap(null);
		// Clearing removes every marker, and resetting puts back exactly one.
		assertEquals(1, map.getMarkers().size());
	}

	@Test
	public void vibrateToggleFlipsTheSettingAndTheIcon() {
		Context context = RuntimeEnvironment.getApplication();
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		MyCampingDiarySearcher searcher = Robolectric.buildActivity(MyCampingDiarySearcher.class).setup().get();

		searcher.clickvibrate(null);
		// The default read here is 1 and below it is 0, so each assertion only passes when the key
		// was actually written.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(context).getInt("vibrate", 1));
		assertEquals(R.drawable.turnvibrateoff, resourceOf(searcher, R.id.imgvibrate));
		vibrator.cancel();
		searcher.clickok(null);
		// With vibration switched off, the searcher's ok click must not start the vibrator. The
		// cancel call first clears any vibration started earlier.
		assertFalse(shadowOf(vibrator).isVibrating());

		MyCampingDiaryPage page = page(LAGO_VERDE);
		// The page reads the same shared preference, so it opens with the off icon.
		assertEquals(R.drawable.turnvibrateoff, resourceOf(page, R.id.imgvibrate));
		page.clickvibrate(null);
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("vibrate", 0));
		assertEquals(R.drawable.turnvibrateon, resourceOf(page, R.id.imgvibrate));
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void menuSearchAsksForASearchAndHomeAsksToSave() {
		MyCampingDiarySearcher searcher = Robolectric.buildActivity(MyCampingDiarySearcher.class).setup().get();
		// MenuBuilder is a concrete Menu, so onCreateOptionsMenu can inflate into it without a
		// real action bar.
		Menu menu = new MenuBuilder(searcher);
		searcher.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.search).getActionView() instanceof SearchView);
		assertTrue(searcher.onOptionsItemSelected(menu.findItem(R.id.search)));

		MyCampingDiaryPage page = page(LAGO_VERDE);
		((EditText) page.findViewById(R.id.txtNotes)).setText("quiet");
		assertTrue(shadowOf(page).clickMenuItem(android.R.id.home));
		// Pressing home with an unsaved note brings up the save question, and yes stores the note.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("quiet", stored("USR_NOTES", "KEY_ROW = 1004"));
	}

}
