/*
 * Stores a housing society's local data in one SQLite database: buildings, flats, staff, service
 * providers, and two tables of string records keyed by ids the caller supplies. DatabaseAdapter
 * owns a single DatabaseHelper. The helper creates the six tables when the file is new and, on a
 * version change, drops them and builds them again. Every public method opens the database through
 * that helper, so the first call made creates the file. Flats are tied to buildings by the
 * building name text, not by id, so lookups between them go through the name. Visitor records are
 * stored as whole delimited strings, which getAllVisitorData splits back into fields.
 */
package tech.dravalin.AttendanceApp.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tech.dravalin.AttendanceApp.helper.SharedPref;
import tech.dravalin.AttendanceApp.helper.SocietyStaff;
import tech.dravalin.AttendanceApp.model.Building;
import tech.dravalin.AttendanceApp.model.Flat;
import tech.dravalin.AttendanceApp.model.Person;
import tech.dravalin.AttendanceApp.model.Visitor;

public class DatabaseAdapter {
    Context context;
    /**
     * Shared by every method. SQLiteOpenHelper caches the open database, so repeated
     * getWritableDatabase calls reuse one connection instead of reopening the file.
     */
    DatabaseHelper helper;

    public DatabaseAdapter(Context context) {
        this.context = context;
        helper = new DatabaseHelper(context);
        Log.e("helper", helper + "");
    }


    /**
     * Holds the schema as SQL strings and runs the create and drop steps. The framework calls
     * onCreate when the file is new and onUpgrade when the stored version is below
     * DATABASE_VERSION.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "SOCIETY_APP_DATABASE";    // Database Name
        private static final String TABLE_NAME_BUILDING_LIST = "BUILDING_TABLE";   // Table Name
        private static final String TABLE_NAME_FLAT_LIST = "FLAT_TABLE";   // Table Name
        private static final String TABLE_NAME_SOCIETY_STAFF = "SOCIETY_STAFF_TABLE";   // Table Name
        private static final String TABLE_NAME_LOG_DATA = "LOG_DATA_TABLE";   // Table Name
        private static final String TABLE_NAME_LOCAL_CALL_DATA = "LOCAL_CALL_DATA";   // Table Name
        private static final String TABLE_NAME_SERVICE_PROVIDER = "SERVICE_PROVIDER_TABLE";   // Table Name


        /**
         * Raising this number makes the next open run onUpgrade, which drops every table that
         * dropTable lists and loses their rows.
         */
        private static final int DATABASE_VERSION = 7;    // Database Version

        /**
         * The building columns keep their SUBJECT_ names as stored text. The flat table reuses
         * BUILDING_NAME as its link column, so changing this value changes the column in both
         * tables.
         */
        private static final String BUILDING_NAME = "SUBJECT_NAME";    // Column II
        private static final String BUILDING_ID = "SUBJECT_ID";    // Column I
        private static final String FLAT_NAME = "FLAT_NAME";    // Column II
        private static final String FLAT_ID = "FLAT_ID";    // Column I
        private static final String FLAT_OWNER_NAME = "FLAT_OWNER_NAME";
        private static final String PRIMARY_PHONE = "PRIMARY_PHONE";
        private static final String SECONDARY_PHONE1 = "SECONDARY_PHONE1";
        private static final String SECONDARY_PHONE2 = "SECONDARY_PHONE2";
        private static final String SOCIETY_STAFF_NAME = "SOCIETY_STAFF_NAME";    // Column II
        private static final String SOCIETY_STAFF_ID = "SOCIETY_STAFF_ID";
        private static final String SOCIETY_STAFF_POSITION = "SOCIETY_STAFF_POSITION";
        private static final String SERVICE_PROVIDER_NAME = "SERVICE_PROVIDER_NAME";    // Column II
        private static final String SERVICE_PROVIDER_ID = "SERVICE_PROVIDER_ID";
        private static final String SERVICE_PROVIDER_PHONE = "SERVICE_PROVIDER_PHONE";
        private static final String LOG_DATA_STRING = "LOG_DATA_STRING";    // Column II
        private static final String LOG_DATA_ID = "LOG_DATA_ID";
        private static final String LOCAL_CALL_DATA_STRING = "LOCAL_CALL_DATA_STRING";    // Column II
        private static final String LOCAL_CALL_DATA_ID = "LOCAL_CALL_DATA_ID";

        private static final String CREATE_TABLE_NAME_BUILDING_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_BUILDING_LIST + " ( " +
                BUILDING_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                BUILDING_NAME + " VARCHAR(200));";

        private static final String CREATE_TABLE_NAME_FLAT_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_FLAT_LIST + " ( " +
                FLAT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                FLAT_NAME + " VARCHAR(100)," +
                FLAT_OWNER_NAME + " VARCHAR(100)," +
                PRIMARY_PHONE + " VARCHAR(20)," +
                SECONDARY_PHONE1 + " VARCHAR(20)," +
                SECONDARY_PHONE2 + " VARCHAR(20)," +
                BUILDING_NAME + " VARCHAR(100) );";

        private static final String CREATE_TABLE_NAME_SOCIETY_STAFF = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_SOCIETY_STAFF + " ( " +
                SOCIETY_STAFF_ID + "  INTEGER PRIMARY KEY AUTOINCREMENT ," +
                SOCIETY_STAFF_NAME + " VARCHAR(70)," +
                SOCIETY_STAFF_POSITION + " VARCHAR(70));";

        /**
         * Declared LONG rather than INTEGER, this key is not an alias for the SQLite rowid. The id
         * passed to insertData is stored as given, and a repeated id breaks the primary key.
         */
        private static final String CREATE_TABLE_NAME_LOG_DATA = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_LOG_DATA + " ( " +
                LOG_DATA_ID + " LONG PRIMARY KEY NOT NULL ," +
                LOG_DATA_STRING + " VARCHAR(1000));";

        private static final String CREATE_TABLE_NAME_LOCAL_CALL_DATA = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_LOCAL_CALL_DATA + " ( " +
                LOCAL_CALL_DATA_ID + " LONG PRIMARY KEY NOT NULL ," +
                LOCAL_CALL_DATA_STRING + " VARCHAR(1000));";

        private static final String CREATE_TABLE_NAME_SERVICE_PROVIDER = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_SERVICE_PROVIDER + " ( " +
                SERVICE_PROVIDER_ID + "  INTEGER PRIMARY KEY AUTOINCREMENT ," +
                SERVICE_PROVIDER_NAME + " VARCHAR(70)," +
                SERVICE_PROVIDER_PHONE + " VARCHAR(20));";

        private static final String DROP_TABLE_NAME_BUILDING_LIST = "DROP TABLE IF EXISTS " + TABLE_NAME_BUILDING_LIST;
        private static final String DROP_TABLE_NAME_FLAT_LIST = "DROP TABLE IF EXISTS " + TABLE_NAME_FLAT_LIST;
        private static final String DROP_TABLE_NAME_SOCIETY_STAFF = "DROP TABLE IF EXISTS " + TABLE_NAME_SOCIETY_STAFF;
        private static final String DROP_TABLE_NAME_LOG_DATA = "DROP TABLE IF EXISTS " + TABLE_NAME_LOG_DATA;
        private static final String DROP_TABLE_NAME_LOCAL_CALL_DATA = "DROP TABLE IF EXISTS " + TABLE_NAME_LOCAL_CALL_DATA;
        private static final String DROP_TABLE_NAME_SERVICE_PROVIDER = "DROP TABLE IF EXISTS " + TABLE_NAME_SERVICE_PROVIDER;
        private Context context;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        /**
         * Runs once, when the database file is created. Errors are logged rather than thrown, so
         * the open still completes.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                createTable(db);
            } catch (SQLException e) {
                Log.e("#onCreate", e.toString());
            }
        }

        /**
         * With a null argument the helper opens its own writable database, which is how
         * deleteData() calls it. Each statement uses IF NOT EXISTS, so running it against existing
         * tables changes nothing. An SQL error stops the remaining statements and is only logged.
         */
        public void createTable(SQLiteDatabase db) {
            if (db == null)
                db = this.getWritableDatabase();
            try {

                db.execSQL(CREATE_TABLE_NAME_BUILDING_LIST);
                db.execSQL(CREATE_TABLE_NAME_FLAT_LIST);
                db.execSQL(CREATE_TABLE_NAME_SOCIETY_STAFF);
                db.execSQL(CREATE_TABLE_NAME_LOG_DATA);
                db.execSQL(CREATE_TABLE_NAME_LOCAL_CALL_DATA);
                db.execSQL(CREATE_TABLE_NAME_SERVICE_PROVIDER);

            } catch (SQLException e) {
                Log.e("#createTable", e.toString());
            }
        }

        /**
         * Drops five of the six tables and then re-creates all six through onCreate.
         * LOCAL_CALL_DATA is not in the drop list, so its rows survive both an upgrade and
         * deleteData(). The re-create leaves that table as it is because of IF NOT EXISTS.
         */
        public void dropTable(SQLiteDatabase db) {
            if (db == null)
                db = this.getWritableDatabase();
            try {
                db.execSQL(DROP_TABLE_NAME_BUILDING_LIST);
                db.execSQL(DROP_TABLE_NAME_FLAT_LIST);
                db.execSQL(DROP_TABLE_NAME_SOCIETY_STAFF);
                db.execSQL(DROP_TABLE_NAME_LOG_DATA);
                db.execSQL(DROP_TABLE_NAME_SERVICE_PROVIDER);
                onCreate(db);
            } catch (SQLException e) {
                Log.e("#dropTable", e.toString());
            }
        }

        /**
         * Runs for any upward version change, whatever the old version was, and discards the old
         * data rather than migrating it. The preference flag is cleared through
         * setIsSuccess(false) before the drop, so it is reset even if a drop statement fails.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                SharedPref sharedPref = new SharedPref(context);
                sharedPref.setIsSuccess(false);
                dropTable(db);
            } catch (Exception e) {
                Log.e("#onUpgrade", e.toString());
            }
        }
    }


    /**
     * Adds one row per name in a single transaction and lets SQLite assign the ids. The
     * ContentValues is reused, but each pass overwrites its only key, so each row gets just its
     * own name. An empty list commits an empty transaction.
     */
    public void insertBuildingData(ArrayList<String> buildingNameList) {
        SQLiteDatabase db = helper.getWritableDatabase();

        // Batching the inserts in one transaction writes them together at the end.
        // setTransactionSuccessful must run before endTransaction, or every row is rolled back.
        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            for (String name : buildingNameList) {

                contentValues.put(DatabaseHelper.BUILDING_NAME, name);
                // SQLiteDatabase.insert returns -1 on a failed row instead of throwing. A failed
                // row is therefore skipped and the other rows still commit.
                db.insert(DatabaseHelper.TABLE_NAME_BUILDING_LIST, null, contentValues);
            }
            db.setTransactionSuccessful();
            Log.e("Data", "###########################################################################################");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The text is wrapped in single quotes before it is stored, and getAllVisitorData strips one
     * character from each end to undo this. A row whose id is already present fails the primary
     * key, and insert reports that only through its return value, which is not checked.
     */
    public void insertVisitorData(long id, String data) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DatabaseHelper.LOCAL_CALL_DATA_ID, id);
            contentValues.put(DatabaseHelper.LOCAL_CALL_DATA_STRING, "'" + data + "'");
            db.insert(DatabaseHelper.TABLE_NAME_LOCAL_CALL_DATA, null, contentValues);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the text with the same wrapping quotes, and getStringData returns it with the quotes
     * still on. The id is the row key, so it must be unique within the log table.
     */
    public void insertData(long id, String data) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DatabaseHelper.LOG_DATA_ID, id);
            contentValues.put(DatabaseHelper.LOG_DATA_STRING, "'" + data + "'");
            db.insert(DatabaseHelper.TABLE_NAME_LOG_DATA, null, contentValues);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each pass sets all six columns, so no value from an earlier flat carries over into the
     * reused ContentValues. All flats in the list commit together in one transaction.
     */
    public void insertFlatList(ArrayList<Flat> flatList) {
        SQLiteDatabase db = helper.getWritableDatabase();

        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            for (Flat flat : flatList) {

                contentValues.put(DatabaseHelper.FLAT_NAME, flat.getFlatNumber());
                contentValues.put(DatabaseHelper.BUILDING_NAME, flat.getBuildingName());
                contentValues.put(DatabaseHelper.FLAT_OWNER_NAME, flat.getOwnerName());
                contentValues.put(DatabaseHelper.PRIMARY_PHONE, flat.getPrimaryPhone());
                contentValues.put(DatabaseHelper.SECONDARY_PHONE1, flat.getSecondaryPhone1());
                contentValues.put(DatabaseHelper.SECONDARY_PHONE2, flat.getSecondaryPhone2());
                db.insert(DatabaseHelper.TABLE_NAME_FLAT_LIST, null, contentValues);
            }
            db.setTransactionSuccessful();
            Log.e("Data", "###########################################################################################");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes name and position for each staff member in one transaction. The ids are assigned by
     * SQLite, so calling this twice with the same list stores duplicate rows.
     */
    public void insertSocietyStaffData(ArrayList<SocietyStaff> staffList) {
        SQLiteDatabase db = helper.getWritableDatabase();

        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            for (SocietyStaff staff : staffList) {

                contentValues.put(DatabaseHelper.SOCIETY_STAFF_NAME, staff.getStaffName());
                contentValues.put(DatabaseHelper.SOCIETY_STAFF_POSITION, staff.getStaffPosition());
                db.insert(DatabaseHelper.TABLE_NAME_SOCIETY_STAFF, null, contentValues);
            }
            db.setTransactionSuccessful();
            Log.e("Data", "###########################################################################################");
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Service providers are passed as SocietyStaff objects. The name goes into the name column,
     * and whatever the position field holds goes into the phone column. getServiceProviderListData
     * applies the reverse mapping.
     */
    public void insertServiceProviderData(ArrayList<SocietyStaff> staffList) {
        SQLiteDatabase db = helper.getWritableDatabase();

        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            for (SocietyStaff staff : staffList) {

                contentValues.put(DatabaseHelper.SERVICE_PROVIDER_NAME, staff.getStaffName());
                contentValues.put(DatabaseHelper.SERVICE_PROVIDER_PHONE, staff.getStaffPosition());
                db.insert(DatabaseHelper.TABLE_NAME_SERVICE_PROVIDER, null, contentValues);
            }
            db.setTransactionSuccessful();
            Log.e("Data", "###########################################################################################");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The building lookup runs before the transaction starts. If no building has that id, the name
     * is null and every flat is stored with a NULL building name. Only the flat name and building
     * columns are set, so the owner and phone columns stay NULL.
     */
    public void insertPersonList(ArrayList<String> flatNameList, int buildingId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Flats link to their building by name, so the name is looked up from the id.
        Cursor c = db.query(DatabaseHelper.TABLE_NAME_BUILDING_LIST, new String[]{DatabaseHelper.BUILDING_NAME}, DatabaseHelper.BUILDING_ID + " = ?", new String[]{String.valueOf(buildingId)}, null, null, null);
        String buildingName = c.moveToFirst() ? c.getString(0) : null;
        c.close();

        db.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            for (String name : flatNameList) {

                contentValues.put(DatabaseHelper.FLAT_NAME, name);
                contentValues.put(DatabaseHelper.BUILDING_NAME, buildingName);
                db.insert(DatabaseHelper.TABLE_NAME_FLAT_LIST, null, contentValues);
            }
            db.setTransactionSuccessful();
            Log.e("Data", "###########################################################################################");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes only the log row whose id equals the string given. The key column has numeric
     * affinity, so "42" matches the stored number 42. Finding no matching row is not an error, and
     * success is still logged.
     */
    public void deleteData(String id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete(DatabaseHelper.TABLE_NAME_LOG_DATA, DatabaseHelper.LOG_DATA_ID + " = ?", new String[]{id});
            Log.e("Testing", "deleteData success " + id);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Testing", "deleteData fail " + id + " " + e.toString());
        }
    }

    /**
     * Deletes every visitor row whose id is strictly below the given one, so the row with that
     * exact id stays. Example: with ids 5, 8 and 12, deleteVisitorData("8") removes only 5.
     */
    public void deleteVisitorData(String id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete(DatabaseHelper.TABLE_NAME_LOCAL_CALL_DATA, DatabaseHelper.LOCAL_CALL_DATA_ID + " < ?", new String[]{id});
            Log.e("Testing", "deleteData success " + id);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Testing", "deleteData fail " + id + " " + e.toString());
        }
    }

    /**
     * Returns the log record with the lowest id, or null when the table is empty or reading fails.
     * LIMIT 1 makes the loop run once. The record is not removed, so a second call returns the
     * same text until deleteData(id) removes that row.
     */
    public String getStringData() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_NAME_LOG_DATA + " ORDER BY " + DatabaseHelper.LOG_DATA_ID + " ASC LIMIT 1", null);
        try {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                String record = null;
                while (!cursor.isAfterLast()) {
                    record = cursor.getString(cursor.getColumnIndex(DatabaseHelper.LOG_DATA_STRING));
                    cursor.moveToNext();
                }
                return record;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Reads every building with its id, in the table's stored order. An empty table gives an empty
     * list, not null.
     */
    public ArrayList<Building> getBuildingListData() {
        SQLiteDatabase db = helper.getWritableDatabase();
        ArrayList<Building> buildingArrayList = new ArrayList<>();

        Cursor c = db.query(DatabaseHelper.TABLE_NAME_BUILDING_LIST, new String[]{DatabaseHelper.BUILDING_ID, DatabaseHelper.BUILDING_NAME}, null, null, null, null, null);
        while (c.moveToNext()) {

            Building building = new Building();
            int id = c.getInt(c.getColumnIndex(DatabaseHelper.BUILDING_ID));
            building.setBuildingID(id);
            building.setBuildingName(c.getString(c.getColumnIndex(DatabaseHelper.BUILDING_NAME)));

            buildingArrayList.add(building);

        }
        c.close();
        return buildingArrayList;
    }

    /**
     * A position stored as an empty string leaves the position unset on the returned object rather
     * than setting it to an empty string.
     */
    public ArrayList<SocietyStaff> getSocietyStaffListData() {
        SQLiteDatabase db = helper.getWritableDatabase();
        ArrayList<SocietyStaff> staffArrayList = new ArrayList<>();

        Cursor c = db.query(DatabaseHelper.TABLE_NAME_SOCIETY_STAFF, new String[]{DatabaseHelper.SOCIETY_STAFF_NAME, DatabaseHelper.SOCIETY_STAFF_POSITION}, null, null, null, null, null);
        while (c.moveToNext()) {

            SocietyStaff staff = new SocietyStaff();
            staff.setStaffName(c.getString(c.getColumnIndex(DatabaseHelper.SOCIETY_STAFF_NAME)));
            int staffPositionColumnIndex = c.getColumnIndex(DatabaseHelper.SOCIETY_STAFF_POSITION);
            if (!c.getString(staffPositionColumnIndex).isEmpty()) {
                staff.setStaffPosition(c.getString(staffPositionColumnIndex));
            }
            staffArrayList.add(staff);
        }
        c.close();
        return staffArrayList;
    }

    /**
     * Any exception here is caught, and the rows read so far are returned. The cursor is closed on
     * every path. The phone column goes back into the position field, matching
     * insertServiceProviderData.
     */
    public ArrayList<SocietyStaff> getServiceProviderListData() {
        Cursor c = null;
        ArrayList<SocietyStaff> staffArrayList = new ArrayList<>();
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            c = db.query(DatabaseHelper.TABLE_NAME_SERVICE_PROVIDER, new String[]{DatabaseHelper.SERVICE_PROVIDER_NAME, DatabaseHelper.SERVICE_PROVIDER_PHONE}, null, null, null, null, null);
            while (c.moveToNext()) {

                SocietyStaff staff = new SocietyStaff();
                staff.setStaffName(c.getString(c.getColumnIndex(DatabaseHelper.SERVICE_PROVIDER_NAME)));
                int staffPositionColumnIndex = c.getColumnIndex(DatabaseHelper.SERVICE_PROVIDER_PHONE);
                if (!c.getString(staffPositionColumnIndex).isEmpty()) {
                    staff.setStaffPosition(c.getString(staffPositionColumnIndex));
                }

                staffArrayList.add(staff);

            }
            return staffArrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return staffArrayList;
        } finally {
            if (c != null) {
                c.close();
            }
        }


    }

    /**
     * Matches flats on the building name text. String.valueOf turns a null name into the text
     * "null", which does not match rows whose building name is NULL. When nothing matches, the
     * result is an empty list.
     */
    public ArrayList<Flat> getFlatList(String buildingName) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ArrayList<Flat> flatArrayList = new ArrayList<>();

        Cursor cursor = db.query(DatabaseHelper.TABLE_NAME_FLAT_LIST, new String[]{DatabaseHelper.FLAT_ID, DatabaseHelper.FLAT_NAME, DatabaseHelper.FLAT_OWNER_NAME, DatabaseHelper.PRIMARY_PHONE
                        , DatabaseHelper.SECONDARY_PHONE1
                        , DatabaseHelper.SECONDARY_PHONE2}, DatabaseHelper.BUILDING_NAME + " == ?"
                , new String[]{String.valueOf(buildingName)}, null, null, null);
        while (cursor.moveToNext()) {

            Flat flat = new Flat();
            int flatId = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.FLAT_ID));

            flat.setFlatId(flatId);
            flat.setFlatNumber(cursor.getString(cursor.getColumnIndex(DatabaseHelper.FLAT_NAME)));
            flat.setOwnerName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.FLAT_OWNER_NAME)));
            flat.setPrimaryPhone(cursor.getString(cursor.getColumnIndex(DatabaseHelper.PRIMARY_PHONE)));
            flat.setSecondaryPhone1(cursor.getString(cursor.getColumnIndex(DatabaseHelper.SECONDARY_PHONE1)));
            flat.setSecondaryPhone2(cursor.getString(cursor.getColumnIndex(DatabaseHelper.SECONDARY_PHONE2)));

            flatArrayList.add(flat);

        }
        cursor.close();
        return flatArrayList;
    }

    /**
     * The flat id is concatenated into the selection, and only the first matching row is read.
     * With no match, the Person comes back with none of its fields set, never null. Columns are
     * found by name, so the projection order does not matter.
     */
    public Person getPersonDetails(int flatId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Person person = new Person();

        Cursor c = db.query(DatabaseHelper.TABLE_NAME_FLAT_LIST, new String[]{DatabaseHelper.FLAT_OWNER_NAME, DatabaseHelper.PRIMARY_PHONE, DatabaseHelper.SECONDARY_PHONE2, DatabaseHelper.SECONDARY_PHONE1}
                , DatabaseHelper.FLAT_ID + " == " + flatId
                , null, null, null, null);
        if (c.moveToNext()) {

            int ownerNameColumnIndex = c.getColumnIndex(DatabaseHelper.FLAT_OWNER_NAME);
            person.setPersonName(c.getString(ownerNameColumnIndex));

            int primaryPhoneColumnIndex = c.getColumnIndex(DatabaseHelper.PRIMARY_PHONE);
            person.setPrimaryPhone(c.getString(primaryPhoneColumnIndex));

            int secondaryPhone1ColumnIndex = c.getColumnIndex(DatabaseHelper.SECONDARY_PHONE1);
            person.setSecondaryPhone1(c.getString(secondaryPhone1ColumnIndex));

            int secondaryPhone2ColumnIndex = c.getColumnIndex(DatabaseHelper.SECONDARY_PHONE2);
            person.setSecondaryPhone2(c.getString(secondaryPhone2ColumnIndex));

        }
        c.close();
        return person;
    }

    /**
     * Returns visitor records newest first, in descending id order. An empty table gives null
     * rather than an empty list. Records whose first field is not VISITOR, ignoring case, are
     * skipped.
     */
    public ArrayList<Visitor> getAllVisitorData() {
        ArrayList<Visitor> visitorArrayList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_NAME_LOCAL_CALL_DATA + " ORDER BY " + DatabaseHelper.LOCAL_CALL_DATA_ID + " DESC ", null);
        try {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                String record;
                List<String> stringList = null;
                while (!cursor.isAfterLast()) {
                    record = cursor.getString(cursor.getColumnIndex(DatabaseHelper.LOCAL_CALL_DATA_STRING));
                    if (record != null && !record.isEmpty()) {
                        // Records are "<~>"-separated fields; the first field is the record type.
                        // Only the wrapping quotes that insertVisitorData added are removed.
                        record = record.substring(1, record.length() - 1);
                        // The limit of -1 keeps trailing empty fields, so a record with an empty
                        // email still gives ten entries. Any record shorter than ten fields throws
                        // below, and the catch then returns null for the whole list, not just for
                        // that record.
                        stringList = Arrays.asList(record.split("<~>", -1));
                        // Fields 1 to 9 are read by position, so whatever writes these strings
                        // must keep this exact order: timestamp, name, phone, vehicle, address,
                        // status, purpose, flat number and email.
                        if (stringList.size() == 0 || stringList.get(0).equalsIgnoreCase("VISITOR")) {

                            Visitor visitor = new Visitor();
                            visitor.setTimestamp(stringList.get(1));
                            visitor.setName(stringList.get(2));
                            visitor.setPhone(stringList.get(3));
                            visitor.setVehicleNumber(stringList.get(4));
                            visitor.setAddress(stringList.get(5));
                            visitor.setStatus(stringList.get(6));
                            visitor.setPurpose(stringList.get(7));
                            visitor.setFlatNumber(stringList.get(8));
                            visitor.setWatchmanEmail(stringList.get(9));
                            visitorArrayList.add(visitor);

                        }
                    }
                    cursor.moveToNext();
                }
                return visitorArrayList;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }


    /**
     * Drops five tables and re-creates them. dropTable already ends by calling onCreate, so the
     * createTable call after it finds every table present and does nothing. Rows in
     * LOCAL_CALL_DATA are kept.
     */
    public void deleteData() {
        helper.dropTable(null);
        helper.createTable(null);
    }
}
