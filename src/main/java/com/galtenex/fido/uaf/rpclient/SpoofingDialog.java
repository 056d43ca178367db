/*
 * Builds a titled multi-choice AlertDialog of two switches kept in UafPreferences. Its title, item
 * labels and button labels all come from StringDecryptor.decrypt.
 */
package com.galtenex.fido.uaf.rpclient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galtenex.fido.uaf.rpclient.ui.UafPreferences;

import app.keyboard.StringDecryptor;

/**
 * Two checkboxes that write UafPreferences flags directly: item 0 through setFlag, item 1 through
 * setSecondFlag.
 */
public class SpoofingDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence[] items = { StringDecryptor.decrypt(13965), StringDecryptor.decrypt(13966) };
        // Initial states come from getStoredFlag and getSecondStoredFlag, in the same order as the
        // items.
        boolean[] checkedItems = { UafPreferences.getStoredFlag(getActivity()), UafPreferences.getSecondStoredFlag(getActivity()) };


        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity())
                .setTitle(StringDecryptor.decrypt(13967))
                .setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    // Each tap is written at once, so a flag changes even if the dialog is then
                    // closed with the negative button. Indexes other than 0 and 1 are ignored.
                    public void onClick(DialogInterface dialogInterface, int item, boolean b) {
                        if (item == 0)
                            UafPreferences.setFlag(getActivity(), b);
                        else if (item == 1)
                            UafPreferences.setSecondFlag(getActivity(), b);
                    }
                })
                .setPositiveButton(StringDecryptor.decrypt(13968), new DialogInterface.OnClickListener() {
                    // No action beyond the dialog's own dismissal; the flags were already saved as
                    // they were toggled.
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setNegativeButton(StringDecryptor.decrypt(13969), new DialogInterface.OnClickListener() {
                    // Cancelling does not restore the states read when the dialog opened.
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

        // Returned to DialogFragment, which shows this dialog and dismisses it along with the
        // fragment.
        AlertDialog mDialog = mBuilder.create();
        return mDialog;
    }
}
