/*
 * Offers two actions to the web layer, each matched case-insensitively. The first binds an
 * isolated service, whose connection callback ends the process when isMagiskPresent returns true,
 * and then answers 1 or 0 from isDeviceRooted. isDeviceRooted combines four checks: build tags,
 * file paths, the output of an external command, and the launch intents of packages named in args.
 * The second action joins three values from a JSON object with a separator and returns them
 * encrypted under a Base64 public key taken from args. bServiceBound is shared by checkMagisk and
 * the connection callback, so no new binding starts while one is outstanding.
 */
package com.cv.mobile.gateway.plugins;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

import app.keyboard.StringDecryptor;

public class GatewayInitCordovaPlugin extends CordovaPlugin{
    private static final int DEVICE_IS_NOT_ROOTED = 0;
    private static final int DEVICE_IS_ROOTED = 0;
    private static final String ALGORITHM = null;
    public static String TAG;
    private IIsolatedService serviceBinder;
    private boolean bServiceBound;

    static {
        StringDecryptor.init(GatewayInitCordovaPlugin.class,405);
    }

    /**
     * Android delivers this on the main thread after binding. The check runs once per binding, and
     * the service is then unbound, so the next checkMagisk call binds again.
     */
    private ServiceConnection mIsolatedServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(GatewayInitCordovaPlugin.TAG, StringDecryptor.decrypt(10641));
            serviceBinder = IIsolatedService.Stub.asInterface(iBinder);
            try {
                boolean check = serviceBinder.isMagiskPresent();
                // A true result ends the whole app process with status 1; nothing is sent back to
                // the web side.
                if(check)
                {
                    System.exit(1);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (bServiceBound) {
                cordova.getActivity().getApplicationContext().unbindService(this);
                bServiceBound = false;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(GatewayInitCordovaPlugin.TAG, StringDecryptor.decrypt(10642));
        }
    };

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        String separator = StringDecryptor.decrypt(14019);

        // bindService returns before the service answers, so the 1 or 0 sent here comes only from
        // isDeviceRooted. The service's check acts later, through the connection callback.
        if (action.equalsIgnoreCase(StringDecryptor.decrypt(14020))) {
            try {
                checkMagisk();
                if (isDeviceRooted(args)) {
                    callbackContext.success(1);
                } else {
                    callbackContext.success(0);
                }
                return true;
            } catch (Exception e) {
                callbackContext.error(StringDecryptor.decrypt(14021));
            }

            return false;
        } else if (action.equalsIgnoreCase(StringDecryptor.decrypt(14022))) {
            try {
                // Expects args as a JSON object of values at index 0, an array of three key names
                // at index 1, and the Base64 public key at index 2. Values are joined in key order
                // 2, 0, 1, so keys ["a","b","c"] with values 1, 2, 3 and separator S give 3S1S2.
                JSONArray keyValueList = args.getJSONArray(1);
                callbackContext.success(encrypt(args.getString(2),
                        (args.getJSONObject(0).getString(keyValueList.getString(2)) + separator
                                + args.getJSONObject(0).getString(keyValueList.getString(0)) + separator
                                + args.getJSONObject(0).getString(keyValueList.getString(1)))));
                return true;
            } catch (Exception e) {
                callbackContext.error("" + StringDecryptor.decrypt(14023) + e.getMessage());
                return false;
            }
        }

        return false;

    }

    /**
     * Decodes the Base64 key, encrypts the data bytes in the default charset, and returns the
     * result as Base64 with NO_WRAP so it stays on a single line.
     */
    private String encrypt(String publicKey, String data) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecryptor.decrypt(14018));
        cipher.init(Cipher.ENCRYPT_MODE, convertPublicKey(Base64.decode(publicKey, Base64.DEFAULT)));
        byte[] encrypted = Base64.encode(cipher.doFinal(data.getBytes()), Base64.NO_WRAP);

        return new String(encrypted);
    }

    /**
     * The bytes must form an X.509 SubjectPublicKeyInfo structure. Anything else makes
     * generatePublic throw, and execute's catch reports the exception message.
     */
    private PublicKey convertPublicKey(byte[] publicKeyBinary)
            throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException {
        // ASN.1 DER
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecryptor.decrypt(14017));
        return keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBinary));
    }

    /**
     * The || stops at the first check that returns true, so the external command and the package
     * lookups run only when the earlier checks all return false. The whole args array is treated
     * as package names.
     */
    public boolean isDeviceRooted(JSONArray packageNames) {
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3() || checkRootMethod4(packageNames);
    }

    private boolean checkRootMethod1() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains(StringDecryptor.decrypt(14002));
    }

    private boolean checkRootMethod2() {
        String[] paths = { StringDecryptor.decrypt(14003), StringDecryptor.decrypt(14004), StringDecryptor.decrypt(14005), StringDecryptor.decrypt(14006), StringDecryptor.decrypt(14007), StringDecryptor.decrypt(14008), StringDecryptor.decrypt(14009), StringDecryptor.decrypt(14010), StringDecryptor.decrypt(14011), StringDecryptor.decrypt(14012), StringDecryptor.decrypt(14013), StringDecryptor.decrypt(14014)};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /**
     * Returns true when the command prints at least one line. A failure to start the command
     * counts as false, and any started process is destroyed in every case.
     */
    private boolean checkRootMethod3() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[] { StringDecryptor.decrypt(14015), StringDecryptor.decrypt(14016) });
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }

    private boolean checkRootMethod4(JSONArray packageNames) {
        if(packageNames != null && packageNames.length() != 0)
        {
            for (String packageName : getStringArray(packageNames)) {
                if(isAppInstalled(packageName,cordova.getActivity()))
                {
                    return true;
                }
            }
        }

        return false;
    }

    private String[] getStringArray(JSONArray jsonArray) {
        String[] stringArray = null;
        if (jsonArray != null) {
            int length = jsonArray.length();
            stringArray = new String[length];
            for (int i = 0; i < length; i++) {
                stringArray[i] = jsonArray.optString(i);
            }
        }
        return stringArray;
    }

    /**
     * A package counts only when it has a launch intent, so a package with no launcher activity is
     * not detected.
     */
    private boolean isAppInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        Intent appStartIntent = pm.getLaunchIntentForPackage(packageName);
        if (null != appStartIntent) {
            return true;
        }
        return false;
    }

    private void checkMagisk()
    {
        Log.d(TAG, StringDecryptor.decrypt(14001));
        // Skips binding while an earlier binding has not yet been released by the connection
        // callback.
        if (bServiceBound) {
            return;
        }
        Intent intent = new Intent(this.cordova.getActivity().getApplicationContext(), IsolatedService.class);
        bServiceBound = this.cordova.getActivity().getApplicationContext().bindService(intent, mIsolatedServiceConnection, Context.BIND_AUTO_CREATE);
    }
}
