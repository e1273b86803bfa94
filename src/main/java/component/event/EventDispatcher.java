package component.event;

import android.os.Looper;

import component.toolkit.helper.MainHandlerHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide event bus: listeners register for an event type and are called on the main thread.
 */
public class EventDispatcher {
    /**
     * Keyed by event type. Copy-on-write lists let delivery iterate while listeners register or
     * unregister, even from inside onEvent.
     */
    private final Map<Integer, CopyOnWriteArrayList<EventListener>> listeners = new ConcurrentHashMap<>();

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return Holder.instance;
    }

    public void register(int type, EventListener listener) {
        // putIfAbsent and then get leave one list per type even when two threads register at once;
        // addIfAbsent drops a duplicate listener.
        listeners.putIfAbsent(type, new CopyOnWriteArrayList<EventListener>());
        listeners.get(type).addIfAbsent(listener);
    }

    public void unregister(int type, EventListener listener) {
        List<EventListener> list = listeners.get(type);
        if (list != null) {
            // Only the listener goes; the list stays in the map, even when empty.
            list.remove(listener);
        }
    }

    /**
     * Sent from the main thread, listeners run at once; from another thread, they run on the
     * main thread as soon as it is free.
     */
    public void dispatch(final EventMessage message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(message);
        } else {
            MainHandlerHelper.runTaskOnUiThread(new Runnable() {
                @Override
                public void run() {
                    deliver(message);
                }
            });
        }
    }

    private void deliver(EventMessage message) {
        // Iteration works on a snapshot: a listener added during delivery misses this message.
        List<EventListener> list = listeners.get(message.getType());
        if (list != null) {
            for (EventListener listener : list) {
                listener.onEvent(message);
            }
        }
    }

    /**
     * Holder idiom: the instance is created on the first getInstance, and class initialisation
     * makes that thread-safe.
     */
    private static class Holder {
        private static final EventDispatcher instance = new EventDispatcher();
    }
}
