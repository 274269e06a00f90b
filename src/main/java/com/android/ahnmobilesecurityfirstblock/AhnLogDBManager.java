/*
 * Wraps one SQLite database, built by the inner DatabaseHelper, that holds three tables: a scan
 * log of detections by file path, an event log of scan runs with scanned, infected and removed
 * counts, and a table of scan results by package. open must run first, because it creates the
 * helper and the writable handle mDb that every other method uses; close releases it. Each
 * event-log insert first trims that table through maxRowCheck and deleteLog, while the scan log is
 * trimmed only when arrangeScanLog is called. An empty table or a missing row is reported through
 * the sentinels -401 and -402 rather than by throwing.
 */
package com.android.ahnmobilesecurityfirstblock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class AhnLogDBManager {  
	private Context mCtx = null;
	private DatabaseHelper mDbHelper;
	/**
	 * Null until open runs, so every query or insert before open fails.
	 */
	private SQLiteDatabase mDb;

    private static final String SCAN_LOG_DATABASE_TABLE = "scanlog";
    private static final String EVENT_LOG_DATABASE_TABLE = "eventlog";

	private static final String DATABASE_RTS_TABLE = "rtsdb";
	
	/**
	 * Row cap shared by the event-log trim in insertEventLog and by arrangeScanLog.
	 */
	public static final int MAX_ROW_COUNT = 200;

	public AhnLogDBManager(Context mCtx){
		this.mCtx = mCtx; 
	} 
	
	
	/**
	 * Owns the schema; onCreate builds all three tables on first open, and any version change
	 * drops them and rebuilds, losing all rows.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper{
	
	    private static final String DATABASE_NAME = "ahnlog.db";
	    private static final int DATABASE_VERSION = 1;
	     
	    private static final String SCAN_LOG_DATABASE_CREATE =
	        "create table scanlog (_id integer primary key autoincrement,"
	        + "scanType int not null,malStatus int not null,malName text not null,fullPath text not null,"
	        + "detectDate text not null,flag1 int);";
	    private static final String EVENT_LOG_DATABASE_CREATE =
		    "create table eventlog (_id integer primary key autoincrement,"
		    + "eventType int not null,scannedNum int not null,infectedNum int not null,"
		    + "removedNum int not null,eventErrCode int not null,eventResCode int not null,"
		    + "eventTime text not null,flag1 int);";
	    
		private static final String DATABASE_RTS_TABLE_CREATE = "create table " + DATABASE_RTS_TABLE + " \t\t\t\t\t\t\t\t" +
										"(_id integer primary key autoincrement,"+
										"state integer not null, "+
										"packname text not null, "+
										"virusname text not null, "+
										"fullpath text not null);";
		
	    public DatabaseHelper(Context context){
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    }
	     
	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        db.execSQL(SCAN_LOG_DATABASE_CREATE);
	        db.execSQL(EVENT_LOG_DATABASE_CREATE);
	        db.execSQL(DATABASE_RTS_TABLE_CREATE);
	    }
	 
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        Log.w("AhnLogDBManager", "Upgrading db from version" + oldVersion + " to"
	                + newVersion + ", which will destroy all old data");
	        // Also drops a table named data, which onCreate never creates.
	        db.execSQL("DROP TABLE IF EXISTS data");
	        db.execSQL("DROP TABLE IF EXISTS " + SCAN_LOG_DATABASE_TABLE);
	        db.execSQL("DROP TABLE IF EXISTS " + EVENT_LOG_DATABASE_TABLE);
	        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_RTS_TABLE);
	        onCreate(db);
	    }

	}
	
	public AhnLogDBManager open() throws SQLException{
	    mDbHelper = new DatabaseHelper(mCtx);
	    mDb = mDbHelper.getWritableDatabase();
	    return this;
	}  
	
	public void close(){
	    mDbHelper.close(); 
	} 
	
	/**
	 * aObject must be an AhnScanLogItem or the cast throws; its _id is ignored because the table
	 * assigns it by autoincrement. Returns the new row id, or -1 if SQLite rejects the insert.
	 */
	public long insertScanLog(Object aObject){  
	    ContentValues insertVal = new ContentValues(); 	    
	    
	    insertVal.put("scanType", ((AhnScanLogItem)aObject).scanType);
	    insertVal.put("malStatus", ((AhnScanLogItem)aObject).malStatus);
	    insertVal.put("malName", ((AhnScanLogItem)aObject).malName);
	    insertVal.put("fullPath", ((AhnScanLogItem)aObject).fullPath);
	    insertVal.put("detectDate", ((AhnScanLogItem)aObject).detectDate);
	    insertVal.put("flag1", ((AhnScanLogItem)aObject).flag1);
	
	    return mDb.insert(SCAN_LOG_DATABASE_TABLE, null, insertVal);  
	}   
	
	public long insertEventLog(Object aObject){
		
		// Trimming before the insert keeps the table at MAX_ROW_COUNT: with 200 rows maxRowCheck
		// returns 1, one row goes, and the insert brings it back to 200.
		deleteLog(EVENT_LOG_DATABASE_TABLE, AhnCommon.AHN_DB_DELETE_OLD, maxRowCheck(EVENT_LOG_DATABASE_TABLE));
		
	    ContentValues insertVal = new ContentValues(); 	    
	    
	    insertVal.put("eventType", ((AhnEventLogItem)aObject).eventType);
	    insertVal.put("scannedNum", ((AhnEventLogItem)aObject).scannedNum);
	    insertVal.put("infectedNum", ((AhnEventLogItem)aObject).infectedNum);
	    insertVal.put("removedNum", ((AhnEventLogItem)aObject).removedNum);
	    insertVal.put("eventErrCode", ((AhnEventLogItem)aObject).eventErrCode);
	    insertVal.put("eventResCode", ((AhnEventLogItem)aObject).eventResCode);
	    insertVal.put("eventTime", ((AhnEventLogItem)aObject).eventTime);
	    insertVal.put("flag1", ((AhnEventLogItem)aObject).flag1);
	
	    return mDb.insert(EVENT_LOG_DATABASE_TABLE, null, insertVal);  
	}   
	
	public long insertScanResultData(int iState, String szPackName, String szVirusName, String szFullPath){
		ContentValues initialValues = new ContentValues();
		
		initialValues.put("state", iState);
		initialValues.put("packname", szPackName);
		initialValues.put("virusname", szVirusName);
		initialValues.put("fullpath", szFullPath);
		
		return mDb.insert(DATABASE_RTS_TABLE, null, initialValues);  
	}
	
	/**
	 * Returns false when the table was already empty.
	 */
	public boolean deleteAllScanResultData(){
		return mDb.delete(DATABASE_RTS_TABLE, null, null) > 0;
	}
	
	public Cursor getAllScanResultData(){
		
		return mDb.query(DATABASE_RTS_TABLE, new String[] {
                "_id",
                "state",
                "packname",
                "virusname",
                "fullpath",
                }, null, null, null, null, null);
		
	}

	/**
	 * Counts rows by loading the whole table and returns how many must go to leave MAX_ROW_COUNT -
	 * 1: 250 rows gives 250 - 199 = 51, 200 gives 1, and under 200 gives 0.
	 */
	public int maxRowCheck(String table) {
		int rowCount = 0;
        Cursor cursor = mDb.query(table, null, null, null, null, null, null);
        rowCount = cursor.getCount();
        if(MAX_ROW_COUNT <= rowCount){
            rowCount = rowCount - (MAX_ROW_COUNT - 1);
        }else{
            rowCount = 0;
        }
        cursor.close();
        return rowCount;
    }
	
	/**
	 * aRowIndex -1 trims aDeleteCount rows and returns 0, -2 deletes all rows and returns the
	 * count, and any other value deletes that _id. An empty table always returns -401.
	 */
	public int deleteLog(String table, int aRowIndex, int aDeleteCount){  
		int mCount = 0;
	    // Only _id is fetched, since the cursor serves just to test for an empty table.
	    Cursor cursor = mDb.query(table, new String[] {
            "_id",
            }, null, null, null, null, null);
	    if(0 == cursor.getCount()){
	    	mCount = -401; // no delete rows
	    }else if(AhnCommon.AHN_DB_DELETE_OLD == aRowIndex){
	    	// Any table name other than scanlog trims eventlog. The subquery picks the first
	    	// aDeleteCount rows SQLite returns; with no ORDER BY, no row order is enforced. A
	    	// count of 0 gives Limit 0 and deletes nothing.
	    	if(table.equals(SCAN_LOG_DATABASE_TABLE)){
	    		String mSqlQuery = String.format("Delete From scanlog Where _id In(Select _id from scanlog Limit %d);", aDeleteCount);
	    		mDb.execSQL(mSqlQuery);
	    	}else{
	    		String mSqlQuery = String.format("Delete From eventlog Where _id In(Select _id from eventlog Limit %d);", aDeleteCount);
	    		mDb.execSQL(mSqlQuery);
	    	}
	    }else if(AhnCommon.AHN_DB_DELETE_ALL == aRowIndex) {
	    	// The where clause "1" matches every row, so delete reports how many it removed.
	    	mCount = mDb.delete(table, "1", null);
	    }else {
	    	mCount = mDb.delete(table, "_id=" + aRowIndex, null);
	    }
		cursor.close();
	    return mCount;
	}
	
	public Cursor getAllScanLogs() {
		return mDb.query(SCAN_LOG_DATABASE_TABLE, new String[] {
                "_id",
                "scanType",
                "malStatus",
                "malName",
                "fullPath",
                "detectDate",
                "flag1"
                }, null, null, null, null, null);
	}

	public Cursor getAllEventLogs() {
		return mDb.query(EVENT_LOG_DATABASE_TABLE, new String[] {
                "_id",
                "eventType",
                "scannedNum",
                "infectedNum",
                "removedNum",
                "eventErrCode",
                "eventResCode",
                "eventTime",
                "flag1"
                }, null, null, null, null, null);
	}
	
	
	//  -401 : no delete rows
	//  -402 : no query rows
	public int updateScanStatusLog(String aFullPath, int aMalStatus) {
		
		int mRet = -402;
		
		Cursor cursor = mDb.query(SCAN_LOG_DATABASE_TABLE, new String[] {
                "_id",
                "fullPath",
                }, null, null, null, null, null);
		
		int mRowIndex = getRowIndex(cursor, aFullPath); 
		
		if(-402 == mRowIndex){
			mRet = -402;
		}else{
			ContentValues args = new ContentValues();       
			args.put("malStatus", aMalStatus);            
			mRet = mDb.update(SCAN_LOG_DATABASE_TABLE, args, "_id=" + mRowIndex, null);
		}
		cursor.close();
		return mRet;
	}

	/**
	 * Returns the row count from the update, not the id; an index equal to the insert error code
	 * is returned unchanged and nothing is written.
	 */
	public int updateEventManualLog(int aEventRowIndex, int aResCode, int aScannedNum, int aInfectedNum, int aRemovedNum) {
		if(AhnCommon.SQLITE3_INSERT_ERROR_CODE != aEventRowIndex)
		{
			ContentValues args = new ContentValues();       
			args.put("eventResCode", aResCode);            
			args.put("scannedNum", aScannedNum);
			args.put("infectedNum", aInfectedNum);
			args.put("removedNum", aRemovedNum);
			aEventRowIndex = mDb.update(EVENT_LOG_DATABASE_TABLE, args, "_id=" + aEventRowIndex, null);
		}
		return aEventRowIndex; 
	}
	
	/**
	 * aCursor must hold the _id and fullPath columns. It walks from the last row backwards, so
	 * when paths repeat the newest match wins, and stored paths are trimmed before comparing.
	 */
	public int getRowIndex(Cursor aCursor, String aPath){
		
	    if (aCursor.getCount() == 0) {
	        return -402;
	    }
	    
	    aCursor.moveToLast();
    	int index = aCursor.getColumnIndex("fullPath");
	    do {
	        if(aPath.equals(aCursor.getString(index).trim())){
            	return aCursor.getInt(aCursor.getColumnIndex("_id"));
            }
	    } while (aCursor.moveToPrevious());
	    
	    return -402;
	}

    /**
     * Queries each listed _id for its malStatus and counts those marked deleted. Missing ids are
     * skipped, duplicate ids count twice, and an empty list returns 0.
     */
    public int getRemovedCount(ArrayList<Integer> _removedList) {
        int nCount = 0;
        Cursor cursor = null;
        for (int i = 0; i < _removedList.size(); i++) {
            // The previous cursor is closed at the top of each pass, so the continue below leaks
            // none.
            if (cursor != null)
                cursor.close();
            cursor = mDb.query(SCAN_LOG_DATABASE_TABLE, new String[] {
                "malStatus",
            }, "_id=" + String.valueOf(_removedList.get(i)), null, null, null, null);
            cursor.moveToFirst();
            if (cursor.getCount() == 0) continue;

            if (cursor.getInt(0) == AhnCommon.AHN_MALCODE_DELETED) nCount++;
        }
        if (cursor != null)
            cursor.close();
        return nCount;
    }

    /**
     * Subtracts one more than maxRowCheck so the log ends at exactly MAX_ROW_COUNT: 250 rows gives
     * 51, then 50, leaving 200. Returns -401 for an empty log, otherwise 0.
     */
    public int arrangeScanLog() {
        int mCount = maxRowCheck(SCAN_LOG_DATABASE_TABLE);
        if (mCount > 0) mCount--;
        return deleteLog(SCAN_LOG_DATABASE_TABLE, AhnCommon.AHN_DB_DELETE_OLD, mCount);
    }

}
