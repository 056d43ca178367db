package com.galtenex.vccard.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.keyboard.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest {

    @Test
    public void deviceIdAndFaceSupportAsTheSdkReadsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // YESsafeSDK starts logging first; isSupportedDevice logs through it.
        CryptoUtils.initLogger(context);
        String id = DeviceIdProvider.getDeviceId(context);
        assertEquals(StringDecryptor.decrypt(2570), id);
        assertTrue(id.length() <= 16);
        assertFalse(CryptoUtils.isSupportedDevice(context));
    }
}
