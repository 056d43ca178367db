package app.tango.protection;

/**
 * A source of bytes.
 */
public interface ByteSource {

    byte[] getData();
}
