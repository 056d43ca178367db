/*
 * Two iterable helpers: join builds a delimited string from mapped elements, and toList copies
 * elements into a new ArrayList. Both also update the static phase and cycle counters, each set
 * from the other plus a constant modulo 128; neither result depends on them.
 */
package app.tango.core;

import java.util.ArrayList;
import java.util.Iterator;

import app.keyboard.aA;

public final class IterableUtils {

   // counters updated by the control-flow checks
   private static int phase;
   private static int cycle;

   static {
      aA.a(IterableUtils.class, 775);
   }

   /**
    * Appends function.getToken of each element in iteration order, with the delimiter only between
    * elements; for example, three elements mapping to a, b and c with delimiter "," give "a,b,c".
    * An empty iterable gives an empty string, and a null token is appended as "null".
    */
   public static <T> String join(CharSequence delimiter, com.welrorel.protection.functional.valueOf<T, ? extends CharSequence> function, Iterable<T> values) {

      StringBuilder sb = new StringBuilder();

      Iterator<T> iterator = values.iterator();
      if (iterator.hasNext()) {
         int start = cycle + 18 - 1;
         phase = start % 128;
         int startParity = start % 2;
         // The first element is appended outside the loop so that no delimiter comes before it.
         sb.append(function.getToken(iterator.next()));
         int step = phase + 98 - 1;
         cycle = step % 128;
         int stepParity = step % 2;

         while (iterator.hasNext()) {
            int phaseValue = phase;
            int sum = ((phaseValue ^ 9 | phaseValue & 9) << 1) - (~phaseValue & 9 | phaseValue & ~9);
            cycle = sum % 128;
            sb.append(delimiter).append(function.getToken(iterator.next()));
            if (sum % 2 != 0) {
               // an odd counter has no effect on the result
               int failure = 97 / 1;
            }
            int phaseAfter = phase;
            int next = ((phaseAfter | 0x2d) << 1) - ~-(phaseAfter ^ 0x2d) - 1;
            cycle = next % 128;
            int nextParity = next % 2;
         }
      }

      String result = sb.toString();
      int phaseEnd = phase;
      int mixed = phaseEnd ^ 0x67;
      int carry = (phaseEnd & 0x67) << 1;
      int end = ((mixed | carry) << 1) - (carry ^ mixed);
      cycle = end % 128;
      int endParity = end % 2;
      return result;
   }

   /**
    * Elements are copied in iteration order, keeping duplicates and nulls; an empty iterable gives
    * an empty list.
    */
   public static <T> ArrayList<T> toList(Iterable<T> iterable) {

      ArrayList<T> list = new ArrayList<T>();

      Iterator<T> iter = iterable.iterator();
      int phaseValue = phase;
      int low = phaseValue & 1;
      int next = ((phaseValue ^ 1 | low) << 1) - ((phaseValue | 1) & ~low);
      cycle = next % 128;
      while (true) {
         int nextParity = next % 2;
         // The loop is driven only by hasNext; the counter arithmetic around it does not affect
         // which elements are added.
         if (!iter.hasNext()) {
            break;
         }
         int step = phase + 82 - 1;
         cycle = step % 128;
         int stepParity = step % 2;
         list.add(iter.next());
         int current = phase;
         next = (current & ~0x4d | ~current & 0x4d) + ((current & 0x4d) << 1);
         cycle = next % 128;
      }

      int phaseEnd = phase;
      int common = phaseEnd & 0x77;
      int combined = -(-(phaseEnd | 0x77));
      int end = (common & combined) + (combined | common);
      cycle = end % 128;
      int endParity = end % 2;
      return list;
   }

}
