package com.galtenex.fido.uaf.rpclient.security;

import static app.keyboard.StringDecryptor.decrypt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import app.hash.TimestampSeed;
import app.uaf.client.PreferenceStore;

import com.galtenex.fido.uaf.rpclient.ui.UafPreferences;
import com.galtenex.fido.uaf.utils.codec.base.Base64Codec;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The authenticator's registration blob, device hash and facet id (rpclient.security). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationSecurityTest {

    private Context context;

    @Before
    public void startLikeTheScreen() {
        context = RuntimeEnvironment.getApplication();
        UafPreferences.registerActivity(context);
        PreferenceStore.setContext(context);
    }

    @Test
    public void registrationDataOfAFullPayloadIsStoredAndParsedBack() throws Exception {
        byte[] hash = new byte[32];
        Arrays.fill(hash, (byte) 7);
        byte[] nonce = new byte[TimestampSeed.seedLength()];
        byte[] payload = new byte[128];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) i;
        }

        new RegistrationData(hash, nonce, payload).serialize();
        String stored = UafPreferences.getDefaultString(decrypt(7938));
        assertEquals(32 + nonce.length + 1 + 128, Base64Codec.decode(stored).length);
        assertEquals(stored, UafPreferences.getDefaultString(decrypt(7939)));

        RegistrationData parsed = new RegistrationData().parse(context, stored, hash, null);
        assertNotNull("a 128-byte payload has its length byte read unsigned", parsed);
        assertArrayEquals(nonce, parsed.getNonce());

        byte[] otherHash = hash.clone();
        otherHash[0] = 8;
        assertNull(new RegistrationData().parse(context, stored, otherHash, null));
    }

    @Test
    public void deviceHashKeepsOneInstallKey() {
        // the digest name decrypt(7306) is hidden: no hash, but the install key is made once and kept
        assertNull(new DeviceIdGenerator(context).computeDeviceHash("https://rp.example"));
        String key = PreferenceStore.getString(decrypt(7855));
        assertEquals(16, android.util.Base64.decode(key, android.util.Base64.NO_WRAP).length);
        new DeviceIdGenerator(context).computeDeviceHash("https://rp.example");
        assertEquals(key, PreferenceStore.getString(decrypt(7855)));
    }

    @Test
    public void facetIdStopsAtTheHiddenCertificateType() {
        PackageInfo info = new PackageInfo();
        info.signatures = new Signature[] { new Signature(new byte[] { 0x30, 0x00 }) };
        // CertificateFactory decrypt(7916) is hidden
        assertNull(SignatureHasher.buildSignatureId(info));
    }
}
