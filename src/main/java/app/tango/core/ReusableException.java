/*
 * Holds a single ReusableException created during class initialization, which getInstance returns
 * each time. The phase and cycle counters updated alongside it do not affect the returned object.
 */
package app.tango.core;

import app.keyboard.aA;

public final class ReusableException extends Exception {

   // counters updated by the control-flow checks
   private static int cycle;
   private static final ReusableException INSTANCE;
   private static int phase;

   static {
      aA.a(ReusableException.class, 367);
      // Because an exception records its stack trace when it is constructed, every throw of this
      // shared instance carries the trace from class initialization, not from the throw site.
      INSTANCE = new ReusableException();
      int cycleValue = cycle;
      int common = cycleValue & 0x2d;
      int doubled = (cycleValue ^ 0x2d | common) << 1;
      int negated = -((cycleValue | 0x2d) & ~common);
      int sum = (doubled & negated) + (negated | doubled);
      phase = sum % 128;
      int sumParity = sum % 2;
   }

   static ReusableException getInstance() {
      int start = cycle + 19 - 1;
      int next = ~start + ((start & ~0) << 1);
      int nextMod = next % 128;
      phase = nextMod;
      int nextParity = next % 2;
      // Every call returns this same object, so callers must not rely on per-throw state such as a
      // cause or a stack trace.
      ReusableException instance = INSTANCE;
      int last = (nextMod ^ 1) + ((nextMod & 1) << 1);
      cycle = last % 128;
      int lastParity = last % 2;
      return instance;
   }
   

}
