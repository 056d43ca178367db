/*
 * Builds PackedValue arrays through ArrayValueBuilder. createFromCollection wraps one converted
 * list, and create flattens an addErrorHandler record into a fixed sequence of elements. Both
 * methods also update the static fields stateA and stateB, which the returned value does not
 * depend on.
 */
package app.tango.internal;

import java.util.Collection;

import app.keyboard.StringDecryptor;

public final class PackedValueFactory {
    private static int stateA = 1;
    private static int stateB;

    static {
        StringDecryptor.register(PackedValueFactory.class, 79);
    }

    public static PackedValue createFromCollection(Collection collection) {
        int i = stateA;
        // (i ^ 0x68) + ((i & 0x68) << 1) equals i + 0x68, and ~i2 + (i2 << 1) equals i2 - 1. So i3
        // is stateA + 103, which is 104 from the initial stateA of 1.
        int i2 = (i ^ 0x68) + ((i & 0x68) << 1);
        int i3 = ~i2 + ((i2 & ~0) << 1);
        stateB = i3 % 128;
        int i4 = i3 % 2;
        // The collection goes through NetworkFailureException.protection with
        // ItemConverter.INSTANCE, and the result is added as a single list element.
        PackedValue value = ArrayValueBuilder.create()
                .addList(com.welrorel.protection.functional.NetworkFailureException.protection(ItemConverter.INSTANCE,
                collection)).build();
        int i5 = stateA + 96 - 1;
        stateB = i5 % 128;
        if (i5 % 2 != 0) {
            try {
                int i6 = 65 / 0;
                return value;
            } catch (Throwable th) {
                throw th;
            }
        }
        return value;
    }

    public static PackedValue create(com.welrorel.protection.model.addErrorHandler erroreventattributes) {
        int i = stateA;
        int i2 = (i ^ 5) + ((i & 5) << 1);
        stateB = i2 % 128;
        int i3 = i2 % 2;
        // Elements are appended in this order, so reordering these calls changes each field's
        // position in the built array. An empty blockingGetToken becomes NilValue.INSTANCE through
        // orElse rather than being dropped, which keeps the later positions fixed.
        PackedValue value = ArrayValueBuilder.create()
                .addInt(Integer.valueOf(erroreventattributes.Protection))
                .addInt(Integer.valueOf(erroreventattributes.BuildConfig))
                .addInt(Integer.valueOf(com.welrorel.protection.i.Receiver.blockingGetToken().getToken(1, erroreventattributes.ErrorHandler)
                .getToken(2, erroreventattributes.protection).getToken(4, erroreventattributes.getToken).BuildConfig().getToken))
                .add(erroreventattributes.internalFailureToken)
                .addList(MapValueBuilder.create().putAll(erroreventattributes.handleToken.entrySet()).build())
                .add((PackedValue) erroreventattributes.blockingGetToken.map(app.tango.protection.CollectionConverterFunction.INSTANCE)
                .orElse(NilValue.INSTANCE))
                .add(erroreventattributes.createDefaultErrorHandlerMap.protection())
                .add(erroreventattributes.addErrorHandler)
                .build();
        int i5 = stateB;
        // These steps compute 2*(i5 | 0x19) - (i5 ^ 0x19), which equals i5 + 0x19, so i8 is stateB
        // + 25.
        int i6 = (i5 | 0x19) << 1;
        int i7 = -(~i5 & 0x19 | i5 & ~0x19);
        int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
        stateA = i8 % 128;
        if (i8 % 2 == 0) {
            try {
                int i9 = 14 / 0;
                return value;
            } catch (Throwable th) {
                throw th;
            }
        }
        return value;
    }
}
