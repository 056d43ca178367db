package com.galtenex.fido.uaf.core;

/**
 * @class Record
 * @brief represents a FIDO record
 */
public class Record {
    /**
     * Plain holder with no validation. Both arrays stay null until assigned.
     */
    public short type;
    public byte[] keyId;
    public byte[] payload;
}
