/*
 * Keeps blocked numbers in a local SQLite database, in table tblBlock with id, name and
 * phonenumber columns. The constructor opens a writable database right away, so onCreate creates
 * the table the first time the helper is built.
 */
package com.caldafen.locator.callinformation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BlockedContactsHelper extends SQLiteOpenHelper{

    public static String DATABASE_NAME = "BlockedDetails";
    public static String TABLE_NAME = "tblBlock";
    public static String COLUMN_ID = "id";
    public static String COLUMN_NAME = "name";
    public static String COLUMN_PHONE = "phonenumber";
    String createTableSql = " CREATE TABLE " + TABLE_NAME+  " ( " + COLUMN_ID + " INTEGER" +
            " , \'" + COLUMN_NAME + "\' VARCHAR" +
            ", \'" + COLUMN_PHONE + "\' VARCHAR" +
            ")";

    public BlockedContactsHelper(Context context)
    {
        // Version 2 is passed, and onUpgrade does nothing, so an existing table keeps its current
        // layout when the version rises.
        super(context, DATABASE_NAME, null, 2);
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
