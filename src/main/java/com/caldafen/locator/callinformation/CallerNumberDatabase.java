/*
 * Gives read-only access to a prefix lookup database shipped as an app asset. openDatabase copies
 * the asset "callerNumberfinderdatabase" into the app's database directory when the file is
 * missing, then opens that file read-only; the caller owns the returned handle and closes it.
 * findNumber runs a parameterized query on table mobileNumberfinder and wraps the matching row in
 * a NumberInfo.
 */
package com.caldafen.locator.callinformation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CallerNumberDatabase {

    Context context;

    public CallerNumberDatabase(Context context) {
        this.context = context;
    }

    private void copyDatabaseFromAssets(File file) throws IOException {
        try (InputStream inputStream = this.context.getAssets().open("callerNumberfinderdatabase");
             FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                // Copies in 1024-byte chunks until read returns no bytes, then flushes; both
                // streams close on leaving the block.
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileOutputStream.flush();
                    return;
                }
            }
        } catch (IOException e) {
            // A partial copy is removed, so the next open copies the asset again.
            file.delete();
            throw e;
        }
    }

    public SQLiteDatabase openDatabase() {
        File databasePath = this.context.getDatabasePath("callerNumberfinderdatabase");
        // Only a missing file starts the copy, so a file that is already there is opened as it is,
        // even if the asset has since changed.
        if (!databasePath.exists()) {
            try {
                copyDatabaseFromAssets(databasePath);
            } catch (IOException e) {
                // A failed copy becomes an unchecked exception, so callers such as onCreate and
                // the lookup methods get no IOException to catch.
                throw new RuntimeException("Error creating source database", e);
            }
        }
        return SQLiteDatabase.openDatabase(databasePath.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * number needs at least three characters. With more than three, rows matching either the first
     * three or the first four digits count, e.g. "98765" asks for 987 and 9876.
     */
    public NumberInfo findNumber(SQLiteDatabase sqLiteDatabase, String number) {
        String prefix;
        NumberInfo numberInfo = null;
        String fourDigitPrefix;

        if (number.length() > 3) {
            prefix = number.substring(0, 3);
            fourDigitPrefix = number.substring(0, 4);
            // CAST turns the bound text into an integer before the comparison, so "0300" is looked
            // up as 300.
            String query = "select * from mobileNumberfinder where mobilenumber" + "= CAST(? AS INTEGER)" + " or " + "mobilenumber" + " = CAST(? AS INTEGER)";
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{prefix, fourDigitPrefix});
            // Each row replaces the one before, so the result is whichever row the cursor returns
            // last, or null if none. Columns 0 to 5 must be the prefix, operator, state, area
            // code, latitude and longitude, in that order.
            while (cursor.moveToNext()) {
                numberInfo = new NumberInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getDouble(4), cursor.getDouble(5));
            }
            cursor.close();
        } else {
            String query = "select * from mobileNumberfinder where mobilenumber" + "= CAST(? AS INTEGER)";
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{number.substring(0, 3)});
            while (cursor.moveToNext()) {
                numberInfo = new NumberInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getDouble(4), cursor.getDouble(5));
            }
            cursor.close();
        }
        return numberInfo;
    }

}
