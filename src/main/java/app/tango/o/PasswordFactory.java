/*
 * Builds Credentials from a response: one nested field gives the username, another is hashed
 * through a second builder to form the password, and a third becomes the port via Integer.valueOf.
 * Any BuilderException yields an empty Credentials.
 */
package app.tango.o;

import app.keyboard.StringDecryptor;

final class PasswordFactory {

	// Counters for the parity checks that guard the normal paths.
	private static int stateB;
	private static int stateA;

	static {
		StringDecryptor.initClass(PasswordFactory.class, 296);
	}

	static Credentials create(com.welrorel.protection.model.removeErrorHandler response) {
		int i = stateA;
		int i1 = (i | 1) << 1;
		int i2 = -(i ^ 1);
		int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
		stateB = i3 % 128;
		int i4 = i3 % 2;
		Credentials credentials;
		try {
			CredentialBuilder builder = CredentialBuilder.builder();
			builder.username(response.ErrorHandler.protection());
			credentials = builder.password(CredentialBuilder
							.builder()
							.hash(response.Protection)
							.build())
					.port(Integer.valueOf(response.protection))
					.build();
		} catch (BuilderException e) {
			return new Credentials();
		}
		int i5 = stateB;
		int i6 = i5 & 0x13;
		int i7 = (i5 | 0x13) & ~i6;
		int i8 = -(-(i6 << 1));
		int i9 = ((i7 | i8) << 1) - (i7 ^ i8);
		stateA = i9 % 128;
		// Only an even counter returns the result; an odd one reaches throw null, which raises a
		// NullPointerException.
		if (i9 % 2 == 0) {
			return credentials;
		}
		throw null;
	}
}
