/*
 * Stand-in for the FCSDK's database helper: opens the SDK's SQLite database once.
 */
package com.bellefen.fcsdk.sdk.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBFetcher {
    private static SQLiteOpenHelper helper;

    public static void initDBHelper(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, "fcsdk.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }
}
