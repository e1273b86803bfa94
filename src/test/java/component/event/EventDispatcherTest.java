/*
 * Checks that EventDispatcher delivers events dispatched from a background thread to each listener
 * registered for their type. Delivery must keep dispatch order and happen on the main looper
 * thread. After unregistering, listeners must get nothing more. Recorder keeps each payload and
 * the thread it arrived on in synchronized lists, and TYPE is a large value that keeps this test's
 * events apart from the types used elsewhere.
 */
package component.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testutil.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {
    private static final int TYPE = 900001;

    private static class Recorder implements EventListener {
        final List<Object> data = Collections.synchronizedList(new ArrayList<>());
        final List<Thread> threads = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onEvent(EventMessage eventMessage) {
            data.add(eventMessage.getData());
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void eventsSentFromAnyThreadReachEverySubscriberOnTheMainThreadUntilUnsubscribed() throws Exception {
        final EventDispatcher bus = EventDispatcher.getInstance();
        final Recorder a = new Recorder();
        final Recorder b = new Recorder();
        final Recorder c = new Recorder();
        final Recorder other = new Recorder();
        bus.register(TYPE, a);
        bus.register(TYPE, b);
        bus.register(TYPE, c);
        bus.register(TYPE + 1, other);

        // All five dispatches happen off the main thread, and the sender is joined, so every
        // delivery is queued before the main looper is idled.
        Thread sender = new Thread(() -> {
            bus.dispatch(new EventMessage(TYPE, 1));
            bus.dispatch(new EventMessage(TYPE, 2));
            bus.dispatch(new EventMessage(TYPE, 3));
            bus.dispatch(new EventMessage(TYPE, 4));
            bus.dispatch(new EventMessage(TYPE, 5));
        });
        sender.start();
        sender.join();
        // a, b and c must each see 1 to 5 in order, all on the main looper's thread. other,
        // registered for TYPE + 1, must see none.
        MainLooper.idleUntil(() -> a.data.size() == 5 && b.data.size() == 5 && c.data.size() == 5);

        for (Recorder r : new Recorder[]{a, b, c}) {
            assertEquals(List.of(1, 2, 3, 4, 5), r.data);
            for (Thread t : r.threads) {
                assertSame(Looper.getMainLooper().getThread(), t);
            }
        }
        assertTrue(other.data.isEmpty());

        bus.unregister(TYPE, a);
        bus.unregister(TYPE, b);
        bus.unregister(TYPE, c);
        // After unregistering, event 6 is dispatched and the looper idled; each count must stay at
        // 5.
        bus.dispatch(new EventMessage(TYPE, 6));
        shadowOf(Looper.getMainLooper()).idle();
        for (Recorder r : new Recorder[]{a, b, c}) {
            assertEquals(5, r.data.size());
        }
    }
}
