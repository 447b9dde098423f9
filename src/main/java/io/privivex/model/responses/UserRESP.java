package io.privivex.model.responses;

import io.privivex.model.dto.User;
import io.privivex.model.dto.event.Event;

import java.util.List;

/**
 * A user, and the events the call caused (for example a new chat after a mutual like). events is
 * null when there are none.
 */
public class UserRESP {

    private User user;
    private List<Event> events;

    public User getUser() {
        return user;
    }

    public List<Event> getEvents() {
        return events;
    }
}
