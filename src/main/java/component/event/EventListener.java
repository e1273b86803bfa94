/*
 * Called by EventDispatcher on the main thread for each registered type.
 */
package component.event;

public interface EventListener {
    void onEvent(EventMessage eventMessage);
}
