/*
 * Plain holder for one authenticator record, filled by AuthClient.buildKeyData: a version, a
 * header of numeric policy fields, and byte arrays for the key handle and the AAID text.
 */
package app.uaf.client.keys;

public class KeyData {
    public KeyRecord[] records;

    public KeyData() {
        records = new KeyRecord[1];
    }

    public static class KeyRecord {
        public byte version;
        public KeyHeader header;
        public byte[] keyHandle;
        public byte[] aaid;
        public short[] counters;

        public KeyRecord() {
            header = new KeyHeader();
        }
    }

    public static class KeyHeader {
        public byte type;
        public short flags;
        public int counter;
        public short keyLength;
        public short format;
        public short scheme;
        public short algorithm;
    }
}
