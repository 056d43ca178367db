package com.galtenex.fido.uaf.rpclient.ui;

import static app.keyboard.StringDecryptor.decrypt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.keyboard.aA;

import com.galtenex.fido.uaf.core.msg.enums.UAFIntentType;

import java.security.KeyStoreException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FidoUafActivity started with its intent, as the host does. */
@RunWith(RobolectricTestRunner.class)
public class FidoUafActivityTest {

    @Test
    public void everyRequestStopsAtTheHiddenKeystoreType() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, FidoUafActivity.class)
                .putExtra(aA.a(2731), UAFIntentType.DISCOVER.name()).putExtra(aA.a(2732), "{}");

        // KeyStore.getInstance(aA(2728)) comes before the layout, the checks and the dispatch
        RuntimeException stop = assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(FidoUafActivity.class, intent).create());
        assertEquals(aA.a(2739), stop.getMessage());
        assertTrue(stop.getCause() instanceof KeyStoreException);

        // what runs before it: the screen records itself as the authenticator component
        String recorded = UafPreferences.getSharedPrefs(context).getString(decrypt(14255), null);
        assertEquals(new ComponentName(context, FidoUafActivity.class).flattenToString(), recorded);
    }
}
