/*
 * Shows a searchable map of camping-diary entries. The activity queries DictionaryProvider, lists
 * the matching rows and drops a marker for each one on a Google map. A search intent, the search
 * box or one of the filter buttons stores the query text in myquery and starts showResults2. That
 * task counts the rows and computes a latitude/longitude box, then the UI thread refills the list,
 * adds markers and fits the camera. SELECTED_CAMPING is the shared position: addMarkersToMap
 * places every marker there, so callers set it first. Tapping an info window or opening a view
 * intent hands a row URI to MyCampingDiaryPage, and myDiaryMap links marker ids to row ids for
 * that.
 */
package com.obdevik.mycampingdiary;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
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

import java.util.HashMap;

/**
 * Implements both marker listeners itself, and setUpMap registers this instance for them.
 */
public class MyCampingDiarySearcher extends FragmentActivity implements GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener{

	private static TextView mTextView;
    private static ListView mListView; 
    
	private GoogleMap mMap; // Might be null if Google Play services APK is not available.
	
	/**
	 * Marker for a titled result row; each new result marker overwrites this reference.
	 */
	private Marker myMarker;
	/**
	 * Selection marker (dbid "0"). It is removed before a list tap adds a new one, so only the
	 * latest selection stays on the map.
	 */
	private Marker myMarker2;


	private LocationManager locationManager;
 	private String provider;
 	
 	/**
 	 * Position read by addMarkersToMap and by the first camera move. It starts as the device's
 	 * last known location or the fallback set in onCreate. View intents, each result row and list
 	 * taps then overwrite it.
 	 */
 	public LatLng SELECTED_CAMPING;
 	
 	public static ProgressBar progressBar1;
 	
 	protected ProgressDialog mProgressDialog;
 	
	/**
	 * Maps a marker id to the database _ID string it was created for; onInfoWindowClick appends
	 * that id to the content URI. It is emptied together with the map markers in clearlist.
	 */
	private HashMap<String,String> myDiaryMap = new HashMap<String,String>();

	Integer m = 0;
	Handler hRefresh;
	private Dialog dialogmenu;
	public ProgressDialog myprogressdialog;
  	public static ProgressBar mProgressBar = null;	
 	public static TextView mProgressText;
 	TextView tv1;

	
 	/**
 	 * Search text shared by handleIntent, the click handlers and showResults2; it is passed as the
 	 * single selection argument of each provider query.
 	 */
 	String myquery;
	String countString;

 	InterstitialAd interstitial;
 	AdRequest adRequest2;
 	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
// Insert an interstitial ad
 		
		interstitial = new InterstitialAd(this);
        // The interstitial starts loading here so it may be ready when displayInterstitial runs on
        // back press.
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adRequest2 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest2);

           tv1 = (TextView) findViewById(R.id.temptext);
   
        
        // Progressbar is displayed while searching
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
	 	progressBar1.setVisibility(View.GONE);
    	tv1.setText("");

// Get current location
        locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
 		// Define the criteria how to select the location provider -> use default
 		Criteria criteria = new Criteria();

 		Location devicelocation;
 		// With enabledOnly set to false the chosen provider may be switched off, in which case
 		// getLastKnownLocation can return null.
 		provider = locationManager.getBestProvider(criteria, false);
 		devicelocation = locationManager.getLastKnownLocation(provider);

 		// current selected
 		Double currentlat;
		Double currentlong;	
		
	 	if (devicelocation != null) {
	 		currentlat = devicelocation.getLatitude();
	 		currentlong = devicelocation.getLongitude();
	 	} 
	 	else {
			// With no last known location, fixed coordinates are used so SELECTED_CAMPING is never
			// null when the map is set up.
			currentlat = 45.999529;
			currentlong = -1.213924;
	 	}
	 			 	
	 	SELECTED_CAMPING = new LatLng(currentlat, currentlong);
   
        
         
         mTextView = (TextView) findViewById(R.id.text);
 	    mListView = (ListView) findViewById(R.id.list);

 // Get the intent, verify the action and get the query
        Intent intent = getIntent();
        // This runs before setUpMapIfNeeded, so a view intent has already moved SELECTED_CAMPING
        // to the chosen row when the map first centres. The list and text views are found first
        // because a search intent uses them right away.
        handleIntent(intent);

// setup map
        setUpMapIfNeeded();
 
        // The action bar exists only from API 11, so the up arrow is enabled only there.
        if (Build.VERSION.SDK_INT>=11) 
		    getActionBar().setDisplayHomeAsUpEnabled(true); 
      
        init();
        
       
    }




	public void onStart() {
	    super.onStart();
	    // Starts the analytics session for this screen; it is paired with activityStop in onStop.
	    EasyTracker.getInstance(this).activityStart(this);  // Add this method.
	}

	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);  // Add this method.
	}


	/**
	 * Shows the vibrate toggle icon that matches the stored "vibrate" preference, where a missing
	 * value counts as 1 (on).
	 */
	public void init() {
		
		SharedPreferences moostprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		ImageView vibrate = (ImageView)findViewById(R.id.imgvibrate); 
		Integer intvibrate = moostprefs.getInt("vibrate", 1); 
		if (intvibrate==1) {
			vibrate.setImageResource(R.drawable.turnvibrateon);
		} else {
			vibrate.setImageResource(R.drawable.turnvibrateoff);
		}
		vibrate.setClickable(true);
		   
	    }
	


    @Override
    protected void onResume() {
        super.onResume();


    }

	
// handle back button
	@Override
	public void onBackPressed() {
		
		// finish() only schedules the close, so the interstitial can still be shown after it;
		// displayInterstitial also starts loading the next ad.
		finish();
		displayInterstitial();
	    return;
	}

	
	/**
	 * Removes every marker and the marker-to-id links, then detaches the list adapter. Map state
	 * is touched only once the map exists, while mListView must already be set.
	 */
	private void clearlist() {
		
		if (mMap != null) {
             mMap.clear();
             myDiaryMap.clear();
     	}
		
		mListView.setAdapter(null);
	}
	
	
	
	/**
     * Sets up the map if it is possible to do so (i.e., the Google Play services APK is correctly
     * installed) and the map has not already been instantiated.. This will ensure that we only ever
     * call {@link #setUpMap()} once when {@link #mMap} is not null.
     * <p>
     * If it isn't installed {@link SupportMapFragment} (and
     * {@link com.google.android.gms.maps.MapView MapView}) will show a prompt for the user to
     * install/update the Google Play services APK on their device.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                setUpMap();
            }
        }
    }

	
	
	 @Override
	    protected void onNewIntent(Intent intent) {
		  // Called when a new intent reaches this running activity; it is handled the same way as
		  // the launch intent.
		  handleIntent(intent);
	    }
	
// handles intent from searchbox or link
	private void handleIntent(Intent intent) {
	 	int idIndex;
        // A view intent carries a URI for one row, from a suggestion or link. Its coordinates go
        // into SELECTED_CAMPING and the URI is passed on to the diary page.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
 	        Cursor cursor = managedQuery(data, null, null, null, null);
            if (cursor != null) {
            	cursor.moveToFirst();
		 		int latiIndex = cursor.getColumnIndexOrThrow("KEY_N");
		        int lngiIndex = cursor.getColumnIndexOrThrow("KEY_E");
		        idIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);


        		// Coordinates are stored as text in KEY_N and KEY_E, so they are trimmed and
        		// parsed; a non-numeric value makes parseDouble throw NumberFormatException.
        		String lng = cursor.getString(lngiIndex).trim();
        		String lat = cursor.getString(latiIndex).trim();
        		id = cursor.getString(idIndex).trim();

        		double lati = Double.parseDouble(lat);
        		double lngi = Double.parseDouble(lng);
       		
        		SELECTED_CAMPING = new LatLng(lati, lngi);        		 	
        		startMyCampingDiaryPage(intent);
            }
        } else {
        	// A search submission clears the previous results, shows the spinner and runs the
        	// query through showResults2.
        	if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
        		clearlist();
        		progressBar1.setVisibility(View.VISIBLE);
        		myquery = intent.getStringExtra(SearchManager.QUERY);
          		new showResults2().execute();  
          	} 
        }
    }
 
	/**
	 * _ID of the row last opened through a view intent, set in handleIntent.
	 */
	String id;
    
    /**
     * Forwards only the incoming intent's data URI, so the diary page opens the same row.
     */
    void startMyCampingDiaryPage(Intent intent) {
		  Intent wordIntent = new Intent(this, MyCampingDiaryPage.class);
		  wordIntent.setData(intent.getData());
		  startActivity(wordIntent);
	  }


    
// build the options menu
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {

	   MenuInflater inflater = getMenuInflater();
       inflater.inflate(R.menu.options_menu, menu);
       
       // SearchView as an action view needs API 11. It is bound to this activity's searchable
       // configuration, so submitting it delivers an ACTION_SEARCH intent here.
       if (Build.VERSION.SDK_INT>=11) {
	       SearchManager searchManager =
	               (SearchManager) getSystemService(Context.SEARCH_SERVICE);
	       SearchView searchView =
	               (SearchView) menu.findItem(R.id.search).getActionView();
	       searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
	       // Keeps the search field expanded instead of collapsed to an icon.
	       searchView.setIconifiedByDefault(false);
       }
      
  	   return true;
  }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
 // Handle all possible menu actions
       switch (item.getItemId()) {
           case R.id.search:
               // Opens the framework search dialog, whose query also comes back as ACTION_SEARCH.
               onSearchRequested();
               return true;
           default:
               return false;
       }
   }

    
    /**
     * Runs once, when the map is first obtained. It hides the zoom buttons, adds a marker at
     * SELECTED_CAMPING, registers the tap listeners, and then centres the camera after layout.
     */
    private void setUpMap() {
       	mMap.getUiSettings().setZoomControlsEnabled(false);
        
 // Marker at the current position
  		addMarkersToMap("","","","","");
		mMap.setOnMarkerClickListener(this);
		mMap.setOnInfoWindowClickListener(this);
		
	
		final View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
		// The listener can only be added while the observer is alive; otherwise the camera is left
		// where it is.
		if (mapView.getViewTreeObserver().isAlive()) {
		    mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		        @SuppressLint("NewApi")
				@SuppressWarnings("deprecation")
				// We check which build version we are using.
		        @Override
		        public void onGlobalLayout() {
		            LatLngBounds bounds = new LatLngBounds.Builder()
		                    .include(SELECTED_CAMPING)
		                    .build();
		
		        		// The listener removes itself on its first call, so the camera moves only
		        		// once. Below API 16 only the older, deprecated method name exists.
		        		if (Build.VERSION.SDK_INT < 16) {
		                    mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		                } else {
		                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		                }      

		                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SELECTED_CAMPING, 10));
		        	
		        }
		    });
		}
    }
      
    /**
     * Adds one marker at SELECTED_CAMPING and records its id in myDiaryMap. dbid "0" makes the
     * untitled selection marker kept in myMarker2; any other value makes a titled marker with the
     * city as snippet. The icon is the drawable named icontype plus "_marker", e.g. "selection"
     * gives selection_marker. getIdentifier returns 0 when no drawable has that name.
     */
    private void addMarkersToMap(String name, String poitype, String dbid, String icontype, String city) {
   	   
 		int inticon;	    	    

   	   String mtitle = "" + name;
   	   String strcity = "" + city;
   	   String s =  ""+ poitype;

    	   String micontype = icontype + "_marker";
    	   String miconempty = "obdevik_apps_marker";
    	   if (icontype.equals("")) {
    		   micontype = miconempty;
    	   } 
    	   inticon = getResources().getIdentifier(micontype,"drawable", getPackageName());

    		if (dbid.equals("0")) {
         	       if (mMap != null) {
	    	       myMarker2 = mMap.addMarker(new MarkerOptions()
	                  .position(SELECTED_CAMPING)
	                  .anchor(0.5f, 0.5f)
	   		          .icon(BitmapDescriptorFactory
	                  .fromResource(inticon)));
	    	       myDiaryMap.put(myMarker2.getId(),dbid);
         	       }
    		} else {
         	       if (mMap != null) {
			       myMarker = mMap.addMarker(new MarkerOptions()
		           .position(SELECTED_CAMPING)
		           .title(mtitle)
		           .snippet(strcity)
		           .anchor(0.5f, 0.5f)
				   .icon(BitmapDescriptorFactory
		           .fromResource(inticon)));
    		       myDiaryMap.put(myMarker.getId(),dbid);
         	       }
    		}


    }
    	
	@Override
	public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
		
       
		// Returning false keeps the map's default tap behaviour: centring on the marker and
		// opening its info window.
		return false;
	}
		
	@Override
	public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
		
		// Short 30 ms buzz, only if vibration is enabled.
		callvibrate(30);
		
		Uri data = null;
		
		// The marker id is looked up in myDiaryMap to get the row _ID, which is appended as the
		// last path segment, e.g. id 42 gives CONTENT_URI/42.
		data= Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, myDiaryMap.get(marker.getId()));

 		Intent wordIntent = new Intent(this, MyCampingDiaryPage.class);

		wordIntent.setData(data);
		startActivity(wordIntent);
	    
	}
	
	/**
	 * Runs one query for myquery. onPreExecute counts rows and shows a progress dialog, and
	 * doInBackground scans the rows for their latitude/longitude range. onPostExecute then
	 * re-queries, fills the list, adds markers and fits the camera to that range. Each search
	 * creates a fresh instance, since an AsyncTask executes only once.
	 */
	class showResults2 extends AsyncTask<String, String , Integer> {

		int count=0;	
		boolean doorgaan = true;
		
		Cursor cursor = null;
		
		/**
		 * Bounding box of the results. 0 means not yet set, and the first row overwrites it.
		 */
		double minLng = 0;
		double maxLng = 0;
		double minLat = 0;
		double maxLat = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
			callvibrate(30);
			progressBar1.setVisibility(View.VISIBLE);

 			// The query text is the only selection argument. A null cursor leaves count at 0 and
 			// shows the no-results text.
 			cursor = managedQuery(DictionaryProvider.CONTENT_URI, null, null, new String[] {myquery},null);
 				
   	         if (cursor == null) {
 		            mTextView.setText(getString(R.string.no_results, myquery));
   	         } else {
   		        count = cursor.getCount();
   		        String strcount = "" + count;
   		    	mTextView.setText(getString(R.string.processing_results, strcount));
   	            // This indeterminate dialog stays up until onPostExecute dismisses it.
   	            myprogressdialog = ProgressDialog.show(MyCampingDiarySearcher.this, getString(R.string.processing_results, strcount) , getString(R.string.processing_pleasewait), true);
 	         }		

		}
			@Override
			protected Integer doInBackground(String... params) {
				if (cursor != null) {
					cursor.moveToFirst();

					for (int i = 0; i < cursor.getCount(); i++) {
						int latiIndex = cursor.getColumnIndexOrThrow("KEY_N");
						int lngiIndex = cursor.getColumnIndexOrThrow("KEY_E");
						
						// A row whose KEY_N or KEY_E is not a number makes parseDouble throw here.
						String lat = cursor.getString(latiIndex).trim();
						String lng = cursor.getString(lngiIndex).trim();
						
						double lati = Double.parseDouble(lat);
						double lngi = Double.parseDouble(lng);
						
						int idIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
		        		String id = cursor.getString(idIndex).trim();

		    			// Min/max tracking treats 0 as unset. Starting from 0, a first row at
		    			// latitude 52 fails minLat>52 and sets maxLat to 52, then minLat==0 sets
		    			// minLat to 52; a later row at 48 lowers minLat to 48. For a negative
		    			// longitude such as -1, the comparison sets minLng and the ==0 check sets
		    			// maxLng.
		    			if(minLat>lati)
		      	          	minLat=lati;
		      	        if(lati>maxLat)
		      	          	maxLat=lati;
		      	        
		      	        if(minLat==0)
		      	        	minLat=lati;
		      	      	if(maxLat==0)
		      	      		maxLat=lati;
		      	      	
		      	      	if(minLng>lngi)
		      	      		minLng=lngi;
		      	      	if(lngi>maxLng)
		      	      		maxLng=lngi;  
		      	      	if(minLng==0)
		      	      		minLng=lngi;
		      	      	if(maxLng==0)
		      	      		maxLng=lngi;  
		      	      	
			       	    cursor.moveToNext();
				    }	
			
				}
				
				// count is the row total from onPreExecute; onPostExecute recomputes it from its
				// own query.
				return count;
			}
			
			@Override
			protected void onProgressUpdate(String... values) {
				tv1.setText(""+values[0]);
			}
			
			@Override
		    protected void onPostExecute(Integer result) {
		        super.onPostExecute(result);
 			
		        // A fresh managed query supplies the cursor for the list adapter and the marker
		        // loop, because doInBackground has already moved the first cursor past its last
		        // row.
		        cursor = managedQuery(DictionaryProvider.CONTENT_URI, null, null, new String[] {myquery},null);

		         if (cursor == null) {
		            // There are no results
		            mTextView.setText(getString(R.string.no_results, myquery));
		         } else {
		        	    count = cursor.getCount();
		        	    // count selects the plural form and is also the first format argument,
		        	    // with myquery as the second.
		        	    countString = getResources().getQuantityString(R.plurals.search_results, count, count, myquery);
		 	    		mTextView.setText(countString);
		 	    		
		 	            // suggest_text_1 and suggest_text_2 fill R.id.word and R.id.definition in
		 	            // each result row; SimpleCursorAdapter needs the cursor to include an _id
		 	            // column.
		 	            String[] from = new String[] { "suggest_text_1", "suggest_text_2"};

		 	            SimpleCursorAdapter words = new SimpleCursorAdapter(MyCampingDiarySearcher.this,
		 	            		 R.layout.result, cursor, from, new int[] { R.id.word, R.id.definition});

		 	            mListView.setAdapter(words);
                    if (mMap != null) {
 		 	    		// Each row sets SELECTED_CAMPING before calling addMarkersToMap, because
 		 	    		// that method places its marker there. After the loop SELECTED_CAMPING
 		 	    		// holds the last row's position.
 		 	    		cursor.moveToFirst();
 		 	    		for (int i = 0; i < cursor.getCount(); i++) {
	 		       			String strcity;
	 		       			String mtitle;
	 		       			String dbid;
	 		       			String icontype;
	 		    				

	 			       		int dIndex = cursor.getColumnIndexOrThrow("suggest_text_1");
		 		       		int eIndex = cursor.getColumnIndexOrThrow("KEY_POITYPE");
		 		       		int iIndex = cursor.getColumnIndexOrThrow("KEY_ICON");
		 		       		int cIndex = cursor.getColumnIndexOrThrow("suggest_text_2");
		 		       		int latiIndex = cursor.getColumnIndexOrThrow("KEY_N");
			 		        int lngiIndex = cursor.getColumnIndexOrThrow("KEY_E");
	   		        	     int idIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);

	   		        	     String lng = cursor.getString(lngiIndex).trim();
		 	        		String lat = cursor.getString(latiIndex).trim();
		 	        		double lati = Double.parseDouble(lat);
		 	        		double lngi = Double.parseDouble(lng);

			        		SELECTED_CAMPING = new LatLng(lati, lngi);   
			        		dbid = cursor.getString(idIndex).trim();
	   		        	     mtitle = cursor.getString(dIndex);
	   		        	     strcity = cursor.getString(cIndex);
	   		        	     icontype = cursor.getString(iIndex);
			        		

			        		
				        		addMarkersToMap(mtitle,cursor.getString(eIndex),dbid,icontype,strcity);
			        		
			        		
				        		cursor.moveToNext();	
 			        	}
 					}
	         	}

                // This is skipped with no results, when the bounds are still all zero. A
                // bounds-based move needs the map view laid out, and the padding of 50 is in
                // pixels.
                if (mMap != null && count > 0) {
                   LatLngBounds MYCAMPING = new LatLngBounds(
                           new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));
                   final int padding = 50;
                   mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(MYCAMPING, padding));
                    }
                    

		         
		         // Handle results
		         mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		             // A list tap re-queries the single row by its _id, which is the adapter's
		             // item id. It then moves the selection marker there and zooms in, or opens
		             // the diary page when there is no map. A null cursor closes this activity.
		             @Override
		             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 		         	        // Uri of the selected entry
			        	         Uri data = Uri.withAppendedPath(DictionaryProvider.CONTENT_URI,
		                                     String.valueOf(id));
		 		         	        Cursor cursor = managedQuery(data, null, null, null, null);
		                         if (cursor == null) {
		 		                    finish();
		                         } else {
		                        	 cursor.moveToFirst();
		                        	 
	 	   		        	     int latiIndex = cursor.getColumnIndexOrThrow("KEY_N");
	 	   		        	     int lngiIndex = cursor.getColumnIndexOrThrow("KEY_E");
	 	   		        	     
	 	   		        	     String lng = cursor.getString(lngiIndex).trim();
	 	   		        		String lat = cursor.getString(latiIndex).trim();
	 	   		        		
	 	   		        		double lati = Double.parseDouble(lat);
	 	   		        		double lngi = Double.parseDouble(lng);
	 	   		        		
	 	   		        		SELECTED_CAMPING = new LatLng(lati, lngi);  
	 	   		        		
	 	   		        		if (mMap != null) {
	 	   		        			// Only one selection marker is kept, so the previous one is
	 	   		        			// removed before the new one is added.
	 	   		        			if (myMarker2 != null) {
	 	   		        			myMarker2.remove();
	 	   		        			}
	 	   		        		
			                		// dbid "0" gives the untitled selection marker with the
			                		// selection_marker drawable.
			                		addMarkersToMap("","","0","selection","");
			                		
			                		// Jumps to zoom 8 on the row, then animates to zoom 8 over
			                		// 2000 ms.
			                		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SELECTED_CAMPING , 8));

			      	              	// Zoom in, animating the camera.
			                		mMap.animateCamera(CameraUpdateFactory.zoomTo(8), 2000, null);
			                		
			 		        		int dIndex = cursor.getColumnIndexOrThrow("suggest_text_1");
			 		        		int eIndex = cursor.getColumnIndexOrThrow("KEY_POITYPE");
			 		        		
	 	   		        		} else {
	 	   		        			// Reuses this activity's own intent, with its data replaced by
	 	   		        			// the row URI, to open the diary page.
	 	   		        			Intent intent = getIntent();
	 	   		        			intent.setData(data);
	 	   		        			startMyCampingDiaryPage(intent);
	 	   		        		}
		                     }
		                 }
				});
		         
		         // The spinner shown in onPreExecute is hidden once the list, markers and camera
		         // are done.
		         progressBar1.setVisibility(View.GONE);
 		         
		         countString = getResources().getQuantityString(R.plurals.search_results, count, count, myquery);
	    		 mTextView.setText(countString);
	    		 

                // Null when the query returned no cursor, because the dialog is shown only when a
                // cursor exists.
                if (myprogressdialog != null) {
                   myprogressdialog.dismiss();
                }

    	   	}
	}
	
	
		
	/**
	 * Filter button: clears current results and runs showResults2 with a quoted keyword built from
	 * the view's tag. For example, tag beach on the poitype button gives "poitype:beach" including
	 * the double quotes. A char joined to a String yields a String, so the quote character is
	 * kept.
	 */
	public void clickCountry(View v) {
		 clearlist();
	   	
	   	 String myTag = ""+ v.getTag().toString();
	   	 myquery = '"' + "country:" + myTag + '"';
	   	 new showResults2().execute();  
	}

	public void clickpoitype(View v) {
		 clearlist();
	   	
	   	 String myTag = ""+ v.getTag().toString();
	   	 myquery = '"' + "poitype:" + myTag + '"';
	   	 new showResults2().execute();  
	}
	
    /**
     * Fixed-keyword queries, each wrapped in double quotes like the tag-based ones.
     */
    public void clickAdjusted(View v) {
	   	clearlist();
 	   	myquery = '"' + "adjusted:yes" + '"';
	   	new showResults2().execute();  
		
	}
    
    public void clickJourney(View v) {
	   	clearlist();
 	   	myquery = '"' + "journey:yes" + '"';
	   	new showResults2().execute();  
		
	}
    
    public void clickList(View v) {
	   	clearlist();
 	   	myquery = '"' + "list:yes" + '"';
	   	new showResults2().execute();  
		
	}
    
    public void clickQuestion(View v) {
	   	clearlist();
 	   	myquery = '"' + "no_poitype" + '"';
	   	new showResults2().execute();  
		
	}
	
    public void clickeland(View v) {
    	// Short buzz before the about page opens.
    	callvibrate(30);
  		Intent intent = new Intent(this, aboutpageActivity.class);
		startActivity(intent);
 	}
  
    public void clicksettings(View v) {
      	   	
    	Intent intent = new Intent(this, MyCampingDiarySettings.class);
		startActivity(intent);
	 	
	}
    
    
    
	/**
	 * Shares only the app's promotion text and name through the system chooser.
	 */
	public void clickShare(View v) {
		
	    String shareBody = "";	    		
 	    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	    sharingIntent.setType("text/plain");
	    shareBody = shareBody + getResources().getString(R.string.str_getthisapp);
	    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
	    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
	    startActivity(Intent.createChooser(sharingIntent, "" + getResources().getString(R.string.str_sharevia)));

	}
	
    /**
     * Opens the diary page with no data URI, unlike the row URIs passed elsewhere.
     */
    public void clickok(View v) {
    	callvibrate(30);
	    Intent wordIntent = new Intent(this, MyCampingDiaryPage.class);
	    wordIntent.setData(null);
	    startActivity(wordIntent);
	}
	
	
	/**
	 * Toggles the stored "vibrate" flag between 1 and 0 and swaps the icon. The image is not
	 * clickable while commit writes synchronously, and switching on gives a 100 ms buzz as
	 * feedback.
	 */
	public void clickvibrate(View v) {
 
		ImageView vibrate = (ImageView)findViewById(R.id.imgvibrate); 
  		vibrate.setClickable(false);

		SharedPreferences sharedPreferences = 
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		Integer intvibrate = sharedPreferences.getInt("vibrate", 1);
		if (intvibrate==1) {
			vibrate.setImageResource(R.drawable.turnvibrateoff);
			SharedPreferences moostprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor moosteditor = moostprefs.edit();
			moosteditor.putInt("vibrate",0);
			moosteditor.commit();
		} else {
			vibrate.setImageResource(R.drawable.turnvibrateon);
			SharedPreferences mysharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor moosteditor = mysharedPreferences.edit();
			moosteditor.putInt("vibrate",1);
			moosteditor.commit();       		
    		callvibrate(100);
		}  
		
		vibrate.setClickable(true);
		
	}

  	/**
  	 * Vibrates for duration milliseconds only when the "vibrate" preference is 1; a missing
  	 * preference counts as enabled.
  	 */
  	public void callvibrate(int duration) {
		
  		SharedPreferences moostprefs = 
  				PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

  		Integer intvibrateduration = duration;
		Integer intvibrate = moostprefs.getInt("vibrate", 1);
		if (intvibrate==1){
			Vibrator myvibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
			myvibrator.vibrate(intvibrateduration);
		}

	}
    
	/**
	 * Shows the interstitial only if it finished loading, then requests a new one so a later call
	 * has an ad ready.
	 */
	public void displayInterstitial() {
		
// Show fullscreen advert
        if (interstitial.isLoaded()) {
           interstitial.show();
        }      
        adRequest2 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest2);
      
    }
	
	public void clickhelp(View v) {
  		Intent intent = new Intent(this, helpmycampingdiarypage.class);
		startActivity(intent);
 	}


}
