/*
 * Shows either a fingerprint panel or a password panel and reports the outcome to the host
 * FidoUafActivity through onAuthenticationResult. The caller sets the crypto object, and if needed
 * the starting stage, before the dialog appears. onCreateView wires the buttons, builds the
 * FingerprintAuthHandler and picks the panel. While the stage is FINGERPRINT, onResume starts a
 * scan and onPause cancels it. The handler calls back onSuccess or onFailure, and either a failure
 * or the user's choice moves the dialog to the password panel.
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

import com.galtenex.fido.uaf.rpclient.ui.FidoUafActivity;
import com.galtenex.yessafe.sdk.R;

import app.keyboard.StringDecryptor;

/**
 * A dialog which uses fingerprint APIs to authenticate the user, and falls back to password authentication if
 * fingerprint is not available.
 */
public class FingerprintAuthDialog extends DialogFragment
        implements TextView.OnEditorActionListener, FingerprintAuthHandler.FingerprintListener {


    /**
     * Handed to the scan in onResume and returned to the host on success. Set it through
     * setCryptoObject before the dialog resumes.
     */
    private FingerprintManager.CryptoObject cryptoObject;
    private FingerprintAuthHandler fingerprintHelper;
    private SharedPreferences preferences;
    private RelativeLayout fingerprintLayout;
    private TextView statusText;
    private TextView passwordDescription;
    private TextView newFingerprintDescription;
    private Button secondaryButton;
    private Button cancelButton;
    private EditText passwordField;
    private CheckBox useFingerprintCheckBox;
    private View fingerprintContainer;
    private View backupContainer;

    /**
     * Decides the panel that updateUi shows and whether onResume scans.
     */
    private Stage stage = Stage.FINGERPRINT;


    private InputMethodManager inputMethodManager;

    // A field to keep track of the current Activity used
    private FidoUafActivity activity;

    /**
     * Opens the soft keyboard on the password field, using the input manager that onAttach
     * fetches.
     */
    private final Runnable showKeyboard = new Runnable()
    {
        @Override
        public void run()
        {
            inputMethodManager.showSoftInput(passwordField, 0);
        }
    };

    @Override
    public void onAttach(Activity act)
    {
        super.onAttach(act);
        // The host must be a FidoUafActivity, or this cast throws ClassCastException.
        activity = (FidoUafActivity) act;
        inputMethodManager = activity.getSystemService(InputMethodManager.class);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so stage and cryptoObject keep their values.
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
                // Closes both the dialog and the host activity without calling
                // onAuthenticationResult.
                dismiss();
                activity.finish();
            }
        });
        secondaryButton = (Button) v.findViewById(R.id.second_dialog_button);
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button shows axb_fido_use_password in FINGERPRINT and axb_fido_ok otherwise,
                // so its action follows the stage.
                if (stage == Stage.FINGERPRINT) {
                    switchToPassword();
                } else {
                    onPasswordSubmit();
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

        // The handler updates the given icon and status views itself and calls back this dialog on
        // success or failure.
        fingerprintHelper = new FingerprintAuthHandler(this.activity.getSystemService(FingerprintManager.class),
                (ImageView) v.findViewById(R.id.axb_fido_fingerprint_icon),
                (TextView) v.findViewById(R.id.axb_fido_fingerprint_status), this);

        // The layout is set from the current stage here. switchToPassword below changes stage
        // and updates the layout again.
        updateUi();

        // Moving to PASSWORD before the view is returned keeps onResume from starting a scan when
        // the handler reports fingerprint unavailable. The host is told false at once.
        if (!fingerprintHelper.isAvailable()) {
            switchToPassword();
        }

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the scan while the dialog is hidden; onResume starts a new one if the stage is
        // still FINGERPRINT.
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
     * Updates the panel, tells the host that authentication failed with no crypto object, then
     * stops any running scan.
     */
    private void switchToPassword() {
        stage = Stage.PASSWORD;
        updateUi();
        activity.onAuthenticationResult(false, null);
        fingerprintHelper.cancel();
    }

    /**
     * PASSWORD and NEW_FINGERPRINT_ENROLLED share the backup panel. Only the enrolled stage swaps
     * the description for the new-fingerprint text and shows the checkbox; in PASSWORD those views
     * keep the visibility the layout gives them.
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
     * An empty password leaves the dialog open. Any other text passes, and either way the host is
     * told false with no crypto object.
     */
    private void onPasswordSubmit() {
        if (!isPasswordValid(passwordField.getText().toString())) {
            return;
        }

        if (stage == Stage.NEW_FINGERPRINT_ENROLLED) {
            // This is a new fingerprint. Update that the user wants to use the fingerprint
            // For authentication.
            SharedPreferences.Editor editor = preferences.edit();
            // The choice goes to the default preferences, not to UafPreferences. Setting the stage
            // back to FINGERPRINT matters only if this retained fragment is shown again, since it
            // is dismissed below.
            editor.putBoolean(getString(R.string.use_fingerprint_to_authenticate_key),
                    useFingerprintCheckBox.isChecked());
            editor.apply();

            if (useFingerprintCheckBox.isChecked()) {
                stage = Stage.FINGERPRINT;
            }
        }

        // Overwrites the typed password before reporting the result.
        passwordField.setText(StringDecryptor.decrypt(11816));
        activity.onAuthenticationResult(false, null);
        dismiss();
    }

    /**
     * The panel changes only when updateUi next runs, as it does in onCreateView, so set the stage
     * before the view is created.
     */
    public void setStage(Stage stage) {
        this.stage = stage;
    }

    @Override
    public void onFailure() {
        // A failed scan reports false to the host through switchToPassword and offers the password
        // panel.
        switchToPassword();
    }

    @Override
    public void onSuccess() {
        // Passes back the same crypto object that was given to the scan.
        activity.onAuthenticationResult(true, cryptoObject);
        dismiss();
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to default handling, so the keyboard action
        // does not submit the password.
        return false;
    }

    /**
     * Accepts any non-empty password.
     */
    private boolean isPasswordValid(String s) {
        return s.length() > 0;
    }

}
