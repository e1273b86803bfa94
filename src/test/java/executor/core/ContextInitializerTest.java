/*
 * Checks which thread each step of two task builders runs on. In the flow builder, a step followed
 * by onBackground is expected to run off the main thread, and one followed by onMainThread to run
 * on it. The first step's return value becomes the second step's input. In the task builder, a
 * single step with no thread call runs on the main thread. Each test waits with
 * MainLooper.idleUntil for the last step's value instead of asserting right after execute.
 */
package executor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import executor.flow.task.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import testutil.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class ContextInitializerTest {
    @Test
    public void backgroundStepRunsOffTheMainThreadAndHandsItsOutputToTheMainThreadStep() throws Exception {
        // Atomic references carry the threads and the handed-over value out of steps that do not
        // all run on the test's thread.
        final AtomicReference<Thread> first = new AtomicReference<>();
        final AtomicReference<Thread> second = new AtomicReference<>();
        final AtomicReference<String> got = new AtomicReference<>();

        executor.flow.ContextInitializer.create().then(new Task<Object, String>() {
            @Override
            public String run(Object input) {
                first.set(Thread.currentThread());
                return "read";
            }
        }).onBackground().then(new Task<String, Object>() {
            @Override
            public Object run(String input) {
                second.set(Thread.currentThread());
                got.set(input);
                return null;
            }
        }).onMainThread().execute();
        // Idling stops once got holds the first step's output, which only the main-thread step
        // stores.
        MainLooper.idleUntil(() -> got.get() != null);

        Thread main = Looper.getMainLooper().getThread();
        // assertNotSame compares identity, so the first step must have run on a thread other than
        // the main looper's.
        assertNotSame(main, first.get());
        assertSame(main, second.get());
        assertEquals("read", got.get());
    }

    @Test
    public void aStepWithoutABackgroundCallRunsOnTheMainThread() throws Exception {
        final AtomicReference<Thread> ran = new AtomicReference<>();
        // This uses executor.task's ContextInitializer, not the flow one above, and its task takes
        // a lambda with no input.
        executor.task.ContextInitializer.create().task(() -> ran.set(Thread.currentThread())).execute();
        MainLooper.idleUntil(() -> ran.get() != null);
        assertSame(Looper.getMainLooper().getThread(), ran.get());
    }
}
