/*
 * Converts between byte arrays and Base64 text. The static phase and cycle counters are each set
 * from the other plus a constant, and their parity decides whether each method returns normally or
 * throws.
 */
package app.tango.core;

import org.spongycastle.util.encoders.Base64;

import app.keyboard.aA;
import app.tango.internal.Charsets;

public final class TextBytes {

  // counters updated by the control-flow checks
  private static int phase = 1;
  private static int cycle;

  static {
    aA.a(TextBytes.class, 991);
  }

  public static String toText(byte[] in) {

    final byte[] bytes = Base64.encode(in);
    // The Base64 output is turned into a String with the platform default charset.
    String text = new String(bytes);
    int cycleValue = cycle;
    // This works out to cycle + 47; with cycle at its initial 0 the sum is 47, which is odd, so
    // the text is returned.
    int sum = (cycleValue & ~0x2f | ~cycleValue & 0x2f) - ~-(-((cycleValue & 0x2f) << 1)) - 1;
    phase = sum % 128;
    if (sum % 2 != 0) {
      return text;
    }
    // an even counter ends in a NullPointerException
    throw null;
  }

  public static byte[] toBytes(String in) throws CodecException {

    int start = phase + 52 - 1;
    cycle = start % 128;
    int startParity = start % 2;

    byte[] ret;
    try {

      // A null in throws NullPointerException inside this try, so it is caught and rethrown as
      // CodecException like any other decoding failure.
      ret = Base64.decode(in.getBytes(Charsets.charset));

    } catch (RuntimeException e) {
      throw new CodecException(e);
    }

    int cycleValue = cycle;
    int mixed = cycleValue & ~0x47 | ~cycleValue & 0x47;
    int carry = (cycleValue & 0x47) << 1;
    // mixed + carry is cycle + 0x47; after the start step with phase at its initial 1, cycle is 52
    // and the total is 123, which is odd, so ret is returned.
    int total = (mixed & carry) + (carry | mixed);
    phase = total % 128;
    if (total % 2 == 0) {
      // an even counter ends in an ArithmeticException
      int failure = 63 / 0;
    }
    return ret;
  }
}
