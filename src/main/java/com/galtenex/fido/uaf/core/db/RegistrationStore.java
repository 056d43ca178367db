package com.galtenex.fido.uaf.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.keyboard.StringDecryptor;
import app.uaf.client.message.AuthenticatorIdList;

/**
 * Stores registrations and reads them back, grouping key ids by aaid.
 *
 */
public class RegistrationStore {

    private SQLiteDatabase db;

    /**
     * Opens a writable database. Callers must call close() when done.
     */
    public RegistrationStore(Context context) {

        db = DbHelper.open(context);
    }

    public void close() {

        // Afterwards db is null, so any later query on this store throws.
        SQLiteDatabase localDb = db;
        localDb.close();
        db = null;
    }

    /**
     * Stores one key id under its aaid, in the columns getRegistrations reads at positions 1 and 2.
     */
    public void addRegistration(String aaid, String keyId) {
        ContentValues values = new ContentValues();
        values.put(StringDecryptor.decrypt(1770), aaid);
        values.put(StringDecryptor.decrypt(1767), keyId);
        db.insertOrThrow(StringDecryptor.decrypt(1611), null, values);
    }

    public void removeRegistration(String keyId) {
        db.delete(StringDecryptor.decrypt(1611), StringDecryptor.decrypt(1767) + " = ?", new String[] { keyId });
    }

    public AuthenticatorIdList[] getRegistrations() {

        String[] cols = DbSchema.getColumns();
        // The ordering argument keeps equal aaids adjacent. The grouping loop below depends on it.
        Cursor cursor = db.query(StringDecryptor.decrypt(1611), cols, null, null, null, null, StringDecryptor.decrypt(1612));

        if (cursor == null) {
            return new AuthenticatorIdList[0];
        }

        ArrayList<AuthenticatorIdList> aaids = new ArrayList<AuthenticatorIdList>();
        ArrayList<String> keyIds = new ArrayList<String>();

        String currentAaid = null;
        String keyId, aaid;

        // rows are ordered, so a change of aaid closes the previous group
        while (cursor.moveToNext()) {
            aaid = cursor.getString(1);
            keyId = cursor.getString(2);

            // currentAaid is null only on the first row, so the first row never closes a group.
            if (aaid.equals(currentAaid) == false && currentAaid != null) {

                String[] a_keyIds = keyIds.toArray(new String[keyIds.size()]);
                AuthenticatorIdList aid = new AuthenticatorIdList(currentAaid, a_keyIds);
                aaids.add(aid);

                keyIds = new ArrayList<String>();
            }

            keyIds.add(keyId);
            currentAaid = aaid;
        }


        cursor.close();

        // Flushes the last group. Rows (A,k1),(A,k2),(B,k3) give [A:{k1,k2}, B:{k3}]. With no
        // rows, the result is empty.
        if (currentAaid != null) {
            String[] a_keyIds = keyIds.toArray(new String[keyIds.size()]);
            AuthenticatorIdList aid = new AuthenticatorIdList(currentAaid, a_keyIds);
            aaids.add(aid);
        }

        AuthenticatorIdList[] xxx = aaids.toArray(new AuthenticatorIdList[aaids.size()]);

        return xxx;
    }
}
