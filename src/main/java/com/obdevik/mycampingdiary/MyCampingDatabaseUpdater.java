/*
 * Writes camping and visit records into full-text-search tables of an SQLite database file in the
 * app's data directory. It does this through static methods that share one static database handle.
 * Every record method first calls openDataBase, which closes any handle held and opens the file
 * again read-write by absolute path, so each call works on a fresh connection. Camping inserts
 * allocate a row number when given 0, and visit updates fall back to inserting under the next free
 * row number; rows are matched by the KEY_ROW column rather than SQLite's own rowid. onCreate only
 * keeps the handle and onUpgrade is empty, so the tables must already exist in the file.
 */
package com.obdevik.mycampingdiary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Extends SQLiteOpenHelper, but the record methods are static and open the file directly instead
 * of through getWritableDatabase, so no instance is needed to call them.
 */
public class MyCampingDatabaseUpdater extends SQLiteOpenHelper  {

	private static final String TAG = "MyCampingDatabaseUpdater";
	/**
	 * Joined with DATABASE_NAME by openDataBase. The file must already exist there, because
	 * opening with OPEN_READWRITE alone does not create a missing file.
	 */
	private static String DB_PATH = "/data/data/com.obdevik.mycampingdiary/databases/";
	private static String DATABASE_NAME = "mycampingdiary";
	private static Integer intmyrow = 0;
	/**
	 * Passed to the helper; since onUpgrade does nothing, raising it changes no tables.
	 */
	private static final int DATABASE_VERSION = 2;
	private final Context mHelperContext;
	/**
	 * Shared by every static method and replaced on each openDataBase call; onCreate may also set
	 * it to the helper's own database.
	 */
	private static SQLiteDatabase mDatabase;
	/**
	 * The record methods write only to the FTS table names; KEY_ROW is an ordinary column in them,
	 * not SQLite's rowid.
	 */
	private static final String FTS_EACAMPINGS_TABLE = "FTSeacampings";
	private static final String EACAMPINGS_TABLE = "eacampings";
	private static final String FTS_EAVISITS_TABLE = "FTSeavisits";
	private static final String EAVISITS_TABLE = "eavisits";
	private static final String FTS_EAJOURNEYS_TABLE = "FTSeajourneys";
	private static final String EAJOURNEYS_TABLE = "eajourneys";
	
	/* Eacampings */	
	
	public static final String KEY_ROW= "KEY_ROW";
	public static final String KEY_E= "KEY_E";
	public static final String KEY_N = "KEY_N";
	/**
	 * These two keys use the literal column names of Android's search-suggestion columns, so name
	 * and city appear under those names in any cursor over the table.
	 */
	public static final String KEY_NAME= "suggest_text_1";
	public static final String KEY_STREET = "KEY_STREET";
	public static final String KEY_CITY = "suggest_text_2";
	public static final String KEY_OPEN = "KEY_OPEN";
	public static final String KEY_TEL = "KEY_TEL";
	public static final String KEY_COUNTRY = "KEY_COUNTRY";
	public static final String KEY_POITYPE = "KEY_POITYPE";
	public static final String KEY_SOURCE = "KEY_SOURCE";
	public static final String KEY_INFOALL = "KEY_INFOALL";
	public static final String USERTEXT1 = "USERTEXT1";
	public static final String USERTEXT2 = "USERTEXT2";
	public static final String USERTEXT3 = "USERTEXT3";
	public static final String USERTEXT4 = "USERTEXT4";
	public static final String USERTEXT5 = "USERTEXT5";
	public static final String USERTEXT6 = "USERTEXT6";
	public static final String USERTEXT7 = "USERTEXT7";
	public static final String USERTEXT8 = "USERTEXT8";
	public static final String USERTEXT9 = "USERTEXT9";
	public static final String USR_COMMENT = "USR_COMMENT";
	public static final String USR_NOTES = "USR_NOTES";
	public static final String USR_PRICENIGHT = "USR_PRICENIGHT";
	public static final String USR_PRICEELECTRO = "USR_PRICEELECTRO";
	public static final String USR_PRICEWATER = "USR_PRICEWATER";
	public static final String USR_AMPERE = "USR_AMPERE";
	public static final String USR_RATEOVERALL = "USR_RATEOVERALL";
	public static final String USR_RATERECEPTION = "USR_RATERECEPTION";
	public static final String USR_RATETOILET = "USR_RATETOILET";
	public static final String USR_RATECAMPING = "USR_RATECAMPING";
	public static final String USR_RATEFOODDRINK = "USR_RATEFOODDRINK";
	public static final String USR_RATEPRICEQUALITY = "USR_RATEPRICEQUALITY";
	public static final String USR_RATESURROUNDINGS = "USR_RATESURROUNDINGS";
	public static final String USR_RATEENTERTAINMENT = "USR_RATEENTERTAINMENT";
	public static final String USR_RATEFACILITIES = "USR_RATEFACILITIES";
	public static final String USR_RATESWIMMINGPOOL = "USR_RATESWIMMINGPOOL";
	public static final String USR_RATECHILDFRIENDLYNESS = "USR_RATECHILDFRIENDLYNESS";
	public static final String KEY_ICON = "KEY_ICON";
	public static final String KEY_MAIL = "KEY_MAIL";
	public static final String DATE_ADJUSTED = "DATE_ADJUSTED";
	public static final String DATE_CREATED = "DATE_CREATED";
	public static final String IS_ADJUSTED = "IS_ADJUSTED";
	public static final String USR_JOURNEY = "USR_JOURNEY";
	public static final String USR_LIST = "USR_LIST";
	
	/* Eavisits */
	public static final String VISIT_ID = "VISIT_ID";
	public static final String VISIT_NAME = "VISIT_NAME";
	public static final String VISIT_COMMENT = "VISIT_COMMENT";
	public static final String JOURNEY_ID = "JOURNEY_ID";
	public static final String VISIT_FROM = "VISIT_FROM";
	public static final String VISIT_TO = "VISIT_TO";
	public static final String NUMDAYS = "NUMDAYS";
	public static final String WEATHER = "WEATHER";
	public static final String TEMPERATURE = "TEMPERATURE";
	public static final String VISIT_RATING = "VISIT_RATING";
	
		
    /**
     * Constructor
     * Keeps a reference to the passed context.
     * @param context
     */
     public MyCampingDatabaseUpdater(Context context) {
    	 // Registers name and version with the helper; no file is opened until
    	 // getReadableDatabase, getWritableDatabase or openDataBase runs.
    	 super(context, DATABASE_NAME, null, DATABASE_VERSION);
         this.mHelperContext = context;
     }
	
 	/**
 	 * Inserts one camping row with every field as given and returns the new SQLite rowid, or -1 if
 	 * the insert fails. A myrow of 0 asks for a row number to be allocated; any other value is
 	 * written unchanged into KEY_ROW.
 	 */
 	public static long addCampingRecord(Integer myrow, String mye, String myn, String myname,
			String mystreet, String mycity, String myopen, String mytel,
			String mycountry, String mypoitype, String mysource,
			String myinfoall, String myusertext1, String myusertext2,
			String myusertext3, String myusertext4, String myusertext5,
			String myusertext6, String myusertext7, String myusertext8,
			String myusertext9, String mycomment, String mynotes,
			String mypricenight, String mypriceelectro, String mypricewater,
			String myampere, String myrateoverall, String myratereception,
			String myratetoilet, String myratecamping, String myratefooddrink,
			String myratepricequality, String myratesurroundings,
			String myrateentertainment, String myratefacilities,
			String myrateswimmingpool, String myratechildfriendlyness, String strmyicon, 
			String stradjusteddate, String strcreateddate, String strisadjusted, String strjourney, String strlist) {
		
		openDataBase();
		if (myrow == 0)
    	{
			Cursor cursor = null;
			String strmymaxrow = "";
			int intmymaxrow = -1;
					// new records get row numbers starting at 5000000
					cursor = mDatabase.rawQuery
					("SELECT MAX(KEY_ROW) FROM " + FTS_EACAMPINGS_TABLE, null);
					if (cursor != null) {
						cursor.moveToFirst();
						// The aggregate's result column is named by its expression text, so the
						// lookup uses "MAX(KEY_ROW)" literally; the value is read as a string and
						// trimmed before parsing.
						intmymaxrow = cursor.getColumnIndexOrThrow("MAX(KEY_ROW)");
						strmymaxrow = cursor.getString(intmymaxrow).trim();
						intmymaxrow = Integer.parseInt(strmymaxrow);
						// Example: with a maximum of 4200, myrow becomes 5000000; with 5000007 it
						// becomes 5000008. Only in that second branch is the number also copied to
						// MyCampingDiaryPage.myPublicKey_Row.
						if (intmymaxrow < 5000000) {
							myrow = 5000000;
						}
						else
						{
							myrow = intmymaxrow + 1;
							MyCampingDiaryPage.myPublicKey_Row = myrow;
						}
						cursor.close();
					}
		}
		// Keys are the FTS table's column names; DATE_CREATED is set here, unlike in
		// updateCampingRecord.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ROW, myrow);
		initialValues.put(KEY_E, mye);
		initialValues.put(KEY_N, myn);
		initialValues.put(KEY_NAME, myname);
		initialValues.put(KEY_STREET, mystreet);
		initialValues.put(KEY_CITY, mycity);
		initialValues.put(KEY_OPEN, myopen);
		initialValues.put(KEY_TEL, mytel);
		initialValues.put(KEY_COUNTRY, mycountry);
		initialValues.put(KEY_POITYPE, mypoitype);
		initialValues.put(KEY_SOURCE, mysource);
		initialValues.put(KEY_INFOALL, myinfoall);
		initialValues.put(USERTEXT1, myusertext1);
		initialValues.put(USERTEXT2, myusertext2);
		initialValues.put(USERTEXT3, myusertext3);
		initialValues.put(USERTEXT4, myusertext4);
		initialValues.put(USERTEXT5, myusertext5);
		initialValues.put(USERTEXT6, myusertext6);
		initialValues.put(USERTEXT7, myusertext7);
		initialValues.put(USERTEXT8, myusertext8);
		initialValues.put(USERTEXT9, myusertext9);
		initialValues.put(USR_COMMENT, mycomment);
		initialValues.put(USR_NOTES, mynotes);
		initialValues.put(USR_PRICENIGHT, mypricenight);
		initialValues.put(USR_PRICEELECTRO, mypriceelectro);
		initialValues.put(USR_PRICEWATER, mypricewater);
		initialValues.put(USR_AMPERE, myampere);
		initialValues.put(USR_RATEOVERALL, myrateoverall);
		initialValues.put(USR_RATERECEPTION, myratereception);
		initialValues.put(USR_RATETOILET, myratetoilet);
		initialValues.put(USR_RATECAMPING, myratecamping);
		initialValues.put(USR_RATEFOODDRINK, myratefooddrink);
		initialValues.put(USR_RATEPRICEQUALITY, myratepricequality);
		initialValues.put(USR_RATESURROUNDINGS, myratesurroundings);
		initialValues.put(USR_RATEENTERTAINMENT, myrateentertainment);
		initialValues.put(USR_RATEFACILITIES, myratefacilities);
		initialValues.put(USR_RATESWIMMINGPOOL, myrateswimmingpool);
		initialValues.put(USR_RATECHILDFRIENDLYNESS, myratechildfriendlyness);
		initialValues.put(DATE_CREATED, strcreateddate);
		initialValues.put(DATE_ADJUSTED, stradjusteddate);
		initialValues.put(IS_ADJUSTED, strisadjusted);
		initialValues.put(KEY_ICON, strmyicon);
		initialValues.put(USR_LIST, strlist);
		initialValues.put(USR_JOURNEY, strjourney);
		return mDatabase.insert(FTS_EACAMPINGS_TABLE, null, initialValues);
 	}

	/**
	 * Overwrites every column except DATE_CREATED in rows whose KEY_ROW equals myrow and returns
	 * the number of rows changed, 0 when none match. The match relies on myrow alone, and the same
	 * value is written back into KEY_ROW.
	 */
	public static long updateCampingRecord(String myid, Integer myrow, String mye, String myn,
			String myname, String mystreet, String mycity, String myopen,
			String mytel, String mycountry, String mypoitype, String mysource,
			String myinfoall, String myusertext1, String myusertext2,
			String myusertext3, String myusertext4, String myusertext5,
			String myusertext6, String myusertext7, String myusertext8,
			String myusertext9, String mycomment, String mynotes,
			String mypricenight, String mypriceelectro, String mypricewater,
			String myampere, String myrateoverall, String myratereception,
			String myratetoilet, String myratecamping, String myratefooddrink,
			String myratepricequality, String myratesurroundings,
			String myrateentertainment, String myratefacilities,
			String myrateswimmingpool, String myratechildfriendlyness, String strmyicon, 
			String stradjusteddate, String strisadjusted, String strjourney, String strlist) {
		
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ROW, myrow);
		initialValues.put(KEY_E, mye);
		initialValues.put(KEY_N, myn);
		initialValues.put(KEY_NAME, myname);
		initialValues.put(KEY_STREET, mystreet);
		initialValues.put(KEY_CITY, mycity);
		initialValues.put(KEY_OPEN, myopen);
		initialValues.put(KEY_TEL, mytel);
		initialValues.put(KEY_COUNTRY, mycountry);
		initialValues.put(KEY_POITYPE, mypoitype);
		initialValues.put(KEY_SOURCE, mysource);
		initialValues.put(KEY_INFOALL, myinfoall);
		initialValues.put(USERTEXT1, myusertext1);
		initialValues.put(USERTEXT2, myusertext2);
		initialValues.put(USERTEXT3, myusertext3);
		initialValues.put(USERTEXT4, myusertext4);
		initialValues.put(USERTEXT5, myusertext5);
		initialValues.put(USERTEXT6, myusertext6);
		initialValues.put(USERTEXT7, myusertext7);
		initialValues.put(USERTEXT8, myusertext8);
		initialValues.put(USERTEXT9, myusertext9);
		initialValues.put(USR_COMMENT, mycomment);
		initialValues.put(USR_NOTES, mynotes);
		initialValues.put(USR_PRICENIGHT, mypricenight);
		initialValues.put(USR_PRICEELECTRO, mypriceelectro);
		initialValues.put(USR_PRICEWATER, mypricewater);
		initialValues.put(USR_AMPERE, myampere);
		initialValues.put(USR_RATEOVERALL, myrateoverall);
		initialValues.put(USR_RATERECEPTION, myratereception);
		initialValues.put(USR_RATETOILET, myratetoilet);
		initialValues.put(USR_RATECAMPING, myratecamping);
		initialValues.put(USR_RATEFOODDRINK, myratefooddrink);
		initialValues.put(USR_RATEPRICEQUALITY, myratepricequality);
		initialValues.put(USR_RATESURROUNDINGS, myratesurroundings);
		initialValues.put(USR_RATEENTERTAINMENT, myrateentertainment);
		initialValues.put(USR_RATEFACILITIES, myratefacilities);
		initialValues.put(USR_RATESWIMMINGPOOL, myrateswimmingpool);
		initialValues.put(USR_RATECHILDFRIENDLYNESS, myratechildfriendlyness);
		// DATE_CREATED is left out so the original creation date survives an edit.
		initialValues.put(DATE_ADJUSTED, stradjusteddate);
		initialValues.put(IS_ADJUSTED, strisadjusted);
		initialValues.put(KEY_ICON, strmyicon);
		initialValues.put(USR_LIST, strlist);
		initialValues.put(USR_JOURNEY, strjourney);
 	    openDataBase();
		// The row number is concatenated into the WHERE text. A null myrow yields "KEY_ROW =
		// null", which SQL never treats as true, so nothing is updated.
		return mDatabase.update(FTS_EACAMPINGS_TABLE, initialValues, 
				KEY_ROW + " = " + myrow,
				null);		
 	}

	/**
	 * Inserts a visit row under the caller's row number as is, with no allocation or duplicate
	 * check, and returns the new rowid or -1 on failure.
	 */
	public static long addVisitRecord(Integer myrow, String myvisitid, String myvisitname,
			String myvisitcomment, String myjourneyid, String myvisitfrom,
			String myvisitto, String mynumdays, String myweather,
			String mytemperature, String myvisitrating, String strcreateddate, String stradjusteddate) {
		openDataBase();
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ROW, myrow);
		initialValues.put(VISIT_ID, myvisitid);
		initialValues.put(VISIT_NAME, myvisitname);
		initialValues.put(VISIT_COMMENT, myvisitcomment);
		initialValues.put(JOURNEY_ID, myjourneyid);
		initialValues.put(VISIT_FROM, myvisitfrom);
		initialValues.put(VISIT_TO, myvisitto);
		initialValues.put(NUMDAYS, mynumdays);
		initialValues.put(WEATHER, myweather);
		initialValues.put(TEMPERATURE, mytemperature);
		initialValues.put(VISIT_RATING, myvisitrating);
		initialValues.put(DATE_CREATED, strcreateddate);
		initialValues.put(DATE_ADJUSTED, stradjusteddate);
		return mDatabase.insert(FTS_EAVISITS_TABLE, null, initialValues);
 	}

	/**
	 * Writes a visit as an upsert keyed by KEY_ROW: a row with that number is updated, otherwise
	 * the record is inserted under the next free number. Returns the insert's rowid on the insert
	 * path and 0 when an existing row was updated.
	 */
	public static long updateVisitRecord(Integer myrow, Integer myvisitid, String myvisitname,
			String myvisitcomment, String myjourneyid, String myvisitfrom,
			String myvisitto, String mynumdays, String myweather,
			String mytemperature, String myvisitrating, String strcreateddate, String stradjusteddate) {
		openDataBase();

		Cursor cursor = null;

		// Starting from an always-true condition lets further AND terms be appended without
		// special-casing the first one.
		String whereClause = " WHERE 1 = 1";
		whereClause = whereClause + " AND " + KEY_ROW + " = " + myrow;
		cursor = mDatabase.rawQuery(
		"SELECT " + KEY_ROW + " FROM " + FTS_EAVISITS_TABLE + whereClause 
			,null);
		if (cursor == null || !cursor.moveToFirst()) {
			// row not found: use the next free row number
			cursor.close();
			cursor = mDatabase.rawQuery
			("SELECT MAX(KEY_ROW) FROM " + FTS_EAVISITS_TABLE,null);
			if (cursor == null) {
				myrow = 1;
			}
			else {
				cursor.moveToFirst();
				int intmymaxrow = cursor.getColumnIndexOrThrow("MAX(KEY_ROW)");
				// An empty table makes MAX return NULL, read here as a null string, so numbering
				// starts at 1. Example: with rows 1, 2 and 5 present and myrow 9 requested, MAX is
				// 5 and myrow becomes 6.
				if (cursor.getString(intmymaxrow) != null) {
					String strmymaxrow = cursor.getString(intmymaxrow).trim();
					myrow = Integer.parseInt(strmymaxrow);
					myrow = myrow + 1;
				}
				else {
					myrow = 1;
				}
			}
		}
		cursor.close();
	
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ROW, myrow);
		initialValues.put(VISIT_ID, myvisitid);
		initialValues.put(VISIT_NAME, myvisitname);
		initialValues.put(VISIT_COMMENT, myvisitcomment);
		initialValues.put(JOURNEY_ID, myjourneyid);
		initialValues.put(VISIT_FROM, myvisitfrom);
		initialValues.put(VISIT_TO, myvisitto);
		initialValues.put(NUMDAYS, mynumdays);
		initialValues.put(WEATHER, myweather);
		initialValues.put(TEMPERATURE, mytemperature);
		initialValues.put(VISIT_RATING, myvisitrating);
		initialValues.put(DATE_CREATED, strcreateddate);
		initialValues.put(DATE_ADJUSTED, stradjusteddate);
		long myresult = 0;
		// Trying the update first covers the found-row case. When the number was newly allocated,
		// no row matches, update reports 0, and the same values are inserted instead.
		int myrowversion = 
			mDatabase.update(FTS_EAVISITS_TABLE, initialValues, 
			KEY_ROW + " = " + myrow, null);
		if (myrowversion == 0) {
			myresult = mDatabase.insert(FTS_EAVISITS_TABLE, null, initialValues);
		}
		else {
			mDatabase.update(FTS_EAVISITS_TABLE, initialValues, 
					KEY_ROW + " = " + myrow, null);
		}
		return myresult;
 	}

     /**
      * Closes any handle currently held before opening a new one, so a caller still holding an
      * older SQLiteDatabase from this class will find it closed. Throws
      * android.database.SQLException if the file cannot be opened read-write.
      */
     public static void openDataBase() throws SQLException{
     	//Open the database
         String myPath = DB_PATH + DATABASE_NAME;
         if (mDatabase != null) {
         	mDatabase.close();
         }
     	mDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
     }
    
     @Override
	public synchronized void close() {
	    if(mDatabase != null)
		    mDatabase.close();
	    super.close();
	}
 	
 	@Override
	public void onCreate(SQLiteDatabase db) {
		mDatabase = db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
