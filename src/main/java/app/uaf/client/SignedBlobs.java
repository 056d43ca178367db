/*
 * Mutable holder for two byte arrays and an ArrayList of byte arrays.
 */
package app.uaf.client;

import java.util.ArrayList;

public class  SignedBlobs {

    public byte[] header;

    public byte[] payload;

    public ArrayList<byte[]> chain;
}
