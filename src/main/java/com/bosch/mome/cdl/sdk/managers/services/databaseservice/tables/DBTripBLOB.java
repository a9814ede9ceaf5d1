package com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.bosch.mome.cdl.sdk.tools.MapLog;

/**
 * Class that takes care of the Database interactions concerning the 'tripBlob' table.
 */
public class DBTripBLOB {

	/**
	 * Creates the table
	 * 
	 * @param database the database in which the table will be created
     */
     public static void createTable(SQLiteDatabase database) {

		// uuid is the primary key, so inserting an existing uuid fails; check exists first and
		// call update instead. IF NOT EXISTS lets this run again on an existing database without
		// error.
		String sql = "CREATE TABLE IF NOT EXISTS tripBlob (" +
				"uuid CHAR PRIMARY KEY, " +
				"samples BLOB" +
				");";

		database.execSQL(sql);
	}
    
     public static long insert(SQLiteDatabase db, String uuid, byte[] outputBytes) {
         // A null outputBytes throws here, before anything is written.
         MapLog.log("DBTripBLOB", "insert outputBytes: "+outputBytes.length);
    	 String insertSql =  "INSERT INTO tripBlob (uuid, samples) VALUES(?,?)";
    	 
    	   SQLiteStatement insertStmt = db.compileStatement(insertSql);
    	   insertStmt.clearBindings();
    	   insertStmt.bindString(1, uuid);
    	   insertStmt.bindBlob(2, outputBytes);
			
    	   return insertStmt.executeInsert();
     }

     public static long update(SQLiteDatabase db, String uuid, byte[] outputBytes) {
         MapLog.log("DBTripBLOB", "update outputBytes: "+outputBytes.length);

    	 String updateSql = "UPDATE tripBlob SET samples = ? WHERE uuid = ?";

    	   SQLiteStatement updateStmt = db.compileStatement(updateSql);
    	   updateStmt.clearBindings();
    	   updateStmt.bindBlob(1, outputBytes);
    	   updateStmt.bindString(2, String.valueOf(uuid));
    	   
    	   // Returns the number of changed rows. This is 0 for an unknown uuid, and no row is
    	   // created in that case.
    	   return updateStmt.executeUpdateDelete();
     }
     
     /**
      * Check if record exists
      * 
      * @param db      the database to use
      * @param theUUId the trip uuid
      * @return flag indicating if record exists
      */
     public static boolean exists(SQLiteDatabase db, String theUUId) {
    	 boolean exists = false;

    	 String selectQuery = "SELECT * FROM tripBlob WHERE uuid = ?";
    	 Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(theUUId)});
    	 
    	 if (cursor != null) {
    		 // Only the row count is used, although the query selects the whole row, blob
    		 // included.
    		 exists = (cursor.getCount() > 0);
    		 cursor.close();
    	 }

    	 return exists;
     }

     /**
      * Read trip bytes from DB
      * 
      * @param db   the database to use
      * @param uuid the trip uuid
      * @return the stored samples, null if none
      */
     public static byte[] getSamples(SQLiteDatabase db, String uuid) {
    	 byte[] result = null;
    	 
    	 String selectQuery = "SELECT * FROM tripBlob WHERE uuid = ?";

    	 Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(uuid)});

    	 if (cursor != null) {
    		 if (cursor.moveToFirst()) {
    			 //throw away uuid and read bytes
    			 result = cursor.getBlob(cursor.getColumnIndex("samples"));
    		 }
    		 cursor.close();
    	 }
    	 
    	 MapLog.log("DBTripBLOB", "get bytes: "+(result==null?"null":result.length));
    	 return result;
     }
}
