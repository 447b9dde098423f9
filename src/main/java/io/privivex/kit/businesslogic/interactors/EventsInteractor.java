/*
 * Exposes event processing to callers: processAllEvents hands the work to the injected
 * EventService and returns its Completable unchanged. The constructor only stores its injected
 * collaborators. The chat, deleted-chat, reaction and user lists start empty, and the flag starts
 * false.
 */
package io.privivex.kit.businesslogic.interactors;

import io.privivex.kit.businesslogic.services.EventService;
import io.privivex.kit.businesslogic.services.MessagingService;
import io.privivex.model.dto.Chat;
import io.privivex.sdk.PriviVex;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.greenrobot.eventbus.EventBus;

import rx.Completable;

public class EventsInteractor {
    private PriviVex priviVex;
    private EventBus internal;
    private MessagingService service;
    private EventService eventService;
    private List<Chat> chats = new ArrayList<>();
    private List<Chat> deletedChats = new ArrayList<>();
    private List<String> updatedReactions = new ArrayList<>();
    private List<String> updatedUsers = new ArrayList<>();
    private boolean triggerEndPoint = false;

    @Inject
    public EventsInteractor(PriviVex priviVex,
                            @Named("Internal") EventBus bus,
                            MessagingService service,
                            EventService evtService) {

        this.priviVex = priviVex;
        this.internal = bus;
        this.service = service;
        this.eventService = evtService;
    }

    /**
     * Processes the events the server has for the user since the last batch.
     */
    public Completable processAllEvents() {
        // Completion and errors are whatever the service's Completable reports.
        return eventService.processEvents();
    }
}
