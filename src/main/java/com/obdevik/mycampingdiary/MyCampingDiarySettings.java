/*
 * Settings screen with a banner ad that previews today's date in the saved date format and opens
 * MyCampingDiaryDateFormat to change it. The preview is rebuilt on every resume, so a format
 * picked there shows on return.
 */
package com.obdevik.mycampingdiary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyCampingDiarySettings extends Activity {
	
	private TextView txtDateFormat;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mysettings);
      	txtDateFormat = (TextView) findViewById(R.id.txtDateFormat);

	    AdView adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
        

       init();

    }

	@Override
    public void onResume() {
        super.onResume();

        init();

     }

	/**
	 * Reads "mycampingdiary_dateformat" (default yyyyMMdd, eight digits of year, month and day)
	 * and formats the current date in the device locale. An invalid saved pattern makes
	 * SimpleDateFormat throw IllegalArgumentException.
	 */
	void init() {
//  Find out chosen date format from Shared preferences
		
		String strDateFormat = 
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("mycampingdiary_dateformat", "yyyyMMdd");
		

        SimpleDateFormat dateFormat = new SimpleDateFormat(strDateFormat, Locale.getDefault());

        Date date = new Date();
        strDateFormat = "" + dateFormat.format(date);
        txtDateFormat.setText(strDateFormat);

	}

    public void clickDateFormat(View v) {
        Intent intent = new Intent(this, MyCampingDiaryDateFormat.class);
        startActivity(intent);
   }



}
