/*
 * Edits a single day's note for one camping visit, using a calendar and a text field. On start it
 * reads KEY_ROW from the cursor behind the intent URI. It then loads the note for today from the
 * FTSeavisits table, matching the yyyyMMdd date string and the visit id. When another day is
 * picked, the text loaded for the previous day (strCurrentNote) is compared with the edited text;
 * if they differ, a dialog offers save, discard or cancel. Saves go through
 * MyCampingDatabaseUpdater.updateVisitRecord with the note row found by the last lookup, and the
 * strniksdoen flag swallows the date-change callback that a cancel triggers.
 */
package com.obdevik.mycampingdiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyCampingCalendarPopup extends Activity {

	// ------------------------------------------------
	CalendarView calendarView;
	/**
	 * Joined with DATABASE_NAME to form the file path that openDataBase opens directly in
	 * read-write mode.
	 */
	private static String DB_PATH = "/data/data/com.obdevik.mycampingdiary/databases/";
	/**
	 * One static handle shared by all methods; each openDataBase call replaces it, and
	 * getCalendarNote closes it again.
	 */
	private static SQLiteDatabase mDatabase;
	private static final String DATABASE_NAME  = "mycampingdiary";
	private static final String FTS_EAVISITS_TABLE = "FTSeavisits";
	private static final int DATABASE_VERSION = 2;
	/**
	 * Holds the previously selected day in yyyyMMdd form; saveRecord writes the note to this day
	 * rather than to the newly selected one.
	 */
	String strSelectedStartDateOld;
	String strSelectedStartDateNew;
	String strFinishDate;
	String strStartDate;
	EditText txtCalendarNotes;
	String strCurrentNote;
	String strNewNote;
	Long lngSelectedDateNew;
	Long lngSelectedDateOld;
	/**
	 * Set to "ja" when cancel moves the calendar back, so the resulting date-change callback is
	 * ignored once and the flag reset to "nee".
	 */
	String strniksdoen = "nee";
	private static ExpandableListView mExpandableListView;
	/**
	 * Visit key as text, bound as the second query parameter; it is set to "0" when KEY_ROW is
	 * null and stays "" when the intent carries no data.
	 */
	private String myPublicId = "";
	/**
	 * KEY_ROW of the note row found by the last getCalendarNote, or 0 when that day had no row;
	 * passed to the update as the row id.
	 */
	private Integer myPublicNoteId = 0;
	/**
	 * Stays null when the intent carries no data, and is then passed as-is to saveRecord's update.
	 */
	private Integer myPublicKey_Row;

	String myquery;

	private static final String TAG = "MyCampingCalendarPopup";

	AdRequest adRequest2;

	InterstitialAd interstitial;	
	// ------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycalendarpopup);
		
		interstitial = new InterstitialAd(this);
		// Insert the Ad Unit ID
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		calendarView = (CalendarView) findViewById(R.id.calendarView);
		txtCalendarNotes = (EditText) findViewById(R.id.txtCalendarNotes);
		strCurrentNote = "";
		strNewNote = "";

		// Get the date....
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
	    Date date = new Date();
	    strSelectedStartDateNew = "" + dateFormat.format(date);
	    lngSelectedDateNew = date.getTime();
	     
	    adRequest2 = new AdRequest.Builder().build();		
		interstitial.loadAd(adRequest2);

		// Load the visit passed in the intent data
	   	Cursor mCursor = null;
    	if (getIntent().getData() != null) {
    		Uri mUri = getIntent().getData();
    		mCursor = managedQuery(mUri, null, null, null, null);
  	    } 
  	    if (mCursor!=null) {
  	        mCursor.moveToFirst();
  	        // KEY_ROW is read both as a string for query binding and as an int for saves.
  	        int keyColumnIndex = mCursor.getColumnIndexOrThrow("KEY_ROW");
  	        if (mCursor.getString(keyColumnIndex) != null) {
  	        	myPublicId = mCursor.getString(keyColumnIndex);
  	        	myPublicKey_Row = mCursor.getInt(keyColumnIndex);
  	        	// Today's note is loaded only when the visit key is present.
  	        	getCalendarNote(strSelectedStartDateNew);
  	        } else {
  	        myPublicId = "0";
  	        }
  	    }

	        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
	            @Override
	            public void onSelectedDayChange(CalendarView view, int year,
	                int month, int dayOfMonth) {
	            	// The edited text is captured before the date fields shift, so it still
	            	// belongs to the old day.
	            	strNewNote = "" + txtCalendarNotes.getText();
	            	String myday;
	            	String mymonth;
	            	String myyear = "";
	            	// CalendarView months are zero-based; month 2 with day 7 becomes "03" and
	            	// "07", giving year + "0307".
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
	            	// The previous day is kept so that a save targets the day the note was typed
	            	// on and cancel can restore the calendar.
	            	strSelectedStartDateOld = strSelectedStartDateNew;
	            	lngSelectedDateOld = lngSelectedDateNew;
	            	strSelectedStartDateNew = "" + myyear + mymonth + myday;
	            	lngSelectedDateNew = calendarView.getDate();
	            	
	                Toast.makeText(getApplicationContext(),
	                    "Selected date is :\n\n"
	                        + dayOfMonth + "-" + month + "-" + year,
	                    Toast.LENGTH_LONG).show();
	                myquery = "" + strSelectedStartDateNew;
	        		// Unchanged text simply loads the new day's note, while changed text asks
	        		// first; in either branch a "ja" flag consumes this call instead.
	        		if (strCurrentNote.equals(strNewNote)) {
	        			if (strniksdoen.equals("ja")) {
	        				strniksdoen = "nee";
	        			} else {
	        			getCalendarNote(myquery);
	        			}
	        		} else {
	        			if (strniksdoen.equals("ja")) {
	        				strniksdoen = "nee";
	        			} else {
	        				showsavealert();
	        			}
	        		}
	            }
	        });

	}

	public void showsavealert()
	{
	// Yes marks the text as current, saves it to the old day and loads the new day. No discards
	// the edit and loads the new day. Cancel puts the text back, sets the flag and moves the
	// calendar to the old date, and that move fires the listener again.
	new AlertDialog.Builder(this)
	 .setTitle(R.string.close)
	 .setMessage(R.string.close2)
	 .setCancelable(true)
	 .setPositiveButton(R.string.stryes, new DialogInterface.OnClickListener() {
	  public void onClick(DialogInterface dialog, int whichButton) {
			strCurrentNote = strNewNote;
			saveRecord();
			getCalendarNote("" + strSelectedStartDateNew);
	 }
	 })

	 .setNegativeButton(R.string.strno, new DialogInterface.OnClickListener() {
	  public void onClick(DialogInterface dialog, int whichButton) {
	   dialog.dismiss();
			getCalendarNote("" + strSelectedStartDateNew);
	  }
	 })

	 .setNeutralButton(R.string.strcancel, new DialogInterface.OnClickListener() {
	  public void onClick(DialogInterface dialog, int whichButton) {
			strniksdoen = "ja";
	  		txtCalendarNotes.setText(strNewNote);
			calendarView.setDate(lngSelectedDateOld);
			dialog.dismiss();
	  }
	 })


	.setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	/**
	 * Only the row, visit id, note text, a one-day range on the old date and an update timestamp
	 * carry values; the other fields are sent empty. A negative result from the updater is only
	 * logged.
	 */
	public void saveRecord() {
		Integer myrow = myPublicNoteId;
		Integer myvisitid = myPublicKey_Row;
		String myvisitname = "";
		String myjourneyid = "";
		String myvisitfrom = "" + strSelectedStartDateOld;
		String myvisitto = "" + strSelectedStartDateOld;
		String mynumdays = "1";
		String myweather = "";
		String mytemperature = "";
		String myvisitrating = "";
		String strcreateddate = "";
		String stradjusteddate = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	    Date date = new Date();
	    stradjusteddate = "" + dateFormat.format(date);

		if (MyCampingDatabaseUpdater.updateVisitRecord(myrow, myvisitid, myvisitname, strNewNote, myjourneyid, myvisitfrom, myvisitto, mynumdays, myweather, mytemperature, myvisitrating, strcreateddate, stradjusteddate) < 0) {
			Log.e(TAG, "unable to add record: " + myrow);
		}

	}

	/**
	 * Binds the date and the visit id; the CAST lets the text id match an integer VISIT_ID. When
	 * no row matches, the field is cleared and the note id is set to 0. The database is opened and
	 * closed on each call.
	 */
	private void getCalendarNote(String query) {
		myquery = query;
		String where = " WHERE 1 = 1";
		where += " AND VISIT_FROM = ?";
		where += " AND VISIT_ID = CAST(? AS INTEGER)";

		openDataBase();
			 Cursor  mCursor = mDatabase.rawQuery("SELECT KEY_ROW, VISIT_COMMENT FROM " + FTS_EAVISITS_TABLE + where , new String[]{myquery, myPublicId});
			 if (mCursor != null && mCursor.moveToFirst()) {
	            mCursor.moveToFirst();
	            int columnIndex = mCursor.getColumnIndexOrThrow("VISIT_COMMENT");
	            int keyColumnIndex = mCursor.getColumnIndexOrThrow("KEY_ROW");
	            if (mCursor.getString(columnIndex) != null) {
	            	txtCalendarNotes.setText("" + mCursor.getString(columnIndex).trim());
	            } else {
	            	txtCalendarNotes.setText("");
	            }
	            if (mCursor.getString(keyColumnIndex) != null) {
	            	myPublicNoteId = mCursor.getInt(keyColumnIndex);
	            } else {
	            myPublicNoteId = 0;
	            }

	        } else {
            	txtCalendarNotes.setText("");
            	myPublicNoteId = 0;
	        }
			 mCursor.close();
			 mDatabase.close();
			 // The loaded text becomes the baseline that later date changes and exits compare
			 // against.
			 strCurrentNote = "" + txtCalendarNotes.getText();

        	// Colour the month header of the calendar
        	CalendarView cv = ((CalendarView)findViewById(R.id.calendarView));
		    // Reaches into the CalendarView's first child to find its header, and recolours it
		    // only if that child is a TextView.
		    ViewGroup v1 = (ViewGroup) cv.getChildAt(0);
		    View myview = v1.getChildAt(0);
		    if (myview instanceof TextView){
		         ((TextView) myview).setTextColor(Color.parseColor("#0099CC"));
		    }
			 
	}

	private void clearlist() {
        mExpandableListView.removeAllViews();
	}

	/**
	 * Fills the list from CalendarProvider, passing the date as the only selection argument and
	 * mapping VISIT_FROM and VISIT_COMMENT onto the date and note views of each row.
	 */
	private void populatelist(String query) {
		myquery = query;
        Cursor cursor = managedQuery(CalendarProvider.CONTENT_URI, null, null, new String[]{myquery}, null);

        // Setup mapping from cursor to view fields:
        String[] fromColumns = {"VISIT_FROM", "VISIT_COMMENT"};
        int[] toFields = {R.id.date, R.id.note};

        // Create an adapter for the cursor.
        SimpleCursorAdapter words =
        	new SimpleCursorAdapter(this, R.layout.calendarresult, cursor, fromColumns, toFields);
        mExpandableListView.setAdapter(words);
		}

	/**
	 * With no edit it just finishes; otherwise the current day is copied into the save target
	 * before saveRecord, so the note lands on the day being shown.
	 */
	public void clickok(View v) {
		if (strCurrentNote.equals("" + txtCalendarNotes.getText())) {
			finish();
		} else {
			strSelectedStartDateOld = strSelectedStartDateNew;
			lngSelectedDateNew = calendarView.getDate();
			strNewNote = "" + txtCalendarNotes.getText();
			saveRecord();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Without an edit, back closes at once. With an edit, yes saves to the shown day and
		// closes, no closes without saving, and cancel keeps the activity open with the calendar
		// on lngSelectedDateNew.
		if (strCurrentNote.equals("" + txtCalendarNotes.getText())) {
			finish();
		} else {

		new AlertDialog.Builder(this)
		 .setTitle(R.string.close)
		 .setMessage(R.string.close2)
		 .setCancelable(true)
		 .setPositiveButton(R.string.stryes, new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
			  strSelectedStartDateOld = strSelectedStartDateNew;
			  lngSelectedDateNew = calendarView.getDate();
				strNewNote = "" + txtCalendarNotes.getText();
				saveRecord();
				dialog.dismiss();
			    finish();
		 }
		 })

		 .setNegativeButton(R.string.strno, new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		   dialog.dismiss();
		    finish();
		  }
		 })

		 .setNeutralButton(R.string.strcancel, new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
			  calendarView.setDate(lngSelectedDateNew);
			dialog.dismiss();
		  }
		 })

		.setIcon(android.R.drawable.ic_dialog_alert).show();
		}
	}

	/**
	 * Replaces the shared static handle, so a previous handle is not closed here.
	 */
	public static void openDataBase() throws SQLException{
    	mDatabase = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

    }
    
	public synchronized void close() {
	    if (mDatabase != null) {
	    	mDatabase.close();
	    }
    }

	/**
	 * Not an Activity lifecycle method; it only stores the given handle in the shared field.
	 */
	public void onCreate(SQLiteDatabase db) {
	        mDatabase = db;
	    }

    	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	}


}
