/*
 * Wraps a list of Chat objects that callers read through one getter.
 */
package io.privivex.kit.businesslogic.services.event.events;

import io.privivex.model.dto.Chat;

import java.util.List;

public class DeletedChatsEvent {

    private List<Chat> deletedChats;

    public List<Chat> getDeletedChats() {
        return deletedChats;
    }
}
