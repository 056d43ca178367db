/*
 * Holds the table-creating SQL and the column list used when reading registrations.
 */
package com.galtenex.fido.uaf.core.db;

import android.database.sqlite.SQLiteDatabase;

import app.keyboard.StringDecryptor;

public class DbSchema {

    public static void createTables(SQLiteDatabase db) {
        db.execSQL(StringDecryptor.decrypt(1766));
    }

    public static void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns a new array on each call. The order is positional, because RegistrationStore reads
     * aaid at index 1 and key id at index 2.
     */
    public static String[] getColumns() {
        String[] cols = new String[] {
                StringDecryptor.decrypt(1769),
                StringDecryptor.decrypt(1770),
                StringDecryptor.decrypt(1767),
                StringDecryptor.decrypt(1768) };
        return cols;
    }
}
