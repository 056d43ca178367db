package com.galtenex.vccard.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Time OTP through the SM4 chain (hashAlgorithm 3); the HMAC algorithms stop at the hidden counter
 * prefix in toHexCounter (README, limits).
 */
public class OtpUtilsTest {

    private static final String SEED = "0123456789abcdef0123456789abcdef";

    @Test
    public void timeOtpIsFixedWithinAStepAndChangesWithTheNext() throws Exception {
        String first = OtpUtils.generate(SEED, 60_000L, 30, 6, 3);
        assertTrue(first.matches("[0-9]{6}"));
        assertEquals(first, OtpUtils.generate(SEED, 89_999L, 30, 6, 3));
        assertNotEquals(first, OtpUtils.generate(SEED, 90_000L, 30, 6, 3));
        assertTrue(OtpUtils.generate(SEED, 90_000L, 30, 8, 3).matches("[0-9]{8}"));
    }
}
