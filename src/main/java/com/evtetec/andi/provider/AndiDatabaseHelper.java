/*
 * Opens the SQLite database dbAndi and leaves table creation and upgrades to DbProvider's static
 * methods.
 */
package com.evtetec.andi.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AndiDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dbAndi";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops the table and recreates it
     * empty.
     */
    private static final int DATABASE_VERSION = 1;

    AndiDatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DbProvider.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DbProvider.onUpgrade(db, oldVersion, newVersion);
    }
}
