/*
 * Shows a dialog that cannot be cancelled by back or outside taps. It asks for a fingerprint and
 * can move to a password-style stage, reporting outcomes through an AuthCallback. Call
 * setCallback, and setStage or setCryptoObject if wanted, before the view is created: onCreateView
 * hands the callback to a FingerprintIndicator and lays out the current stage. The indicator
 * listens only while the dialog is resumed in the FINGERPRINT stage. It is cancelled on pause,
 * when the view is destroyed and when switching to the password stage. In the non-fingerprint
 * stages both buttons dismiss the dialog and then report onCancelled.
 */
package com.galtenex.fingerprint;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.handle.AuthCallback;
import com.galtenex.yessafe.sdk.R;

import app.keyboard.StringDecryptor;

/**
 * A dialog which uses fingerprint APIs to authenticate the user, and falls back to password
 * authentication if fingerprint is not available.
 */
public class FingerprintAuthDialog extends DialogFragment
        implements TextView.OnEditorActionListener {


    /**
     * Key name handed to the indicator, which passes it to the callback's
     * onAuthenticationSucceeded; being public, it can be replaced before onCreateView builds the
     * indicator.
     */
    public String keyName = StringDecryptor.decrypt(13960);

    private Button cancelButton;
    private Button actionButton;
    private TextView enrolledMessage;
    private TextView passwordHint;
    private CheckBox saveCheckBox;
    private View fingerprintContainer;
    private FingerprintIndicator indicator;

    /**
     * Default shared preferences of the host activity, set in onAttach and written only by
     * confirmAndDismiss.
     */
    private SharedPreferences prefs;
    /**
     * Given to authenticate on each onResume in the FINGERPRINT stage; stays null unless
     * setCryptoObject is called first.
     */
    private FingerprintManager.CryptoObject cryptoObject;

    /**
     * 0: input finger print
     * 2: input password
     */
    public enum Stage {
        FINGERPRINT,
        NEW_FINGERPRINT_ENROLLED,
        PASSWORD
    }

    /**
     * Starts at FINGERPRINT and is changed by switchToPassword, setStage and confirmAndDismiss.
     */
    private Stage stage = Stage.FINGERPRINT;

    private Context context;

    private AuthCallback callback;

    public FingerprintAuthDialog() {
        new Runnable() {
            @Override
            public void run() {

            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        InputMethodManager inputMethodManager = activity.getSystemService(InputMethodManager.class);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // The fragment instance is retained across configuration changes, so stage, callback and
        // cryptoObject survive while the view and indicator are rebuilt in onCreateView.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.axb_fido_fingerprint_dialog_container, container, false);
        cancelButton = (Button) v.findViewById(R.id.axb_fido_cancel_button);
        // Cancel and OK dismiss first, then notify. callback is used without a null check, so
        // setCallback must be called before the dialog is shown.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                callback.onCancelled();
            }
        });

        actionButton = (Button) v.findViewById(R.id.second_dialog_button);
        // In FINGERPRINT this button moves to the password stage; in any other stage it confirms
        // and dismisses.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage == Stage.FINGERPRINT) {
                    switchToPassword();
                } else {
                    confirmAndDismiss();
                }
            }
        });

        fingerprintContainer = v.findViewById(R.id.axb_fido_fingerprint_container);
        // In NEW_FINGERPRINT_ENROLLED the password text gives way to the new-fingerprint text.
        enrolledMessage = (TextView) v.findViewById(R.id.password_description);
        passwordHint = (TextView) v.findViewById(R.id.new_fingerprint_enrolled_description);
        saveCheckBox = (CheckBox) v.findViewById(R.id.use_fingerprint_in_future_check);
        // The indicator gets the callback as it is at this moment, so a later setCallback reaches
        // the buttons, which read the field on click, but not the indicator.
        indicator = new FingerprintIndicator(
                context.getSystemService(FingerprintManager.class),
                (ImageView) v.findViewById(R.id.axb_fido_fingerprint_icon),
                (TextView) v.findViewById(R.id.axb_fido_fingerprint_status),
                callback, keyName);

        // The current stage is laid out first; without hardware or an enrolled fingerprint,
        // switchToPassword then replaces it with the PASSWORD layout.
        updateUi();
        if (!indicator.isAvailable()) {
            switchToPassword();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel indicator
        try {
            // Any exception from cancel is printed and ignored so view teardown finishes.
            indicator.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listening stops whenever the dialog leaves the foreground; onResume restarts it only in
        // FINGERPRINT.
        indicator.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the FINGERPRINT stage listens; if starting authentication throws, the error is
        // printed and the dialog stays open.
        if (stage == Stage.FINGERPRINT) {
            try {
                indicator.startListening(cryptoObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets labels and visibility for the current stage; the NEW_FINGERPRINT_ENROLLED views are
     * only shown here and no case hides them again.
     */
    private void updateUi() {
        switch (stage) {
            case FINGERPRINT:
                cancelButton.setText(getResources().getString(R.string.isprint_finger_cancel));
                actionButton.setText(StringDecryptor.decrypt(13961));
                fingerprintContainer.setVisibility(View.VISIBLE);
                break;
            case NEW_FINGERPRINT_ENROLLED:
            case PASSWORD:
                cancelButton.setText(getResources().getString(R.string.isprint_finger_cancel));
                actionButton.setText(getResources().getString(R.string.axb_fido_dialog_ok));
                fingerprintContainer.setVisibility(View.GONE);

                if (stage == Stage.NEW_FINGERPRINT_ENROLLED) {
                    enrolledMessage.setVisibility(View.GONE);
                    passwordHint.setVisibility(View.VISIBLE);
                    saveCheckBox.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * In NEW_FINGERPRINT_ENROLLED the checkbox state is stored under a preference key, and if
     * checked the stage goes back to FINGERPRINT; every path then dismisses and reports
     * onCancelled.
     */
    private void confirmAndDismiss() {
        if (stage == Stage.NEW_FINGERPRINT_ENROLLED) {
            SharedPreferences.Editor editor = prefs.edit();
            boolean flag = saveCheckBox.isChecked();
            editor.putBoolean(StringDecryptor.decrypt(13962), flag);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so dismissal does not wait on the write.
            editor.apply();

            if (saveCheckBox.isChecked()) {
                stage = Stage.FINGERPRINT;
            }
        }
        dismiss();
        callback.onCancelled();
    }

    /**
     * 设置回调接口
     */
    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    /**
     * Does not call updateUi, so the new stage shows only when onCreateView runs next or the stage
     * is read again.
     */
    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    /**
     * The stage changes before updateUi so the PASSWORD layout is applied; cancel does nothing if
     * no read was started.
     */
    private void switchToPassword() {
        stage = Stage.PASSWORD;
        updateUi();
        indicator.cancel();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves editor actions to their default handling.
        return false;
    }
}
