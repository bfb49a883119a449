/*
 * Opens the bundled SQLite database Base.db at version 1 through SQLiteAssetHelper, which copies
 * it from the app's assets on first use.
 */
package com.zenberio.sherali.zenberio;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {
        private static final int DATABASE_VERSION = 1;
        private static final String DATABASE_NAME = "Base.db";
        public DatabaseOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
