/*
 * Holds the shared names, labels and numbers of a token and biometric authentication component:
 * preference store names and keys, hash and cipher type labels, log levels, request parameter
 * keys, numeric result codes and a few adjustable limits. Other code reads these static fields
 * directly. The final fields are fixed when the class loads, while the non-final ones form shared
 * state that any class may change. The static block runs on first use of the class and fills the
 * one array field.
 */
package com.galtenex.library;

import app.keyboard.StringDecryptor;

/**
 * Used in Token API constants.
 */

public class YESTokenAPIConstant {

    /**
     * Type labels for hashing and ciphers; null is not a compile-time constant, so unlike the int
     * codes below these are read from this class at run time rather than copied into callers.
     */
    public static final String SMTYPE = null;
    public static final String SM3TYPE = null;
    public static final String SM4TYPE = null;
    public static final String SHA256TYPE = null;
    public static final String HMACTYPE = null;

    public static final int keyIter = 0;

    // SharedPreferences for YESSafe data
    public static final String YESSAFEDATA_SHAREDPREFERENCES = null;
    /**
     * Keys used inside the preference store named just above.
     */
    public static final String ALL_FINGER_YESSAFE_SHAREDPREFERENCES_KEY = null;
    public static final String FIDO_REGISTER_SUCCESSFUL = null;
    public static final String USERLIST_KEY = null;
    public static final String VERSION = null;
    public static final String USERLIST__SHAREDPREFERENCES_KEY = null;
    public static final String SESSION_LIFE_TIME_SHAREDPREFERENCES = null;

    // log level for YESSafe
    public static final int YESsafeLogLevelOff = 0;
    /**
     * Log levels passed around as plain int values.
     */
    public static final int YESsafeLogLevelInfo = 0;
    public static final int YESsafeLogLevelDebug = 0;

    /**
     * Public and non-final, so every reader shares one value that any class can overwrite; it
     * stays at Java's default zero until something assigns it.
     */
    public static int SESSION_LIFE_TIME;

    public static int lockSec;

    /**
     * Limits kept as shared mutable statics; none of them is set in this class, so each reads as
     * zero until assigned.
     */
    public static int maxFailed;
    public static int maxLock;
    /**
     * Null until the static block runs, then a one-element array whose entry can still be replaced
     * by any caller.
     */
    public static String[] excludeFiled;

    /**
     * Parameter and key names; the int fields below are the ones that are compile-time constants.
     */
    public static final String URL_PARAMS = null;
    public static final String SO_KEY = null;
    public static final String SERVER_KEY = null;

    // The character set
    public static final String CHARSET = null;
    public static final String GESTURE_SOKEY = null;

    // User ID key
    public static final String USERID_PARAMS = null;
    // UDID Key
    public static final String UDID_PARAMS = null;

    /**
     * Mutable shared value like the session and lock settings above, starting at zero.
     */
    public static int NEXT_RETRY_TIME;

    // YESSafe component errcode
    public static final int YESSAFE_SUCCESS = 0;
    /**
     * Result codes are compile-time int constants, so the compiler copies their values into each
     * class that uses them, and changing one here means rebuilding those classes as well.
     */
    public static final int YESSAFE_BIOMETRIC_AUTH_FAILED = 0;
    public static final int YESSAFE_BIOMETRIC_DISABLE = 0;
    public static final int YESSAFE_USER_NOT_ENROLLED = 0;
    public static final int YESSAFE_BIOMETRIC_PASSWORD_NOT_SET = 0;
    public static final int YESSAFE_BIOMETRIC_AUTH_ERROR = 0;
    public static final int YESSAFE_BIOMETRIC_CHANGED = 0;
    public static final int YESSAFE_BIOMETRIC_INVALIDATED = 0;
    public static final int YESSAFE_NO_SUITABLE_AUTHENTICATOR = 0;
    public static final int YESSAFE_USER_CANCELLED = 0;
    public static final int YESSAFE_USER_LOCKOUT = 0;
    public static final int YESSAFE_INSUFFICIENT_AUTHENTICATOR_RESOURCES = 0;
    public static final int YESSAFE_JSON_ERROR = 0;
    public static final int YESSAFE_DATA_ERROR = 0;
    public static final int YESSAFE_KEYCHAIN_EXISTS = 0;
    public static final int YESSAFE_KEYCHAIN_NOT_FOUND = 0;
    public static final int YESSAFE_KEYCHAIN_AUTH_FAILED = 0;
    public static final int YESSAFE_KEYCHAIN_OTHER_ERROR = 0;
    public static final int YESSAFE_FAILED = 0;
    public static final int YESSAFE_UNKNOWN = 0;
    public static final int YESSAFE_SESSION_INVALID = 0;
    public static final int YESSAFE_ACTIVATE_FAILED = 0;
    public static final int YESSAFE_PIN_LOCKED = 0;
    public static final int YESSAFE_PIN_FAILED = 0;
    public static final int YESSAFE_PIN_MAX = 0;
    public static final int YESSAFE_PIN_UNINITIALIZED = 0;
    public static final int YESSAFE_PARAMETER_ERROR = 0;
    public static final int YESSAFE_EXPIRY = 0;
    public static final int YESSAFE_PIN_USER_EXISTS = 0;
    public static final int YESSAFE_WBC_CRYPTION_FAILED = 0;
    public static final int YESSAFE_MISS_WBC_ENCRYPT = 0;
    public static final int YESSAFE_MISS_WBC_DECRYPT = 0;
    public static final int YESSAFE_DECRYPT_FAILED = 0;
    public static final int YESSAFE_ENCRYPT_FAILED = 0;

    /**
     * Further result codes, read the same way as the group above.
     */
    public static final int YESSAFE_UNTRUSTED_FACET_ID = 0;
    public static final int YESSAFE_INSECURE_TRANSPORT = 0;
    public static final int YESSAFE_INVALID_TRANSACTION_CONTENT = 0;
    public static final int YESSAFE_AUTHENTICATOR_ACCESS_DENIED = 0;
    public static final int YESSAFE_PIN_USER_NOT_MATCH = 0;
    public static final int YESSAFE_PROTOCOL_ERROR = 0;
    public static final int YESSAFE_UNSUPPORTED_VERSION = 0;

    /**
     * Result codes for biometric and face checks.
     */
    public static final int YESSAFE_BIOMETRIC_UNINTIALIZED = 0;
    public static final int YESSAFE_BIOMETRIC_USER_FALLBACK = 0;
    public static final int YESSAFE_BIOMETRIC_USER_CANCEL = 0;
    public static final int YESSAFE_BIOMETRIC_SYSTEM_CANCEL = 0;
    public static final int YESSAFE_BIOMETRIC_USER_NOT_MATCH = 0;
    public static final int YESSAFE_BIOMETRIC_AUTH_HELP = 0;
    public static final int YESSAFE_FACE_INIT_FAILED = 0;
    public static final int YESSAFE_FACE_FAILED = 0;
    public static final int YESSAFE_FACE_LOCKED = 0;
    public static final int YESSAFE_FACE_MAX_FAILED = 0;
    public static final int YESSAFE_IMAGE_FORMAT_ERROR = 0;

    public static final int YESSAFE_BIOMETRIC_EXISTS = 0;
    public static final int YESSAFE_BIOMETRIC_FACEID_DISABLE = 0;

    // runs after all field initializers so the class is fully set up first
    static {
        // Passes this class and 43 to the decryptor; it comes before the decrypt call below within
        // the same block.
        StringDecryptor.init(YESTokenAPIConstant.class, 43);
        // A single decrypt call supplies the only entry, so after class loading excludeFiled
        // always holds exactly one string.
        excludeFiled = new String[]{StringDecryptor.decrypt(5328)};
    }
}
