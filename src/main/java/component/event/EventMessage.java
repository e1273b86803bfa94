package component.event;

/**
 * An event on the app-wide bus: a type (also read as its code) and an optional payload.
 */
public class EventMessage {
    private final int type;
    private final Object data;

    public EventMessage(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    /**
     * Same value as getType; code and type are one field.
     */
    public int getCode() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
