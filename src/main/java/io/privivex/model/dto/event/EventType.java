package io.privivex.model.dto.event;

/**
 * What an event is about, and what happened to it.
 */
public class EventType {

    public enum Type {
        USER, ENDPOINT, CHAT, REACTION
    }

    public enum Action {
        ADDITION, DELETION
    }
}
