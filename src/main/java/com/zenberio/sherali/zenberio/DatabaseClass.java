/*
 * An SQLiteOpenHelper for its own database file, holding a single COMPANIES table of auto-numbered
 * rows with a name column. insertcmpdata adds a name and returns the new row id, or -1 if insert
 * fails. viewCompanies joins every row into one text listing. Both methods fetch the database
 * handle anew into the db field before using it.
 */
package com.zenberio.sherali.zenberio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseClass extends SQLiteOpenHelper {
    private static final String TBL_CCMPANIES = "COMPANIES";
    public static final String KEY_ROWID = "_ID";
    public static final String KEY_CMP = "COMPANY_NAME";

    android.database.sqlite.SQLiteDatabase db;

    private static final String DATABASE_NAME = "Base_empty";          // Database Name
    private static final int DATABASE_VERSION = 1;             // Database Version

    public DatabaseClass(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(android.database.sqlite.SQLiteDatabase db) {

        String CREATE_EMP_TABLE = "CREATE TABLE " + TBL_CCMPANIES + " ( "
                + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_CMP + " TEXT);";

        db.execSQL(CREATE_EMP_TABLE);

    }


    @Override
    public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops and recreates the table, discarding its rows.
        db.execSQL("DROP TABLE IF EXISTS " + TBL_CCMPANIES);
        onCreate(db);

    }


    public long insertcmpdata(String name) {
        db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        // The column name is spelled in a different case from KEY_CMP, and SQLite ignores case in
        // column names, so the value lands in the same column.
        cv.put("Company_name", name);

        return db.insert("COMPANIES", null, cv);

    }

    public String viewCompanies() {
        db = this.getReadableDatabase();

        String data = " ";
        String column[] = new String[]{
                KEY_ROWID,
                KEY_CMP
        };
        Cursor c = db.query(TBL_CCMPANIES, column, null, null, null, null, null);
        int ind1 = c.getColumnIndex(KEY_ROWID);
        int ind2 = c.getColumnIndex(KEY_CMP);
        // Each row adds " id  name" and a newline after the initial single space, so an empty
        // table returns " ".
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            data += " " + c.getString(ind1) + "  " + c.getString(ind2) + "\n";
        }
        c.close();
        return data;

    }
}
