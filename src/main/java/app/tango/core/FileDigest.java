/*
 * Hashes the whole content of a file by streaming it through a DigestInputStream and then
 * returning the digest bytes. The MessageDigest comes from the given DigestAlgorithm. The static
 * phase and cycle counters are each set from the other plus a constant and never change the
 * result.
 */
package app.tango.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import app.keyboard.aA;

/**
 * Calculate file digest.
 *
 */
public final class FileDigest {

  // counters updated by the control-flow checks
  private static int phase;
  private static int cycle;

  static {
    aA.a(FileDigest.class, 821);
  }

  public static byte[] digestFile(DigestAlgorithm digestAlgorithm, File file) throws IOException {

    FileInputStream fileStream = new FileInputStream(file);
    try {
    MessageDigest digest = digestAlgorithm.createDigest();
    // Every byte read through dis is also fed to digest, so the read loop alone is enough to hash
    // the file.
    InputStream dis = new DigestInputStream(fileStream, digest);

    byte[] buffer = new byte[4096];
    int cycleValue = cycle;
    int combined = cycleValue | 0x15;
    int shifted = combined << 1;
    int negated = -(~(cycleValue & 0x15) & combined);
    int sum = (shifted & negated) + (negated | shifted);
    phase = sum % 128;
    int sumParity = sum % 2;
    // The buffer contents are discarded; an empty file ends the loop at once and yields the digest
    // of zero bytes.
    while (dis.read(buffer) != -1) { }

    int phaseValue = phase;
    int doubled = (phaseValue ^ 0x77 | phaseValue & 0x77) << 1;
    int difference = -(~phaseValue & 0x77 | phaseValue & ~0x77);
    int total = (doubled ^ difference) + ((difference & doubled) << 1);
    cycle = total % 128;
    int totalParity = total % 2;
    dis.close();

    byte[] result = digest.digest();
    int cycleAfter = cycle;
    int last = (cycleAfter ^ 6) + ((cycleAfter & 6) << 1) - 1;
    phase = last % 128;
    int lastParity = last % 2;
    return result;
    } finally {
      // This also closes the stream when createDigest or a read throws; closing a FileInputStream
      // that dis.close already closed has no effect.
      fileStream.close();
    }
  }
}
