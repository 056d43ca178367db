package com.galtenex.vccard.algorithm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

import app.keyboard.StringDecryptor;

/**
 * Debug helpers that print each intermediate step while folding a digest or a block-cipher chain
 * into a fixed-width decimal code.
 */
public class DigestDebugger {

    // Builds two tables of decrypted strings; the Tables constructor keeps nothing.
    static {
        String[][] table = new String[10][];
        String cell04 = StringDecryptor.decrypt(10255);
        String cell00 = StringDecryptor.decrypt(10256);
        String cell01 = StringDecryptor.decrypt(10257);
        String cell02 = StringDecryptor.decrypt(10258);
        String cell03 = StringDecryptor.decrypt(10259);
        table[0] = new String[]{cell00, cell01, cell02, cell03, cell04};
        String cell14 = StringDecryptor.decrypt(10260);
        String cell10 = StringDecryptor.decrypt(10261);
        String cell11 = StringDecryptor.decrypt(10262);
        String cell12 = StringDecryptor.decrypt(10263);
        String cell13 = StringDecryptor.decrypt(10264);
        table[1] = new String[]{cell10, cell11, cell12, cell13, cell14};
        String cell21 = StringDecryptor.decrypt(10265);
        String cell24 = StringDecryptor.decrypt(10266);
        String cell20 = StringDecryptor.decrypt(10267);
        table[2] = new String[]{cell20, cell21, cell12, cell13, cell24};
        String cell34 = StringDecryptor.decrypt(10268);
        String cell30 = StringDecryptor.decrypt(10269);
        String cell31 = StringDecryptor.decrypt(10270);
        String cell32 = StringDecryptor.decrypt(10271);
        String cell33 = StringDecryptor.decrypt(10272);
        table[3] = new String[]{cell30, cell31, cell32, cell33, cell34};
        String cell44 = StringDecryptor.decrypt(10273);
        String cell40 = StringDecryptor.decrypt(10274);
        String cell41 = StringDecryptor.decrypt(10275);
        String cell42 = StringDecryptor.decrypt(10276);
        String cell43 = StringDecryptor.decrypt(10277);
        table[4] = new String[]{cell40, cell41, cell42, cell43, cell44};
        String cell54 = StringDecryptor.decrypt(10278);
        String cell50 = StringDecryptor.decrypt(10279);
        String cell51 = StringDecryptor.decrypt(10280);
        String cell52 = StringDecryptor.decrypt(10281);
        String cell53 = StringDecryptor.decrypt(10282);
        table[5] = new String[]{cell50, cell51, cell52, cell53, cell54};
        String cell63 = StringDecryptor.decrypt(10283);
        String cell64 = StringDecryptor.decrypt(10284);
        table[6] = new String[]{StringDecryptor.decrypt(10285), StringDecryptor.decrypt(10286), StringDecryptor.decrypt(10287), cell63, cell64};
        String cell72 = StringDecryptor.decrypt(10288);
        String cell74 = StringDecryptor.decrypt(10289);
        table[7] = new String[]{StringDecryptor.decrypt(10290), StringDecryptor.decrypt(10291), cell72, cell42, cell74};
        String cell82 = StringDecryptor.decrypt(10292);
        String cell84 = StringDecryptor.decrypt(10293);
        table[8] = new String[]{StringDecryptor.decrypt(10294), StringDecryptor.decrypt(10295), cell82, cell42, cell84};
        String cell93 = StringDecryptor.decrypt(10296);
        String cell94 = StringDecryptor.decrypt(10297);
        table[9] = new String[]{StringDecryptor.decrypt(10298), StringDecryptor.decrypt(10299), StringDecryptor.decrypt(10300), cell93, cell94};
        new Tables(table);

        String[][] otherTable = new String[10][];
        otherTable[0] = new String[]{cell00, StringDecryptor.decrypt(10301), cell02, cell03, StringDecryptor.decrypt(10302)};
        otherTable[1] = new String[]{cell10, StringDecryptor.decrypt(10303), cell12, cell13, StringDecryptor.decrypt(10304)};
        String other23 = StringDecryptor.decrypt(10305);
        String other24 = StringDecryptor.decrypt(10306);
        otherTable[2] = new String[]{cell20, StringDecryptor.decrypt(10307), StringDecryptor.decrypt(10308), other23, other24};
        otherTable[3] = new String[]{cell50, StringDecryptor.decrypt(10309), cell32, cell33, StringDecryptor.decrypt(10310)};
        otherTable[4] = new String[]{cell40, StringDecryptor.decrypt(10311), cell42, cell43, StringDecryptor.decrypt(10312)};
        otherTable[5] = new String[]{cell30, StringDecryptor.decrypt(10313), cell52, cell53, StringDecryptor.decrypt(10314)};
        String other63 = StringDecryptor.decrypt(10315);
        String other64 = StringDecryptor.decrypt(10316);
        otherTable[6] = new String[]{StringDecryptor.decrypt(10317), StringDecryptor.decrypt(10318), StringDecryptor.decrypt(10319), other63, other64};
        String other72 = StringDecryptor.decrypt(10320);
        String other74 = StringDecryptor.decrypt(10321);
        otherTable[7] = new String[]{StringDecryptor.decrypt(10322), StringDecryptor.decrypt(10323), other72, cell42, other74};
        String other82 = StringDecryptor.decrypt(10324);
        String other84 = StringDecryptor.decrypt(10325);
        otherTable[8] = new String[]{StringDecryptor.decrypt(10326), StringDecryptor.decrypt(10327), other82, cell42, other84};
        String other93 = StringDecryptor.decrypt(10328);
        String other94 = StringDecryptor.decrypt(10329);
        otherTable[9] = new String[]{StringDecryptor.decrypt(10330), StringDecryptor.decrypt(10331), StringDecryptor.decrypt(10332), other93, other94};
        new Tables(otherTable);
    }

    /**
     * Puts the unsigned byte at bit offset shift; with shift 24 and byte 0x80 the value is
     * 0x80000000, which is negative as an int.
     */
    static Word byteToWord(byte b, int shift) {
        // Java keeps only the low five bits of an int shift count, so the shift % 32 here prints
        // the same value as the word built below.
        System.out.println(StringDecryptor.decrypt(10333) + shift + StringDecryptor.decrypt(10334) + ((b & 0xff) << (shift % 32)) + StringDecryptor.decrypt(10335) + swapEndian((b & 0xff) << shift));
        Word word = new Word((b & 0xff) << shift);
        return isEnabled() ? word : new Word(swapEndian(word.value));

    }

    /**
     * Adds all words with int wraparound, so the sum is taken mod 2^32; with no arguments the
     * result is 0.
     */
    static Word addWords(Word... digestWords) {
        Word word = new Word(0);
        for (Word digestWord : digestWords) {
            if (isEnabled()) {
                word = new Word(word.value + digestWord.value);
            } else {
                // Runs only when isEnabled returns false; the sum is then taken on byte-swapped
                // values and swapped back.
                word = new Word(swapEndian(swapEndian(word.value) + swapEndian(digestWord.value)));

            }
        }
        return word;
    }

    /**
     * Needs at least five words, because indexes 0 to 4 are read unconditionally.
     */
    static void printWords(Word... digestWords) {
        System.out.println(StringDecryptor.decrypt(10366) + digestWords[0].value + StringDecryptor.decrypt(10367) + digestWords[1].value + StringDecryptor.decrypt(10367) + digestWords[2].value + StringDecryptor.decrypt(10367) + digestWords[3].value + StringDecryptor.decrypt(10367) + digestWords[4].value);
    }


    /**
     * Returns true, so every caller takes the unswapped path.
     */
    static boolean isEnabled() {
        return true;
    }

    /**
     * Returns null for an empty argument list; callers here always pass four words.
     */
    static Word orWords(Word... words) {
        Word word1 = null;
        for (Word word : words) {
            word1 = (word1 == null) ? word : new Word(word1.value | word.value);
        }
        return word1;
    }

    /**
     * Reverses byte order, for example 0x11223344 becomes 0x44332211.
     */
    static int swapEndian(int i) {
        return Integer.reverseBytes(i);
    }

    static byte[] longToBytes(Long l) {
        byte[] result = new byte[8];
        FMProtocol.writeLong(result,(l), 8);
        return result;
    }

    static byte[] intToBytes(Integer i) {
        byte[] result = new byte[4];
        FMProtocol.writeValue(result,(i), 4);
        return result;
    }

    /**
     * Reads the int as unsigned, for example -1 becomes 4294967295.
     */
    static long toUnsignedLong(int i) {
        return ((long) i) & 0xffffffffL;
    }

    /**
     * Digests msg followed by whichever of auid (8 bytes), trancnt (4 bytes) and mac are non-null,
     * then folds the digest into a decimal string of the given width.
     */
    public static String digestTrace(String title, byte[] msg, Long auid, Integer trancnt, String mac, int digits) {
        String tag = StringDecryptor.decrypt(10336);
        System.out.println(StringDecryptor.decrypt(10337) + toHex(msg) + StringDecryptor.decrypt(10338) + toHex(longToBytes(auid)) + StringDecryptor.decrypt(10339) + toHex(intToBytes(trancnt)) + StringDecryptor.decrypt(10340) + mac + StringDecryptor.decrypt(10341));
        ByteArrayOutputStream bis = new ByteArrayOutputStream();
        byte[] stream = null;
        try {
            bis.write(msg);
            if (auid != null)
                bis.write(longToBytes(auid));
            if (trancnt != null)
                bis.write(intToBytes(trancnt));
            // getBytes uses the platform default charset, so non-ASCII mac text can encode
            // differently on different platforms.
            if (mac != null)
                bis.write(mac.getBytes());
            stream = bis.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Inputs shorter than 32 bytes are zero-filled at the end to exactly 32; longer inputs are
        // digested unchanged.
        if (stream.length < 32) {
            byte[] newstream = new byte[32];
            System.arraycopy(stream, 0, newstream, 0, stream.length);
            stream = newstream;
        }
        System.out.println(StringDecryptor.decrypt(10342) + stream.length + StringDecryptor.decrypt(10343) + toHex(stream));
        byte[] result;
        try {
            // Checked exceptions from the provider lookup or digest are rethrown wrapped in a
            // RuntimeException; unchecked ones pass through as they are.
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecryptor.decrypt(10344), StringDecryptor.decrypt(10345));
            result = messageDigest.digest(stream);
            System.out.println(tag + result.length + StringDecryptor.decrypt(10343) + toHex(result));

        } catch (Throwable e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new RuntimeException(e);
        }
        // The digest must be at least 32 bytes, because toWord32 reads bytes 0 to 31.
        Word last = toWord32(result);
        System.out.println(StringDecryptor.decrypt(10346) + toHex(result) + StringDecryptor.decrypt(10347) + last.value + StringDecryptor.decrypt(10348) + last.swapped().value);
        Word word = isEnabled() ? last : last.swapped();
        return word.toPaddedHex(digits);
    }

    static Word toWord32(byte[] bytes) {
        return toWord(bytes, 32);
    }

    static Word toWord16(byte[] bytes) {
        return toWord(bytes, 16);
    }

    /**
     * Reads consecutive 4-byte big-endian words and adds them mod 2^32. With index 16 that is
     * bytes 0 to 15; any index above 16 adds bytes 16 to 31 as well. Example: bytes 01 02 03 04
     * give the word 0x01020304.
     */
    static Word toWord(byte[] bytes, int index) {
        Word de = orWords(byteToWord(bytes[0], 24), byteToWord(bytes[1], 16), byteToWord(bytes[2], 8), byteToWord(bytes[3], 0));

        // Printing only; the words are rebuilt and discarded, so removing this leaves the result
        // unchanged.
        printWords(de, byteToWord(bytes[0], 24), byteToWord(bytes[1], 16), byteToWord(bytes[2], 8), byteToWord(bytes[3], 0));
        de = addWords(de, orWords(byteToWord(bytes[4], 24), byteToWord(bytes[5], 16), byteToWord(bytes[6], 8), byteToWord(bytes[7], 0))
                , orWords(byteToWord(bytes[8], 24), byteToWord(bytes[9], 16), byteToWord(bytes[10], 8), byteToWord(bytes[11], 0))
                , orWords(byteToWord(bytes[12], 24), byteToWord(bytes[13], 16), byteToWord(bytes[14], 8), byteToWord(bytes[15], 0)));
        if (index > 16) {
            de = addWords(de, orWords(byteToWord(bytes[16], 24), byteToWord(bytes[17], 16), byteToWord(bytes[18], 8), byteToWord(bytes[19], 0))
                    , orWords(byteToWord(bytes[20], 24), byteToWord(bytes[21], 16), byteToWord(bytes[22], 8), byteToWord(bytes[23], 0))
                    , orWords(byteToWord(bytes[24], 24), byteToWord(bytes[25], 16), byteToWord(bytes[26], 8), byteToWord(bytes[27], 0))
                    , orWords(byteToWord(bytes[28], 24), byteToWord(bytes[29], 16), byteToWord(bytes[30], 8), byteToWord(bytes[31], 0)));

        }
        return de;
    }

    /**
     * Returns null, not an empty string, for null or empty input; each byte becomes two lowercase
     * hex digits after the prefix.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(StringDecryptor.decrypt(10365));
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                String hex = Integer.toHexString(bytes[i] & 0xff);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        } else {
            return null;
        }

    }

    /**
     * Chains encryptions over 16-byte blocks. msg gives the working block and auid, trancnt and
     * data give the key block. The last encrypted block is then folded into a decimal string.
     */
    public static String macTrace(String title, byte[] _msg, Long auid, Integer trancnt, String data, int digits) {
        ByteArrayOutputStream bis = new ByteArrayOutputStream();

        try {
            System.out.println(StringDecryptor.decrypt(10349) + toHex(_msg) + StringDecryptor.decrypt(10350) + toHex(auid == null ? null : longToBytes(auid)) + StringDecryptor.decrypt(10351) + toHex(data == null ? null : data.getBytes()) + StringDecryptor.decrypt(10352));


            if (auid != null)
                bis.write(longToBytes(auid));
            if (trancnt != null)
                bis.write(intToBytes(trancnt));
            if (data != null)
                bis.write(data.getBytes());

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Rounds the length up to a multiple of 16, for example 20 becomes 32; the extra bytes
        // stay zero.
        int len = _msg.length;
        if (len % 16 != 0) {
            len += 16 - (len % 16);
        }
        byte[] msg = new byte[len];
        System.arraycopy(_msg, 0, msg, 0, _msg.length);
        // Zero-fills the trailing data to a whole number of 16-byte blocks, since the key block
        // for each round is taken 16 bytes at a time.
        while (bis.size() % 16 != 0) {
            bis.write(0);
        }
        byte[] mac = bis.toByteArray();

        int msgpartsiz = msg.length / 16;
        int macpartsiz = mac.length / 16;
        // Runs one round per block of the longer side; the shorter side reuses its last block once
        // it runs out.
        int max = (msgpartsiz >= macpartsiz) ? msgpartsiz : macpartsiz;
        byte[] working = new byte[16];
        byte[] mac0 = new byte[16];
        byte[] padded = null;
        // _msg must be non-empty and at least one of auid, trancnt or data must be present,
        // otherwise these 16-byte copies throw.
        System.arraycopy(msg, 0, working, 0, 16);
        System.arraycopy(mac, 0, mac0, 0, 16);
        for (int n = 0; n < max; n++) {
            try {
                padded = PaddedEncryptor.encryptPadded(working, mac0);
            } catch (Throwable e) {
                if (e instanceof RuntimeException)
                    throw (RuntimeException) e;
                throw new RuntimeException(e);
            }

            System.out.println(StringDecryptor.decrypt(10353) + toHex(mac0) + " " + toHex(padded));


            // A null result from the encryptor ends the trace with null instead of a code.
            if (padded == null)
                return null;
            int i = n + 1;

            // Clamps the block index to the last message block, for example with 2 message blocks
            // rounds 1, 2 and 3 all read block 1.
            int j = i < msgpartsiz - 1 ? i : msgpartsiz - 1;
            String separator = StringDecryptor.decrypt(10354);
            // Next working block: low byte of the encrypted byte masked with the message byte plus 255
            int overflow = 0;
            for (int c = 15; c >= 0; c--) {
                int r = padded[c] & 255;

                int pos = j * 16 + c;
                overflow += 255;
                // overflow is always 255 here, so this keeps the low byte of r & (msg byte + 255).
                // For a message byte 0x10 that is 0x10F, so the mask is 0x0F and an encrypted byte
                // 0xFF becomes 0x0F.
                int results = r & (msg[pos] + 255) & overflow;
                overflow = 0;
                working[c] = (byte) results;


                System.out.println(StringDecryptor.decrypt(10355) + c + separator + results + StringDecryptor.decrypt(10356) + (padded[c] & 255) +
                        StringDecryptor.decrypt(10357) + padded[c] +
                        StringDecryptor.decrypt(10358) + (msg[pos]  & 255) + StringDecryptor.decrypt(10359) + msg[pos] + StringDecryptor.decrypt(10360) + pos + StringDecryptor.decrypt(10361));


            }


            // Next key block: the same masking against the padded trailing data
            int k = i < macpartsiz - 1 ? i : macpartsiz - 1;
            // Like overflow above, extra is 255 on every pass, so it only limits the result to one
            // byte.
            int extra = 0;
            for (int c = 15; c >= 0; c--) {
                extra += 255;
                int results = padded[c] & (mac[k * 16 + c] + 255) & extra;
                System.out.println(StringDecryptor.decrypt(10362) + c + separator + results);
                extra = 0;
                mac0[c] = (byte) results;
            }

        }
        // Folds the first 16 bytes of the final encrypted block, so the encryptor must return at
        // least 16 bytes.
        Word last = toWord16(padded);
        System.out.println(StringDecryptor.decrypt(10363) + last.value + StringDecryptor.decrypt(10364) + last.swapped().value);
        last = isEnabled() ? last : last.swapped();
        return last.toPaddedHex(digits);
    }

    /**
     * Mutable 32-bit holder; swapped returns a new instance and leaves this one unchanged.
     */
    private static class Word {
        int value;

        Word(int i) {
            value = i;
        }

        public Word swapped() {
            return new Word(swapEndian(value));
        }

        // Unsigned decimal value, cut or zero-padded on the left to the given number of digits
        String toPaddedHex(int digits) {

            System.out.println(StringDecryptor.decrypt(2068) + value + StringDecryptor.decrypt(2069) + DigestDebugger.toUnsignedLong(value));
            StringBuilder number = new StringBuilder();
            number.append(DigestDebugger.toUnsignedLong(value));
            // Example: value -1 reads as 4294967295, which becomes "967295" for 6 digits or
            // "004294967295" for 12.
            if (number.length() > digits) {
                number.delete(0, number.length() - digits);
            } else if (number.length() < digits) {
                while (number.length() < digits) {
                    number.insert(0, '0');
                }
            }
            return number.toString();
        }
    }


    /**
     * The constructor ignores its rows and keeps no reference to them.
     */
    public static class Tables {
        public Tables(String[][] rows) {


        }

    }

}
