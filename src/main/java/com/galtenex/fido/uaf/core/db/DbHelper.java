/*
 * Opens the app's SQLite database at schema version 1. DbSchema creates the tables on first use
 * and is also handed any upgrade.
 */
package com.galtenex.fido.uaf.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.keyboard.StringDecryptor;

public class DbHelper extends SQLiteOpenHelper {

    private final String tag = StringDecryptor.decrypt(1615);


    public DbHelper(Context context) {
        // Raising the version number from 1 makes SQLiteOpenHelper call onUpgrade for databases
        // already on the device.
        super(context, StringDecryptor.decrypt(1614), null, 1);
    }

    /**
     * Each call creates a new helper and returns a writable handle that the caller owns and must
     * close.
     */
    public static SQLiteDatabase open(Context context) {

        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.d(tag, StringDecryptor.decrypt(1616));
        DbSchema.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        DbSchema.upgradeTables(db, oldVersion, newVersion);
    }
}
