/*
 * Mutable public-field holder grouping four related byte arrays; no behavior.
 */
package app.uaf.client;

public class CryptoBundle {

    public byte[] challenge;
    public byte[] signature;
    public byte[] keyHandle;
    public byte[] publicKey;
}
