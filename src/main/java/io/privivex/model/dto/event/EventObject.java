package io.privivex.model.dto.event;

import io.privivex.model.dto.Chat;
import io.privivex.model.dto.User;

/**
 * The subject of an event. Only the part matching the event type is set.
 */
public class EventObject {

    private User userObject;
    private Chat chatObject;
    private EventReaction reactionObject;

    public User getUserObject() {
        return userObject;
    }

    public Chat getChatObject() {
        return chatObject;
    }

    public EventReaction getReactionObject() {
        return reactionObject;
    }
}
