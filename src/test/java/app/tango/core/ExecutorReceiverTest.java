package app.tango.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;

import com.welrorel.protection.functional.Receiver;

public class ExecutorReceiverTest {

    @Test
    public void deliversEachValueThroughTheExecutor() {
        List<Runnable> queued = new ArrayList<>();
        List<String> received = new ArrayList<>();
        Executor executor = queued::add;
        Receiver<String> receiver = ExecutorReceiver.wrap(received::add, executor);
        receiver.BuildConfig("a");
        receiver.BuildConfig("b");
        assertEquals(0, received.size());
        for (Runnable task : queued) {
            task.run();
        }
        assertEquals(List.of("a", "b"), received);
    }
}
