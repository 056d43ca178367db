/*
 * Wraps another valueOf mapper so that its output becomes an encrypted, authenticated token
 * string. getToken runs the delegate, encrypts the bytes of the result's toString with a static
 * key and a fresh 24-byte nonce, and prepends a decoded constant prefix. At class load,
 * decodeString derives both the key text and the prefix from a character table and a shift. Static
 * counters change on each path, and their parity decides whether a method returns or throws.
 */
package app.tango.o;

import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.security.SecureRandom;

import com.welrorel.protection.functional.valueOf;

import org.spongycastle.crypto.params.ParametersWithIV;

import app.keyboard.StringDecryptor;
import app.tango.core.CodecException;
import app.tango.core.TextBytes;
import app.tango.internal.Charsets;
import app.tango.internal.ExtendedNonceCipher;
import app.tango.internal.KeyMaterial;
import app.tango.internal.KeyedAccumulator;
import app.tango.protection.ParamBundle;

public final class TokenEncryptor<T> implements valueOf {

	// Counters for the parity checks that guard the normal paths.
	private static int counterNext;
	private static int counterBase;
	private static int stateA;
	private static int stateB;

	/**
	 * Indexed by decodeString after each entry is remapped through a reflectively resolved
	 * int-to-char method.
	 */
	private static char[] charTable;
	/**
	 * decodeString uses the byte-code branch when this is set and the char-code branch when
	 * useDirect is set; initTable sets both, and useReverse is checked first.
	 */
	private static boolean useReverse;
	private static boolean useDirect;
	private static int keySalt;

	/**
	 * The delegate's result is what gets encrypted, through its toString form.
	 */
	private final valueOf<T, ParamBundle> delegate;
	private final SecureRandom random = new SecureRandom();
	/**
	 * Set once in the static initializer from a decoded string.
	 */
	private static final byte[] key;

	/**
	 * Delegates to buildToken and returns the token only when the updated counter is odd; an even
	 * value reaches throw null.
	 */
	@Override
	public final Object getToken(Object obj) {
		int i = stateA + 39;
		stateB = i % 128;
		int i1 = i % 2;
		com.welrorel.protection.model.blockingGetToken<T> token = buildToken((T) obj);
		int i2 = stateB + 49;
		stateA = i2 % 128;
		if (i2 % 2 != 0) {
			return token;
		}
		throw null;
	}

	private TokenEncryptor(final valueOf<T, ParamBundle> of) {
		this.delegate = of;
	}

	public static <T> valueOf<T, com.welrorel.protection.model.blockingGetToken<T>> create(final valueOf<T, ParamBundle> of) {
		TokenEncryptor provider = new TokenEncryptor<>(of);
		int i = stateA + 105;
		stateB = i % 128;
		int i1 = i % 2;
		return provider;
	}

	/**
	 * The prefix is decoded from a fixed resource and joined with the text form of the encrypted
	 * delegate output. The offset is 127 minus the scroll-bar size shifted right by eight, so it
	 * stays 127 for any size below 256.
	 */
	private com.welrorel.protection.model.blockingGetToken<T> buildToken(T obj) {
		StringBuilder stringBuilder = new StringBuilder();
		int offset = 127 - (ViewConfiguration.getScrollBarSize() >> 8);
		Object[] result = new Object[1];
		decodeString(null, null, offset, StringDecryptor.decrypt(1399), result);
		String value = stringBuilder.append(((String) result[0]).intern())
				.append(TextBytes.toText(encryptString(this.delegate.getToken(obj).toString()))).toString();
		com.welrorel.protection.model.blockingGetToken<T> token = new com.welrorel.protection.model.blockingGetToken<>(value);
		int i = stateB + 51;
		stateA = i % 128;
		int i1 = i % 2;
		return token;
	}

	private byte[] encryptString(String str) {
		int i = stateB + 7;
		stateA = i % 128;
		int i1 = i % 2;
		byte[] iv = new byte[24];
		this.random.nextBytes(iv);
		byte[] encrypt = encrypt(str.getBytes(Charsets.charset), iv);
		int i2 = stateA + 1;
		stateB = i2 % 128;
		int i3 = i2 % 2;
		return encrypt;
	}

	/**
	 * For n plaintext bytes the result holds n + 40 bytes: the nonce in 0 to 23, the tag written
	 * at offset iv.length, 24, and the ciphertext from 40. For example, a 10-byte input gives 50
	 * bytes.
	 */
	private static byte[] encrypt(byte[] bArr, byte[] iv) {
		ExtendedNonceCipher aesCipher = new ExtendedNonceCipher();
		aesCipher.init(true, new ParametersWithIV(new KeyMaterial(key), iv));
		// The first 32 keystream bytes become the MAC key.
		byte[] ivWithKey = new byte[32];
		// This runs before the plaintext, so the plaintext is encrypted with the keystream that
		// follows these 32 bytes.
		aesCipher.processBytes(ivWithKey, 0, 32, ivWithKey, 0);
		// Output layout: nonce, then the MAC tag, then the ciphertext from offset 40.
		byte[] ivWithKeyWithData = new byte[bArr.length + 40];
		aesCipher.processBytes(bArr, 0, bArr.length, ivWithKeyWithData, 40);
		KeyedAccumulator mac = new KeyedAccumulator();
		mac.setKey(new KeyMaterial(ivWithKey));
		mac.update(ivWithKeyWithData, 40, bArr.length);
		mac.finish(ivWithKeyWithData, iv.length);
		System.arraycopy(iv, 0, ivWithKeyWithData, 0, iv.length);
		int i = stateA + 63;
		stateB = i % 128;
		if (i % 2 == 0) {
			return ivWithKeyWithData;
		}
		throw null;
	}

	static {
		// StringDecryptor is registered before any decrypt call. initTable must run before
		// decodeString, which reads charTable, keySalt and the branch flags.
		StringDecryptor.initClass(TokenEncryptor.class, 278);
		initTable();
		com.welrorel.protection.functional.lambda$protection$0<String, byte[], CodecException> encoding = TextBytes::toBytes;
		// View.resolveSize(0, 0) returns 0, so the offset is 127.
		int offset = View.resolveSize(0, 0) + 127;
		Object[] result = new Object[1];
		decodeString(null, null, offset, StringDecryptor.decrypt(1398), result);
		key = (byte[]) com.welrorel.protection.functional.lambda$handleToken$5.Protection(encoding,
				((String) result[0]).intern());
		int i = stateA + 99;
		stateB = i % 128;
		// At class load stateA is still 0, so i is 99 and odd, and initialization completes; an
		// even value would throw from the initializer.
		if (i % 2 == 0) {
			throw null;
		}
	}

	/**
	 * Reads codes from last to first, maps each through the remapped table at an offset-adjusted
	 * index, subtracts a shift derived from keySalt, and stores the string in out[0]. The input
	 * used depends on the flags: bytes under useReverse, chars under useDirect, otherwise the int
	 * array. Any Throwable is rethrown unchecked.
	 */
	private static void decodeString(String chars, int[] codes, int offset, String bytes, Object[] out) {
		try {
			Object byteSource = bytes;
			if (bytes != null) {
				int i1 = counterBase + 103;
				counterNext = i1 % 128;
				int i2 = i1 % 2;
				byteSource = bytes.getBytes(StringDecryptor.decrypt(1400));
			}
			byte[] byteCodes = (byte[]) byteSource;
			Object charSource;
			if (chars != null) {
				int i1 = counterBase + 113;
				counterNext = i1 % 128;
				int i2 = i1 % 2;
				charSource = chars.toCharArray();
			} else {
				charSource = chars;
			}
			char[] charCodes = (char[]) charSource;
			DecodeState state = new DecodeState();
			char[] table = charTable;
			String probe = StringDecryptor.decrypt(1401);
			if (table != null) {
				int length = table.length;
				char[] mapped = new char[length];
				for (int i = 0; i < length; i++) {
					char c = table[i];
					char charValue;
					try {
						Object[] args = {(int) c};
						// Resolved methods are cached under fixed integer keys, so reflection
						// lookup happens only on a cache miss.
						Object method = ReflectionCache.methodCache.get(1825780917);
						if (method == null) {
							long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
							long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
							// Each argument folds a runtime value into a sign of -1, 0 or 1; a
							// thread time of 5 ms gives 1907 - 1 = 1906.
							method = ((Class) ReflectionCache.forName(1907
									- (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
									(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 18,
									(char) TextUtils.indexOf(probe, probe))).getMethod(StringDecryptor.decrypt(1402), int.class);
							ReflectionCache.methodCache.put(1825780917, method);
						}
						charValue = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						// Reflective failures arrive wrapped, so the cause is rethrown when one
						// exists.
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					mapped[i] = charValue;
				}
				table = mapped;
			}
			int salt = keySalt;
			int shift;
			try {
				Object[] args = {salt};
				Object method = ReflectionCache.methodCache.get(606596890);
				if (method == null) {
					method = ((Class) ReflectionCache.forName(AndroidCharacter.getMirror('0') + 185,
							23 - (KeyEvent.getMaxKeyCode() >> 16), (char) (TextUtils.getOffsetAfter(probe, 0) + 61456)))
							.getMethod(StringDecryptor.decrypt(1403), int.class);
					ReflectionCache.methodCache.put(606596890, method);
				}
				shift = (Integer) ((Method) method).invoke(null, args);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			String stepName = StringDecryptor.decrypt(1404);
			// With length 3, result[0] comes from byteCodes[2]. Each signed byte is added to the
			// offset, so with offset 127 a byte of -127 selects table[0].
			if (useReverse) {
				state.length = byteCodes.length;
				char[] result = new char[state.length];
				state.index = 0;
				// The reflective step call advances state.index.
				while (state.index < state.length) {
					result[state.index] = (char) (table[byteCodes[state.length - 1 - state.index] + offset] - shift);
					try {
						Object[] args = new Object[2];
						args[1] = state;
						args[0] = state;
						Object method = ReflectionCache.methodCache.get(897343105);
						if (method == null) {
							method = ((Class) ReflectionCache.forName(1036
									- android.os.Process.getGidForName(probe),
									42 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
									(char) (-1 - TextUtils.indexOf(probe, '0', 0, 0))))
									.getMethod(stepName, Object.class, Object.class);
							ReflectionCache.methodCache.put(897343105, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					int i3 = counterBase + 91;
					counterNext = i3 % 128;
					int i4 = i3 % 2;
				}
				out[0] = new String(result);
				return;
			}
			// This branch subtracts the offset, so a char code of 127 with offset 127 selects
			// table[0].
			if (useDirect) {
				state.length = charCodes.length;
				char[] result = new char[state.length];
				state.index = 0;
				while (state.index < state.length) {
					result[state.index] = (char) (table[charCodes[state.length - 1 - state.index] - offset] - shift);
					try {
						Object[] args = new Object[2];
						args[1] = state;
						args[0] = state;
						Object method = ReflectionCache.methodCache.get(897343105);
						if (method == null) {
							long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
							long elapsedRealtime = SystemClock.elapsedRealtime();
							method = ((Class) ReflectionCache.forName(1038
									- (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
									43 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
									(char) (-1 - (byte) KeyEvent.getModifierMetaStateMask())))
									.getMethod(stepName, Object.class, Object.class);
							ReflectionCache.methodCache.put(897343105, method);
						}
						((Method) method).invoke(null, args);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
				}
				out[0] = new String(result);
				return;
			}
			// The fallback uses the int array and advances the index itself rather than through
			// the reflective step.
			state.length = codes.length;
			char[] result = new char[state.length];
			state.index = 0;
			while (state.index < state.length) {
				result[state.index] = (char) (table[codes[state.length - 1 - state.index] - offset] - shift);
				state.index++;
				int i3 = counterBase + 25;
				counterNext = i3 % 128;
				int i4 = i3 % 2;
			}
			out[0] = new String(result);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * The table holds 32 entries, so every decoded index must fall between 0 and 31.
	 */
	static void initTable() {
		useReverse = true;
		keySalt = -1987942744;
		charTable = new char[]{'\u667b', '\u6646', '\u6665', '\u663e', '\u666e', '\u6673', '\u6667', '\u6631', '\u666d',
				'\u661e', '\u6606', '\u666a', '\u6607', '\u663f', '\u6638', '\u6660', '\u6604', '\u663a', '\u6613',
				'\u6678', '\u667f', '\u667d', '\u666c', '\u6647', '\u6671', '\u660b', '\u6662', '\u663c', '\u6618',
				'\u6612', '\u663d', '\u6663'};
		useDirect = true;
	}

	/**
	 * Throws its argument under an unchecked type variable, so checked exceptions pass without a
	 * throws clause; it never returns normally.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
