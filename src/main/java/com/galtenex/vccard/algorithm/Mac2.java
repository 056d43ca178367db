package com.galtenex.vccard.algorithm;

/**
 * Message authentication code computed over data fed in through update.
 */
public interface Mac2 {
    int doFinal(byte[] out, int outOff)
            throws DataLengthException, IllegalStateException;


    int getMacSize();


    void init(ProtocolMarker protocolMarker)
            throws IllegalArgumentException;


    void update(byte[] in, int inOff, int len)
            throws DataLengthException, IllegalStateException;
}
