/*
 * Same two-panel fingerprint and password dialog as FingerprintAuthDialog, but every outcome goes
 * to a FingerprintController instead of the host activity. A successful scan calls startWithCrypto
 * with true and the crypto object, a password or a switch to the password panel calls
 * startWithCrypto with false and null, and cancel calls start. The host may be any Activity.
 * onResume scans while the stage is FINGERPRINT, and onPause cancels the scan.
 */
package com.galtenex.fido.uaf.rpclient;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenex.fido.uaf.rpclient.security.FingerprintController;
import com.galtenex.yessafe.sdk.R;

import app.keyboard.StringDecryptor;

/**
 * A dialog which uses fingerprint APIs to authenticate the user, and falls back to password
 * authentication if fingerprint is not available.
 */
public class NewFingerprintAuthDialog extends DialogFragment
        implements TextView.OnEditorActionListener, FingerprintAuthHandler.FingerprintListener {


    private View fingerprintContainer;
    private View backupContainer;

    private Button cancelButton;
    private EditText passwordField;
    private TextView passwordDescription;
    private CheckBox useFingerprintCheckBox;
    private TextView newFingerprintDescription;
    private Button secondaryButton;

    private Stage stage = Stage.FINGERPRINT;

    // A field to keep track of the current Activity used
    private Activity activity;
    /**
     * Receives every result; switchToPassword, onOkClicked, onCancel and onSuccess all call into
     * it.
     */
    private FingerprintController fingerprintController;
    /**
     * Passed to the scan in onResume and to the controller on success.
     */
    private FingerprintManager.CryptoObject cryptoObject;
    private FingerprintAuthHandler fingerprintHelper;
    private SharedPreferences preferences;
    private RelativeLayout fingerprintLayout;
    private TextView statusText;

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // Stored as a plain Activity, so unlike FingerprintAuthDialog no particular host type is
        // required.
        activity = act;
        InputMethodManager inputMethodManager = activity.getSystemService(InputMethodManager.class);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, keeping the stage and the crypto object.
        setRetainInstance(true);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.axb_fido_fingerprint_dialog_container, container, false);
        fingerprintLayout = (RelativeLayout) v.findViewById(R.id.axb_fido_fingerprint_container);
        statusText = (TextView) fingerprintLayout.findViewById(R.id.axb_fido_fingerprint_status);
        ImageView mFingerprintIcon = (ImageView) fingerprintLayout.findViewById(R.id.axb_fido_fingerprint_icon);

        statusText.setText(getResources().getString(R.string.axb_fido_fingerprint_hint));
        cancelButton = (Button) v.findViewById(R.id.axb_fido_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then hands over to the controller's start; the host activity is
                // not finished here.
                dismiss();
                onCancel();
            }
        });
        secondaryButton = (Button) v.findViewById(R.id.second_dialog_button);
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button's label, set in updateUi, follows the same stage test.
                if (stage == Stage.FINGERPRINT) {
                    switchToPassword();
                } else {
                    onOkClicked();
                }
            }
        });

        fingerprintContainer = v.findViewById(R.id.axb_fido_fingerprint_container);
        backupContainer = v.findViewById(R.id.backup_container);
        passwordField = (EditText) v.findViewById(R.id.password);
        passwordField.setOnEditorActionListener(this);
        passwordDescription = (TextView) v.findViewById(R.id.password_description);
        useFingerprintCheckBox = (CheckBox) v.findViewById(R.id.use_fingerprint_in_future_check);
        newFingerprintDescription = (TextView) v.findViewById(R.id.new_fingerprint_enrolled_description);

        // The handler drives the icon and status views and reports to this dialog's onSuccess and
        // onFailure.
        fingerprintHelper = new FingerprintAuthHandler(this.activity.getSystemService(FingerprintManager.class),
                (ImageView) v.findViewById(R.id.axb_fido_fingerprint_icon),
                (TextView) v.findViewById(R.id.axb_fido_fingerprint_status), this);

        updateUi();

        // Switching before the view is returned means onResume starts no scan when the handler
        // reports fingerprint unavailable. The controller is told false at once.
        if (!fingerprintHelper.isAvailable()) {
            switchToPassword();
        }

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the scan while the dialog is hidden; onResume restarts it if the stage is still
        // FINGERPRINT.
        fingerprintHelper.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stage == Stage.FINGERPRINT) {
            fingerprintHelper.authenticate(cryptoObject);
        }
    }

    public enum Stage {
        FINGERPRINT,
        NEW_FINGERPRINT_ENROLLED,
        PASSWORD
    }

    /**
     * Shows the password panel, then reports false with no crypto object to the controller.
     */
    private void switchToPassword() {
        stage = Stage.PASSWORD;
        updateUi();
        fingerprintController.startWithCrypto(false, null);
    }

    /**
     * Follows the same layout rules as FingerprintAuthDialog.updateUi: the enrolled stage reuses
     * the password panel with the new-fingerprint text and checkbox.
     */
    private void updateUi() {
        switch (stage) {
            case FINGERPRINT:
                cancelButton.setText(R.string.axb_fido_cancel);
                secondaryButton.setText(R.string.axb_fido_use_password);
                fingerprintContainer.setVisibility(View.VISIBLE);
                backupContainer.setVisibility(View.GONE);
                break;
            case NEW_FINGERPRINT_ENROLLED:
                // Intentional fall through
            case PASSWORD:
                cancelButton.setText(R.string.axb_fido_cancel);
                secondaryButton.setText(R.string.axb_fido_ok);
                fingerprintContainer.setVisibility(View.GONE);
                backupContainer.setVisibility(View.VISIBLE);
                if (stage == Stage.NEW_FINGERPRINT_ENROLLED) {
                    passwordDescription.setVisibility(View.GONE);
                    newFingerprintDescription.setVisibility(View.VISIBLE);
                    useFingerprintCheckBox.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Empty input is ignored. Any other text leads to startWithCrypto(false, null), and the dialog
     * itself stays open unless something else dismisses it.
     */
    private void onOkClicked() {
        if (!isPasswordValid(passwordField.getText().toString())) {
            return;
        }

        if (stage == Stage.NEW_FINGERPRINT_ENROLLED) {
            // This is a new fingerprint. Update that the user wants to use the fingerprint
            // For authentication.
            SharedPreferences.Editor editor = preferences.edit();
            // The opt-in is saved in the default preferences. A checked box sets the stage back to
            // FINGERPRINT, which onResume reads if the dialog resumes again.
            editor.putBoolean(getString(R.string.use_fingerprint_to_authenticate_key),
                    useFingerprintCheckBox.isChecked());
            editor.apply();

            if (useFingerprintCheckBox.isChecked()) {
                stage = Stage.FINGERPRINT;
            }
        }

        // Overwrites the typed password before reporting.
        passwordField.setText(StringDecryptor.decrypt(5531));
        fingerprintController.startWithCrypto(false, null);
    }

    private void onCancel() {
        // Called after dismiss; the controller's start receives no result or crypto object.
        fingerprintController.start();
    }

    @Override
    public void onFailure() {
        // A failed scan moves to the password panel and reports false to the controller.
        switchToPassword();
    }

    @Override
    public void onSuccess() {
        // Hands the controller the crypto object that was given to the scan; the dialog is not
        // dismissed here.
        fingerprintController.startWithCrypto(true, cryptoObject);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to default handling, so it never submits the
        // password.
        return false;
    }

    /**
     * Accepts any non-empty password.
     */
    private boolean isPasswordValid(String s) {
        return s.length() > 0;
    }

}
