/*
 * Decodes Base64 text to bytes and converts between strings and bytes using a charset name from
 * StringDecryptor, falling back to the platform default charset. decodeString passes a string
 * through toBytes and then into the nested Decoder. Decoder skips bytes outside the Base64
 * alphabet and checks the bytes it produced against a count it computed beforehand.
 */
package app.util;

import java.io.UnsupportedEncodingException;

import app.keyboard.StringDecryptor;

/**
 * Base64 Encoder Decoder Helper
 *
 */
public class Base64Codec {

	/**
	 * Decode Base64 Implementation
	 * 
	 * @param data
	 * @return data decoded
	 */
	public static byte[] decode(final byte[] data) {
		return Decoder.decode(data);
	}

	/**
	 * String to bytes encoder
	 * 
	 * @param data
	 * @return encoded data
	 */
	public static byte[] toBytes(final String data) {

		byte[] bytes = null;

		if (data != null) {

			try {
				bytes = data.getBytes(StringDecryptor.decrypt(9910));
			} catch (final UnsupportedEncodingException e) {
				e.printStackTrace();
				// An unsupported charset name does not fail the call; the bytes come from the
				// platform default charset instead.
				bytes = data.getBytes();
			}

		}

		return bytes;
	}

	/**
	 * Decode String to Byte Array
	 * 
	 * @param data
	 * @return data decoded
	 */
	public static byte[] decodeString(final String data) {
		// A null string gives null from toBytes, so Decoder fails with a NullPointerException when
		// it reads the length.
		return decode(toBytes(data));
	}

	/**
	 * Byte Array to String
	 * 
	 * @param data
	 * @return string
	 */
	public static String fromBytes(final byte[] data) {

		String s = null;

		if (data != null) {

			try {
				s = new String(data, StringDecryptor.decrypt(9909));
			} catch (final UnsupportedEncodingException e) {
				e.printStackTrace();
				s = new String(data);
			}
		}

		return s;
	}

	private static final class Decoder {

		/**
		 * Maps each unsigned byte value to its 6-bit Base64 digit. Bytes outside the alphabet,
		 * such as '=' padding, map to -1 and are ignored.
		 */
		private static byte[] lookup = new byte[256];
		static {

			byte[] a_z = toBytes(StringDecryptor.decrypt(1604));

			for (int i = 0; i < 256; i++) {
				lookup[i] = (byte) -1;
			}

			for (int i = 'A'; i <= 'Z'; i++) {
				lookup[i] = (byte) (i - 'A');
			}

			for (int i = 'a'; i <= 'z'; i++) {
				lookup[i] = (byte) (i - 'a' + 26);
			}

			for (int i = '0'; i <= '9'; i++) {
				lookup[i] = (byte) (i - '0' + 52);
			}

			lookup['+'] = 62;
			lookup['/'] = 63;
		}

		public static byte[] decode(byte[] encodedData) {
			try {
				int inputLength = encodedData.length;

				for (int i = 0; i < encodedData.length; i++) {
					if (encodedData[i] > 255 || lookup[encodedData[i] & 0xFF] < 0) {
						--inputLength;
					}

				}
				// Every 4 valid digits give 3 bytes, and a trailing 3 or 2 digits give 2 or 1
				// more. For example, "TWE=" has 3 valid digits, so 0*3+2 = 2 bytes. A lone
				// leftover digit adds nothing.
				int outputLength = inputLength / 4 * 3;
				if (inputLength % 4 == 3)
					outputLength += 2;
				if (inputLength % 4 == 2)
					outputLength += 1;

				byte[] decodedData = new byte[outputLength];
				int outIndex = 0;

				for (int i = 0, count = 0, accum = 0; i < encodedData.length; i++) {
					int value = (encodedData[i] > 255) ? -1 : lookup[encodedData[i] & 0xFF];

					if (value >= 0) {
						count += 6;
						// Digits enter accum 6 bits at a time, and each time 8 bits are pending
						// the top 8 are emitted. count stays below 8 after each emit, so only the
						// low 12 bits of accum matter and int overflow is harmless.
						accum = (accum << 6 | value);

						if (count >= 8) {
							count -= 8;
							decodedData[outIndex] = (byte) (0xFF & accum >> count);
							outIndex++;
						}

					}

				}

				if (outIndex != outputLength) {
					throw new IllegalArgumentException(StringDecryptor.decrypt(1605) + outIndex + StringDecryptor.decrypt(1606) + outputLength + StringDecryptor.decrypt(1607));
				}

				return decodedData;
			} catch (ArrayIndexOutOfBoundsException e) {
				throw new IllegalArgumentException(StringDecryptor.decrypt(1608) + Base64Codec.fromBytes(encodedData));
			}
		}
	}

}
