package io.privivex.model.dto.event;

/**
 * One entry of the event feed. The time is in server seconds.
 */
public class Event {

    private double time;
    private EventType.Type type;
    private EventType.Action action;
    private EventObject object;

    public double getTime() {
        return time;
    }

    public EventType.Type getType() {
        return type;
    }

    public EventType.Action getAction() {
        return action;
    }

    public EventObject getObject() {
        return object;
    }
}
