package com.galtenex.fido.uaf.asm.vse.wrapper;

import com.galtenex.fido.uaf.asm.vse.TokenException;

import java.util.Properties;

import app.keyboard.StringDecryptor;

/**
 * A {@link TokenException} that carries a PKCS#11 error code.
 */
public class PKCS11Exception extends TokenException {

    protected static final String ERROR_CODE_PROPERTIES = null;

    protected static boolean errorCodeNamesAvailable_;
    protected static Properties errorCodeNames_;

    static {
        // registers this class with the string decryptor
        StringDecryptor.init(PKCS11Exception.class, 1054);
    }

    protected long errorCode_;

    /**
     * Takes only the code. The message and the wrapped exception both stay null.
     */
    public PKCS11Exception(long code) {
        super();

        errorCode_ = code;
    }

    /**
     * Returns the PKCS#11 code exactly as given to the constructor.
     */
    public long getErrorCode() {
        return errorCode_;
    }
}
