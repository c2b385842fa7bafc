/*
 * Lets the user pick a date display format by showing today's date in sixteen patterns. They fall
 * into four groups (year-month-day, year-day-month, day-month-year, month-day-year), each with no
 * separator, '-', '.' and '/'. onCreate binds the sixteen text views and init fills them. A tap
 * then vibrates, stores the tapped view's tag under the preference key "mycampingdiary_dateformat"
 * and closes the activity, so the calling screen reads the choice from default shared preferences.
 */
package com.obdevik.mycampingdiary;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyCampingDiaryDateFormat extends Activity {

	
/**
 * Fields are named by group letter and column number: a is year-month-day, b year-day-month, c
 * day-month-year, d month-day-year; 1 to 4 are no separator, '-', '.' and '/'.
 */
private TextView date_a1;
private TextView date_a2;
private TextView date_a3;
private TextView date_a4;
private TextView date_b1;
private TextView date_b2;
private TextView date_b3;
private TextView date_b4;
private TextView date_c1;
private TextView date_c2;
private TextView date_c3;
private TextView date_c4;
private TextView date_d1;
private TextView date_d2;
private TextView date_d3;
private TextView date_d4;

@Override
public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.mydateformat);
    date_a1 = (TextView) this.findViewById(R.id.date_a1);
    date_a2 = (TextView) this.findViewById(R.id.date_a2);
    date_a3 = (TextView) this.findViewById(R.id.date_a3);
    date_a4 = (TextView) this.findViewById(R.id.date_a4);
    date_b1 = (TextView) this.findViewById(R.id.date_b1);
    date_b2 = (TextView) this.findViewById(R.id.date_b2);
    date_b3 = (TextView) this.findViewById(R.id.date_b3);
    date_b4 = (TextView) this.findViewById(R.id.date_b4);
    date_c1 = (TextView) this.findViewById(R.id.date_c1);
    date_c2 = (TextView) this.findViewById(R.id.date_c2);
    date_c3 = (TextView) this.findViewById(R.id.date_c3);
    date_c4 = (TextView) this.findViewById(R.id.date_c4);
    date_d1 = (TextView) this.findViewById(R.id.date_d1);
    date_d2 = (TextView) this.findViewById(R.id.date_d2);
    date_d3 = (TextView) this.findViewById(R.id.date_d3);
    date_d4 = (TextView) this.findViewById(R.id.date_d4);
    // init must follow the findViewById calls, since it writes into these fields.
    init();
}


/**
 * Public with a single View parameter, the shape Android requires for a method named in a layout
 * onClick attribute. The stored value is the view's tag, not its shown text, so each selectable
 * view needs a tag; getTag() returning null would throw here.
 */
public void clickDateFormat(View v){
	callvibrate(30);
	String myformat = v.getTag().toString();
	SharedPreferences sharedPreferences = 
	PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	SharedPreferences.Editor moosteditor = sharedPreferences.edit();
	moosteditor.putString("mycampingdiary_dateformat", "" + myformat);
	// commit writes synchronously before finish, so the preference is already saved when the
	// previous screen resumes.
	moosteditor.commit();
	finish();
}

/**
 * Vibrates for duration milliseconds only when the int preference "vibrate" equals 1. A missing
 * preference defaults to 1, so vibration is on by default.
 */
public void callvibrate(int duration)
{
	SharedPreferences moostprefs = 
	    	PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    
	Integer intvibrateduration = duration;
	Integer intvibrate = moostprefs.getInt("vibrate", 1);

	if (intvibrate == 1) 
	{
	
		Vibrator myvibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// The Integer unboxes and widens to the long millisecond argument.
		myvibrator.vibrate(intvibrateduration);
	}
}

	/**
	 * Each pattern is formatted with the default locale from its own new Date, so the values
	 * follow the current time at the moment each line runs.
	 */
	void init()
	{
		    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
		    Date date1 = new Date();
		    String strDateFormat = "" + (dateFormat1.format(date1));
		    date_a1.setText(strDateFormat);

		    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		    Date date2 = new Date();
		    strDateFormat = "" + (dateFormat2.format(date2));
		    date_a2.setText(strDateFormat);
		    
		    SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy.MM.dd",Locale.getDefault());
		    Date date3 = new Date();
		    strDateFormat = "" + (dateFormat3.format(date3));
		    date_a3.setText(strDateFormat);
		    
		    SimpleDateFormat dateFormat4 = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());
		    Date date4 = new Date();
		    strDateFormat = "" + (dateFormat4.format(date4));
		    date_a4.setText(strDateFormat);
		    
		    // Example: on day 04 of month 06, the a1 text ends in 0604 and b1 ends in 0406. For
		    // days up to 12 the day-first and month-first rows can look alike; from day 13 on they
		    // differ visibly.
		    SimpleDateFormat dateFormat5 = new SimpleDateFormat("yyyyddMM",Locale.getDefault());
		    Date date5 = new Date();
		    strDateFormat = "" + (dateFormat5.format(date5));
		    date_b1.setText(strDateFormat);

		    SimpleDateFormat dateFormat6 = new SimpleDateFormat("yyyy-dd-MM",Locale.getDefault());
		    Date date6 = new Date();
		    strDateFormat = "" + (dateFormat6.format(date6));
		    date_b2.setText(strDateFormat);
		    
		    SimpleDateFormat dateFormat7 = new SimpleDateFormat("yyyy.dd.MM",Locale.getDefault());
		    Date date7 = new Date();
		    strDateFormat = "" + (dateFormat7.format(date7));
		    date_b3.setText(strDateFormat);
		    
		    SimpleDateFormat dateFormat8 = new SimpleDateFormat("yyyy/dd/MM",Locale.getDefault());
		    Date date8 = new Date();
		    strDateFormat = "" + (dateFormat8.format(date8));
		    date_b4.setText(strDateFormat);
		    
		    SimpleDateFormat dateFormat9 = new SimpleDateFormat("ddMMyyyy",Locale.getDefault());
		    Date date9 = new Date();
		    strDateFormat = "" + (dateFormat9.format(date9));
		    date_c1.setText(strDateFormat);

		    SimpleDateFormat dateFormat10 = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault());
		    Date date10 = new Date();
		    strDateFormat = "" + (dateFormat10.format(date10));
		    date_c2.setText(strDateFormat);
		    
		    SimpleDateFormat dateFormat11 = new SimpleDateFormat("dd.MM.yyyy",Locale.getDefault());
		    Date date11 = new Date();
		    strDateFormat = "" + (dateFormat11.format(date11));
		    date_c3.setText(strDateFormat);
		    
		    SimpleDateFormat dateFormat12 = new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault());
		    Date date12 = new Date();
		    strDateFormat = "" + (dateFormat12.format(date12));
		    date_c4.setText(strDateFormat);
		    
		    SimpleDateFormat dateFormat13 = new SimpleDateFormat("MMddyyyy",Locale.getDefault());
		    Date date13 = new Date();
		    strDateFormat = "" + (dateFormat13.format(date13));
		    date_d1.setText(strDateFormat);

		    SimpleDateFormat dateFormat14 = new SimpleDateFormat("MM-dd-yyyy",Locale.getDefault());
		    Date date14 = new Date();
		    strDateFormat = "" + (dateFormat14.format(date14));
		    date_d2.setText(strDateFormat);
		    
		    SimpleDateFormat dateFormat15 = new SimpleDateFormat("MM.dd.yyyy",Locale.getDefault());
		    Date date15 = new Date();
		    strDateFormat = "" + (dateFormat15.format(date15));
		    date_d3.setText(strDateFormat);
		    
		    SimpleDateFormat dateFormat16 = new SimpleDateFormat("MM/dd/yyyy",Locale.getDefault());
		    Date date16 = new Date();
		    strDateFormat = "" + (dateFormat16.format(date16));
		    date_d4.setText(strDateFormat);
		    
		    return;
	}

}
