package app.tango.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bytes to a stream in a text encoding.
 */
public interface ByteEncoder {

    /** Encodes length bytes of data from offset; returns the number of bytes written. */
    int encode(byte[] data, int offset, int length, OutputStream stream) throws IOException;
}
