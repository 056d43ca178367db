/*
 * Mutable holder carrying a single short length value; no behavior.
 */
package app.uaf.client;

public class ProtocolFlags {

    public short keyLength;

}
