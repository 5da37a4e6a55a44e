package com.evtetec.andi.provider;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Provider class for managing the database instance for Andi.
 *
 */
public class DbProvider {

        public static final String LOG_TAG = "DbProvider";

        public static final String TABLE_ANDI = "andi";

        public static final String KEY_ROWID = "_id";
        public static final String VERSION = "version";
        public static final String BLOB = "blob";

        // TABLE ANDI
        private static final String TABLE_ANDI_CREATE = "CREATE TABLE if not exists "  + TABLE_ANDI +
                " (" + KEY_ROWID + " integer PRIMARY KEY autoincrement," +
                VERSION + " integer," + BLOB + " BLOB, UNIQUE (" + VERSION + "));";


        /**
         * Helper method being called by AndiDatabaseHelper to create the database
         * @param db SQLite Database
         */
        public static void onCreate(SQLiteDatabase db) {
                Log.w(LOG_TAG, TABLE_ANDI);
                db.execSQL(TABLE_ANDI_CREATE);
        }

        /**
         * Helper method being called my the AndiDatabaseHelper when it needs to be upgraded
         * @param db SQLite Database
         */
        public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

                Log.w(LOG_TAG, "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANDI);
                onCreate(db);
        }
}
