package com.welrorel.protection.android;

import android.graphics.ImageFormat;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import app.tango.security.CipherState;
import app.tango.security.ReflectionCache;

import java.lang.reflect.Method;

import app.keyboard.StringDecryptor;

public final class BuildConfig {
   private static int $10;
   private static int $11;
   private static int BuildConfig;
   private static char b$s25$35;
   private static char c$s26$35;
   private static char d$s28$35;
   private static char e$s27$35;
   public static final String VERSION_NAME;
   private static int getToken;

   static {
      StringDecryptor.initFields(BuildConfig.class, 114);
      protection();
      int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 5;
      Object[] result = new Object[1];
      a(StringDecryptor.decrypt(526), length, result);
      VERSION_NAME = ((String) result[0]).intern();
      int counter = BuildConfig + 87;
      getToken = counter % 128;
      if ((counter % 2 != 0 ? 0 : 1) != 0) {
         try {
            int unused = 34 / 0;
         } catch (Throwable e) {
            throw e;
         }
      }
   }

   private BuildConfig() {
   }

   // decodes the string two chars at a time, 16 rounds per pair, with round steps resolved reflectively
   private static void a(String encoded, int length, Object[] out) {
      try {
         Object source;
         if ((encoded != null ? 0 : 1) != 0) {
            source = encoded;
         } else {
            source = encoded.toCharArray();
            int counter = $10 + 125;
            $11 = counter % 128;
            int parity = counter % 2;
         }
         char[] input = (char[]) source;
         CipherState state = new CipherState();
         char[] output = new char[input.length];
         state.index = 0;
         char[] pair = new char[2];
         while (true) {
            if ((state.index < input.length ? 29 : 41) != 29) {
               out[0] = new String(output, 0, length);
               return;
            }
            int counter = $11 + 45;
            $10 = counter % 128;
            int parity = counter % 2;
            pair[0] = input[state.index];
            pair[1] = input[state.index + 1];
            int sum = 58224;
            int round = 0;
            while ((round < 16 ? 74 : 86) != 86) {
               char second = pair[1];
               char first = pair[0];
               int mixed = first + sum ^ (first << 4) + (char) (int) (e$s27$35 ^ 0x93243615c8e1ff56L);
               int shifted = first >>> 5;
               char key = d$s28$35;
               Throwable failure;
               step: {
                  Object[] args;
                  Object method;
                  try {
                     args = new Object[4];
                     args[3] = (int) key;
                     args[2] = shifted;
                     args[1] = mixed;
                     args[0] = (int) second;
                     method = ReflectionCache.cache.get(932132337);
                  } catch (Throwable e) {
                     failure = e;
                     break step;
                  }
                  String methodName = StringDecryptor.decrypt(527);
                  char value;
                  try {
                     if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass(61
                              - (android.os.Process.myPid() >> 22),
                              29 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                              (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 29479)))
                              .getMethod(methodName, int.class, int.class, int.class, int.class);
                        ReflectionCache.cache.put(932132337, method);
                     }
                     value = (Character) ((Method) method).invoke(null, args);
                  } catch (Throwable e) {
                     failure = e;
                     break step;
                  }
                  pair[1] = value;
                  char left = pair[0];
                  int mixed2 = value + sum ^ (value << 4) + (char) (int) (b$s25$35 ^ 0x93243615c8e1ff56L);
                  int shifted2 = value >>> 5;
                  char key2 = c$s26$35;
                  char value2;
                  try {
                     Object[] args2 = new Object[4];
                     args2[3] = (int) key2;
                     args2[2] = shifted2;
                     args2[1] = mixed2;
                     args2[0] = (int) left;
                     Object method2 = ReflectionCache.cache.get(932132337);
                     if (method2 == null) {
                        int classId = 61 - View.resolveSize(0, 0);
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        method2 = ((Class) ReflectionCache.resolveClass(classId,
                              (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 29,
                              (char) (TextUtils.getOffsetBefore(StringDecryptor.decrypt(528), 0) + 29479)))
                              .getMethod(methodName, int.class, int.class, int.class, int.class);
                        ReflectionCache.cache.put(932132337, method2);
                     }
                     value2 = (Character) ((Method) method2).invoke(null, args2);
                  } catch (Throwable e) {
                     Throwable cause = e.getCause();
                     if (cause != null) {
                        throw cause;
                     }
                     throw e;
                  }
                  pair[0] = value2;
                  sum -= 40503;
                  round++;
                  continue;
               }
               Throwable cause = failure.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw failure;
            }
            output[state.index] = pair[0];
            output[state.index + 1] = pair[1];
            try {
               Object[] args = new Object[2];
               args[1] = state;
               args[0] = state;
               Object method = ReflectionCache.cache.get(-587774351);
               if (method == null) {
                  int classId = 1886 - ImageFormat.getBitsPerPixel(0);
                  double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                  method = ((Class) ReflectionCache.resolveClass(classId,
                        (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)
                        + 19, (char) (View.resolveSize(0, 0) + 22638)))
                        .getMethod(StringDecryptor.decrypt(529), Object.class, Object.class);
                  ReflectionCache.cache.put(-587774351, method);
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
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   // cipher keys
   static void protection() {
      b$s25$35 = '\u573e';
      c$s26$35 = '\u24fc';
      e$s27$35 = '\ufe35';
      d$s28$35 = '\u2968';
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
