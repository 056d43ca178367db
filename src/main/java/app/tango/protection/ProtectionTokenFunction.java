/*
 * Turns a handle object and a byte array into a protection model whose payload is one string with
 * three parts: the bytes as text, a nested token of two fields read from the handle, and an
 * encoding of the context given to the constructor. ErrorHandler casts its two arguments and hands
 * them to buildProtection. Both methods also advance two static counters that every instance
 * shares, and the path each method takes depends on the parity of those counters.
 */
package app.tango.protection;

import com.welrorel.protection.functional.Protection;

import app.keyboard.aA;
import app.tango.core.TextBytes;

public final class ProtectionTokenFunction implements Protection {
    private final TokenContext context;
    private static int stateCounter;
    private static int stateValue = 1;

    static {
        aA.a(ProtectionTokenFunction.class, 1058);
    }

    public ProtectionTokenFunction(TokenContext context) {
        this.context = context;
    }

    @Override // com.welrorel.protection.functional.Protection
    public final Object ErrorHandler(Object handleObject, Object bytesObject) {
        // Because sum & ~0 is sum and sum | 0xffffffff is -1, mixed works out to stateValue + 5.
        // From the initial stateValue of 1 it is 6, which is even, so branch is 26.
        int sum = stateValue + 7 - 1;
        int mixed = (sum & ~0) + (sum | 0xffffffff);
        stateCounter = mixed % 128;
        int branch = mixed % 2 != 0 ? 9 : 26;
        com.welrorel.protection.model.lambda$handleToken$5 handle = (com.welrorel.protection.model.lambda$handleToken$5) handleObject;
        byte[] bytes = (byte[]) bytesObject;
        if (branch == 26) {
            com.welrorel.protection.model.Protection token = buildProtection(handle, bytes);
            int seed = stateCounter;
            int doubled = (seed ^ 0x69 | seed & 0x69) << 1;
            int negated = -(~seed & 0x69 | seed & ~0x69);
            int next = (doubled ^ negated) + ((negated & doubled) << 1);
            // doubled + negated reduces to seed + 105, since 2*(a|b) - (a^b) equals a+b. For an
            // odd stateValue, buildProtection leaves seed even, so the new stateValue stays odd;
            // e.g. seed 56 gives 161, stored as 33.
            stateValue = next % 128;
            int parity = next % 2;
            return token;
        }
        buildProtection(handle, bytes);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    private com.welrorel.protection.model.Protection buildProtection(com.welrorel.protection.model.lambda$handleToken$5 lambdahandletoken5, byte[] bArr) {
        // The nested builder's result goes in as one element after the text of the bytes, and the
        // context encoding is appended after it, so the three parts keep that order in the final
        // string.
        com.welrorel.protection.model.Protection result = new com.welrorel.protection.model.Protection(TokenBuilder.newBuilder().add(TextBytes.toText(bArr)).add(TokenBuilder.newBuilder().add(FieldEncoder.encode(lambdahandletoken5.BuildConfig)).add(ValueEncoder.encode(lambdahandletoken5.ErrorHandler)).build()).append(ContextEncoder.encode(this.context)).build().toString());
        int value = stateValue;
        int masked = value & 0x37;
        int combined = -(-(value ^ 0x37 | masked));
        // next reduces to stateValue + 55. An odd stateValue therefore gives an even next and the
        // direct return; stateValue 1 gives 56.
        int next = ((masked | combined) << 1) - (combined ^ masked);
        stateCounter = next % 128;
        if ((next % 2 != 0 ? 51 : 42) != 51) {
            return result;
        }
        try {
            int unused = 25 / 0;
            return result;
        } catch (Throwable e) {
            throw e;
        }
    }
}
