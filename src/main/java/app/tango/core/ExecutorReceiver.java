/*
 * Wraps a Receiver so that each BuildConfig call is handed to an Executor as a DeliveryTask, and
 * deliver passes the value on to the wrapped receiver. The static phase and cycle counters are
 * shared by every instance; each step replaces one of them with the other plus a constant, modulo
 * 128, and BuildConfig's return depends on their parity.
 */
package app.tango.core;

import java.util.concurrent.Executor;

import app.keyboard.aA;

public final class ExecutorReceiver <T> implements com.welrorel.protection.functional.Receiver<T> {

  // counters updated by the control-flow checks
  private static int cycle;
  private static int phase = 1;

  static {
    aA.a(ExecutorReceiver.class, 816);
  }

  public static <T> com.welrorel.protection.functional.Receiver<T> wrap(com.welrorel.protection.functional.Receiver<T> wrapped, Executor executor) {
    ExecutorReceiver<T> receiver = new ExecutorReceiver<>(wrapped, executor);
    int phaseValue = phase;
    // ((a | k) << 1) - (a ^ k) equals a + k; starting from phase = 1 this gives 1 + 0x73 = 116, so
    // cycle becomes 116.
    int sum = ((phaseValue | 0x73) << 1) - (phaseValue ^ 0x73);
    cycle = sum % 128;
    int sumParity = sum % 2;
    return receiver;
  }

  private final com.welrorel.protection.functional.Receiver<T> receiver;

  private final Executor executor;

  private ExecutorReceiver(com.welrorel.protection.functional.Receiver<T> receiver, Executor executor) {
    
    this.receiver = receiver;
    this.executor = executor;
  }

  final void deliver(Object value) {
    int phaseValue = phase;
    int sum = ((phaseValue | 0x16) << 1) - (phaseValue ^ 0x16);
    int next = ((sum | 0xffffffff) << 1) - ~sum;
    cycle = next % 128;
    int nextParity = next % 2;
    receiver.BuildConfig((T) value);
    int phaseAfter = phase;
    int common = phaseAfter & 0x2f;
    int last = ((phaseAfter | 0x2f) & ~common) - ~(common << 1) - 1;
    cycle = last % 128;
    int lastParity = last % 2;
  }

  @Override
  public void BuildConfig(T value) {
    // The task is submitted before the counter check, so the value is still queued even when the
    // check below throws.
    executor.execute(new DeliveryTask(this, value));
    int cycleValue = cycle;
    int common = cycleValue & 0x59;
    int rest = (cycleValue | 0x59) & ~common;
    int carry = common << 1;
    // rest + carry is cycle + 0x59; with cycle at 116, as wrap leaves it, the sum is 205, which is
    // odd, so the method returns and phase becomes 77.
    int sum = ((rest | carry) << 1) - (rest ^ carry);
    phase = sum % 128;
    if (sum % 2 != 0) {
      return;
    }
    // an even counter ends in a NullPointerException
    throw null;
  }
}
