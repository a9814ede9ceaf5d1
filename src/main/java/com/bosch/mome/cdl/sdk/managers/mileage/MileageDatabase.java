/*
 * Stores vehicle mileage readings in a SQLite table named odometer and reads them back. insert and
 * update both write through toContentValues, while getLatestMileage reads columns by position, so
 * it depends on the column order declared in createTable. Every reading is written in meters, with
 * the unit column set to match.
 */
package com.bosch.mome.cdl.sdk.managers.mileage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;

public class MileageDatabase {
  public static void createTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE odometer ("
        + "eventId LONG, "
        + "type CHAR, "
        + "mileageDate LONG, "
        + "createDate LONG, "
        + "unit CHAR, "
        + "mileage INTEGER, "
        + "originDescr CHAR, "
        + "comments CHAR,"
        + "vehicleId CHAR,"
        + "synced LONG"
        + "); ");
  }

  public static void dropTable(SQLiteDatabase db) {
    db.execSQL("DROP TABLE IF EXISTS odometer");
  }


  /**
   * Mileage date, create date and synced must be set, since their milliseconds are read without a
   * null check; eventId and type are left out when null.
   */
  private static ContentValues toContentValues(Mileage mileage) {
    ContentValues values = new ContentValues();
    if (mileage.getMileageId() != null) {
      values.put("eventId", mileage.getMileageId());
    }
    if (mileage.getType() != null) {
      values.put("type", mileage.getType().toString());
    }
    values.put("mileageDate", mileage.getMileageDate().getMilliseconds());
    values.put("createDate", mileage.getCreateDate().getMilliseconds());
    values.put("unit", DistanceValue.Unit.METER.toString());
    // The value is requested in meters to agree with the fixed unit above, so getLatestMileage can
    // rebuild the DistanceValue from the stored unit name.
    values.put("mileage", mileage.getMileage(DistanceValue.Unit.METER));
    values.put("vehicleId", mileage.getVehicleId());
    values.put("synced", mileage.getSynced().getMilliseconds());
    return values;
  }

  public static long insert(Database database, Mileage mileage) {
    // Returns the new row ID, or -1 when SQLite rejects the row.
    return database.writableDatabase.insert("odometer", null, toContentValues(mileage));
  }

  public static Mileage getLatestMileage(Database database, String vehicleId) {
    // With every column selected, indexes follow the CREATE TABLE order: 0 eventId, 1 type, 2
    // mileageDate, 3 createDate, 4 unit, 5 mileage, 8 vehicleId, 9 synced. Sorting by mileageDate
    // descending with a limit of 1 keeps only the newest reading, and null is returned when the
    // vehicle has none.
    Cursor cursor = database.writableDatabase.query("odometer", null, "vehicleId =?", new String[] {vehicleId}, null, null, "mileageDate DESC", "1");
    Mileage resultMileage = null;
    if (cursor.moveToFirst()) {
      resultMileage = new Mileage();
      resultMileage.setMileageId(cursor.getLong(0));
      resultMileage.setType(cursor.isNull(1) ? null : Mileage.Type.valueOf(cursor.getString(1)));
      resultMileage.setMileageDate(new Timestamp(cursor.getLong(2)));
      resultMileage.setCreateDate(new Timestamp(cursor.getLong(3)));
      resultMileage.setMileage(new DistanceValue(cursor.getInt(5), DistanceValue.Unit.valueOf(cursor.getString(4))));
      resultMileage.setVehicleId(cursor.getString(8));
      resultMileage.setSynced(new Timestamp(cursor.getLong(9)));
    }
    cursor.close();
    return resultMileage;
  }

  public static long update(Database database, Mileage mileage) {
    // Rows are matched by the pair of mileage and create dates, not by eventId, and the result is
    // the number of rows changed.
    return database.writableDatabase.update("odometer", toContentValues(mileage), "mileageDate=? and createDate=?", new String[]{String.valueOf(mileage.getMileageDate().getMilliseconds()), String.valueOf(mileage.getCreateDate().getMilliseconds())});
  }

  public static int deleteByVehicleId(Database database, String vesselId) {
    return database.writableDatabase.delete("odometer", "vehicleId = ?", new String[]{vesselId});
  }
}
