package app.tango.internal;

import org.spongycastle.crypto.engines.Salsa20Engine;

/**
 * The Salsa20 stream cipher that ExtendedNonceCipher extends: spongycastle's engine, with its
 * state and core rounds under the names the subclass uses.
 */
public class CoreStreamCipher extends Salsa20Engine {

    protected final int[] state = engineState;

    protected static void runRounds(int rounds, int[] input, int[] output) {
        salsaCore(rounds, input, output);
    }
}
