/*
 * Builds the AES S-box, inverse S-box, round constants and four rotated InvMixColumns lookup
 * tables once in the static initializer, then uses them to expand a 16-byte key. expandKey
 * produces the forward key schedule as big-endian words. generateKeys passes that schedule to
 * buildRoundKeys, which reverses the order of the round keys and runs InvMixColumns over the
 * middle ones, giving the decryption schedule of the equivalent inverse cipher. splitBytes is a
 * standalone helper that shares no state with the rest.
 */
package app.tango.core;

public class AesKeySchedule {

   static final byte[] SBOX = new byte[256];
   static final byte[] INV_SBOX = new byte[256];

   // inverse MixColumns tables, indexed by the S-box output
   static final int[] encTable0 = new int[256];
   static final int[] encTable1 = new int[256];
   static final int[] encTable2 = new int[256];
   static final int[] encTable3 = new int[256];
   
   static final int[] RCON = new int[10]; // Rcon table, used for key generation

   static {
      
      // The S-box must be filled before the loop below, which reads SBOX to place each table entry
      // and to fill INV_SBOX.
      buildSbox();

      for (int i = 0; i < 256; i++) {
         int s = SBOX[i] & 0xFF;
         INV_SBOX[s] = (byte) i;

         // i times 2, 4 and 8 in GF(2^8)
         int x1 = i << 1;
         if (x1 >= 256) x1 ^= 0x11B;
         int x2 = x1 << 1;
         if (x2 >= 256) x2 ^= 0x11B;
         int x3 = x2 << 1;
         if (x3 >= 256) x3 ^= 0x11B;

         int x3p1 = x3 ^ i;
         // i times 0x0e, 0x09, 0x0d and 0x0b
         int tword = ((x1 ^ x2 ^ x3) << 24) | (x3p1 << 16) | ((x3p1 ^ x2) << 8) | x3p1 ^ x1; 

         // Indexing by s = SBOX[i] rather than by i means a caller must pass a byte through SBOX
         // first; buildRoundKeys does this so that the lookup yields InvMixColumns of the raw key
         // byte.
         encTable0[s] = tword;
         // The other tables hold the same word rotated right by 8, 16 and 24 bits, so there is one
         // table for each byte position of a column, and four lookups XORed together give
         // InvMixColumns of a whole word.
         encTable1[s] = (tword >>> 8) | (tword << 24);
         encTable2[s] = (tword >>> 16) | (tword << 16);
         encTable3[s] = (tword << 8) | (tword >>> 24);
      }

      buildRcon(0x11B);

   }


   ////////////////////////////////////////////////////////////////
   
   static int[] expandKey(byte[] master, int rounds) throws IllegalArgumentException {

      // Only 16-byte keys are accepted; any other length, including empty, throws
      // IllegalArgumentException, and a null master throws NullPointerException here.
      if (master.length != 128 / 8) throw new IllegalArgumentException();

      // rounds = 10 gives 44 words; rounds above 10 run past the ten entries of RCON and throw
      // ArrayIndexOutOfBoundsException.
      int totalWords = 4 * (1 + rounds);
      int words[] = new int[totalWords];

      int o = 0;
      for (int i = 0; i < 4; i++) {
         // Bytes are packed big-endian; the top byte needs no mask because the shift by 24 pushes
         // its sign-extended bits out of the int.
         words[i] = (master[o++] << 24)
               | ((master[o++] & 0xFF) << 16)
               | ((master[o++] & 0xFF) << 8)
               | ((master[o++] & 0xFF));
      }

      int shadow = 0;
      int rconOffset = 0;

      for (int i = 4; i < totalWords; i++) {

         int t = words[i - 1];

         // shadow counts down from 4, so this branch runs for i = 4, 8, 12 and so on, the first
         // word of each round key, and rconOffset advances once per round key.
         if (shadow == 0) {          // start of each block of four words

            // Putting byte 2 at the top, then bytes 1 and 0, with byte 3 at the bottom on the next
            // line, rotates t left by one byte while substituting each byte.
            int rotated = (SBOX[(t >>> 16) & 0xFF] << 24)
               | ((SBOX[(t >>> 8) & 0xFF] & 0xFF) << 16)          // anded to get rid of sign
               | ((SBOX[t & 0xFF] & 0xFF) << 8);

            t = rotated | (SBOX[t >>> 24] & 0xFF);  // the top byte of the previous word moves to the bottom. anded just to get rid of java sign

            // RCON keeps its constant in the top byte, so only the first byte of t changes.
            t ^= RCON[rconOffset];  // add the roundconstant

            rconOffset++;

            shadow = 4;
         }

         // Each word is the previous word, transformed at block starts, XORed with the word four
         // places back.
         words[i] = t ^ words[i - 4];

         shadow--;
      }

      return words;
   }



   ////////////////////////////////////////////////////////////////
   
   static int[] generateKeys(byte[] master, int rounds) throws IllegalArgumentException {
      return buildRoundKeys(master, expandKey(master, rounds), rounds);
   }

   //////////////////////////////////////////////
   
   private static int[] buildRoundKeys(byte[] master, int[] words, int rounds) throws IllegalArgumentException {
      
      if (master.length != 128 / 8) throw new IllegalArgumentException();

      // The result is the same length as the output of expandKey, because the round keys are only
      // reordered and transformed.
      int totalRoundKeys = 4 * (1 + rounds);

      int[] roundKeys = new int[totalRoundKeys];

      int o = 4;

      int wProc = rounds * 4; // read position, starting at the last round key
      int j = 0;
      roundKeys[j++] = words[wProc++]; // the last round key comes first
      roundKeys[j++] = words[wProc++];
      roundKeys[j++] = words[wProc++];
      roundKeys[j++] = words[wProc++];

      wProc -= 8; // go back 8 words, to the start of the previous round key

      // Trace for rounds = 10: words 40 to 43 are written first, then wProc steps back through 36,
      // 32 and on down to 4 for the nine middle round keys, leaving wProc at 0. With rounds = 0
      // the final copy overruns roundKeys, so rounds must be between 1 and 10.
      for (int i = 1; i < rounds; i++) {

         int temp = words[wProc++];
         
         // Passing each byte through SBOX first cancels the S-box in the table index, so the four
         // lookups XOR to InvMixColumns of temp itself; the first and last round keys skip this
         // step.
         roundKeys[o++] =
            encTable0[SBOX[temp >>> 24] & 0xFF] ^ encTable1[SBOX[(temp >>> 16) & 0xFF] & 0xFF]
            ^ encTable2[SBOX[(temp >>> 8) & 0xFF] & 0xFF] ^ encTable3[SBOX[temp & 0xFF] & 0xFF];

         temp = words[wProc++];

         roundKeys[o++] =
            encTable0[SBOX[temp >>> 24] & 0xFF] ^ encTable1[SBOX[(temp >>> 16) & 0xFF] & 0xFF]
            ^ encTable2[SBOX[(temp >>> 8) & 0xFF] & 0xFF] ^ encTable3[SBOX[temp & 0xFF] & 0xFF];
         
         temp = words[wProc++];
         
         roundKeys[o++] =
            encTable0[SBOX[temp >>> 24] & 0xFF] ^ encTable1[SBOX[(temp >>> 16) & 0xFF] & 0xFF]
            ^ encTable2[SBOX[(temp >>> 8) & 0xFF] & 0xFF] ^ encTable3[SBOX[temp & 0xFF] & 0xFF];
                           
         temp = words[wProc++];

         roundKeys[o++] =
            encTable0[SBOX[temp >>> 24] & 0xFF] ^ encTable1[SBOX[(temp >>> 16) & 0xFF] & 0xFF]
            ^ encTable2[SBOX[(temp >>> 8) & 0xFF] & 0xFF] ^ encTable3[SBOX[temp & 0xFF] & 0xFF];

         wProc -= 8; // again go back 8 words
      }

      // wProc is 0 here, so the original key words end the array unchanged.
      roundKeys[o++] = words[wProc++]; // the first round key comes last
      roundKeys[o++] = words[wProc++];
      roundKeys[o++] = words[wProc++];
      roundKeys[o] = words[wProc];

      return roundKeys;
   }

   
   /**
    * Splits each of the four bytes of integer, lowest byte first, into four 2-bit fields, lowest
    * bits first; for example, a low byte of 0x1B (00011011) gives {3, 2, 1, 0}. Bits above the
    * current byte are ignored, because each field is masked to two bits and the largest shift is
    * 6.
    */
   public static byte[][] splitBytes(int integer) {

      byte[][] splitBytes = new byte[4][];

      for (int i = 0; i < 4; i++) {
         int toByte = i * 8;
         int value = integer >>> toByte;
         int r = value & 3;
         int r2 = (value >> 2) & 3;
         int r3 = (value >> 4) & 3;
         int r4 = (value >> 6) & 3;
         byte[] word = new byte[] {(byte) r, (byte) r2, (byte) r3, (byte) r4};
         splitBytes[i] = word;
      }

      return splitBytes;
   }


   /**
    * x steps through every nonzero field element by repeated multiplication by 3, while y is
    * divided by 3 at each step, so y stays the multiplicative inverse of x. The affine transform
    * of y, an XOR with four rotations and 0x63, is the S-box value for x. The loop stops when x
    * returns to 1 after 255 steps.
    */
   private static void buildSbox() {
      byte x = 1;
      byte y = 1;

      do {
         x = (byte) (x << 1 ^ x ^ ((x & 0x80) != 0 ? 0x1B : 0));
         
         y ^= y << 1;
         y ^= y << 2;
         y ^= y << 4;
         y ^= (y & 0x80) != 0 ? 0x09 : 0;

         SBOX[x & 0xFF] = (byte) (y ^ 0x63 ^ rotateByte(y,1) ^ rotateByte(y,2) ^ rotateByte(y,3) ^ rotateByte(y,4));
         
      } while ((x & 0xFF) != 1);

      // Zero has no inverse, so the loop never reaches it and its entry is set directly.
      SBOX[0] = 0x63;
   }


   /**
    * Each constant is the previous one doubled in GF(2^8), reduced by MOD on overflow and stored
    * in the top byte; after 0x80 comes 0x100 ^ 0x11B = 0x1B, then 0x36.
    */
   private static void buildRcon(int MOD) {

      RCON[0] = 1 << 24;
      int value = 1;

      for (int i = 1; i < 10; i++) {
         value = value << 1;
         if (value >= 256) value ^= MOD;
         RCON[i] = value << 24;
      }
   }
   
   /**
    * Rotates the low 8 bits of x left by n, for n from 1 to 7; bits above bit 7 of the returned
    * int are dropped by the caller's cast to byte.
    */
   private static int rotateByte(byte x, int n) {
      int value = x & 0xFF;
      return (value << n | value >> (8 - n));
   }
   
   
}
