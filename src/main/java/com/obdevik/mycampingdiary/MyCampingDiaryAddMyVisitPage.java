/*
 * Shows a screen for adding or editing one camping visit. onCreate reads the intent extras and
 * finds the views, then init does the rest. init loads the visit row from the FTSeavisits table
 * when the passed row is not "0", reads the camping name from FTSeacampings, fills the form and
 * attaches the click handlers. Both date fields use one shared calendar dialog, and calendarTag
 * decides which field a picked day goes to. Dates are kept as yyyyMMdd text and shown through
 * geefDatum. The OK handler passes the form to saveNoteRecord, which writes through
 * MyCampingDatabaseUpdater and closes the screen only on success.
 */
package com.obdevik.mycampingdiary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Activity for one visit record; its fields carry the loaded record and the form state from init
 * into the click handlers.
 */
public class MyCampingDiaryAddMyVisitPage extends Activity { 
	
	//database variables
	private static final String DATABASE_NAME = "mycampingdiary";
	private static final String FTS_EACAMPINGS_TABLE = "FTSeacampings";
    private static final String FTS_EAVISITS_TABLE = "FTSeavisits";
    private static final int DATABASE_VERSION = 2;
    /**
     * Fixed app-private folder; openDataBase appends DATABASE_NAME to it and opens that file
     * directly.
     */
    private static String DB_PATH = "/data/data/" + "com.obdevik.mycampingdiary" + "/databases/";
    /**
     * Static, so every instance of this class shares it; openDataBase sets it and init closes it
     * once both queries are done.
     */
    private static SQLiteDatabase mDatabase;
    
    /**
     * Static like mDatabase, so the value outlives this activity; onCreate overwrites it whenever
     * extras are present.
     */
    public static String myPublicId = "";					//rowid passed in
    /**
     * Camping row this visit belongs to; init uses it to look up the camping name for the title,
     * and saveNoteRecord sends it as the visit id.
     */
    public static Integer myPublicKey_Row = 0;				//rowid of camping in visit
    
    final Context context = this;
    
    //selection of record variables
	String strRow;
    
    String strcampingNameinVisit;							//name of camping displayed in title of addvisitpage
    
    //dialogs
    Dialog dialogaddvisitcalendar;							//calendar for selecting date
    
    //items on visit record
    ImageView imgok;
    ImageView imgcancel;
    ImageView imgcalendarfrom;
    ImageView imgcalendarto;
    ImageView imgWeer;	
    EditText txtDateFrom;
    EditText txtDateTo;
    TextView txtCorF;
    EditText txtMyNote;
    EditText txtTemperature;
    RatingBar ratingVisit;

    
    /**
     * Expected as yyyyMMdd text or empty; init replaces empty values and then uses these as the
     * working dates.
     */
    String strFrom;											//from date passed in
    String strTo;											//to date passed in
    String strWeer = "";

    String strvisitrow = "";								//rowid
    String strvisitidIndex = "";							//VISIT_ID
    String strvisitnameIndex = "";							//VISIT_NAME
    String strvisitcommentIndex = "";						//VISIT_COMMENT
    String strvisitjourneyidIndex = "";						//JOURNEY_ID
    String strvisitfromIndex = "";							//VISIT_FROM
    String strvisittoIndex = "";							//VISIT_TO
    String strvisitnumdaysIndex = "";						//NUMDAYS
    String strvisitweatherIndex = "";						//WEATHER
    String strtemperatureIndex = "";						//TEMPERATURE
    String strvisitratingIndex = "";						//VISIT_RATING
    String strvisitdatecreatedIndex = "";					//DATE_CREATED
    String strvisitdateadjustedIndex = "";					//DATE_ADJUSTED

    /**
     * Both hold yyyyMMdd text; the calendar listener replaces them and the OK handler saves them.
     */
    String myfromdate = "";									//from for saving to database
    String mytodate = "";									//to for saving to database
        
    //Calendar dialog
    CalendarView calendarView2;
    
    /**
     * Stays 0 until init reads an existing row; saveNoteRecord passes it as the row to update.
     */
    private Integer myPublicNoteId = 0;				//rowid for save
    
    /**
     * Set to "from" or "to" by the date click handlers before the dialog opens, and reset to empty
     * once a day is taken, so a day change with no tag changes nothing.
     */
    String calendarTag = "";
  
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
			
		setContentView(R.layout.addmyvisit); 
		
		Bundle extras = getIntent().getExtras();
		// "0" means no existing visit, so init builds an empty form instead of reading a record.
		strRow = "0";
		
		if(extras !=null)
		{
			myPublicId = extras.getString("mypublicid");				//rowid passed in
			strRow = extras.getString("mynoterow");						//row of visit passed in
			myPublicKey_Row = extras.getInt("mypublickey_row");			//rowid for camping visit
			strFrom = extras.getString("strfrom");						//from in case of add
			strTo = extras.getString("strto");							//to in case of add
		}
		
		//create dialogs
		dialogaddvisitcalendar = new Dialog(context); 
		// The dialog is built once here and reused by all four date handlers; only its title and
		// calendarTag change per use.
		dialogaddvisitcalendar.setContentView(R.layout.addmyvisitcalendar); 

	    imgok = (ImageView) findViewById(R.id.imgok);
	    imgcancel = (ImageView) findViewById(R.id.imgcancel);
	    txtDateFrom = (EditText) findViewById(R.id.txtDateFrom);
	    txtMyNote = (EditText) findViewById(R.id.txtMyNote);
	    txtCorF = (TextView) findViewById(R.id.txtCorF);
	    imgcalendarfrom = (ImageView) findViewById(R.id.imgcalendarfrom);
	    imgcalendarto = (ImageView) findViewById(R.id.imgcalendarto);
	    txtDateTo = (EditText) findViewById(R.id.txtDateTo);
	    txtTemperature = (EditText) findViewById(R.id.txtTemperature);
	    imgWeer = (ImageView) findViewById(R.id.imgWeer);
	    ratingVisit = (RatingBar) findViewById(R.id.ratingVisit);
	    
	    //Calendar dialog in framework
	    calendarView2 = (CalendarView) dialogaddvisitcalendar.findViewById(R.id.calendarView2);
	    
		
		// Must run after the views above are found, because init writes values into them and
		// attaches listeners to them.
		init();
				
	}//end oncreate
			
		
		
	//initialize
	void init() {

    	//variables
		strWeer = "zon";								//for sun icon in visit
		// Reset every value to its default so a missing record still gives a complete form;
		// weather starts at "zon" and rating at "0" so the icon lookup and Float.parseFloat below
		// have something valid.
		strvisitrow = "";								//rowid
		strvisitidIndex = "";							//VISIT_ID
		strvisitnameIndex = "";							//VISIT_NAME
		strvisitcommentIndex = "";						//VISIT_COMMENT
		strvisitjourneyidIndex = "";					//JOURNEY_ID
		strvisitfromIndex = "";							//VISIT_FROM
		strvisittoIndex = "";							//VISIT_TO
		strvisitnumdaysIndex = "";						//NUMDAYS
		strvisitweatherIndex = "zon";					//WEATHER
		strtemperatureIndex = "";						//TEMPERATURE
		strvisitratingIndex = "0";						//VISIT_RATING
		strvisitdatecreatedIndex = "";					//DATE_CREATED
		strvisitdateadjustedIndex = "";					//DATE_ADJUSTED
		strcampingNameinVisit = "";						//CAMPING NAME for title
		
		strvisitrow = "";								//rowid to show it is not saved yet for the save routine
		myPublicNoteId = 0;								//rowid to show it is not saved yet for the save routine
		
		
		//Retrieving the record
		String whereclause = " WHERE 1 = 1";
		// Long.parseLong puts only a number into the SQL text; strRow must be decimal digits or
		// this throws NumberFormatException. With "0" the query still runs but its result is never
		// read.
		whereclause += " AND KEY_ROW = " + Long.parseLong(strRow) + "";
		
		//open database
		openDataBase();

		//query
		Cursor cursor = mDatabase.rawQuery("SELECT KEY_ROW, VISIT_ID , VISIT_NAME , VISIT_COMMENT , JOURNEY_ID , VISIT_FROM , VISIT_TO , NUMDAYS , WEATHER , TEMPERATURE , VISIT_RATING , DATE_CREATED , DATE_ADJUSTED " + " FROM " + FTS_EAVISITS_TABLE + whereclause + "",null );
		

		if (!strRow.equals("0"))
		{
			if( cursor != null && cursor.moveToFirst() ){
				
				cursor.moveToFirst();
				
				// get the field values
			    int rowIndex = cursor.getColumnIndexOrThrow("KEY_ROW");
			    // getColumnIndexOrThrow throws IllegalArgumentException for a column name that is
			    // not in the SELECT above, so these names must match it exactly.
			    int visitidIndex = cursor.getColumnIndexOrThrow("VISIT_ID");
			    int visitnameIndex = cursor.getColumnIndexOrThrow("VISIT_NAME");
			    int visitcommentIndex = cursor.getColumnIndexOrThrow("VISIT_COMMENT");
			    int journeyidIndex = cursor.getColumnIndexOrThrow("JOURNEY_ID");
			    int fromIndex = cursor.getColumnIndexOrThrow("VISIT_FROM");
			    int toIndex = cursor.getColumnIndexOrThrow("VISIT_TO");
			    int numdaysIndex = cursor.getColumnIndexOrThrow("NUMDAYS");
			    int weatherIndex = cursor.getColumnIndexOrThrow("WEATHER");
			    int temperatureIndex = cursor.getColumnIndexOrThrow("TEMPERATURE");
			    int visitratingIndex = cursor.getColumnIndexOrThrow("VISIT_RATING");
			    int visitdatecreatedIndex = cursor.getColumnIndexOrThrow("DATE_CREATED");
			    int visitdateadjustedIndex = cursor.getColumnIndexOrThrow("DATE_ADJUSTED");
			    

				//ROWID
				if (cursor.getString(rowIndex)!=null){
					// The row id is kept both as trimmed text and as an int; saveNoteRecord uses
					// the int through myPublicNoteId.
					strvisitrow = cursor.getString(rowIndex).trim();
					myPublicNoteId = cursor.getInt(rowIndex);
				} else {
					strvisitrow = "";
					myPublicNoteId = 0;
				}
				
				//VISIT ID
				if (cursor.getString(visitidIndex)!=null){
					// A null VISIT_ID becomes "0" rather than empty.
					strvisitidIndex = cursor.getString(visitidIndex).trim();
				} else {
					strvisitidIndex = "0";
				}
				
				//VISIT NAME
				if (cursor.getString(visitnameIndex)!=null){
					strvisitnameIndex = cursor.getString(visitnameIndex).trim();
				} else {
					strvisitnameIndex = "";
				}
				
				//VISIT COMMENT
				if (cursor.getString(visitcommentIndex)!=null){
					strvisitcommentIndex = cursor.getString(visitcommentIndex).trim();
				} else {
					strvisitcommentIndex = "";
				}
				
				//JOURNEY ID
				if (cursor.getString(journeyidIndex)!=null){
					strvisitjourneyidIndex = cursor.getString(journeyidIndex).trim();
				} else {
					strvisitjourneyidIndex = "";
				}
				
				//VISIT FROM
				if (cursor.getString(fromIndex)!=null){
					strvisitfromIndex = cursor.getString(fromIndex).trim();
					// These copies are replaced further down by the passed-in strFrom and strTo.
					myfromdate = strvisitfromIndex;
				} else {
					strvisitfromIndex = "";
					myfromdate = strvisitfromIndex;
				}
				
				//VISIT TO
				if (cursor.getString(toIndex)!=null){
					strvisittoIndex = cursor.getString(toIndex).trim();
					mytodate = strvisittoIndex;
				} else {
					strvisittoIndex = "";
					mytodate = strvisittoIndex;
				}
				
				//NUMDAYS
				if (cursor.getString(numdaysIndex)!=null){
					strvisitnumdaysIndex = cursor.getString(numdaysIndex).trim();
				} else {
					strvisitnumdaysIndex = "";
				}
				
				//WEATHER
				if (cursor.getString(weatherIndex)!=null){
					strvisitweatherIndex = cursor.getString(weatherIndex).trim();
					// The weather code later names a drawable, so an empty value falls back to
					// "zon".
					if (strvisitweatherIndex.equals("")) { strvisitweatherIndex = "zon"; }
				} else {
					strvisitweatherIndex = "zon";
				}
				
				//TEMPERATURE
				if (cursor.getString(temperatureIndex)!=null){
					strtemperatureIndex = cursor.getString(temperatureIndex).trim();
				} else {
					strtemperatureIndex = "";
				}
				
				//RATING
				if (cursor.getString(visitratingIndex)!=null){
					strvisitratingIndex = cursor.getString(visitratingIndex).trim();
					// Empty or null rating becomes "0" so Float.parseFloat below gets a number.
					if (strvisitratingIndex.equals("")) { strvisitratingIndex = "0"; }
				} else {
					strvisitratingIndex = "0";
				}
				
				//DATECREATED
				if (cursor.getString(visitdatecreatedIndex)!=null){
					strvisitdatecreatedIndex = cursor.getString(visitdatecreatedIndex).trim();
				} else {
					strvisitdatecreatedIndex = "";
				}
				
				//DATEADJUSTED
				if (cursor.getString(visitdateadjustedIndex)!=null){
					strvisitdateadjustedIndex = cursor.getString(visitdateadjustedIndex).trim();
				} else {
					strvisitdateadjustedIndex = "";
				}
			}//passed row not 0
		}//end get record to edit or display
		
		//get the campingname for the title of visit
		String whereclause2 = " WHERE 1 = 1";
		// myPublicKey_Row is an Integer, so it goes into the SQL text as plain digits.
		whereclause2 += " AND KEY_ROW = " + myPublicKey_Row + "";
		// The visit cursor is closed before the variable is reused for the camping query.
		cursor.close();
		cursor = mDatabase.rawQuery("SELECT suggest_text_1" + " FROM " + FTS_EACAMPINGS_TABLE + whereclause2 + "", null);
		// Read before the moveToFirst check; the column index is known even when no camping row
		// matches.
		int campingnameIndex = cursor.getColumnIndexOrThrow("suggest_text_1");
       
		//get the camping name in the visit
		if( cursor != null && cursor.moveToFirst() ){
			cursor.moveToFirst();
			
			//CAMPING NAME
			if (cursor.getString(campingnameIndex)!=null){
				strcampingNameinVisit = "" + cursor.getString(campingnameIndex).trim();
			} else {
				strcampingNameinVisit = "";
			}
		} else {
			// No matching camping gives an empty name, so the title ends in the bare heading plus
			// a space.
			strcampingNameinVisit = "";
		}
		cursor.close();
		// Nothing after this point uses mDatabase; saving goes through MyCampingDatabaseUpdater
		// instead.
		mDatabase.close();
		
		//BEGIN UPDATE THE SCREEN WITH THE VALUES
		
		//today from strFrom
		if (strFrom.equals("")) {
			//current date
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
			Date dtm = new Date();
			// Same yyyyMMdd layout that the calendar listener produces and geefDatum expects.
			strFrom = "" + sdf.format(dtm);
		}
		// The passed-in dates, not the VISIT_FROM and VISIT_TO values read above, become the
		// working dates from here on.
		myfromdate = strFrom;
		//current date for to
		if (strTo.equals("")) { strTo = strFrom; }
		mytodate = strTo;
		
		txtDateFrom.setText(geefDatum("" + strFrom));
		txtDateTo.setText(geefDatum("" + strTo));
		
		//text
		txtMyNote.setText(strvisitcommentIndex);
		
		SharedPreferences moostprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The preference holds the name of a string resource, "str_celcius" by default, rather
		// than the text shown.
		String strCorF = moostprefs.getString("mycampingdiary_corf", "str_celcius");

		final String packageName = getPackageName();
	    // getIdentifier turns that resource name into an id at run time, so the stored value must
	    // match a string resource name.
	    int resId = getResources().getIdentifier(strCorF, "string", packageName);
	    txtCorF.setText(getString(resId));
		
		
		//weathericon
		int inticon = getResources().getIdentifier(strvisitweatherIndex, "drawable", getPackageName());
		// The weather code doubles as a drawable name, e.g. "zon" loads drawable zon.
		imgWeer.setImageResource(inticon);

	    //temperature
	    txtTemperature.setText(strtemperatureIndex);

	    //ratingvisit
	    ratingVisit.setRating(Float.parseFloat(strvisitratingIndex));
		
	    //end update screen with values
	    
	    
	    strWeer = strvisitweatherIndex;
	    
	    //BEGIN EVENT HANDLERS
	    
		//change calendar from
		imgcalendarfrom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
	    	//callvibrate
		    	callvibrate(30);
		    	
			    //show dialog
		    	calendarTag = "from";
		    	// Tag is set before show(), so the listener knows which field the picked day
		    	// belongs to.
		    	dialogaddvisitcalendar.setTitle(getResources().getString(R.string.selectdatefrom));
			    dialogaddvisitcalendar.show();
			}//end click function
		}); // end handler imgcalendarfrom
		
		//change calendar from
		txtDateFrom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			    //show dialog
		    	calendarTag = "from";
		    	// Same path as the calendar icon, but without the vibration.
		    	dialogaddvisitcalendar.setTitle(getResources().getString(R.string.selectdatefrom));
			    dialogaddvisitcalendar.show();
			}//end click function
		}); // end handler txtDateFrom
		
		//change calendar to
		imgcalendarto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			    //show dialog
		    	calendarTag = "to";
		    	// Same dialog; only the tag and title decide that the picked day goes to the end
		    	// date.
		    	dialogaddvisitcalendar.setTitle(getResources().getString(R.string.selectdateto));
			    dialogaddvisitcalendar.show();
			}//end click function
		}); // end handler imgcalendarto

		//change calendar to
		txtDateTo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			//callvibrate
		    	callvibrate(30);
		    	
			    //show dialog
		    	calendarTag = "to";
		    	// Matches the calendar-to icon handler but also vibrates first.
		    	dialogaddvisitcalendar.setTitle(getResources().getString(R.string.selectdateto));
			    dialogaddvisitcalendar.show();
			}//end click function
		}); // end handler txtDateTo
		
		//change weathericon
		imgWeer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			    //callvibrate
		    	callvibrate(30);
		    	
		    //cycle strWeer to the next weather for when it is saved. 
			if (strWeer.equals("zon")){
				strWeer = "kleinewolk_zon";
			}
			else if (strWeer.equals("kleinewolk_zon")){
				strWeer = "wolk_zon";
			}
			else if (strWeer.equals("wolk_zon")){
				strWeer = "wolk";
			}
			else if (strWeer.equals("wolk")){
				strWeer = "wolk_regen_zon";
			}
			else if (strWeer.equals("wolk_regen_zon")){
				strWeer = "mist_wolk";
			}
			else if (strWeer.equals("mist_wolk")){
				strWeer = "regen_wolk";
			}
			else if (strWeer.equals("regen_wolk")){
				strWeer = "onweer_wolk_zon";
			}
			else if (strWeer.equals("onweer_wolk_zon")){
				strWeer = "onweer_regen_wolk_zon";
			}
			else if (strWeer.equals("onweer_regen_wolk_zon")){
				strWeer = "onweer_regen_wolk";
			}
			else if (strWeer.equals("onweer_regen_wolk")){
				strWeer = "onweer_sneeuw_wolk_zon";
			}
			else if (strWeer.equals("onweer_sneeuw_wolk_zon")){
				strWeer = "sneeuw_wolk";
			}
			else if (strWeer.equals("sneeuw_wolk")){
				strWeer = "sneeuw_wolk_zon";
			}
			else if (strWeer.equals("sneeuw_wolk_zon")){
				strWeer = "zon";
			}
			
		    //show the icon for the new strWeer 
			int inticon = getResources().getIdentifier(strWeer, "drawable", getPackageName());
			imgWeer.setImageResource(inticon);

			}//end click function
		}); // end handler imgWeer
		
		//date picked in the calendar dialog, for "from" or "to" depending on calendarTag
		calendarView2.setOnDateChangeListener(new CalendarView.OnDateChangeListener() 
		{

		// Fires whenever the selected day in the shared calendar changes; calendarTag decides
		// which date it fills.
		@Override
		public void onSelectedDayChange(CalendarView view, int year,
				int month, int dayOfMonth) 
			{
			//callvibrate
		    	callvibrate(30);
		    	
			String myday = "";
			String mymonth = "";
			String myyear = "";
			String mydate = "";
			
			// CalendarView months start at 0, so index 0 becomes 1 and is padded to "01"; day 7
			// becomes "07", and month index 10 becomes "11".
			month = month + 1;
			if (dayOfMonth < 10) {
				myday = "0" + dayOfMonth;
			} else {
				myday = "" + dayOfMonth;
			}
			if (month < 10) {
				mymonth = "0" + month;
			} else {
				mymonth = "" + month;
			}
			myyear = "" + year;
			// With a four-digit year this gives eight characters, yyyyMMdd, the layout geefDatum
			// slices apart.
			mydate = myyear + mymonth + myday;
			
			if(calendarTag.equals("from"))
			{
				txtDateFrom.setText(geefDatum("" + mydate));
				myfromdate = "" + mydate;
				// Clearing the tag here means the "to" check below never runs for the same pick.
				calendarTag = "";
				dialogaddvisitcalendar.dismiss();
			}
			
			if(calendarTag.equals("to"))
			{
				txtDateTo.setText(geefDatum("" + mydate));
				mytodate = "" + mydate;
				calendarTag = "";
				dialogaddvisitcalendar.dismiss();
			}
	
		}}); //end datechange piece of code
		
		//ok - save
		imgok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				//callvibrate
		    	callvibrate(30);

				//SAVE THE RECORD
				if (saveNoteRecord(strvisitrow, strvisitidIndex, strvisitnameIndex, txtMyNote.getText() + "", strvisitjourneyidIndex, myfromdate + "", mytodate + "", "1", strWeer, txtTemperature.getText() + "", ratingVisit.getRating() + "", strvisitdatecreatedIndex, "")) {
					// Closes only when saving succeeds; on failure the toast from saveNoteRecord
					// shows and the form stays open.
					finish();
				}
			}//end ok
		}); // end ok

		//cancel 
		imgcancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
		    	//callvibrate
		    	callvibrate(30);
				
		    	// Leaves without writing anything.
		    	finish();
			}//end click function
		}); // end cancel
		
		//swap from C to F
		txtCorF.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

			String strCorFtmp = "";

			SharedPreferences moostprefs2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			String strCorF = moostprefs2.getString("mycampingdiary_corf", "str_celcius");

			// Any stored value other than "str_celcius" switches back to Celsius.
			if (strCorF.equals("str_celcius")) {
				strCorFtmp = "str_fahrenheit";
			} else {
				strCorFtmp = "str_celcius";
			}

			final String packageName = getPackageName();
		    int resId = getResources().getIdentifier(strCorFtmp, "string", packageName);
		    // The label changes right away; the stored temperature text is not converted.
		    txtCorF.setText(getString(resId));			
		    
		   	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor moosteditor = sharedPreferences.edit();
			moosteditor.putString("mycampingdiary_corf", strCorFtmp); 					 	
			// commit writes synchronously, so the next init and geefDatum reads see the new unit
			// at once.
			moosteditor.commit();

			}//end click function
		}); // end swap C to F
		
		String tmpTitle = getResources().getString(R.string.addmyvisittitle);
		tmpTitle = tmpTitle + " " + strcampingNameinVisit;
       
		// The window title is the heading string plus the camping name looked up above.
		setTitle(tmpTitle);	 

	 
	}//end init
	
	
	/*update visit record
	 * */
	public boolean saveNoteRecord(String strrow, String strvisitid, String strvisitname, String strvisitcomment, String strjourneyid, String strfrom, String strto, String strnumdays, String strweather, String strtemperature, String strvisitrating,String strvisitdatecreated,String strvisitdateadjusted)
	{
		
	  	// The row and the visit id come from myPublicNoteId and myPublicKey_Row, set in init and
	  	// onCreate; a row of 0 means the visit was not loaded from the database.
	  	Integer myrow = myPublicNoteId;
    	Integer myvisitid = myPublicKey_Row;
    	String myvisitname = strvisitname;
    	String myvisitcomment = strvisitcomment;
    	String myjourneyid = strjourneyid;
    	String myvisitfrom = strfrom;
    	String myvisitto = strto;
    	String mynumdays = strnumdays;
    	String myweather = strweather;
    	String mytemperature = strtemperature;
    	String myvisitrating = strvisitrating;
    	String strcreateddate = strvisitdatecreated;
    	
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date dtm = new Date();
    	// Every save stamps the current local time in yyyy-MM-dd HH:mm:ss as the adjusted date,
    	// while the created date from the loaded record goes through unchanged.
    	String stradjusteddate = sdf.format(dtm) + "";						//only new or updated one get the current adjusted date. 

		// A negative result from the updater counts as failure; any other value, zero included,
		// counts as saved.
		if (MyCampingDatabaseUpdater.updateVisitRecord(myrow, myvisitid, myvisitname, myvisitcomment, 
									myjourneyid, myvisitfrom, myvisitto, mynumdays, myweather, mytemperature, 
									myvisitrating, strcreateddate, stradjusteddate) < 0)
		{
			Toast.makeText(this, R.string.visit_not_saved, Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
		
	}//end saveNoteRecord	
	
	/**
	 * Opens the database file.
	 */
	public static void openDataBase() throws SQLException {
	    
			//open database read/write
	        mDatabase = SQLiteDatabase.openDatabase( DB_PATH + DATABASE_NAME, 
	                                                 null, SQLiteDatabase.OPEN_READWRITE );

	} // openDataBase()
	
    /**
     * Reorders yyyyMMdd text into the layout stored in the mycampingdiary_dateformat preference.
     * Characters 0 to 3 are the year, 4 to 5 the month and 6 to 7 the day, so with "dd/MM/yyyy"
     * the parts come back as day/month/year. Input shorter than eight characters throws
     * StringIndexOutOfBoundsException.
     */
    public String geefDatum (String datum) {
    	
		String datum_in = datum;
		String datum_uit = datum_in;

		// Empty text is returned unchanged, so an unset date shows as blank.
		if (datum_in.equals("")) {
			//leave as is
		} else {

			String dag = datum_in.substring(6, 8);
			String maand = datum_in.substring(4, 6);
			String jaar = datum_in.substring(0, 4);
			
			SharedPreferences moostprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Default layout is yyyyMMdd, which returns the input as it came.
			String strDateFormat = moostprefs.getString("mycampingdiary_dateformat", "yyyyMMdd");

				// Independent ifs that match at most one format; a value not listed leaves the
				// text in its stored order.
				if (strDateFormat.equals("yyyyMMdd")) 			{ 		datum_uit = jaar + maand + dag; 	}
				if (strDateFormat.equals("yyyy-MM-dd")) 		{ 		datum_uit = jaar + "-" + maand + "-" + dag; 	}
				if (strDateFormat.equals("yyyy.MM.dd")) 		{ 		datum_uit = jaar + "." + maand + "." + dag; 	}
				if (strDateFormat.equals("yyyy/MM/dd")) 		{ 		datum_uit = jaar + "/" + maand + "/" + dag; 	}
				if (strDateFormat.equals("yyyyddMM")) 			{ 		datum_uit = jaar + dag + maand; 	}
				if (strDateFormat.equals("yyyy-dd-MM")) 		{ 		datum_uit = jaar + "-" + dag + "-" + maand; 	}
				if (strDateFormat.equals("yyyy.dd.MM")) 		{ 		datum_uit = jaar + "." + dag + "." + maand; 	}
				if (strDateFormat.equals("yyyy/dd/MM")) 		{ 		datum_uit = jaar + "/" + dag + "/" + maand; 	}
				if (strDateFormat.equals("ddMMyyyy")) 			{ 		datum_uit = dag + maand + jaar; 	}
				if (strDateFormat.equals("dd-MM-yyyy")) 		{ 		datum_uit = dag + "-" + maand + "-" + jaar; 	}
				if (strDateFormat.equals("dd.MM.yyyy")) 		{ 		datum_uit = dag + "." + maand + "." + jaar; 	}
				if (strDateFormat.equals("dd/MM/yyyy")) 		{ 		datum_uit = dag + "/" + maand + "/" + jaar; 	}
				if (strDateFormat.equals("MMddyyyy")) 			{ 		datum_uit = maand + dag + jaar; 	}
				if (strDateFormat.equals("MM-dd-yyyy")) 		{ 		datum_uit = maand + "-" + dag + "-" + jaar; 	}
				if (strDateFormat.equals("MM.dd.yyyy")) 		{ 		datum_uit = maand + "." + dag + "." + jaar; 	}
				if (strDateFormat.equals("MM/dd/yyyy")) 		{ 		datum_uit = maand + "/" + dag + "/" + jaar; 	}
		
		}//end not empty

		return "" + datum_uit; 

	}//end geefDatum
    
 	//VIBRATE
	public void callvibrate(int duration){
    	// Vibration is on unless the "vibrate" integer preference is set to something other than
    	// 1; its default is 1.
    	SharedPreferences moostprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	Integer intvibrateduration = duration;
    	Integer intvibrate = moostprefs.getInt("vibrate", 1);
    	
        if (intvibrate == 1) {
        	Vibrator myvibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            myvibrator.vibrate(intvibrateduration);
        }		
	
	}//end callvibrate

	    
}// End Class
