/*
 * Shows the helpmycampingdiarypage layout as a static screen, set once when the activity is
 * created.
 */
package com.obdevik.mycampingdiary;

import android.app.Activity;
import android.os.Bundle;

public class helpmycampingdiarypage extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpmycampingdiarypage);
	}

}
