package com.cv.mobile.gateway.plugins;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Runs in an isolated process (see the manifest), which has its own uid and no permissions, so
 * mounts hidden from the app's own process still show here. Magisk is present when one of the
 * mounts this process sees names it.
 */
public class IsolatedService extends Service {

    private final IIsolatedService.Stub binder = new IIsolatedService.Stub() {
        @Override
        public boolean isMagiskPresent() {
            return mountsNameMagisk(new File("/proc/self/mounts"));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    static boolean mountsNameMagisk(File mounts) {
        try (BufferedReader reader = new BufferedReader(new FileReader(mounts))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.toLowerCase(Locale.ROOT).contains("magisk")) {
                    return true;
                }
            }
        } catch (IOException e) {
            // nothing readable: nothing seen
        }
        return false;
    }
}
