package com.galtenex.fido.uaf.rpclient.net;

/**
 * UAF client error codes.
 */
public enum ErrorCode {

    NO_ERROR(0x00),
    USER_CANCELLED(0x03),
    UNSUPPORTED_VERSION(0x04),
    NO_SUITABLE_AUTHENTICATOR(0x05),
    PROTOCOL_ERROR(0x06),
    UNTRUSTED_FACET_ID(0x07),
    AUTHENTICATOR_ACCESS_DENIED(0x0C),
    USER_LOCKOUT(0x10),
    USER_NOT_ENROLLED(0x11),
    UNKNOWN(0xFF);

    private final short value;

    private ErrorCode(int value) {
        this.value = (short) value;
    }

    public short getValue() {
        return value;
    }
}
