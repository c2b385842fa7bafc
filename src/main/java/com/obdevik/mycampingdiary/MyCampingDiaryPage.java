/*
 * Shows and edits one camping diary record on a screen that combines a map with a draggable
 * marker, text fields, eleven rating bars and two toggle icons. A record arrives as a content URI:
 * toonRecord queries it through DictionaryProvider, fills the widgets and keeps the loaded values
 * in the *Org fields, while an intent without data starts a blank record at the device's last
 * known position. validateAdjustments compares the widgets with those *Org copies and leaves
 * "yes", "no" or "noname" in strrecordisaangepast, which the back, home, OK and add-visit paths
 * read to decide whether to prompt, save through MyCampingDatabaseUpdater, or just finish. The
 * chosen point icon travels through the shared preference "myicon", which the icon picker writes
 * and toonIcon reads back into strmyicon and the mPoitype tag. Visits for the record are read
 * straight from the SQLite file in onResume and listed as tappable table rows that open the visit
 * page.
 */
package com.obdevik.mycampingdiary;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The activity passes itself to the map in setUpMap as marker click, info window click and marker
 * drag listener, so the three interfaces below are its map callbacks; the drag callbacks copy the
 * marker position into the coordinate fields that saveRecord stores.
 */
public class MyCampingDiaryPage extends FragmentActivity
implements  GoogleMap.OnMarkerClickListener,
GoogleMap.OnInfoWindowClickListener,
GoogleMap.OnMarkerDragListener
{

	
	/**
	 * Log tag used by the two Log.e calls in saveRecord when adding or updating a record reports
	 * failure.
	 */
	private static final String TAG = "MyCampingDiaryPage";
	/**
	 * Appended to DB_PATH in openDataBase to form the full path of the database file that
	 * fillmyvisits reads directly, bypassing the content provider used for the record itself.
	 */
	private static final String DATABASE_NAME = "mycampingdiary";
	private static final int DATABASE_VERSION = 2;

	/**
	 * Table queried by fillmyvisits for the visits of the current record, filtered on VISIT_ID.
	 */
	private static final String FTS_EAVISITS_TABLE = "FTSeavisits";
	private static final String FTS_EACAMPINGS_TABLE = "FTSeacampings";

	/**
	 * Static handle shared by every instance of this activity; openDataBase replaces it on each
	 * call and fillmyvisits closes it again at the end, so it is only open for the duration of one
	 * fillmyvisits call.
	 */
	private static SQLiteDatabase mDatabase;
	/**
	 * Public static _id of the record on screen, as text. An empty string marks a record not yet
	 * saved; toonRecord sets it from its argument, saveRecord sets it to the new id after an
	 * insert, and setupaddvisit passes it to the visit page.
	 */
	public static String myPublicId = "" ;
	/**
	 * KEY_ROW of the record on screen. The value 0 is the signal saveRecord uses to insert instead
	 * of update, and fillmyvisits uses this value as the VISIT_ID filter, so a new record lists
	 * visits with VISIT_ID 0.
	 */
	public static Integer myPublicKey_Row =  0 ;
	
	/**
	 * Fixed directory of the app's databases; openDataBase opens DATABASE_NAME inside it
	 * read-write.
	 */
	private static String DB_PATH = "/data/data/com.obdevik.mycampingdiary/databases/";

	/**
	 * Null until setUpMapIfNeeded obtains it from the map fragment; every method that draws on the
	 * map checks for null first, either directly or through checkReady.
	 */
	private GoogleMap mMap;
	/**
	 * Holds the marker most recently created by addMarkersToMap; the reference is replaced on each
	 * call.
	 */
	private Marker myMarker; 
	/**
	 * onMarkerClick starts its bounce animation only for a marker equal to this reference.
	 */
	private Marker mPerth;
	
	/**
	 * Assigned only in the new-record branch of onCreate, where it supplies the last known device
	 * position.
	 */
	private LocationManager locationManager;
	private ExpandableListView expandableListView;
	/**
	 * Position used for the marker and for the first camera fit. It must be set before
	 * addMarkersToMap runs and before the map's first layout pass, because the layout listener in
	 * setUpMap builds its bounds from it.
	 */
	public LatLng SELECTED_CAMPING = null;
	/**
	 * Cleared every time the map is cleared in handleIntent, onClearMap and onResetMap, so its
	 * contents follow the markers on the map.
	 */
	private HashMap<String,String> myDiaryMap = new HashMap<String,String>();

	
	private boolean mPopuprunning = false;

	/**
	 * Mode string: "toevoegen" when the screen holds a record not yet in the database, "aanpassen"
	 * when an existing record is shown or a save is requested, and empty right after saveRecord
	 * finishes.
	 */
	private String WatGaanWeDoen = "";
	/**
	 * Source column of the record; copied from the loaded row by toonRecord and forced to "user"
	 * by saveRecord when it inserts a new record.
	 */
	private String strsource = "";
	/**
	 * Combined text summary of the record; toonRecord copies the stored value and saveRecord
	 * rebuilds it from the current fields before writing.
	 */
	private String strinfoall = "";
	/**
	 * Icon name last read from the "myicon" preference by toonIcon; saveRecord writes it as the
	 * record's icon and onResetMap uses it to pick the marker drawable.
	 */
	private String strmyicon = "";
	/**
	 * Timestamp of the last save, formatted in saveRecord and shown by clickAdjusted.
	 */
	private String stradjusteddate = "";
	/**
	 * Creation date copied from the loaded row; for a record that was never loaded it stays empty
	 * when passed to addCampingRecord.
	 */
	private String strcreateddate = "";
	/**
	 * "yes" once the record has been saved at least once here or stored that way; drives the
	 * adjusted icon and the text clickAdjusted shows.
	 */
	private String strisadjusted = "";
	/**
	 * "yes" or "no" flag toggled by clickjourney; toonRecord overwrites the "no" default with the
	 * stored value, which is empty when the column is null.
	 */
	private String strjourney = "no" ;
	/**
	 * "yes" or "no" flag toggled by clicklist, loaded and defaulted the same way as strjourney.
	 */
	private String strlist = "no" ;

	/**
	 * Result of validateAdjustments: "yes" when any field differs from the loaded copy, "no" when
	 * none does, "noname" when the name field is blank. showsavealert acts only on "yes" and "no",
	 * so callers must handle "noname" themselves.
	 */
	private String strrecordisaangepast = "no";

	/**
	 * Full-screen ad created and first loaded in onCreate; displayInterstitial shows it when
	 * loaded and immediately requests the next one.
	 */
	InterstitialAd interstitial;


	/**
	 * Most recent ad request; rebuilt in displayInterstitial for each reload.
	 */
	AdRequest adRequest2;

	
	//ORIGINEEL
	String strnameOrg;
	/**
	 * These *Org fields keep the values as loaded by toonRecord, with null columns turned into
	 * empty strings. Before any record is loaded they are null, and "" + null yields "null", so
	 * validateAdjustments then sees every field as changed: an empty address compares "" with
	 * "null" and sets "yes".
	 */
	String straddressOrg;
	String strcityOrg;
	String strphoneOrg;
	String strcountryOrg;
	String strmailOrg;
	String strcommentOrg;
	String strnotesOrg;
	String stropenOrg;
	String strpricenightOrg;
	String strpriceelectroOrg;
	String strpricewaterOrg;
	String strampereOrg;
	String strratingoverallOrg;
	String strratingreceptionOrg;
	String strratingtoiletOrg;
	String strratingcampingOrg;
	String strratingfooddrinkOrg;
	String strratingpricequalityOrg;
	String strratingsurroundingOrg;
	String strratingentertainmentOrg;
	String strratingsportsfacilitiesOrg;
	String strratingswimmingpoolOrg;
	String strratingchildfriendlynessOrg;
	String strdatecreatedOrg;
	String strdateadjustedOrg;
	String strisadjustedOrg;
     
	String strJourneyOrg;
	String strListOrg;

 
	String streOrg;
	String strnOrg;
	String striconOrg;
	String strsourceOrg;
	String stridOrg;
	/**
	 * Loaded KEY_ROW as an Integer, 0 when the column is null; a reloaded row of 0 would send the
	 * next save down the insert path.
	 */
	Integer introwOrg;
	String strinfoallOrg;
	/**
	 * Loaded KEY_POITYPE; compared in validateAdjustments with the mPoitype tag, which toonRecord
	 * sets to the same value.
	 */
	String strpoitypeOrg;
 
	/**
	 * Loaded USERTEXT1 to USERTEXT9. saveRecord and validateAdjustments use empty strings for all
	 * nine, so a stored non-empty value is reported as a change and is replaced by an empty string
	 * on the next save.
	 */
	String strusertextOrg1;
	String strusertextOrg2;
	String strusertextOrg3;
	String strusertextOrg4;
	String strusertextOrg5;
	String strusertextOrg6;
	String strusertextOrg7;
	String strusertextOrg8;
	String strusertextOrg9;
 	
    
	/**
	 * Edit fields bound in onCreate after init; they stay null until then, so nothing that writes
	 * to them may run earlier.
	 */
	private EditText mName = null;          
	private EditText mAddress = null;          
	private EditText mCity = null;          
	private EditText mPhone = null;          
	private EditText mCountry = null;          
	private EditText mMail = null;          
	private EditText mComment = null;          
	private EditText mNotes = null;          
	private EditText mOpen = null;          

	private EditText mPriceNight = null;          
	private EditText mPriceElectro = null;          
	private EditText mPriceWater = null;          
	private EditText mAmpere = null;          

	/**
	 * Rating bars whose float values are stored as text such as "3.5" and parsed back with
	 * Float.parseFloat when a record loads.
	 */
	private RatingBar mRatingOverall = null;
	private RatingBar mRatingReception = null;
	private RatingBar mRatingToilet = null;
	private RatingBar mRatingCamping = null;
	private RatingBar mRatingFoodDrink = null;
	private RatingBar mRatingPriceQuality = null;
	private RatingBar mRatingSurroundings = null;
	private RatingBar mRatingEntertainment = null;
	private RatingBar mRatingSportsFacilities = null;
	private RatingBar mRatingSwimmingPool = null;
	private RatingBar mRatingChildFriendliness = null;
	
	/**
	 * Shows the loaded KEY_ROW; set only by toonRecord.
	 */
	private TextView mRow = null;
	/**
	 * Holds the longitude as text; set from the device position, the loaded KEY_E column or the
	 * marker while it is dragged, and read back by saveRecord, clickShare and validateAdjustments.
	 */
	private TextView mE = null;
	/**
	 * Holds the latitude as text, filled from the same sources as mE but with KEY_N and the
	 * latitude component.
	 */
	private TextView mN = null;
	/**
	 * Point-type image whose tag carries the type name; saveRecord and validateAdjustments read
	 * the tag, so setting the image without the tag would leave the stored type unchanged.
	 */
	private ImageView mPoitype = null;
	private ImageView mCountryIcon = null;
	private ImageView mJourneyIcon = null;
	private ImageView mListIcon = null;
	private ImageView mAdjustedIcon = null;
	/**
	 * Set by fillmyvisits to the KEY_ROW of each visit row in turn, so after the loop it holds the
	 * last listed visit's row, or 0 for a null row.
	 */
	private Integer myPublicNoteId = 0;


	final Context context = this;
	
	String calendarTag = "";

	/**
	 * Order matters here: layout first, then ad loading, intent handling, map setup, action bar,
	 * vibrate icon, widget binding, and last the choice between a blank record and a loaded one,
	 * which writes to the widgets bound just before it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycampingdiarypage);


	    // Create the interstitial.
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

	    // Create ad request.
	    adRequest2 = new AdRequest.Builder().build();
	   
	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequest2);


	    
		// handleIntent acts only on ACTION_VIEW and ACTION_SEARCH; a plain launch passes through
		// it unchanged to the data check further down.
		handleIntent(getIntent());

		// Obtains the map and registers its listeners; the initial camera move waits for the map
		// view's first layout, by which time SELECTED_CAMPING has been set below.
		setUpMapIfNeeded();


		// The action bar and its up arrow exist from API 11; the arrow arrives in
		// onOptionsItemSelected as android.R.id.home and goes through the same save check as the
		// back key.
		if (Build.VERSION.SDK_INT >= 11){
			
			ActionBar actionBar = getActionBar();
			
			actionBar.setDisplayHomeAsUpEnabled(true);

		}		

		// Sets the vibrate toggle image from the stored preference before the rest of the screen
		// is bound.
		init();

		// Every field the record loader and the blank-record branch write to is bound here, so
		// this block must stay ahead of the cursor check below.
		mName = (EditText) findViewById(R.id.txtName);
		mAddress = (EditText) findViewById(R.id.txtAddress);
		mCity = (EditText) findViewById(R.id.txtCity);
		mPhone = (EditText) findViewById(R.id.txtPhone);
		mCountry = (EditText) findViewById(R.id.txtCountry);  
		mMail = (EditText) findViewById(R.id.txtMail);  
		mComment = (EditText) findViewById(R.id.txtComments);  
		mNotes = (EditText) findViewById(R.id.txtNotes);  

		mOpen = (EditText) findViewById(R.id.txtOpen);  

		mPriceNight = (EditText) findViewById(R.id.txtPricenight);  
		mPriceElectro = (EditText) findViewById(R.id.txtPriceelectro);  
		mPriceWater = (EditText) findViewById(R.id.txtPricewater);  
		mAmpere = (EditText) findViewById(R.id.txtAmpere);  
		
		mRatingOverall = (RatingBar) findViewById(R.id.ratingBaroverallrating);
		mRatingReception = (RatingBar) findViewById(R.id.ratingBarreception);
		mRatingToilet = (RatingBar) findViewById(R.id.ratingBarsanitair);
		mRatingCamping = (RatingBar) findViewById(R.id.ratingBarpitch);
		mRatingFoodDrink = (RatingBar) findViewById(R.id.ratingBarfooddrink);
		mRatingPriceQuality = (RatingBar) findViewById(R.id.ratingBarpricequality);
		mRatingSurroundings = (RatingBar) findViewById(R.id.ratingBarsurroundings);
		mRatingEntertainment = (RatingBar) findViewById(R.id.ratingBarentertainment);
		mRatingSportsFacilities = (RatingBar) findViewById(R.id.ratingBarsportsfacilities);
		mRatingSwimmingPool = (RatingBar) findViewById(R.id.ratingBarswimmingpool);
		mRatingChildFriendliness = (RatingBar) findViewById(R.id.ratingBarchildfriendlyness);

		mRow = (TextView) findViewById(R.id.txtRow);
		mE = (TextView) findViewById(R.id.txtE);
		mN = (TextView) findViewById(R.id.txtN);
		mPoitype = (ImageView) findViewById(R.id.imgPoitype);
		mCountryIcon = (ImageView) findViewById(R.id.imgCountry);
		mJourneyIcon = (ImageView) findViewById(R.id.imgJourney);
		mListIcon = (ImageView) findViewById(R.id.imgList);
		mAdjustedIcon = (ImageView) findViewById(R.id.imgAdjusted);
		

		Cursor cursor = null;

		// A data URI on the starting intent means an existing record; without one the cursor stays
		// null and the blank-record branch runs.
		if (getIntent().getData()!=null){
			Uri uri = getIntent().getData();
			cursor = managedQuery(uri, null, null, null, null);
		}

		// Blank record: position from the last known device fix or fixed fallback coordinates,
		// default country and point-type images, reset statics so saveRecord inserts, and a marker
		// at that position.
		if (cursor == null) {
			//TOEVOEGEN
			
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			// getBestProvider with an empty Criteria and true returns the best enabled provider,
			// or null when none is enabled, in which case no fix is requested.
			String provider = locationManager.getBestProvider(criteria, true);
			Location devicelocation = provider == null ? null : locationManager.getLastKnownLocation(provider);
			// Fallback latitude and longitude kept when there is no provider or no last known
			// location.
			Double currentlat = 45.999529;
			Double currentlong = -1.213924;

			if (devicelocation != null){
				currentlat = devicelocation.getLatitude() ;
				currentlong = devicelocation.getLongitude();
				


			}
			// Set before addMarkersToMap below and before the map's first layout, both of which
			// read it.
			SELECTED_CAMPING = new LatLng(currentlat,currentlong);	

			// Double.toString gives the plain decimal text, e.g. 45.999529 becomes "45.999529",
			// which saveRecord later stores unchanged unless the marker is dragged.
			mE.setText(currentlong.toString());
			mN.setText(currentlat.toString());	

			

			// getIdentifier resolves a drawable by its resource name at run time and returns 0
			// when no drawable has that name.
			int inticon = getResources().getIdentifier("ea_128","drawable",getPackageName());
			int inticonpoitype = getResources().getIdentifier("no_poitype_128","drawable",getPackageName());
			mCountryIcon.setImageResource(inticon);
			mPoitype.setImageResource(inticonpoitype);
			// The tag, not the image, is what saveRecord writes as the point type; the icon picker
			// replaces it through toonIcon.
			mPoitype.setTag("no_poitype");
			mCountry.setText("EA");

			// Resetting both statics makes saveRecord take its insert path and gives fillmyvisits
			// a VISIT_ID of 0.
			myPublicId = "";
			myPublicKey_Row = 0;

			// Writing "myicon" here matters because onResume runs after onCreate and calls
			// toonIcon, which reads this preference; without it the icon of a previously opened
			// record would reappear on the blank one.
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
			moosteditor.putString("myicon", "no_poitype");
			moosteditor.commit();
			
			// The icon type "ea" becomes the drawable name "ea_marker" inside addMarkersToMap.
			addMarkersToMap("new","","","ea","");

			WatGaanWeDoen = "toevoegen";
			




		} else  {
			// Only the _id of the first row is used; toonRecord queries the provider again by that
			// id to read every column.
			cursor.moveToFirst();

			int idIndex = cursor.getColumnIndexOrThrow("_id");
			toonRecord(cursor.getString(idIndex));

		}



	}




	/**
	 * Sets the vibrate toggle image from the "vibrate" preference, where 1 means on; the default
	 * of 1 makes vibration on for a user who never touched the toggle.
	 */
	public void init() {

		SharedPreferences moostprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		ImageView vibrate = (ImageView) findViewById(R.id.imgvibrate);

		Integer intvibrate = moostprefs.getInt("vibrate",1);

		//VISIBILTY VIBRATE
		if (intvibrate == 1) {


			vibrate.setImageResource(R.drawable.turnvibrateon);

		} else {


			vibrate.setImageResource(R.drawable.turnvibrateoff);

		}



		// clickvibrate disables the view while it toggles, so it is made clickable again here for
		// the initial state.
		vibrate.setClickable(true);



	}



	/**
	 * Loads the record with the given _id from DictionaryProvider, copies every column into the
	 * *Org fields, fills the widgets, icons and marker, and sets the statics so a later save
	 * updates this row.
	 */
	private void toonRecord(String id) {

		Uri uri = null;
		Cursor cursor = null;
		
		// The URI is CONTENT_URI with the id as last path segment, so id "12" yields ".../12".
		uri = Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, String.valueOf(id));

		if (uri == null) {
			cursor = null;
		}else{

			cursor = managedQuery(uri, null, null, null, null);
		}


		// A null cursor leaves the widgets as they are and only marks the screen as a new record.
		if (cursor == null) {

			WatGaanWeDoen = "toevoegen";

		} else {


			cursor.moveToFirst();
			// getColumnIndexOrThrow throws IllegalArgumentException when a name is missing, so the
			// provider's result must contain every column listed here.
			int idIndex = cursor.getColumnIndexOrThrow("_id");
			int rowIndex = cursor.getColumnIndexOrThrow("KEY_ROW");
			int eIndex = cursor.getColumnIndexOrThrow("KEY_E");
			int nIndex = cursor.getColumnIndexOrThrow("KEY_N");
			int nameIndex = cursor.getColumnIndexOrThrow("suggest_text_1");
			int addressIndex = cursor.getColumnIndexOrThrow("KEY_STREET");
			int cityIndex = cursor.getColumnIndexOrThrow("suggest_text_2");
			int countryIndex = cursor.getColumnIndexOrThrow("KEY_COUNTRY");
			int poitypeIndex = cursor.getColumnIndexOrThrow("KEY_POITYPE");
			int sourceIndex = cursor.getColumnIndexOrThrow("KEY_SOURCE");
			int phoneIndex = cursor.getColumnIndexOrThrow("KEY_TEL");
			int infoallIndex = cursor.getColumnIndexOrThrow("KEY_INFOALL");
			int mailIndex = cursor.getColumnIndexOrThrow("KEY_MAIL");
			int commentIndex = cursor.getColumnIndexOrThrow("USR_COMMENT");
			int notesIndex = cursor.getColumnIndexOrThrow("USR_NOTES");
			int openIndex = cursor.getColumnIndexOrThrow("KEY_OPEN");
			int iconIndex = cursor.getColumnIndexOrThrow("KEY_ICON");
			int usertextIndex1 = cursor.getColumnIndexOrThrow("USERTEXT1");
			int usertextIndex2 = cursor.getColumnIndexOrThrow("USERTEXT2");
			int usertextIndex3 = cursor.getColumnIndexOrThrow("USERTEXT3");
			int usertextIndex4 = cursor.getColumnIndexOrThrow("USERTEXT4");
			int usertextIndex5 = cursor.getColumnIndexOrThrow("USERTEXT5");
			int usertextIndex6 = cursor.getColumnIndexOrThrow("USERTEXT6");
			int usertextIndex7 = cursor.getColumnIndexOrThrow("USERTEXT7");
			int usertextIndex8 = cursor.getColumnIndexOrThrow("USERTEXT8");
			int usertextIndex9 = cursor.getColumnIndexOrThrow("USERTEXT9");
			int pricenightIndex = cursor.getColumnIndexOrThrow("USR_PRICENIGHT");
			int priceelectroIndex = cursor.getColumnIndexOrThrow("USR_PRICEELECTRO");
			int pricewaterIndex = cursor.getColumnIndexOrThrow("USR_PRICEWATER");
			int ampereIndex = cursor.getColumnIndexOrThrow("USR_AMPERE");
			int ratingoverallIndex = cursor.getColumnIndexOrThrow("USR_RATEOVERALL");
			int ratingreceptionIndex = cursor.getColumnIndexOrThrow("USR_RATERECEPTION");
			int ratingtoiletIndex = cursor.getColumnIndexOrThrow("USR_RATETOILET");
			int ratingcampingIndex = cursor.getColumnIndexOrThrow("USR_RATECAMPING");
			int ratingfooddrinkIndex = cursor.getColumnIndexOrThrow("USR_RATEFOODDRINK");
			int ratingpricequalityIndex = cursor.getColumnIndexOrThrow("USR_RATEPRICEQUALITY");
			int ratingsurroundingIndex = cursor.getColumnIndexOrThrow("USR_RATESURROUNDINGS");
			int ratingentertainmentIndex = cursor.getColumnIndexOrThrow("USR_RATEENTERTAINMENT");
			int ratingsportsfacilitiesIndex = cursor.getColumnIndexOrThrow("USR_RATEFACILITIES");
			int ratingswimmingpoolIndex = cursor.getColumnIndexOrThrow("USR_RATESWIMMINGPOOL");
			int ratingchildfriendlynessIndex = cursor.getColumnIndexOrThrow("USR_RATECHILDFRIENDLYNESS");
			int datecreatedIndex = cursor.getColumnIndexOrThrow("DATE_CREATED");
			int dateadjustedIndex = cursor.getColumnIndexOrThrow("DATE_ADJUSTED");
			int isadjustedIndex = cursor.getColumnIndexOrThrow("IS_ADJUSTED");
			int journeyIndex = cursor.getColumnIndexOrThrow("USR_JOURNEY");
			int listIndex = cursor.getColumnIndexOrThrow("USR_LIST");




			// Each column is read as text first to test for null; a null column becomes an empty
			// string, so later comparisons never see the text "null" once a record has loaded.
			if (cursor.getString(idIndex) != null) { stridOrg = cursor.getString(idIndex); } else {stridOrg = ""; }
			// The row number is tested through getString but read with getInt; a null column gives
			// 0, which saveRecord treats as a record not yet inserted.
			if (cursor.getString(rowIndex) != null) { introwOrg = cursor.getInt(rowIndex); } else {introwOrg = 0; }
			if (cursor.getString(eIndex) != null) { streOrg = cursor.getString(eIndex); } else {streOrg = ""; }
			if (cursor.getString(nIndex) != null) { strnOrg = cursor.getString(nIndex); } else {strnOrg = ""; }
			if (cursor.getString(nameIndex) != null) { strnameOrg = cursor.getString(nameIndex); } else {strnameOrg = ""; }
			if (cursor.getString(addressIndex) != null) { straddressOrg = cursor.getString(addressIndex); } else {straddressOrg = ""; }
			if (cursor.getString(cityIndex) != null) { strcityOrg = cursor.getString(cityIndex); } else {strcityOrg = ""; }
			if (cursor.getString(countryIndex) != null) { strcountryOrg = cursor.getString(countryIndex); } else {strcountryOrg = ""; }
			if (cursor.getString(poitypeIndex) != null) { strpoitypeOrg = cursor.getString(poitypeIndex); } else {strpoitypeOrg = ""; }
			if (cursor.getString(sourceIndex) != null) { strsourceOrg = cursor.getString(sourceIndex); } else {strsourceOrg = ""; }
			if (cursor.getString(phoneIndex) != null) { strphoneOrg = cursor.getString(phoneIndex); } else {strphoneOrg = ""; }
			if (cursor.getString(infoallIndex) != null) { strinfoallOrg = cursor.getString(infoallIndex); } else {strinfoallOrg = ""; }
			if (cursor.getString(mailIndex) != null) { strmailOrg = cursor.getString(mailIndex); } else {strmailOrg = ""; }
			if (cursor.getString(commentIndex) != null) { strcommentOrg = cursor.getString(commentIndex); } else {strcommentOrg = ""; }
			if (cursor.getString(notesIndex) != null) { strnotesOrg = cursor.getString(notesIndex); } else {strnotesOrg = ""; }
			if (cursor.getString(openIndex) != null) { stropenOrg = cursor.getString(openIndex); } else {stropenOrg = ""; }
			if (cursor.getString(iconIndex) != null) { striconOrg = cursor.getString(iconIndex); } else {striconOrg = ""; }
			if (cursor.getString(usertextIndex1) != null) { strusertextOrg1 = cursor.getString(usertextIndex1); } else {strusertextOrg1 = ""; }
			if (cursor.getString(usertextIndex2) != null) { strusertextOrg2 = cursor.getString(usertextIndex2); } else {strusertextOrg2 = ""; }
			if (cursor.getString(usertextIndex3) != null) { strusertextOrg3 = cursor.getString(usertextIndex3); } else {strusertextOrg3 = ""; }
			if (cursor.getString(usertextIndex4) != null) { strusertextOrg4 = cursor.getString(usertextIndex4); } else {strusertextOrg4 = ""; }
			if (cursor.getString(usertextIndex5) != null) { strusertextOrg5 = cursor.getString(usertextIndex5); } else {strusertextOrg5 = ""; }
			if (cursor.getString(usertextIndex6) != null) { strusertextOrg6 = cursor.getString(usertextIndex6); } else {strusertextOrg6 = ""; }
			if (cursor.getString(usertextIndex7) != null) { strusertextOrg7 = cursor.getString(usertextIndex7); } else {strusertextOrg7 = ""; }
			if (cursor.getString(usertextIndex8) != null) { strusertextOrg8 = cursor.getString(usertextIndex8); } else {strusertextOrg8 = ""; }
			if (cursor.getString(usertextIndex9) != null) { strusertextOrg9 = cursor.getString(usertextIndex9); } else {strusertextOrg9 = ""; }
			if (cursor.getString(pricenightIndex) != null) { strpricenightOrg = cursor.getString(pricenightIndex); } else {strpricenightOrg = ""; }
			if (cursor.getString(priceelectroIndex) != null) { strpriceelectroOrg = cursor.getString(priceelectroIndex); } else {strpriceelectroOrg = ""; }
			if (cursor.getString(pricewaterIndex) != null) { strpricewaterOrg = cursor.getString(pricewaterIndex); } else {strpricewaterOrg = ""; }
			if (cursor.getString(ampereIndex) != null) { strampereOrg = cursor.getString(ampereIndex); } else {strampereOrg = ""; }
			if (cursor.getString(datecreatedIndex) != null) { strdatecreatedOrg = cursor.getString(datecreatedIndex); } else {strdatecreatedOrg = ""; }
			if (cursor.getString(dateadjustedIndex) != null) { strdateadjustedOrg = cursor.getString(dateadjustedIndex); } else {strdateadjustedOrg = ""; }
			if (cursor.getString(isadjustedIndex) != null) { strisadjustedOrg = cursor.getString(isadjustedIndex); } else {strisadjustedOrg = ""; }
			if (cursor.getString(journeyIndex) != null) { strJourneyOrg = cursor.getString(journeyIndex); } else {strJourneyOrg = ""; }
			if (cursor.getString(listIndex) != null) { strListOrg = cursor.getString(listIndex); } else {strListOrg = ""; }


			// These working copies start equal to the loaded values so validateAdjustments reports
			// no change until the user toggles or saves.
			strjourney = "" + strJourneyOrg;
			strlist = "" + strListOrg;
			strcreateddate = "" + strdatecreatedOrg;
			stradjusteddate = "" + strdateadjustedOrg;
			strisadjusted = "" + strisadjustedOrg;


			// The id argument, not the cursor's _id column, becomes the current record id.
			myPublicId = id ;
			myPublicKey_Row = introwOrg ;
			strsource = "" + strsourceOrg;
			strinfoall = "" + strinfoallOrg;
			

			// The widgets receive the raw column values, while the *Org fields hold the
			// null-guarded copies that validateAdjustments compares against.
			mE.setText(cursor.getString(eIndex));
			mN.setText(cursor.getString(nIndex));

			mRow.setText(cursor.getString(rowIndex));

			mName.setText(cursor.getString(nameIndex));
			mAddress.setText(cursor.getString(addressIndex));
			mCity.setText(cursor.getString(cityIndex));
			mPhone.setText(cursor.getString(phoneIndex));
			mCountry.setText(cursor.getString(countryIndex));
			mMail.setText(cursor.getString(mailIndex));
			mComment.setText(cursor.getString(commentIndex));
			mNotes.setText(cursor.getString(notesIndex));
			mOpen.setText(cursor.getString(openIndex));
			mPriceNight.setText(cursor.getString(pricenightIndex));
			mPriceElectro.setText(cursor.getString(priceelectroIndex));
			mPriceWater.setText(cursor.getString(pricewaterIndex));
			mAmpere.setText(cursor.getString(ampereIndex));
			
			// A stored rating text such as "4" is parsed to 4.0; a null column gives 0. A
			// non-numeric value makes Float.parseFloat throw NumberFormatException.
			if (cursor.getString(ratingoverallIndex) != null) { mRatingOverall.setRating(Float.parseFloat(cursor.getString(ratingoverallIndex))); } else { mRatingOverall.setRating(Float.parseFloat("0")); };
			if (cursor.getString(ratingreceptionIndex) != null) { mRatingReception.setRating(Float.parseFloat(cursor.getString(ratingreceptionIndex)));  } else { mRatingReception.setRating(Float.parseFloat("0")); };
			if (cursor.getString(ratingtoiletIndex) != null) { mRatingToilet.setRating(Float.parseFloat(cursor.getString(ratingtoiletIndex))) ; } else { mRatingToilet.setRating(Float.parseFloat("0")); };
			if (cursor.getString(ratingcampingIndex) != null) { mRatingCamping.setRating(Float.parseFloat(cursor.getString(ratingcampingIndex)));  } else { mRatingCamping.setRating(Float.parseFloat("0")); };
			if (cursor.getString(ratingfooddrinkIndex) != null) { mRatingFoodDrink.setRating(Float.parseFloat(cursor.getString(ratingfooddrinkIndex))) ;  } else { mRatingFoodDrink.setRating(Float.parseFloat("0")); };
			if (cursor.getString(ratingpricequalityIndex) != null) { mRatingPriceQuality.setRating(Float.parseFloat(cursor.getString(ratingpricequalityIndex)));   } else { mRatingPriceQuality.setRating(Float.parseFloat("0")); };
			if (cursor.getString(ratingsurroundingIndex) != null) { mRatingSurroundings.setRating(Float.parseFloat(cursor.getString(ratingsurroundingIndex))); } else { mRatingSurroundings.setRating(Float.parseFloat("0")); };
			if (cursor.getString(ratingentertainmentIndex) != null) { mRatingEntertainment.setRating(Float.parseFloat(cursor.getString(ratingentertainmentIndex)));} else { mRatingEntertainment.setRating(Float.parseFloat("0")); };
			if (cursor.getString(ratingsportsfacilitiesIndex) != null) { mRatingSportsFacilities.setRating(Float.parseFloat(cursor.getString(ratingsportsfacilitiesIndex))); } else { mRatingSportsFacilities.setRating(Float.parseFloat("0")); };
			if (cursor.getString(ratingswimmingpoolIndex) != null) { mRatingSwimmingPool.setRating(Float.parseFloat(cursor.getString(ratingswimmingpoolIndex))); } else { mRatingSwimmingPool.setRating(Float.parseFloat("0")); } ;
			if (cursor.getString(ratingchildfriendlynessIndex) != null) { mRatingChildFriendliness.setRating(Float.parseFloat(cursor.getString(ratingchildfriendlynessIndex))); } else { mRatingChildFriendliness.setRating(Float.parseFloat("0")); };


			// The originals are taken from the bars after setting them, not from the cursor,
			// because validateAdjustments compares against the bar's float text: a stored "4"
			// reads back as "4.0", and comparing with "4" would report a change on every record.
			strratingoverallOrg = "" + mRatingOverall.getRating();
			strratingreceptionOrg = "" + mRatingReception.getRating();
			strratingtoiletOrg = "" + mRatingToilet.getRating();
			strratingcampingOrg = "" + mRatingCamping.getRating();
			strratingfooddrinkOrg = "" + mRatingFoodDrink.getRating();
			strratingpricequalityOrg = "" + mRatingPriceQuality.getRating();
			strratingsurroundingOrg = "" + mRatingSurroundings.getRating();
			strratingentertainmentOrg = "" + mRatingEntertainment.getRating();
			strratingsportsfacilitiesOrg = "" + mRatingSportsFacilities.getRating();
			strratingswimmingpoolOrg = "" + mRatingSwimmingPool.getRating();
			strratingchildfriendlynessOrg = "" + mRatingChildFriendliness.getRating();
			

			// The stored icon goes through the preference so that toonIcon, which reads only the
			// preference, shows it and copies it into strmyicon.
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
			moosteditor.putString("myicon", "" + striconOrg);
			moosteditor.commit();

			toonIcon();
			toonjourneyIcon();
			toonadjustedIcon();
			toonlistIcon();
			
			// The country code is lowercased to find its drawable, e.g. a stored "AB" looks up a
			// drawable named "ab".
			String mcountryicontype = "" + strcountryOrg;
			mcountryicontype = mcountryicontype.toLowerCase();
			int intcountryicon = getResources().getIdentifier(mcountryicontype,"drawable",getPackageName());
			mCountryIcon.setImageResource(intcountryicon);

		
			
			// The tag ends up equal to strpoitypeOrg, so validateAdjustments sees no point-type
			// change right after loading.
			mPoitype.setTag(cursor.getString(poitypeIndex));

			


			// KEY_E is parsed as longitude and KEY_N as latitude; a null column fails at trim and
			// a non-numeric one at parseDouble, both before the marker is placed.
			String lng = cursor.getString(eIndex).trim();
			String lat = cursor.getString(nIndex).trim();

			double lngi = Double.parseDouble(lng);
			double lati = Double.parseDouble(lat);

			SELECTED_CAMPING = new LatLng(lati,lngi);

			// The marker drawable name is the stored KEY_ICON plus "_marker".
			addMarkersToMap(cursor.getString(nameIndex) ,cursor.getString(poitypeIndex),cursor.getString(idIndex),cursor.getString(iconIndex),cursor.getString(cityIndex));

			WatGaanWeDoen = "aanpassen";

		}   



	}


	/**
	 * Reads "myicon" with "camping" as default, shows the drawable named "<icon>_128" and sets the
	 * mPoitype tag to the icon name, so the last call to this method decides what saveRecord
	 * writes as point type.
	 */
	public void toonIcon() {


		 strmyicon = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("myicon","camping");

		 String micontype = strmyicon + "_128";
		

		int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());

		
		mPoitype.setImageResource(inticon);

		mPoitype.setTag(strmyicon);
		

	}

	/**
	 * Only the exact text "yes" shows the journey as on; "no", an empty string or any other value
	 * shows it off.
	 */
	public void toonjourneyIcon() {


	

		if (strjourney.equals("yes")) {


			mJourneyIcon.setImageResource(R.drawable.journey_on_128);
			
		} else {

			mJourneyIcon.setImageResource(R.drawable.journey_off_128);
			
		}


	}

	/**
	 * Shows the adjusted state with the same rule: only "yes" counts as adjusted.
	 */
	public void toonadjustedIcon() {


	

		if (strisadjusted.equals("yes")) {


			mAdjustedIcon.setImageResource(R.drawable.adjusted_on_128);
			
		} else {

			mAdjustedIcon.setImageResource(R.drawable.adjusted_off_128);
			
		}


	}


	/**
	 * Shows the list state: only "yes" counts as on.
	 */
	public void toonlistIcon() {



	
		if (strlist.equals("yes")) {

			

			mListIcon.setImageResource(R.drawable.list_on_128);
			
		} else {

			
			mListIcon.setImageResource(R.drawable.list_off_128);
			
		}


	}

	/**
	 * Reloads the current record from the provider, replacing every edit on screen with the stored
	 * values. For a record not yet saved the id is empty, and record "1" is loaded instead.
	 */
	void clickUndoButton(View v) {

		if (myPublicId.equals("")) {
			myPublicId = "1";
		}

		toonRecord(myPublicId);

	}


	/**
	 * Reads every widget, marks the record as adjusted with the current time, rebuilds strinfoall
	 * and then inserts when myPublicKey_Row is 0 or updates the row with myPublicId otherwise. On
	 * success it reloads the record through toonRecord so the *Org copies match what was written.
	 */
	public void saveRecord() { 


		//FIELDS

		String strid = myPublicId;
		// 0 selects the insert path below; any other value updates the row identified by strid.
		Integer introw = myPublicKey_Row;

		String stre = mE.getText().toString();
		String strn = mN.getText().toString();
		String strname = mName.getText().toString();
		String strstreet = mAddress.getText().toString();
		String strcity = mCity.getText().toString();
		String stropen = mOpen.getText().toString();
		String strtel = mPhone.getText().toString();
		// The country code is stored in upper case whatever case was typed.
		String strcountry = mCountry.getText().toString().toUpperCase();

		// The nine user text columns are written as empty strings on every save.
		String strusertext1  = "",strusertext2  = "",strusertext3  = "",strusertext4  = "",strusertext5  = "", 
				strusertext6  = "",strusertext7  = "",strusertext8  = "",strusertext9  = "";

		String strcomment = mComment.getText().toString();
		String strnotes = mNotes.getText().toString();

		String strpricenight = mPriceNight.getText().toString();
		String strpriceelectro = mPriceElectro.getText().toString();
		String strpricewater = mPriceWater.getText().toString();
		String strampere = mAmpere.getText().toString();

		String strrateoverall = "" + mRatingOverall.getRating();
		String strratereception = "" + mRatingReception.getRating();
		String strratetoilet = "" + mRatingToilet.getRating();
		String strratecamping = "" + mRatingCamping.getRating();
		String strratefooddrink = "" + mRatingFoodDrink.getRating();
		String strratepricequality = "" + mRatingPriceQuality.getRating();
		String strratesurroundings = "" + mRatingSurroundings.getRating();
		String strrateentertainment = "" + mRatingEntertainment.getRating();
		String strratefacilities = "" + mRatingSportsFacilities.getRating();
		String strrateswimmingpool = "" + mRatingSwimmingPool.getRating();
		String strratechildfriendlyness = "" + mRatingChildFriendliness.getRating();

		// The point type comes from the image tag, which the icon picker and toonRecord keep up to
		// date.
		String strpoitype = mPoitype.getTag().toString();

		long id = 0;

		// The pattern "yyyy-MM-dd HH:mm:ss" with the default locale gives a 19-character timestamp
		// for DATE_ADJUSTED.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();

		//ADJUSTED
		strisadjusted = "yes"; 
		toonadjustedIcon();
		stradjusteddate = "" + dateFormat.format(date);

		// Summary in the form "lat,lon - name - street - city - open - tel - poitype:icon -
		// country:CC - adjusted:yes - list:no - journey:no", e.g. latitude "1.5", longitude "2.5"
		// and name "X" start it as "1.5,2.5 - X - ".
		strinfoall = strn + "," + stre + " - " + strname + " - " + strstreet + " - " + strcity +  " - " + stropen + " - " + strtel
				+ " - poitype:" + strmyicon + " - country:" + strcountry + " - adjusted:" + strisadjusted + " - list:" + strlist + " - journey:" + strjourney;


		//IF NEW RECORD
		if (introw == 0) {



			// Records created on this screen are marked with source "user".
			strsource = "user";


			// The argument order must match addCampingRecord's parameter list; strmyicon is passed
			// as the icon and strcreateddate, empty for a blank record, as the creation date.
			id = MyCampingDatabaseUpdater.addCampingRecord(introw ,
					stre , strn, strname, strstreet , strcity,
					stropen, strtel, strcountry, strpoitype, strsource, strinfoall, 
					strusertext1, strusertext2, strusertext3, strusertext4, 
					strusertext5, strusertext6, strusertext7, strusertext8, 
					strusertext9, strcomment, strnotes, strpricenight, 
					strpriceelectro, strpricewater, strampere, strrateoverall, 
					strratereception, strratetoilet, strratecamping, strratefooddrink, 
					strratepricequality, strratesurroundings, strrateentertainment, strratefacilities, 
					strrateswimmingpool, strratechildfriendlyness, strmyicon, stradjusteddate, 
					strcreateddate , strisadjusted, strjourney, strlist
					
					);

			// The returned id is stored as text before the success check, so a failed insert
			// leaves a negative id in myPublicId.
			myPublicId = "" + id;

			// A negative id is treated as a failed insert and only logged; the screen keeps the
			// unsaved edits.
			if (id < 0) {
				Log.e(TAG, "unable to add record: " + introw);
				WatGaanWeDoen = "";
			} else {

				Toast.makeText(this, R.string.record_created_successfully, Toast.LENGTH_LONG).show();
				strrecordisaangepast = "no";

				// Reloading from the provider resets the *Org copies, so a following
				// validateAdjustments reports no change.
				toonRecord(myPublicId);

			}


			WatGaanWeDoen = "";

		} else {

			// Updates the row identified by strid; the creation date is not among the arguments,
			// unlike in the insert call.
			long rows = MyCampingDatabaseUpdater.updateCampingRecord(strid ,introw ,
					stre , strn, strname, strstreet , strcity,
					stropen, strtel, strcountry, strpoitype, strsource, strinfoall, 
					strusertext1, strusertext2, strusertext3, strusertext4, 
					strusertext5, strusertext6, strusertext7, strusertext8, 
					strusertext9, strcomment, strnotes, strpricenight, 
					strpriceelectro, strpricewater, strampere, strrateoverall, 
					strratereception, strratetoilet, strratecamping, strratefooddrink, 
					strratepricequality, strratesurroundings, strrateentertainment, strratefacilities, 
					strrateswimmingpool, strratechildfriendlyness, strmyicon, stradjusteddate,  strisadjusted, strjourney, strlist
					
					);
			// A negative result is treated as failure and only logged.
			if (rows < 0) {
				Log.e(TAG, "unable to adjust record: " + introw);
				WatGaanWeDoen = "";
			} else {
				Toast.makeText(this, R.string.record_saved_successfully, Toast.LENGTH_LONG).show();
				strrecordisaangepast = "no";
				// Reloading makes the *Org copies match the saved values, as on the insert path.
				toonRecord(myPublicId);
			}



			WatGaanWeDoen = "";
		}




	}



	/**
	 * Runs after onCreate and on each return to the screen: it retries map setup, shows the icon
	 * stored in "myicon", which the record loader or picker may have changed, and rebuilds the
	 * visit list so visits added on the visit page appear.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setUpMapIfNeeded();
		toonIcon();
		fillmyvisits();
	}

	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the map.
		if (mMap == null) {
			// getMap may return null when the map cannot be created, which is why setUpMap runs
			// only for a non-null result and a later onResume can try again.
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
					.getMap();
			// Check if we were successful in obtaining the map.
			if (mMap != null) {
				setUpMap();
			}
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options_menu, menu);

		// The action bar search view exists from API 11; it is wired to the searchable
		// configuration of this activity's component and shown expanded.
		if (Build.VERSION.SDK_INT >= 11){

			SearchManager searchManager = (SearchManager) getSystemService (Context.SEARCH_SERVICE);
			SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			searchView.setIconifiedByDefault(false);	
		}
		return true;
	}


	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;

		switch (item.getItemId()) {


		case R.id.search:
			onSearchRequested();
			break;
		case android.R.id.home:
			// validateAdjustments must run first because the branch below reads the flag it sets;
			// a blank name closes the screen without asking, every other state goes to
			// showsavealert.
			validateAdjustments();

			if (strrecordisaangepast.equals("noname")) {

				finish();

			} else {

				showsavealert();
			}
						break;


		default:
			// Returning false lets the framework handle items this menu does not know.
			flag = false;

		}

		return flag;
	}


	/**
	 * Turns off zoom buttons, registers this activity as map listener and schedules a one-time
	 * camera fit on SELECTED_CAMPING after the map view has been laid out.
	 */
	private void setUpMap() {

		mMap.getUiSettings().setZoomControlsEnabled(false);
		mMap.setOnMarkerClickListener(this);
		mMap.setOnInfoWindowClickListener(this);
		mMap.setOnMarkerDragListener(this);

		final View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();

		// newLatLngBounds needs a map view that already has a size, so the camera move waits for
		// the first global layout, and the listener removes itself so later layouts do not move
		// the camera again.
		if (mapView.getViewTreeObserver().isAlive()) {
			mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressLint("NewApi") // We check which build version we are using.
				@Override
				public void onGlobalLayout() {
					// The bounds contain a single point; the padded fit centres it, and the
					// animation then zooms to level 6 over 2000 ms.
					LatLngBounds bounds = new LatLngBounds.Builder()
					.include(SELECTED_CAMPING)
					.build();
					// Below API 16 only the older removeGlobalOnLayoutListener name exists.
					if (Build.VERSION.SDK_INT < 16) {
						mapView.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
					} else {
						mapView.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);
					}
					mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
					mMap.animateCamera(CameraUpdateFactory.zoomTo(6), 2000, null);
				}
			});
		}


	}

	/*
	 * GOOGLE MARKERS
	 */


	@Override
	public void onMarkerDragStart(Marker marker) {


	}

	/**
	 * The final position is written as decimal text, longitude into mE and latitude into mN, so
	 * the next save stores where the marker was dropped.
	 */
	@Override
	public void onMarkerDragEnd(Marker marker) {

		mE.setText("" + marker.getPosition().longitude);
		mN.setText("" + marker.getPosition().latitude);



	}

	/**
	 * Updating during the drag keeps the coordinate fields in step with the marker while it moves.
	 */
	@Override
	public void onMarkerDrag(Marker marker) {

		mE.setText("" + marker.getPosition().longitude);
		mN.setText("" + marker.getPosition().latitude);


	}


	/**
	 * Adds a draggable, centre-anchored marker at SELECTED_CAMPING with the name as title and the
	 * city as snippet; the drawable is "<icontype>_marker", so icontype "ea" gives "ea_marker".
	 * Nothing is drawn while the map is null.
	 */
	private void addMarkersToMap(String name, String poitype, String dbid, String icontype,String city) {

		String mtitle = "" + name;
		String poitypeText = "" + poitype;
		String strcity = "" + city;

		String micontype = icontype + "_marker";

		int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());

		// Draggable marker on the selected location
		if (mMap != null) {
			myMarker = mMap.addMarker(new MarkerOptions()
			.position(SELECTED_CAMPING)
			.title(mtitle)
			.snippet(strcity)
			.anchor(0.5f, 0.5f)
			.draggable(true)
			.icon(BitmapDescriptorFactory.fromResource(inticon)));
		}



	}
	

	
	
	
     /**
      * getIntent() keeps returning the starting intent because setIntent is not called here;
      * clickNotes reads getIntent().
      */
     @Override
	 protected void onNewIntent(Intent intent) {

         handleIntent(intent);

	}
     
     
	/**
	 * For ACTION_VIEW the intent's data URI is queried, the map is cleared and centred on the
	 * record, a marker is drawn when the map exists, and the record is loaded with toonRecord; a
	 * null cursor closes the activity.
	 */
	private void handleIntent(Intent intent) {

		if (Intent.ACTION_VIEW.equals(intent.getAction())) {

			Uri data = intent.getData();

			Cursor cursor = managedQuery(data, null, null, null, null);


			if (cursor == null) {
				finish();

			} else {


				cursor.moveToFirst();
				int latiIndex = cursor.getColumnIndexOrThrow("KEY_N");
				int lngiIndex = cursor.getColumnIndexOrThrow("KEY_E");
				int idIndex = cursor.getColumnIndexOrThrow("_id");



				// KEY_E is used as longitude and KEY_N as latitude, matching how toonRecord reads
				// the same columns.
				String lng = cursor.getString(lngiIndex).trim();
				String lat = cursor.getString(latiIndex).trim();
				String id = cursor.getString(idIndex).trim();

				double lati = Double.parseDouble(lat);
				double lngi = Double.parseDouble(lng);

				SELECTED_CAMPING = new LatLng(lati,lngi);

				if (mMap != null) {

					// Clearing removes every marker before the record's own marker is added, and
					// myDiaryMap is cleared with it.
					mMap.clear();
					
					myDiaryMap.clear();


					// The camera first jumps to zoom 15 on the record and then animates out to
					// zoom 6 over 2000 ms.
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SELECTED_CAMPING, 15));
					mMap.animateCamera(CameraUpdateFactory.zoomTo(6), 2000, null);

					int dIndex = cursor.getColumnIndexOrThrow("suggest_text_1");
					int eIndex = cursor.getColumnIndexOrThrow("KEY_POITYPE");					
					int iIndex = cursor.getColumnIndexOrThrow("KEY_ICON");
					int cIndex = cursor.getColumnIndexOrThrow("suggest_text_2");
					
					addMarkersToMap(cursor.getString(dIndex),cursor.getString(eIndex),id, cursor.getString(iIndex),cursor.getString(cIndex));

				}

				toonRecord(id);

			}



		} else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

			String query = intent.getStringExtra(SearchManager.QUERY);

		}

	}

	/**
	 * Returns false and shows a short message when the map has not been obtained yet, so callers
	 * can stop before touching mMap.
	 */
	private boolean checkReady() {
		if (mMap == null) {
			Toast.makeText(this, R.string.map_not_ready, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;


	}


	/**
	 * Removes every marker and clears myDiaryMap; the record fields and SELECTED_CAMPING keep
	 * their values.
	 */
	public void onClearMap(View view) {
		if (!checkReady()) {
			return;
		}
		mMap.clear();
		
		myDiaryMap.clear();



	}

	/**
	 * Clears the map and draws a single untitled marker at SELECTED_CAMPING with the marker
	 * drawable of strmyicon.
	 */
	public void onResetMap(View view) {
		if (!checkReady()) {
			return;
		}

		mMap.clear();
		
		myDiaryMap.clear();


		addMarkersToMap("","","",strmyicon,"");




	}




	//Markers : BOUNCES
	@Override
	public boolean onMarkerClick(final Marker marker) {
		// This causes the marker to bounce into position when it is clicked.
		if (marker.equals(mPerth)) {
			// The bounce runs on the main thread through a Handler, one frame every 16 ms, for
			// 1500 ms.
			final Handler handler = new Handler();
			final long start = SystemClock.uptimeMillis();
			final long duration = 1500;

			final Interpolator interpolator = new BounceInterpolator();

			handler.post(new Runnable() {
				@Override
				public void run() {
					long elapsed = SystemClock.uptimeMillis() - start;
					// t falls from 1 to 0 as the bounce interpolation rises: at elapsed 0, t is 1
					// and the anchor y is 1 + 2 * 1 = 3, i.e. the marker is drawn two heights
					// above its point; as t reaches 0 the anchor returns to 1, its bottom edge.
					float t = Math.max(
							1 - interpolator.getInterpolation((float) elapsed / duration), 0);
					marker.setAnchor(0.5f, 1 + 2 * t);

					// Reposting stops once t reaches 0, which ends the animation.
					if (t > 0.0) {
						// Post again 16ms later.
						handler.postDelayed(this, 16);
					}
				}
			});
		}
		// We return false to indicate that we have not consumed the event and that we wish
		// for the default behavior to occur (which is for the camera to move such that the
		// marker is centered and for the marker's info window to open, if it has one).
		return false;
	}





	@Override
	public void onInfoWindowClick(Marker marker) {


	}



	//MENUCLICKS
	
	public void clickeland(View v) {
		// Vibrates for 30 ms only when the vibrate preference is on, then opens the about page.
		callvibrate(30);
		Intent wordIntent = new Intent(this, aboutpageActivity.class);
		startActivity(wordIntent);
	}

	public void clicksettings(View v) {
		Intent intent = new Intent(this, MyCampingDiarySettings.class);
		startActivity(intent);
	}
	
	


	/**
	 * Builds a plain-text summary from the values currently on screen, including unsaved edits,
	 * one "label : value" line per field joined by the system line separator, and offers it
	 * through the share chooser with the app name as subject.
	 */
	public void clickShare(View v) {

		String lineSep = System.getProperty("line.separator");

		String stre = mE.getText().toString();
		String strn = mN.getText().toString();
		String strname = mName.getText().toString();
		String strstreet = mAddress.getText().toString();
		String strcity = mCity.getText().toString();
		String stropen = mOpen.getText().toString();
		String strtel = mPhone.getText().toString();
		String strcountry = mCountry.getText().toString().toUpperCase();

		String strcomment = mComment.getText().toString();
		String strnotes = mNotes.getText().toString();

		String strpricenight = mPriceNight.getText().toString();
		String strpriceelectro = mPriceElectro.getText().toString();
		String strpricewater = mPriceWater.getText().toString();
		String strampere = mAmpere.getText().toString();

		String strrateoverall = "" + mRatingOverall.getRating();
		String strratereception = "" + mRatingReception.getRating();
		String strratetoilet = "" + mRatingToilet.getRating();
		String strratecamping = "" + mRatingCamping.getRating();
		String strratefooddrink = "" + mRatingFoodDrink.getRating();
		String strratepricequality = "" + mRatingPriceQuality.getRating();
		String strratesurroundings = "" + mRatingSurroundings.getRating();
		String strrateentertainment = "" + mRatingEntertainment.getRating();
		String strratefacilities = "" + mRatingSportsFacilities.getRating();
		String strrateswimmingpool = "" + mRatingSwimmingPool.getRating();
		String strratechildfriendlyness = "" + mRatingChildFriendliness.getRating();


		// Each label comes from string resources, so a line reads e.g. "<name label> : X"; ratings
		// appear as float text such as "4.0".
		String shareBody =  getResources().getString(R.string.str_e) + " : " + stre + lineSep +
				getResources().getString(R.string.str_n) + " : " + strn + lineSep +
				getResources().getString(R.string.str_name) + " : " + strname + lineSep +
				getResources().getString(R.string.str_address) + " : " + strstreet + lineSep +
				getResources().getString(R.string.str_city) + " : " + strcity + lineSep +
				getResources().getString(R.string.str_phone) + " : " + strtel + lineSep +
				getResources().getString(R.string.str_country) + " : " + strcountry + lineSep +
				getResources().getString(R.string.str_open) + " : " + stropen + lineSep +
				getResources().getString(R.string.str_comment) + " : " + strcomment + lineSep +
				getResources().getString(R.string.str_notes) + " : " + strnotes + lineSep +
				getResources().getString(R.string.str_pricenight) + " : " + strpricenight + lineSep +
				getResources().getString(R.string.str_priceelectro) + " : " + strpriceelectro + lineSep +
				getResources().getString(R.string.str_pricewater) + " : " + strpricewater + lineSep +
				getResources().getString(R.string.str_ampere) + " : " + strampere + lineSep +
				getResources().getString(R.string.str_overallrating) + " : " + strrateoverall + lineSep +
				getResources().getString(R.string.str_reception) + " : " + strratereception + lineSep +
				getResources().getString(R.string.str_sanitair) + " : " + strratetoilet + lineSep +
				getResources().getString(R.string.str_pitch) + " : " + strratecamping + lineSep +
				getResources().getString(R.string.str_fooddrink) + " : " + strratefooddrink + lineSep +
				getResources().getString(R.string.str_pricequality) + " : " + strratepricequality + lineSep +
				getResources().getString(R.string.str_surroundings) + " : " + strratesurroundings + lineSep +
				getResources().getString(R.string.str_entertainment) + " : " + strrateentertainment + lineSep +
				getResources().getString(R.string.str_sportsfacilities) + " : " + strratefacilities + lineSep +
				getResources().getString(R.string.str_swimmingpool) + " : " + strrateswimmingpool + lineSep +
				getResources().getString(R.string.str_childfriendlyness) + " : " + strratechildfriendlyness + lineSep +
				lineSep + getResources().getString(R.string.str_getthisapp) + ""  + lineSep;




		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		    
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody); 

		startActivity(Intent.createChooser(sharingIntent, "" + getResources().getString(R.string.str_sharevia))); 


	}

	
 
	/**
	 * Opens a country picker dialog; each row's tag is the country code it stands for. A tapped
	 * row writes its tag into mCountry, shows the drawable named after the lowercased tag and
	 * closes the dialog.
	 */
	public void clickCountry(View v) {
		
		// A new dialog is built on every call, so a row highlighted in an earlier opening is not
		// highlighted the next time.
		final Dialog dialogmenu = new Dialog(this);
		dialogmenu.setContentView(R.layout.mycountrypopup);
		dialogmenu.setTitle(getResources().getString(R.string.select_country));

		TableRow rowAL = (TableRow) dialogmenu.findViewById(R.id.rowAL);
		TableRow rowAND = (TableRow) dialogmenu.findViewById(R.id.rowAND);
		TableRow rowAT = (TableRow) dialogmenu.findViewById(R.id.rowAT);
		TableRow rowB = (TableRow) dialogmenu.findViewById(R.id.rowB);
		TableRow rowBG = (TableRow) dialogmenu.findViewById(R.id.rowBG);
		TableRow rowBIH = (TableRow) dialogmenu.findViewById(R.id.rowBIH);
		TableRow rowBY = (TableRow) dialogmenu.findViewById(R.id.rowBY);
		TableRow rowCH = (TableRow) dialogmenu.findViewById(R.id.rowCH);
		TableRow rowCY = (TableRow) dialogmenu.findViewById(R.id.rowCY);
		TableRow rowCZ = (TableRow) dialogmenu.findViewById(R.id.rowCZ);
		TableRow rowD = (TableRow) dialogmenu.findViewById(R.id.rowD);
		TableRow rowDK = (TableRow) dialogmenu.findViewById(R.id.rowDK);
		TableRow rowES = (TableRow) dialogmenu.findViewById(R.id.rowES);
		TableRow rowEST = (TableRow) dialogmenu.findViewById(R.id.rowEST);
		TableRow rowF = (TableRow) dialogmenu.findViewById(R.id.rowF);
		TableRow rowFIN = (TableRow) dialogmenu.findViewById(R.id.rowFIN);
		TableRow rowFO = (TableRow) dialogmenu.findViewById(R.id.rowFO);
		TableRow rowGB = (TableRow) dialogmenu.findViewById(R.id.rowGB);
		TableRow rowGR = (TableRow) dialogmenu.findViewById(R.id.rowGR);
		TableRow rowH = (TableRow) dialogmenu.findViewById(R.id.rowH);
		TableRow rowHR = (TableRow) dialogmenu.findViewById(R.id.rowHR);
		TableRow rowI = (TableRow) dialogmenu.findViewById(R.id.rowI);
		TableRow rowIRL = (TableRow) dialogmenu.findViewById(R.id.rowIRL);
		TableRow rowIS = (TableRow) dialogmenu.findViewById(R.id.rowIS);
		TableRow rowL = (TableRow) dialogmenu.findViewById(R.id.rowL);
		TableRow rowLI = (TableRow) dialogmenu.findViewById(R.id.rowLI);
		TableRow rowLT = (TableRow) dialogmenu.findViewById(R.id.rowLT);
		TableRow rowLV = (TableRow) dialogmenu.findViewById(R.id.rowLV);
		TableRow rowMD = (TableRow) dialogmenu.findViewById(R.id.rowMD);
		TableRow rowMK = (TableRow) dialogmenu.findViewById(R.id.rowMK);
		TableRow rowMNE = (TableRow) dialogmenu.findViewById(R.id.rowMNE);
		TableRow rowN = (TableRow) dialogmenu.findViewById(R.id.rowN);
		TableRow rowNL = (TableRow) dialogmenu.findViewById(R.id.rowNL);
		TableRow rowPL = (TableRow) dialogmenu.findViewById(R.id.rowPL);
		TableRow rowPT = (TableRow) dialogmenu.findViewById(R.id.rowPT);
		TableRow rowRKS = (TableRow) dialogmenu.findViewById(R.id.rowRKS);
		TableRow rowRO = (TableRow) dialogmenu.findViewById(R.id.rowRO);
		TableRow rowRSM = (TableRow) dialogmenu.findViewById(R.id.rowRSM);
		TableRow rowRUS = (TableRow) dialogmenu.findViewById(R.id.rowRUS);
		TableRow rowS = (TableRow) dialogmenu.findViewById(R.id.rowS);
		TableRow rowSK = (TableRow) dialogmenu.findViewById(R.id.rowSK);
		TableRow rowSLO = (TableRow) dialogmenu.findViewById(R.id.rowSLO);
		TableRow rowMT = (TableRow) dialogmenu.findViewById(R.id.rowMT);
		TableRow rowSRB = (TableRow) dialogmenu.findViewById(R.id.rowSRB);
		TableRow rowTR = (TableRow) dialogmenu.findViewById(R.id.rowTR);
		TableRow rowUA = (TableRow) dialogmenu.findViewById(R.id.rowUA);
		

		// Every row listener below does the same work; only the tag of the tapped view decides
		// which code and flag are applied.
		rowAL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				// The background change marks the tapped row until the dismiss below closes the
				// dialog.
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				// The tag is written as is, e.g. tag "AB" gives mCountry "AB" and flag drawable
				// "ab"; saveRecord uppercases the text again when storing.
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		// Same handler as the row above; the result depends only on this row's tag.
		rowAND.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowAT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowBG.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowBIH.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowBY.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowCH.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowCY.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowCZ.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowD.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		// Country rows differ only in their layout tags, so adding a country needs a row with a
		// tag and a matching lowercase drawable in the layout, plus a listener like this one.
		rowDK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowES.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowEST.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowF.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowFIN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowFO.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowGB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowGR.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowH.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowHR.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowI.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowIRL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowIS.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowLI.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowLT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowLV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowMD.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowMK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowMNE.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowNL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowPL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowPT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowRKS.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowRO.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowRSM.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowRUS.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowS.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowSK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowSLO.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowMT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowSRB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});

		rowTR.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);

				dialogmenu.dismiss();
			}
		});
		

		// Last row listener; after all are registered the dialog is shown below.
		rowUA.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				callvibrate(30);
				v.setBackgroundColor(Color.parseColor("#0099CC"));
				mCountry.setText(v.getTag().toString());

				String micontype = v.getTag().toString().toLowerCase();
				int inticon = getResources().getIdentifier(micontype,"drawable",getPackageName());
				mCountryIcon.setImageResource(inticon);
				

				dialogmenu.dismiss();
			}
		});

		// The dialog is modal only in appearance; nothing changes until a row is tapped.
		dialogmenu.show();

	}
	
	

	/**
	 * Opens an icon picker; each image's tag is an icon name. A tap stores it in the "myicon"
	 * preference, and toonIcon then shows "<name>_128", updates strmyicon and sets the mPoitype
	 * tag, so the next save writes that name both as point type and as icon.
	 */
	public void clickPoitype(View v) {


		final Dialog dialogmenu = new Dialog(this);
		dialogmenu.setContentView(R.layout.myiconpopup);
		dialogmenu.setTitle(getResources().getString(R.string.select_icon));

		ImageView imgcamping = (ImageView) dialogmenu.findViewById(R.id.imgcamping);
		ImageView imgcampingok = (ImageView) dialogmenu.findViewById(R.id.imgcampingok);
		ImageView imgcampingnok = (ImageView) dialogmenu.findViewById(R.id.imgcampingnok);
		ImageView imgcaravan = (ImageView) dialogmenu.findViewById(R.id.imgcaravan);
		ImageView imgcaravanok = (ImageView) dialogmenu.findViewById(R.id.imgcaravanok);
		ImageView imgcaravannok = (ImageView) dialogmenu.findViewById(R.id.imgcaravannok);
		ImageView imgcamper = (ImageView) dialogmenu.findViewById(R.id.imgcamper);
		ImageView imgcamperok = (ImageView) dialogmenu.findViewById(R.id.imgcamperok);
		ImageView imgcampernok = (ImageView) dialogmenu.findViewById(R.id.imgcampernok);
		ImageView imggreencamping = (ImageView) dialogmenu.findViewById(R.id.imggreencamping);
		ImageView imgorangecamping = (ImageView) dialogmenu.findViewById(R.id.imgorangecamping);
		ImageView imgredcamping = (ImageView) dialogmenu.findViewById(R.id.imgredcamping);
		ImageView imgbluecamping = (ImageView) dialogmenu.findViewById(R.id.imgbluecamping);
		ImageView imggreencaravan = (ImageView) dialogmenu.findViewById(R.id.imggreencaravan);
		ImageView imgorangecaravan = (ImageView) dialogmenu.findViewById(R.id.imgorangecaravan);
		ImageView imgredcaravan = (ImageView) dialogmenu.findViewById(R.id.imgredcaravan);
		ImageView imgbluecaravan = (ImageView) dialogmenu.findViewById(R.id.imgbluecaravan);
		ImageView imggreencamper = (ImageView) dialogmenu.findViewById(R.id.imggreencamper);
		ImageView imgorangecamper = (ImageView) dialogmenu.findViewById(R.id.imgorangecamper);
		ImageView imgredcamper = (ImageView) dialogmenu.findViewById(R.id.imgredcamper);
		ImageView imgbluecamper = (ImageView) dialogmenu.findViewById(R.id.imgbluecamper);
		ImageView imgwhite = (ImageView) dialogmenu.findViewById(R.id.imgwhite);
		ImageView imgwhiteok = (ImageView) dialogmenu.findViewById(R.id.imgwhiteok);
		ImageView imgwhitenok= (ImageView) dialogmenu.findViewById(R.id.imgwhitenok);
		ImageView imggreen = (ImageView) dialogmenu.findViewById(R.id.imggreen);
		ImageView imgorange = (ImageView) dialogmenu.findViewById(R.id.imgorange);
		ImageView imgred = (ImageView) dialogmenu.findViewById(R.id.imgred);
		ImageView imgblue = (ImageView) dialogmenu.findViewById(R.id.imgblue);
		ImageView imgmixparking = (ImageView) dialogmenu.findViewById(R.id.imgmixparking);
		ImageView imgmixparkingok = (ImageView) dialogmenu.findViewById(R.id.imgmixparkingok);
		ImageView imgmixparkingnok= (ImageView) dialogmenu.findViewById(R.id.imgmixparkingnok);
		ImageView imgrestaurant = (ImageView) dialogmenu.findViewById(R.id.imgrestaurant);
		ImageView imgrestaurantok = (ImageView) dialogmenu.findViewById(R.id.imgrestaurantok);
		ImageView imgrestaurantnok= (ImageView) dialogmenu.findViewById(R.id.imgrestaurantnok);
		ImageView imgmarina = (ImageView) dialogmenu.findViewById(R.id.imgmarina);
		ImageView imgmarinaok = (ImageView) dialogmenu.findViewById(R.id.imgmarinaok);
		ImageView imgmarinanok= (ImageView) dialogmenu.findViewById(R.id.imgmarinanok);
		ImageView imgbio_red = (ImageView) dialogmenu.findViewById(R.id.imgbio_red);
		ImageView imgbio_yellow = (ImageView) dialogmenu.findViewById(R.id.imgbio_yellow);
		ImageView imgstar = (ImageView) dialogmenu.findViewById(R.id.imgstar);
		ImageView imgeland_apps = (ImageView) dialogmenu.findViewById(R.id.imgeland_apps);


		// All icon listeners below are identical apart from the view they are attached to; the tag
		// of the tapped image decides the icon.
		imgcamping.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				// commit stores the preference before toonIcon reads it back on the next line.
				moosteditor.commit();
				toonIcon();
				
				// Dismissing after toonIcon means the main screen already shows the new icon when
				// the dialog closes.
				dialogmenu.dismiss();

			}
		});

		imgcampingok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});

		imgcampingnok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{


				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
		
				dialogmenu.dismiss();

			}
		});

		imgcaravan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});

		imgcaravanok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
		
				dialogmenu.dismiss();

			}
		});

		imgcaravannok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
		
				dialogmenu.dismiss();

			}
		});

		imgcamper.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});

		imgcamperok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
		
				dialogmenu.dismiss();

			}
		});

		imgcampernok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
		
				dialogmenu.dismiss();

			}
		});
		// The coloured variants follow the same flow; a tag without a matching "<tag>_128"
		// drawable makes getIdentifier return 0.
		imggreencamping.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
		
				dialogmenu.dismiss();

			}
		});
		imgorangecamping.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{


				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgredcamping.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgbluecamping.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imggreencaravan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgorangecaravan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgredcaravan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgbluecaravan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imggreencamper.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgorangecamper.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgredcamper.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgbluecamper.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgwhite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgwhiteok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgwhitenok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imggreen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgorange.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgred.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgblue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		// Same flow for the parking, restaurant and marina groups; only the tag differs.
		imgmixparking.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgmixparkingok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgmixparkingnok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});

		imgrestaurant.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgrestaurantok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgrestaurantnok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgmarina.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgmarinaok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgmarinanok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgbio_red.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgbio_yellow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		imgstar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});
		// Last icon listener; the dialog is shown once all are registered.
		imgeland_apps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{

				String strIcon = v.getTag().toString();

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
				moosteditor.putString("myicon", "" + strIcon);
				moosteditor.commit();
				toonIcon();
			
				dialogmenu.dismiss();

			}
		});



		dialogmenu.show();

	}
	

	/**
	 * Compares every field on screen with its loaded *Org copy and sets strrecordisaangepast: it
	 * starts at "no", any difference turns it to "yes", and a blank name overrides both with
	 * "noname", e.g. a name of "  " gives "noname" even when other fields changed.
	 */
	public void validateAdjustments() {
		
		
		strrecordisaangepast = "no";
		
		String strid = myPublicId;
		Integer introw = myPublicKey_Row;
		String stre = mE.getText().toString();
		String strn = mN.getText().toString();
		String strname = mName.getText().toString();
		String strstreet = mAddress.getText().toString();
		String strcity = mCity.getText().toString();
		String stropen = mOpen.getText().toString();
		String strtel = mPhone.getText().toString();
		// Upper case here matches how saveRecord stores the country, so typing "ab" over a stored
		// "AB" does not count as a change.
		String strcountry = mCountry.getText().toString().toUpperCase();

		// Empty strings, as in saveRecord, so the comparison matches what a save would write.
		String strusertext1  = "",strusertext2  = "",strusertext3  = "",strusertext4  = "",strusertext5  = "", 
				strusertext6  = "",strusertext7  = "",strusertext8  = "",strusertext9  = "";

		String strcomment = mComment.getText().toString();
		String strnotes = mNotes.getText().toString();

		String strpricenight = mPriceNight.getText().toString();
		String strpriceelectro = mPriceElectro.getText().toString();
		String strpricewater = mPriceWater.getText().toString();
		String strampere = mAmpere.getText().toString();

		String strrateoverall = "" + mRatingOverall.getRating();
		String strratereception = "" + mRatingReception.getRating();
		String strratetoilet = "" + mRatingToilet.getRating();
		String strratecamping = "" + mRatingCamping.getRating();
		String strratefooddrink = "" + mRatingFoodDrink.getRating();
		String strratepricequality = "" + mRatingPriceQuality.getRating();
		String strratesurroundings = "" + mRatingSurroundings.getRating();
		String strrateentertainment = "" + mRatingEntertainment.getRating();
		String strratefacilities = "" + mRatingSportsFacilities.getRating();
		String strrateswimmingpool = "" + mRatingSwimmingPool.getRating();
		String strratechildfriendlyness = "" + mRatingChildFriendliness.getRating();

		String strpoitype = mPoitype.getTag().toString();
		
		
		// Compares the current id with the loaded _id; both come from the same record after
		// toonRecord.
		if (!strid.equals("" + stridOrg)) { strrecordisaangepast = "yes" ; }
		// The row numbers are Integer objects compared with !=.
		if (introw != introwOrg) { strrecordisaangepast = "yes" ; }
		if (!stre.equals("" + streOrg)) { strrecordisaangepast = "yes" ; }
		if (!strn.equals("" + strnOrg)) { strrecordisaangepast = "yes" ; }
		if (!strname.equals("" + strnameOrg)) { strrecordisaangepast = "yes" ; }
		if (!strstreet.equals("" + straddressOrg)) { strrecordisaangepast = "yes" ; }
		if (!strcity.equals("" + strcityOrg)) { strrecordisaangepast = "yes" ; }
		if (!stropen.equals("" + stropenOrg)) { strrecordisaangepast = "yes" ; }
		if (!strtel.equals("" + strphoneOrg)) { strrecordisaangepast = "yes" ; }
		if (!strcountry.equals("" + strcountryOrg)) { strrecordisaangepast = "yes" ; }
		if (!strusertext1.equals("" + strusertextOrg1)) { strrecordisaangepast = "yes" ; }
		if (!strusertext2.equals("" + strusertextOrg2)) { strrecordisaangepast = "yes" ; }
		if (!strusertext3.equals("" + strusertextOrg3)) { strrecordisaangepast = "yes" ; }
		if (!strusertext4.equals("" + strusertextOrg4)) { strrecordisaangepast = "yes" ; }
		if (!strusertext5.equals("" + strusertextOrg5)) { strrecordisaangepast = "yes" ; }
		if (!strusertext6.equals("" + strusertextOrg6)) { strrecordisaangepast = "yes" ; }
		if (!strusertext7.equals("" + strusertextOrg7)) { strrecordisaangepast = "yes" ; }
		if (!strusertext8.equals("" + strusertextOrg8)) { strrecordisaangepast = "yes" ; }
		if (!strusertext9.equals("" + strusertextOrg9)) { strrecordisaangepast = "yes" ; }
		if (!strcomment.equals("" + strcommentOrg)) { strrecordisaangepast = "yes" ; }
		if (!strnotes.equals("" + strnotesOrg)) { strrecordisaangepast = "yes" ; }
		if (!strpricenight.equals("" + strpricenightOrg)) { strrecordisaangepast = "yes" ; }
		if (!strpriceelectro.equals("" + strpriceelectroOrg)) { strrecordisaangepast = "yes" ; }
		if (!strpricewater.equals("" + strpricewaterOrg)) { strrecordisaangepast = "yes" ; }
		if (!strampere.equals("" + strampereOrg)) { strrecordisaangepast = "yes" ; }
		// The bars' float text, e.g. "3.5", is compared with the float text captured right after
		// loading, so both sides use the same format.
		if (!strrateoverall.equals("" + strratingoverallOrg)) { strrecordisaangepast = "yes" ; }
		if (!strratereception.equals("" + strratingreceptionOrg)) { strrecordisaangepast = "yes" ; }
		if (!strratetoilet.equals("" + strratingtoiletOrg)) { strrecordisaangepast = "yes" ; }
		if (!strratecamping.equals("" + strratingcampingOrg)) { strrecordisaangepast = "yes" ; }
		if (!strratefooddrink.equals("" + strratingfooddrinkOrg)) { strrecordisaangepast = "yes" ; }
		if (!strratepricequality.equals("" + strratingpricequalityOrg)) { strrecordisaangepast = "yes" ; }
		if (!strratesurroundings.equals("" + strratingsurroundingOrg)) { strrecordisaangepast = "yes" ; }
		if (!strrateentertainment.equals("" + strratingentertainmentOrg)) { strrecordisaangepast = "yes" ; }
		if (!strratefacilities.equals("" + strratingsportsfacilitiesOrg)) { strrecordisaangepast = "yes" ; }
		if (!strrateswimmingpool.equals("" + strratingswimmingpoolOrg)) { strrecordisaangepast = "yes" ; }
		if (!strratechildfriendlyness.equals("" + strratingchildfriendlynessOrg)) { strrecordisaangepast = "yes" ; }
		// The mPoitype tag reflects the icon picker, so picking an icon other than the stored
		// point type counts as a change.
		if (!strpoitype.equals("" + strpoitypeOrg)) { strrecordisaangepast = "yes" ; }
		// The journey and list flags are compared as strings, so clicking a toggle twice returns
		// them to their loaded values and to "no change".
		if (!strjourney.equals("" + strJourneyOrg)) { strrecordisaangepast = "yes" ; }
		if (!strlist.equals("" + strListOrg)) { strrecordisaangepast = "yes" ; }
		
		// Checked last so that a blank name wins over any "yes" set above.
		if (mName.getText().toString().trim().equals("")) {  strrecordisaangepast = "noname"; }
		

		
	
	}
	
	/**
	 * Opens the visit page for the current record. Callers pass "0" with empty dates for a new
	 * visit, and the row and raw stored dates of an existing visit when a list row is tapped.
	 */
	public void setupaddvisit(String strRow, String strFrom, String strTo) {




		final Intent i = new Intent(getApplicationContext(), MyCampingDiaryAddMyVisitPage.class);

		i.putExtra("mypublicid", myPublicId);
		i.putExtra("mynoterow", strRow);
		// The row number travels as an Integer extra, while the id and dates travel as strings.
		i.putExtra("mypublickey_row", myPublicKey_Row);
		i.putExtra("strfrom", strFrom);
		i.putExtra("strto", strTo);
		
		startActivity(i);




	}

 
	/**
	 * Flips the journey flag and its image in memory only; the change reaches the database with
	 * the next saveRecord, and validateAdjustments sees it as a difference from strJourneyOrg.
	 */
	public void clickjourney(View v) {


		if (strjourney.equals("yes")) {

			
			mJourneyIcon.setImageResource(R.drawable.journey_off_128);
			strjourney = "no";

		} else {

			mJourneyIcon.setImageResource(R.drawable.journey_on_128);
			strjourney = "yes" ;
		}


	}

	/**
	 * Flips the list flag and its image in the same way as clickjourney.
	 */
	public void clicklist(View v) {


		if (strlist.equals("yes")) {

	
			mListIcon.setImageResource(R.drawable.list_off_128);
			strlist = "no";

		} else {

			mListIcon.setImageResource(R.drawable.list_on_128);
			strlist = "yes" ;
		}


	}

	/**
	 * Reports the last adjustment time when the record counts as adjusted, and a fixed message
	 * otherwise.
	 */
	public void clickAdjusted(View v) {


		if (strisadjusted.equals("yes")) {

			Toast.makeText(this, "This record was adjusted on:" + stradjusteddate ,Toast.LENGTH_LONG).show();

		} else {

			Toast.makeText(this, "This record was never adjusted" ,Toast.LENGTH_LONG).show();
		}


	}

	
	/**
	 * Toggles the "vibrate" preference between 1 and 0 and swaps the image; the view is not
	 * clickable while this runs. Turning vibration on stores 1 first, so the 100 ms confirmation
	 * pulse in callvibrate is allowed.
	 */
	public void clickvibrate(View v) {
		
		final ImageView vibrate = (ImageView) findViewById(R.id.imgvibrate);
		vibrate.setClickable(false);

		Integer intvibrate = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("vibrate",1);

		if (intvibrate == 1) {

			vibrate.setImageResource(R.drawable.turnvibrateoff);
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
			moosteditor.putInt("vibrate", 0);
			moosteditor.commit();

		} else {

			vibrate.setImageResource(R.drawable.turnvibrateon);
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
			moosteditor.putInt("vibrate", 1);
			moosteditor.commit();
			callvibrate(100);


		}



		vibrate.setClickable(true);



	}

	/**
	 * Vibrates for the given number of milliseconds only when the "vibrate" preference is 1; an
	 * unset preference counts as 1.
	 */
	public void callvibrate(int duration) {


		SharedPreferences moostprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


		Integer intvibrateduration = duration;

		Integer intvibrate = moostprefs.getInt("vibrate",1);



		if (intvibrate == 1) {

			Vibrator myvibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			myvibrator.vibrate(intvibrateduration);

		}



	}

	/**
	 * Acts on the flag left by validateAdjustments: "yes" asks whether to save before closing,
	 * "no" closes directly, and "noname" does nothing here. Yes saves and closes, No closes
	 * without saving, Cancel only dismisses the dialog and keeps the screen open.
	 */
	public void showsavealert() {

		if (strrecordisaangepast.equals("yes")) {

			new AlertDialog.Builder(this)
			.setTitle(R.string.close)
			.setMessage(R.string.close2)
			.setCancelable(true)
			.setPositiveButton(R.string.stryes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					WatGaanWeDoen = "aanpassen";
					// saveRecord reloads the record on success, but the activity is closed right
					// after in both branches below.
					saveRecord();

					//SHOW AN INTERSTITIAL ON EVERY THIRD SAVE

					SharedPreferences moostprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


					// The counter in preferences makes every third confirmed save show the ad: 0
					// becomes 1, 1 becomes 2, and at 2 it resets to 0 and calls
					// displayInterstitial.
					int intAdcounter = moostprefs.getInt("mycampingdiary_addcounter",0);
					if (intAdcounter >= 2) {


						//RESET
						SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
						moosteditor.putInt("mycampingdiary_addcounter", 0);
						moosteditor.commit();

						//SHOW
						displayInterstitial();


						// finish follows displayInterstitial in both the show and the count
						// branch, so the activity closes after every confirmed save.
						finish();
					} else {
						//INCREASE
						intAdcounter++;
						SharedPreferences.Editor moosteditor =  sharedPreferences.edit();
						moosteditor.putInt("mycampingdiary_addcounter", intAdcounter);
						moosteditor.commit();


						finish();
					}





				}

			})
			.setNegativeButton(R.string.strno, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Closing without saving leaves the database as it was; the edits on screen
					// are lost.
					finish();

				}
			})
			.setNeutralButton(R.string.strcancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			})
			.setIcon(android.R.drawable.ic_dialog_alert)
			.show();

		}

		// With no differences there is nothing to ask, so the screen closes at once.
		if (strrecordisaangepast.equals("no")) {
			finish();

		}

		



	}

	/**
	 * Gate before adding a visit: "yes" asks whether to save first, and on Yes saves and opens the
	 * visit page if the record has an id; "no" opens the visit page directly; "noname" does
	 * nothing here.
	 */
	public void showsavealert_note() {

		if (strrecordisaangepast.equals("yes")) {

			new AlertDialog.Builder(this)
			.setTitle(R.string.close_note)
			.setMessage(R.string.close2_note)
			.setCancelable(true)
			.setPositiveButton(R.string.stryes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					WatGaanWeDoen = "aanpassen";
					saveRecord();

					// After saving a new record myPublicId holds the new id, so the visit page
					// receives it; an empty id skips opening the page.
					if (!myPublicId.equals("")) {
						setupaddvisit("0","","");
					}


				}

			})

			.setNeutralButton(R.string.strcancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			})
			.setIcon(android.R.drawable.ic_dialog_alert)
			.show();

		}

		if (strrecordisaangepast.equals("no")) {

			// "0" with empty dates asks the visit page for a new visit.
			setupaddvisit("0","","");

		}





	}


	
	/**
	 * Routes the back key through the same check as the home arrow: a blank name closes without
	 * asking, every other state goes to showsavealert.
	 */
	@Override
	public void onBackPressed()
	{
		validateAdjustments();

		if (strrecordisaangepast.equals("noname")) {

			finish();

		} else {

			showsavealert();
		}

		
	}
	

	/**
	 * Runs the change check and shows a message when the name is blank; showsavealert is then
	 * called in every case, and for "noname" it does nothing, so only the message remains on
	 * screen.
	 */
	public void clickok(View v) { 

		WatGaanWeDoen = "aanpassen";


		validateAdjustments();

		if (strrecordisaangepast.equals("noname")) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.no_name2)
			.setCancelable(false)
			.setPositiveButton(R.string.strok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

				}
			});

			AlertDialog alert = builder.create();

			alert.show();

		} 
		
				showsavealert();

	}



	/**
	 * Requires a name before visits can be added: a blank name shows a message, otherwise
	 * showsavealert_note decides whether to save first.
	 */
	public void clickaddvisit(View v) {

		callvibrate(30);

		validateAdjustments();

		if (strrecordisaangepast.equals("noname")) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.no_name2)
			.setCancelable(false)
			.setPositiveButton(R.string.strok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

				}
			});

			AlertDialog alert = builder.create();

			alert.show();

		} else {

			showsavealert_note();

		}





	}

	/**
	 * Rebuilds the visit table for the current record from FTSeavisits, sorted by start and end
	 * date. Each row shows the weather icon and both dates in the user's format, and a tap opens
	 * the visit page for that visit.
	 */
	public void fillmyvisits() {

		// "1 = 1" lets each condition be added with AND; the statement becomes "... FROM
		// FTSeavisits WHERE 1 = 1 AND VISIT_ID = 7 ORDER BY VISIT_FROM, VISIT_TO" for row 7.
		String whereclause = " WHERE 1 = 1" ;

		whereclause = whereclause + " AND VISIT_ID = " + myPublicKey_Row + "";

		String mSortBy = "VISIT_FROM, VISIT_TO";

		whereclause = whereclause + " ORDER BY " + mSortBy;

		// The database is opened directly from its file here and closed at the end of this method.
		openDataBase();

		Cursor cursor = mDatabase.rawQuery( "SELECT KEY_ROW, " +
				"VISIT_FROM, VISIT_TO, WEATHER FROM " + FTS_EAVISITS_TABLE + 
				whereclause +
				"", null);

		TableLayout tblmyvisits = (TableLayout) findViewById(R.id.tblmyvisits);
		// The old rows are removed first, so an empty result leaves an empty table.
		tblmyvisits.removeAllViews();

		if (cursor != null) {

			// moveToFirst returns false for an empty result, which skips the loop.
			if (cursor.moveToFirst()) {

				cursor.moveToFirst();

				for(int i = 0; i < cursor.getCount(); i++)
				{

					


					int rowIndex = cursor.getColumnIndexOrThrow("KEY_ROW");
					int fromIndex = cursor.getColumnIndexOrThrow("VISIT_FROM");
					int toIndex = cursor.getColumnIndexOrThrow("VISIT_TO");
					int weatherIndex2 = cursor.getColumnIndexOrThrow("WEATHER");


					String strrow;
					String strfrom;
					String strto;
					String strweer;

					String strfrom2 = "";
					String strto2 = "";

					// A null row gives an empty tag and sets myPublicNoteId to 0; otherwise the
					// row number is kept both as trimmed text and as an int.
					if (cursor.getString(rowIndex) != null) {strrow = cursor.getString(rowIndex).trim(); myPublicNoteId = cursor.getInt(rowIndex);
					} else { strrow = "" ; myPublicNoteId = 0;
					}

					// A null date becomes the text "null" for the value passed to the visit page,
					// while the displayed text stays empty; a present date is shown through
					// geefDatum.
					if (cursor.getString(fromIndex) != null) { strfrom = cursor.getString(fromIndex).trim(); strfrom2 = geefDatum(strfrom);
					} else { strfrom = "null" ; }

					if (cursor.getString(toIndex) != null) { strto = cursor.getString(toIndex).trim(); strto2 = geefDatum(strto);
					} else { strto = "null" ; }

					// A null weather value becomes "null", which leads to a lookup of a drawable
					// named "null_marker".
					if (cursor.getString(weatherIndex2) != null) { strweer = cursor.getString(weatherIndex2).trim();
					} else { strweer = "null" ; }

					TableRow.LayoutParams llp = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);
					TableRow.LayoutParams params2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);
					params2.setMargins(2, 2, 2, 2); // int left, int top, int right, int bottom

					TableRow tr = new TableRow(this);
					// The row's tag holds the visit's KEY_ROW text.
					tr.setTag(strrow);
					tblmyvisits.addView(tr);

					// The weather value plus "_marker" names the drawable, the same naming scheme
					// addMarkersToMap uses.
					int intweericon = getResources().getIdentifier(strweer + "_marker","drawable",getPackageName());

					TextView tv1 = new TextView(this);
					TextView tv2 = new TextView(this);
					TextView tv3 = new TextView(this);
					ImageView im1 = new ImageView(this);
					
					tv1.setTextAppearance(this, android.R.style.TextAppearance_Medium);
					tv1.setGravity(Gravity.CENTER); 
					tv2.setTextAppearance(this, android.R.style.TextAppearance_Medium);
					tv2.setGravity(Gravity.CENTER);
					tv3.setTextAppearance(this, android.R.style.TextAppearance_Medium);
					tv3.setGravity(Gravity.CENTER);
					im1.setPadding(20, 4, 20, 4);

					tv1.setText(strfrom2);
					tv2.setText(" - ");
					tv3.setText(strto2);

					im1.setImageResource(intweericon);

					// Column order in each row: weather icon, start date, " - ", end date.
					tr.addView(im1);
					tr.addView(tv1);
					tr.addView(tv2);
					tr.addView(tv3);

					// Final copies are needed because the anonymous click listener captures them;
					// each row keeps its own values.
					final String rowValue = strrow;
					final String fromValue = strfrom;
					final String toValue = strto;
	
					tr.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							
							callvibrate(30);
							setupaddvisit(rowValue, fromValue, toValue);
							
						}
					});


					// The cursor advances at the end of each pass, so the loop reads rows 0 to
					// getCount() - 1 once each.
					cursor.moveToNext();


				}

			}
			// The cursor is closed before the database it belongs to.
			cursor.close();
		}
		mDatabase.close();



	}  

	/**
	 * Reorders a date stored as eight characters yyyyMMdd into the format held in
	 * "mycampingdiary_dateformat". The first four characters are the year, the next two the month,
	 * then two for the day: input "abcdefgh" with "dd/MM/yyyy" yields "gh/ef/abcd". An unknown
	 * format or an empty input returns the input unchanged.
	 */
	public String geefDatum(String datum) {

		String datum_in = datum ;
		String datum_uit = datum;

		if (!datum_in.equals("")) {

			// substring(6, 8) needs at least eight characters; a shorter non-empty input throws
			// StringIndexOutOfBoundsException.
			String dag = datum_in.substring(6, 8);
			String maand = datum_in.substring(4, 6);
			String jaar = datum_in.substring(0, 4);


			// The default "yyyyMMdd" reproduces the stored text unchanged.
			String strDateFormat = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("mycampingdiary_dateformat","yyyyMMdd");

			// Each pattern is tested in turn and at most one matches, so the order of these tests
			// does not affect the result.
			if (strDateFormat.equals("yyyyMMdd")) datum_uit = jaar + maand + dag;
			if (strDateFormat.equals("yyyy-MM-dd")) datum_uit = jaar  + "-" + maand + "-" + dag;
			if (strDateFormat.equals("yyyy.MM.dd")) datum_uit = jaar  + "." + maand + "." + dag;
			if (strDateFormat.equals("yyyy/MM/dd")) datum_uit = jaar  + "/" + maand + "/" + dag;

			if (strDateFormat.equals("yyyyddMM")) datum_uit = jaar + dag + maand;
			if (strDateFormat.equals("yyyy-dd-MM")) datum_uit = jaar  + "-" + dag + "-" + maand;
			if (strDateFormat.equals("yyyy.dd.MM")) datum_uit = jaar  + "." + dag + "." + maand;
			if (strDateFormat.equals("yyyy/dd/MM")) datum_uit = jaar  + "/" + dag + "/" + maand;

			if (strDateFormat.equals("ddMMyyyy")) datum_uit = dag  + maand + jaar;
			if (strDateFormat.equals("dd-MM-yyyy")) datum_uit = dag  + "-" + maand +  "-" + jaar;
			if (strDateFormat.equals("dd.MM.yyyy")) datum_uit = dag  + "." + maand + "." + jaar;
			if (strDateFormat.equals("dd/MM/yyyy")) datum_uit = dag + "/" + maand + "/" + jaar;

			if (strDateFormat.equals("MMddyyyy")) datum_uit = maand  + dag + jaar;
			if (strDateFormat.equals("MM-dd-yyyy")) datum_uit = maand  + "-" + dag + "-" + jaar;
			if (strDateFormat.equals("MM.dd.yyyy")) datum_uit = maand  + "." + dag + "." + jaar;
			if (strDateFormat.equals("MM/dd/yyyy")) datum_uit = maand  + "/" + dag + "/" + jaar;

		}



		return datum_uit + "";

	}

	/**
	 * Opens the database file at DB_PATH + DATABASE_NAME for reading and writing and stores the
	 * handle in the static mDatabase; an unopenable file raises an exception instead of returning.
	 */
	public static void openDataBase() throws SQLException {

		String myPath = DB_PATH + DATABASE_NAME;
		mDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);


	}

	/**
	 * Shows the ad only when loading has finished, then always starts loading the next one, so a
	 * later call can show it without waiting.
	 */
	public void displayInterstitial() {

		// If Ads are loaded, show Interstitial else show nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
		
		
		adRequest2 = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest2);
		
		
		
	}


	/**
	 * Passes the starting intent's data URI to the calendar popup; on a blank record that URI is
	 * null.
	 */
	public void clickNotes(View v) {
		
		startMyCalendarPopup(getIntent());
	}
	
	/**
	 * Only the data URI is copied into the new intent; action and extras of the given intent are
	 * not passed on.
	 */
	void startMyCalendarPopup(Intent intent) {

		Intent wordIntent = new Intent(this, MyCampingCalendarPopup.class);
		wordIntent.setData(intent.getData());
		
		startActivity(wordIntent);



	}

	/**
	 * Opens the help page; no record state is passed along.
	 */
	public void clickhelp(View v) {
		
		Intent intent = new Intent(this, helpmycampingdiarypage.class);
		 
		startActivity(intent);
	}

 
	
}
