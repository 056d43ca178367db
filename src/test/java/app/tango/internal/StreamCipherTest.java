package app.tango.internal;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.spongycastle.crypto.engines.XSalsa20Engine;
import org.spongycastle.crypto.macs.Poly1305;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.ParametersWithIV;

public class StreamCipherTest {

    private static byte[] bytes(int length, int seed) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (seed + i * 7);
        }
        return out;
    }

    @Test
    public void extendedNonceCipherIsXSalsa20() {
        byte[] key = bytes(32, 1);
        byte[] message = bytes(100, 3);
        for (int run = 0; run < 2; run++) {
            byte[] nonce = bytes(24, 5 + run);
            ExtendedNonceCipher cipher = new ExtendedNonceCipher();
            cipher.init(true, new ParametersWithIV(new KeyMaterial(key), nonce));
            byte[] out = new byte[message.length];
            cipher.processBytes(message, 0, message.length, out, 0);

            XSalsa20Engine reference = new XSalsa20Engine();
            reference.init(true, new ParametersWithIV(new KeyParameter(key), nonce));
            byte[] expected = new byte[message.length];
            reference.processBytes(message, 0, message.length, expected, 0);
            assertArrayEquals(expected, out);
        }
    }

    @Test
    public void keyedAccumulatorIsPoly1305FromAnyOffset() {
        byte[] key = bytes(32, 9);
        byte[] data = bytes(80, 11);
        KeyedAccumulator mac = new KeyedAccumulator();
        mac.setKey(new KeyMaterial(key));
        mac.update(data, 7, 20);
        mac.update(data, 27, 30);
        byte[] tag = new byte[20];
        mac.finish(tag, 4);

        Poly1305 reference = new Poly1305();
        reference.init(new KeyParameter(key));
        reference.update(data, 7, 50);
        byte[] expected = new byte[20];
        reference.doFinal(expected, 4);
        assertArrayEquals(expected, tag);
    }
}
