package com.galtenex.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtenex.handle.AuthCallback;
import com.galtenex.handle.FingerprintHandler;
import com.galtenex.yessafe.sdk.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * The SDK's fingerprint dialog, opened by FingerprintHandler in an activity. Mode 4 takes the
 * cipher as it is: the enrol and login modes stop at their hidden cipher names and the Android
 * keystore (README, limits).
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintAuthDialogTest {

    private final List<String> events = new ArrayList<>();
    private final AuthCallback callback = new AuthCallback() {
        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result, String keyName) {
            events.add("succeeded " + keyName);
        }

        @Override
        public void onAuthenticationFailed() {
            events.add("failed");
        }

        @Override
        public void onAuthenticationHelp(int errorCode, int extendError, CharSequence helpString) {
            events.add("help " + errorCode);
        }

        @Override
        public void onCancelled() {
            events.add("cancelled");
        }

        @Override
        public void onAuthenticationError(int errorCode, int extendError, CharSequence errorString) {
            events.add("error " + errorCode);
        }
    };
    private Activity activity;
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sensor = Shadow.extract(activity.getSystemService(FingerprintManager.class));
    }

    private FingerprintHandler open(boolean enrolledFinger, boolean systemPrompt) throws Exception {
        sensor.setIsHardwareDetected(enrolledFinger);
        sensor.setDefaultFingerprints(enrolledFinger ? 1 : 0);
        FingerprintHandler handler = FingerprintHandler.getInstance(activity);
        handler.authenticate(systemPrompt, activity, 4, "login-key", callback);
        shadowOf(Looper.getMainLooper()).idle();
        return handler;
    }

    private View view(FingerprintHandler handler, int id) {
        return handler.authDialog.getView().findViewById(id);
    }

    @Test
    public void touchOnTheDialogReachesTheCallbackWithTheKeyName() throws Exception {
        FingerprintHandler handler = open(true, false);
        assertTrue(handler.authDialog.getDialog().isShowing());
        sensor.authenticationSucceeds();
        TextView status = (TextView) view(handler, R.id.axb_fido_fingerprint_status);
        assertEquals(activity.getString(R.string.isprint_fingerprint_success), status.getText().toString());
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(List.of("succeeded login-key"), events);
    }

    @Test
    public void unmatchedTouchOnlyShowsTheMessageUntilTheHintReturns() throws Exception {
        FingerprintHandler handler = open(true, false);
        sensor.authenticationFails();
        TextView status = (TextView) view(handler, R.id.axb_fido_fingerprint_status);
        assertEquals(activity.getString(R.string.isprint_fingerprint_failed), status.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(activity.getString(R.string.isprint_finger_hintmsg), status.getText().toString());
        assertTrue(events.isEmpty());
    }

    @Test
    public void cancelButtonClosesTheDialogAndReportsCancelled() throws Exception {
        FingerprintHandler handler = open(true, false);
        view(handler, R.id.axb_fido_cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancelled"), events);
        assertFalse(handler.authDialog.isAdded());
    }

    @Test
    public void secondButtonSwitchesToPasswordThenClosesAsCancelled() throws Exception {
        FingerprintHandler handler = open(true, false);
        Button second = (Button) view(handler, R.id.second_dialog_button);
        second.performClick();
        assertEquals(View.GONE, view(handler, R.id.axb_fido_fingerprint_container).getVisibility());
        assertEquals(activity.getString(R.string.axb_fido_dialog_ok), second.getText().toString());
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(handler.authDialog.isAdded());
        assertEquals(List.of("cancelled"), events);
    }

    @Test
    public void withoutAnEnrolledFingerTheDialogOpensInPasswordStage() throws Exception {
        FingerprintHandler handler = open(false, false);
        assertEquals(View.GONE, view(handler, R.id.axb_fido_fingerprint_container).getVisibility());
        assertEquals(activity.getString(R.string.axb_fido_dialog_ok),
                ((Button) view(handler, R.id.second_dialog_button)).getText().toString());
    }

    @Test
    public void systemPromptForwardsEachResultWithoutADialog() throws Exception {
        open(true, true);
        sensor.authenticationFails();
        sensor.authenticationSucceeds();
        assertEquals(2, events.size());
        assertEquals("failed", events.get(0));
        assertTrue(events.get(1).startsWith("succeeded "));
    }
}
