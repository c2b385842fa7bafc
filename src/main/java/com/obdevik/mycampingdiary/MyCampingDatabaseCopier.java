/*
 * Replaces the app's SQLite database with a copy of a database file bundled in the assets, then
 * adds FTS3 full-text tables to it. createDataBase has SQLiteOpenHelper create the database file
 * at its default location and closes it. copyDataBase then streams the asset bytes over that file
 * and reopens it read-write through openDataBase. It fills a campings FTS table from the
 * eacampings table and creates empty FTS tables for visits and journeys. The static mDatabase
 * handle is shared by openDataBase, onCreate, close and the helper methods, and each helper opens
 * it and closes it again before returning.
 */
package com.obdevik.mycampingdiary;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Extends SQLiteOpenHelper so that getReadableDatabase creates the database file at the helper's
 * path, which copyDataBase then writes over.
 */
public class MyCampingDatabaseCopier extends SQLiteOpenHelper {

    /**
     * Together with DATABASE_NAME this forms the path that both copyDataBase and openDataBase use.
     * It must stay the folder where the helper puts DATABASE_NAME, or the copy lands in a file the
     * helper never opens.
     */
    private static String DB_PATH = "/data/data/com.obdevik.mycampingdiary/databases/";
    /**
     * Used both as the asset file name read by copyDataBase and as the database file name given to
     * the helper.
     */
    private static String DATABASE_NAME = "mycampingdiary";
    
	/**
	 * Passed to the helper, but onUpgrade does nothing, so raising this number changes no schema.
	 */
	private static final int DATABASE_VERSION = 2;
	/**
	 * The source table that must exist in the asset database; the campings FTS table is filled
	 * from it.
	 */
	private static final String EACAMPINGS_TABLE = "eacampings";
	private static final String FTS_EACAMPINGS_TABLE = "FTSeacampings";
	private static final String EAJOURNEYS_TABLE = "eajourneys";
	private static final String FTS_EAJOURNEYS_TABLE = "FTSeajourneys";
	private static final String EAVISITS_TABLE = "eavisits";
	private static final String FTS_EAVISITS_TABLE = "FTSeavisits";

	/**
	 * Holds the same 45-column statement that copyDataBase builds from the column constants. If a
	 * column changes, the two must be changed together.
	 */
	private static final String FTS_TABLE_CREATE_CAMPINGS = "CREATE VIRTUAL TABLE FTSeacampings USING fts3 (KEY_ROW, KEY_E, KEY_N, suggest_text_1, KEY_STREET, suggest_text_2, KEY_OPEN, KEY_TEL, KEY_COUNTRY, KEY_POITYPE, KEY_SOURCE, KEY_INFOALL, USERTEXT1, USERTEXT2, USERTEXT3, USERTEXT4, USERTEXT5, USERTEXT6, USERTEXT7, USERTEXT8, USERTEXT9, KEY_MAIL, USR_COMMENT, USR_NOTES, USR_PRICENIGHT, USR_PRICEELECTRO, USR_PRICEWATER, USR_AMPERE, USR_RATEOVERALL, USR_RATERECEPTION, USR_RATETOILET, USR_RATECAMPING, USR_RATEFOODDRINK, USR_RATEPRICEQUALITY, USR_RATESURROUNDINGS, USR_RATEENTERTAINMENT, USR_RATEFACILITIES, USR_RATESWIMMINGPOOL, USR_RATECHILDFRIENDLYNESS, DATE_CREATED, DATE_ADJUSTED, IS_ADJUSTED, KEY_ICON, USR_LIST, USR_JOURNEY);";
	private static final String FTS_TABLE_CREATE_JOURNEYS = "CREATE VIRTUAL TABLE FTSeajourneys USING fts3 (JOURNEY_ID, JOURNEY_NAME, JOURNEY_COMMENT, JOURNEY_FROM, JOURNEY_TO, NUMDAYS, JOURNEY_RATING, DATE_CREATED, DATE_ADJUSTED);";
	private static final String FTS_TABLE_CREATE_VISITS = "CREATE VIRTUAL TABLE FTSeavisits USING fts3 (KEY_ROW, VISIT_ID, VISIT_NAME, VISIT_COMMENT, JOURNEY_ID, VISIT_FROM, VISIT_TO, NUMDAYS, WEATHER, TEMPERATURE, VISIT_RATING, DATE_CREATED, DATE_ADJUSTED);";
	/**
	 * Copies 27 of the 45 FTS columns. KEY_MAIL, USR_COMMENT, USR_NOTES and the price, ampere and
	 * rating columns, 18 in all, stay null.
	 */
	private static final String FTS_TABLE_INSERT_CAMPINGS = "INSERT INTO FTSeacampings(KEY_ROW, KEY_E, KEY_N, suggest_text_1, KEY_STREET, suggest_text_2, KEY_OPEN, KEY_TEL, KEY_COUNTRY, KEY_POITYPE, KEY_SOURCE, KEY_INFOALL, USERTEXT1, USERTEXT2, USERTEXT3, USERTEXT4, USERTEXT5, USERTEXT6, USERTEXT7, USERTEXT8, USERTEXT9, DATE_CREATED, DATE_ADJUSTED, IS_ADJUSTED, KEY_ICON, USR_LIST, USR_JOURNEY)SELECT KEY_ROW, KEY_E, KEY_N, suggest_text_1, KEY_STREET, suggest_text_2, KEY_OPEN, KEY_TEL, KEY_COUNTRY, KEY_POITYPE, KEY_SOURCE, KEY_INFOALL, USERTEXT1, USERTEXT2, USERTEXT3, USERTEXT4, USERTEXT5, USERTEXT6, USERTEXT7, USERTEXT8, USERTEXT9, DATE_CREATED, DATE_ADJUSTED, IS_ADJUSTED, KEY_ICON, USR_LIST, USR_JOURNEY FROM eacampings";

    public static final String KEY_ROW = "KEY_ROW";
    public static final String KEY_E = "KEY_E";
    public static final String KEY_N = "KEY_N";
    /**
     * Stored under the column names Android's search suggestions use for the first and second text
     * lines.
     */
    public static final String KEY_NAME = "suggest_text_1";
    public static final String KEY_CITY = "suggest_text_2";
    public static final String KEY_STREET = "KEY_STREET";
    public static final String KEY_OPEN = "KEY_OPEN";
    public static final String KEY_TEL = "KEY_TEL";
    public static final String KEY_MAIL = "KEY_MAIL";
    public static final String KEY_COUNTRY = "KEY_COUNTRY";
    public static final String KEY_POITYPE = "KEY_POITYPE";
    public static final String KEY_SOURCE = "KEY_SOURCE";
    public static final String KEY_INFOALL = "KEY_INFOALL";
    public static final String KEY_ICON = "KEY_ICON";
	public static final String USERTEXT1 = "USERTEXT1";
	public static final String USERTEXT2 = "USERTEXT2";
	public static final String USERTEXT3 = "USERTEXT3";
	public static final String USERTEXT4 = "USERTEXT4";
	public static final String USERTEXT5 = "USERTEXT5";
	public static final String USERTEXT6 = "USERTEXT6";
	public static final String USERTEXT7 = "USERTEXT7";
	public static final String USERTEXT8 = "USERTEXT8";
	public static final String USERTEXT9 = "USERTEXT9";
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
	public static final String USR_COMMENT = "USR_COMMENT";
	public static final String DATE_CREATED = "DATE_CREATED";
	public static final String DATE_ADJUSTED = "DATE_ADJUSTED";
	public static final String IS_ADJUSTED = "IS_ADJUSTED";
	public static final String USR_LIST = "USR_LIST";
	public static final String USR_JOURNEY = "USR_JOURNEY";
	public static final String JOURNEY_ID = "JOURNEY_ID";
	public static final String JOURNEY_NAME = "JOURNEY_NAME";
	public static final String JOURNEY_COMMENT = "JOURNEY_COMMENT";
	public static final String JOURNEY_FROM = "JOURNEY_FROM";
	public static final String JOURNEY_TO = "JOURNEY_TO";
	public static final String NUMDAYS = "NUMDAYS";
	public static final String JOURNEY_RATING = "JOURNEY_RATING";
	public static final String VISIT_ID = "VISIT_ID";
	public static final String VISIT_NAME = "VISIT_NAME";
	public static final String VISIT_COMMENT = "VISIT_COMMENT";
	public static final String VISIT_FROM = "VISIT_FROM";
	public static final String VISIT_TO = "VISIT_TO";
	public static final String WEATHER = "WEATHER";
	public static final String TEMPERATURE = "TEMPERATURE";
	public static final String VISIT_RATING = "VISIT_RATING";

    private static final String TAG = "MyCampingDatabaseCopier";

    /**
     * Static, so all instances share one handle. It is set by openDataBase and onCreate, and each
     * helper closes it before returning, so afterwards it refers to a closed database until
     * openDataBase runs again.
     */
    private static SQLiteDatabase mDatabase;

    private final Context myContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public MyCampingDatabaseCopier(Context context) {

        // The helper only records the name and version here; the file is not created until
        // getReadableDatabase is called.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException {

        boolean dbExist = false; // the asset database is always copied

        if(dbExist){
            //do nothing - database already exist
        }else{

            //By calling this method and empty database will be created into the default system path
            // of your application so we are going to be able to overwrite that database with our database.
			SQLiteDatabase db = this.getReadableDatabase();
			// Closes the helper's connection before copyDataBase overwrites the file, so no open
			// handle is left on the file while it is replaced.
			if(db.isOpen()) {
				db.close();
			}
            try {
                copyDataBase();
            } catch (IOException e) {
                // Rethrown as an Error, which is unchecked and not an Exception, so a caller's
                // catch of IOException or Exception will not see it.
                throw new Error("Error copying database: "  + e);
            }
        }

    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it could be opened
     */
    private boolean checkDataBase() {

        // Stays null if the open fails, but that case throws below, so the method returns true or
        // throws, and never returns false.
        SQLiteDatabase checkDB = null;

        try{
            String myPath = DB_PATH + DATABASE_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        }catch(SQLiteException e){

            throw new Error("Error checking database: "  + e);

        }finally{

        	if (checkDB != null){
        		// Closed before returning, so the result only says that the file could be opened
        		// read-only.
        		checkDB.close();
        	}

        }

        return checkDB != null ? true : false;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream. Afterwards the full-text search tables are created.
     * */
    private void copyDataBase() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);

        // Path to the just created empty db
        String outFileName = DB_PATH + DATABASE_NAME;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which stops the loop. A 2500-byte asset, for
        // example, is written as 1024, 1024 and 452 bytes.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

		// The helper's handle was closed and the file replaced, so the copy is reopened directly.
		// This sets the shared mDatabase that the statements below use.
		openDataBase();

		// Creates a 45-column FTS3 table. There is no IF NOT EXISTS, so this throws if the asset
		// database already contains FTSeacampings.
		mDatabase.execSQL("CREATE VIRTUAL TABLE " + FTS_EACAMPINGS_TABLE + " USING fts3 ("
				+ KEY_ROW + ", "
				+ KEY_E + ", "
				+ KEY_N + ", "
				+ KEY_NAME + ", "
				+ KEY_STREET + ", "
				+ KEY_CITY + ", "
				+ KEY_OPEN + ", "
				+ KEY_TEL + ", "
				+ KEY_COUNTRY + ", "
				+ KEY_POITYPE + ", "
				+ KEY_SOURCE + ", "
				+ KEY_INFOALL + ", "
				+ USERTEXT1 + ", "
				+ USERTEXT2 + ", "
				+ USERTEXT3 + ", "
				+ USERTEXT4 + ", "
				+ USERTEXT5 + ", "
				+ USERTEXT6 + ", "
				+ USERTEXT7 + ", "
				+ USERTEXT8 + ", "
				+ USERTEXT9 + ", "
				+ KEY_MAIL + ", "
				+ USR_COMMENT + ", "
				+ USR_NOTES + ", "
				+ USR_PRICENIGHT + ", "
				+ USR_PRICEELECTRO + ", "
				+ USR_PRICEWATER + ", "
				+ USR_AMPERE + ", "
				+ USR_RATEOVERALL + ", "
				+ USR_RATERECEPTION + ", "
				+ USR_RATETOILET + ", "
				+ USR_RATECAMPING + ", "
				+ USR_RATEFOODDRINK + ", "
				+ USR_RATEPRICEQUALITY + ", "
				+ USR_RATESURROUNDINGS + ", "
				+ USR_RATEENTERTAINMENT + ", "
				+ USR_RATEFACILITIES + ", "
				+ USR_RATESWIMMINGPOOL + ", "
				+ USR_RATECHILDFRIENDLYNESS + ", "
				+ DATE_CREATED + ", "
				+ DATE_ADJUSTED + ", "
				+ IS_ADJUSTED + ", "
				+ KEY_ICON + ", "
				+ USR_LIST + ", "
				+ USR_JOURNEY
				+ ");");

		// Fills the FTS table from eacampings by naming the same 27 columns on both sides. Their
		// order must match, because values are paired by position.
		mDatabase.execSQL("INSERT INTO " + FTS_EACAMPINGS_TABLE + "(" 
				+ KEY_ROW + ", "
				+ KEY_E + ", "
				+ KEY_N + ", "
				+ KEY_NAME + ", "
				+ KEY_STREET + ", "
				+ KEY_CITY + ", "
				+ KEY_OPEN + ", "
				+ KEY_TEL + ", "
				+ KEY_COUNTRY + ", "
				+ KEY_POITYPE + ", "
				+ KEY_SOURCE + ", "
				+ KEY_INFOALL + ", "
				+ USERTEXT1 + ", "
				+ USERTEXT2 + ", "
				+ USERTEXT3 + ", "
				+ USERTEXT4 + ", "
				+ USERTEXT5 + ", "
				+ USERTEXT6 + ", "
				+ USERTEXT7 + ", "
				+ USERTEXT8 + ", "
				+ USERTEXT9 + ", "
				+ DATE_CREATED + ", "
				+ DATE_ADJUSTED + ", "
				+ IS_ADJUSTED + ", "
				+ KEY_ICON + ", "
				+ USR_LIST + ", "
				+ USR_JOURNEY
				+ ") SELECT " 
				+ KEY_ROW + ", "
				+ KEY_E + ", "
				+ KEY_N + ", "
				+ KEY_NAME + ", "
				+ KEY_STREET + ", "
				+ KEY_CITY + ", "
				+ KEY_OPEN + ", "
				+ KEY_TEL + ", "
				+ KEY_COUNTRY + ", "
				+ KEY_POITYPE + ", "
				+ KEY_SOURCE + ", "
				+ KEY_INFOALL + ", "
				+ USERTEXT1 + ", "
				+ USERTEXT2 + ", "
				+ USERTEXT3 + ", "
				+ USERTEXT4 + ", "
				+ USERTEXT5 + ", "
				+ USERTEXT6 + ", "
				+ USERTEXT7 + ", "
				+ USERTEXT8 + ", "
				+ USERTEXT9 + ", "
				+ DATE_CREATED + ", "
				+ DATE_ADJUSTED + ", "
				+ IS_ADJUSTED + ", "
				+ KEY_ICON + ", "
				+ USR_LIST + ", "
				+ USR_JOURNEY
				+ " FROM " + EACAMPINGS_TABLE + ";");

		//The visits and journeys tables are not in the asset database, so create them empty
		mDatabase.execSQL(FTS_TABLE_CREATE_VISITS);
		mDatabase.execSQL(FTS_TABLE_CREATE_JOURNEYS);
        
        // Leaves mDatabase pointing to a closed database once the copy and the FTS setup are done.
        if(mDatabase != null) {
        	mDatabase.close();
        }
	   	
		}

    /**
     * Opens the file path directly with read-write access, bypassing the helper's version check
     * and onCreate. It throws SQLException if the file is missing or cannot be opened.
     */
    public void openDataBase() throws SQLException {

        //Open the database
        String myPath = DB_PATH + DATABASE_NAME;
        mDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

    }

    /**
     * Closes the shared static handle first, then whatever connection the helper itself holds.
     */
    @Override
    public synchronized void close() {

            if(mDatabase != null) {
                    mDatabase.close();
            }

            super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
            // Called by the helper only when the file does not yet exist. It creates no tables,
            // because createDataBase overwrites the file straight afterwards.
            mDatabase = db;
    }

    /**
     * Empty, so a change of DATABASE_VERSION leaves the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }    
    
    /**
     * Builds the same FTSeacampings table as copyDataBase. On a database where copyDataBase has
     * already run, the CREATE fails because the table exists.
     */
    private void loadVirtualTableInTheDatabase() {
		openDataBase();
		mDatabase.execSQL("CREATE VIRTUAL TABLE FTSeacampings USING fts3 ("
				+ KEY_ROW + ", "
				+ KEY_E + ", "
				+ KEY_N + ", "
				+ KEY_NAME + ", "
				+ KEY_STREET + ", "
				+ KEY_CITY + ", "
				+ KEY_OPEN + ", "
				+ KEY_TEL + ", "
				+ KEY_COUNTRY + ", "
				+ KEY_POITYPE + ", "
				+ KEY_SOURCE + ", "
				+ KEY_INFOALL + ", "
				+ USERTEXT1 + ", "
				+ USERTEXT2 + ", "
				+ USERTEXT3 + ", "
				+ USERTEXT4 + ", "
				+ USERTEXT5 + ", "
				+ USERTEXT6 + ", "
				+ USERTEXT7 + ", "
				+ USERTEXT8 + ", "
				+ USERTEXT9 + ", "
				+ KEY_MAIL + ", "
				+ USR_COMMENT + ", "
				+ USR_NOTES + ", "
				+ USR_PRICENIGHT + ", "
				+ USR_PRICEELECTRO + ", "
				+ USR_PRICEWATER + ", "
				+ USR_AMPERE + ", "
				+ USR_RATEOVERALL + ", "
				+ USR_RATERECEPTION + ", "
				+ USR_RATETOILET + ", "
				+ USR_RATECAMPING + ", "
				+ USR_RATEFOODDRINK + ", "
				+ USR_RATEPRICEQUALITY + ", "
				+ USR_RATESURROUNDINGS + ", "
				+ USR_RATEENTERTAINMENT + ", "
				+ USR_RATEFACILITIES + ", "
				+ USR_RATESWIMMINGPOOL + ", "
				+ USR_RATECHILDFRIENDLYNESS + ", "
				+ DATE_CREATED + ", "
				+ DATE_ADJUSTED + ", "
				+ IS_ADJUSTED + ", "
				+ KEY_ICON + ", "
				+ USR_LIST + ", "
				+ USR_JOURNEY
				+ ");");
		if (mDatabase  != null) mDatabase.close(); 

    }
    
    private void loadDataInTheTables() {
		Log.d(TAG, "Loading words...");
		openDataBase();
        // Needs FTSeacampings to exist already. FTS3 columns carry no unique constraint, so
        // running this twice duplicates every row.
        mDatabase.execSQL(FTS_TABLE_INSERT_CAMPINGS);
		// Logged only after execSQL returns; a failing insert throws before this point.
		Log.d(TAG, "DONE loading words.");
        if(mDatabase != null) {
        	mDatabase.close();
        }
    }    
    
}
