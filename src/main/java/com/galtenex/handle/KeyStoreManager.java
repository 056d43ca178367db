/*
 * Base class for key providers that look up, delete and inspect named secret keys in a JCA
 * KeyStore. The store lives in one static field shared by all instances and is obtained and loaded
 * by initKeyStore. deleteKey and deleteKeyEntry reload it on every call, while hasKeyEntry and
 * isKeyHardwareBacked load it only while the field is null. Caught failures are printed and turned
 * into a false result. isKeyHardwareBacked creates the key through createKey when it does not
 * exist yet.
 */
package com.galtenex.handle;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyInfo;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

import com.galtenex.vccard.utils.CryptoUtils;

import app.keyboard.StringDecryptor;

public abstract class KeyStoreManager implements KeyProvider {
    protected Context context;
    /**
     * Static, so every instance and subclass shares one store, and each initKeyStore call replaces
     * it for all of them.
     */
    public static KeyStore keyStore;

    public KeyStoreManager(Context context) {
        this.context = context;
    }

    /**
     * Preferences file private to the app; static so callers need no instance.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(StringDecryptor.decrypt(393), Context.MODE_PRIVATE);
    }

    /**
     * Reloads the store, then deletes the entry if present; returns true also when there was
     * nothing to delete, and false when one of the caught exceptions is thrown.
     */
    public boolean deleteKey(String keyName) {
        initKeyStore(keyName);

        try {
            KeyStore.Entry entry = keyStore.getEntry(keyName, null);
            if (entry != null) {
                keyStore.deleteEntry(keyName);
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
            return false;
        } catch (KeyStoreException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same steps and results as deleteKey.
     */
    public boolean deleteKeyEntry(String keyName) {
        initKeyStore(keyName);

        try {
            KeyStore.Entry entry = keyStore.getEntry(keyName, null);
            if (entry != null) {
                keyStore.deleteEntry(keyName);
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
            return false;
        } catch (KeyStoreException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * load(null) initializes the store without an input stream or password. If getInstance throws,
     * the field keeps its previous store; if load throws, the field holds the unloaded one.
     */
    public void initKeyStore(String keyname) {
        try {
            keyStore = KeyStore.getInstance(StringDecryptor.decrypt(394));
            keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasKeyEntry(String keyName) throws Exception {
        KeyStore.Entry keyEntry;

        try {
            // Loads only while no call has set the field yet; otherwise the store left by any
            // instance is reused.
            if (keyStore == null) {
                initKeyStore(keyName);
            }
            keyEntry = keyStore.getEntry(keyName, null);
        } catch (KeyStoreException e1) {
            e1.printStackTrace();
            return false;
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
            return false;
        } catch (UnrecoverableEntryException e3) {
            e3.printStackTrace();
            return false;
        } catch (Exception e4) {
            e4.printStackTrace();
            return false;
        }
        // True when an entry of any type exists under the name; every exception is caught above
        // and gives false.
        return keyEntry != null ? true : false;
    }

    /**
     * 校验的密钥是否属于硬件支持或者软件支持
     *
     * @return true 属于硬件密钥支持，false属于软件密钥支持
     */
    public boolean isKeyHardwareBacked(String keyName) throws Exception {
        KeyStore.Entry keyEntry;

        try {
            if (keyStore == null) {
                initKeyStore(keyName);
            }

            keyEntry = keyStore.getEntry(keyName, null);
        } catch (Exception e4) {
            e4.printStackTrace();
            return false;
        }
        // Provider of the SecretKeyFactory that is asked for a KeyInfo spec of the key.
        String provider = StringDecryptor.decrypt(395);
        try {
            // A missing key is created first so there is something to inspect, so this check can
            // add the key to the store.
            if (keyEntry == null) {
                SecretKey key = createKey(keyName);
                SecretKeyFactory factory = SecretKeyFactory.getInstance(key.getAlgorithm(), provider);
                // 获取密钥信息示例 KeyInfo
                KeyInfo keyInfo = (KeyInfo) factory.getKeySpec(key, KeyInfo.class);
                // On an emulator, as judged by CryptoUtils.isEmulator, the answer is true whatever
                // KeyInfo reports.
                if (!CryptoUtils.isEmulator()) {
                    return keyInfo.isInsideSecureHardware();
                } else {
                    return true;
                }

            } else {
                // The cast expects a secret-key entry; another entry type throws
                // ClassCastException, which the catch below turns into false.
                SecretKey secreyKey = ((KeyStore.SecretKeyEntry) keyEntry).getSecretKey();
                SecretKeyFactory factory = SecretKeyFactory.getInstance(secreyKey.getAlgorithm(), provider);
                // 获取密钥信息示例 KeyInfo
                KeyInfo keyInfo = (KeyInfo) factory.getKeySpec(secreyKey, KeyInfo.class);
                if (!CryptoUtils.isEmulator()) {
                    return keyInfo.isInsideSecureHardware();
                } else {
                    return true;
                }
            }
        } catch (Exception e5) {
            // Any failure while creating or inspecting the key gives false, the same answer as a
            // software-backed key.
            e5.printStackTrace();
            return false;
        }
    }

}
