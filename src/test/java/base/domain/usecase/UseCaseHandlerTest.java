/*
 * Runs a doubling use case through UseCaseHandler and StorageInfo, and checks that the work runs
 * off the main thread while both success and failure reach the callback on it. Doubler records the
 * thread it executes on and answers 2n, or an error when n is negative. Result records the value
 * or the exception and the thread that delivered it. Both classes hold these in atomic references
 * because one thread writes them and another reads them.
 */
package base.domain.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import testutil.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class UseCaseHandlerTest {
    /** Doubles its number, or fails on a negative one; it answers from the thread it runs on. */
    static class Doubler extends common.domain.usecase.UseCase<Doubler.In, Doubler.Out> {
        final AtomicReference<Thread> ranOn = new AtomicReference<>();

        @Override
        protected void executeUseCase(In in) {
            ranOn.set(Thread.currentThread());
            if (in.n < 0) {
                getUseCaseCallback().onError(new IllegalArgumentException("negative"));
            } else {
                getUseCaseCallback().onSuccess(new Out(in.n * 2));
            }
        }

        static class In implements UseCase.IRequest {
            final int n;

            In(int n) {
                this.n = n;
            }
        }

        static class Out implements UseCase.ResponseValue {
            final int n;

            Out(int n) {
                this.n = n;
            }
        }
    }

    static class Result implements UseCase.UseCaseCallback<Doubler.Out> {
        final AtomicReference<Object> value = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();

        @Override
        public void onSuccess(Doubler.Out response) {
            thread.set(Thread.currentThread());
            value.set(response.n);
        }

        @Override
        public void onError(Exception e) {
            thread.set(Thread.currentThread());
            value.set(e);
        }
    }

    @Test
    public void successAndErrorReachTheCallbackOnTheMainThread() throws Exception {
        Thread main = Looper.getMainLooper().getThread();
        Doubler useCase = new Doubler();
        Result ok = new Result();
        core.domain.usecase.UseCaseHandler.getInstance().execute(useCase, new Doubler.In(21), ok);
        // Waits, through MainLooper.idleUntil, until the callback has stored something; 21 doubles
        // to 42, which is stored as a boxed Integer and compares equal to 42.
        MainLooper.idleUntil(() -> ok.value.get() != null);
        assertEquals(42, ok.value.get());
        assertSame(main, ok.thread.get());
        // The use case itself must have run on some thread other than main.
        assertNotSame(main, useCase.ranOn.get());

        Result failed = new Result();
        // The failure case reuses the same Doubler instance; -1 makes it call onError, and the
        // message "negative" is passed through unchanged.
        usecase.core.handler.StorageInfo.getInstance().execute(useCase, new Doubler.In(-1), failed);
        MainLooper.idleUntil(() -> failed.value.get() != null);
        assertEquals("negative", ((Exception) failed.value.get()).getMessage());
        assertSame(main, failed.thread.get());
    }
}
