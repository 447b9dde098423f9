/*
 * An empty class; only the type of an instance carries meaning.
 */
package io.privivex.kit.businesslogic.services.event.events;

public class ChatsUpdatedEvent {

}
