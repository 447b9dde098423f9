/*
 * Pulls the latest events from the SDK since a stored time cursor, applies each one locally and
 * publishes the collected changes in batches. getNewEvents sorts a fetched batch by time and moves
 * the cursor past it. processEvents sends every event through processEvent, which updates the
 * database or messaging module and fills per-type buffers, and only after the whole batch calls
 * submitAndClear. The buffers and the updateUsers flag are state shared by those two steps and are
 * emptied once per batch.
 */
package io.privivex.kit.businesslogic.services

import io.privivex.kit.businesslogic.SoulStorage
import io.privivex.kit.businesslogic.database.Database
import io.privivex.kit.businesslogic.database.model.User_DB
import io.privivex.kit.businesslogic.model.EntityConverter_
import io.privivex.kit.businesslogic.modules.MessagingModule
import io.privivex.model.dto.Chat
import io.privivex.model.dto.event.EventReaction
import io.privivex.model.dto.event.Event
import io.privivex.model.dto.event.EventType
import io.privivex.sdk.PriviVex
import io.privivex.sdk.SoulSystem
import io.privivex.utils.logging.Log

import javax.inject.Inject
import javax.inject.Singleton

import rx.Completable
import rx.Observable
import rx.subjects.PublishSubject

@Singleton
class EventService @Inject constructor(private val sdk: PriviVex,
                                       private val database: Database,
                                       private val msgModule: MessagingModule) {

    private val TAG = "EventService::kt"

    /**
     * Each subject pushes one list per processed batch; late subscribers receive only later
     * batches.
     */
    private val userSub = PublishSubject.create<List<User_DB>>()
    private val endpointSub = PublishSubject.create<Boolean>()
    private val chatSub = PublishSubject.create<List<Chat>>()
    private val reactionSub = PublishSubject.create<List<EventReaction>>()

    /**
     * Set by any endpoint event and reset after signalling, so several endpoint events in one
     * batch trigger a single pull.
     */
    private var updateUsers = false

    /**
     * Buffers filled by processEvent and emptied by submitAndClear.
     */
    private val userList = mutableListOf<User_DB>()
    private val chatList = mutableListOf<Chat>()
    private val reactList = mutableListOf<EventReaction>()

    fun getNewEvents(): Observable<List<Event>> {
        // The cursor is stored as a string in seconds; with none stored, the request starts from
        // 0.
        var reqSince = SoulStorage.getString("EVENT_TIME_SINCE", "0").toDouble()

        return sdk.events.getLatest(reqSince)
                .map {
                    if (it.size > 1) it.sortBy { evt -> evt.time }

                    // The next request starts just after the newest event, e.g. a last time of
                    // 1500.0 gives 1501.0; an empty batch uses server time divided by 1000. The
                    // cursor is saved as the batch arrives, before its events are processed.
                    reqSince = it.lastOrNull()?.let { evt -> evt.time + 1 }
                            ?: SoulSystem.getServerTime() / 1000.0
                    this.setRequestFrom(reqSince)

                    it
                }
    }

    fun setRequestFrom(seconds: Double) {
        SoulStorage.save("EVENT_TIME_SINCE", seconds.toString())
    }

    fun processEvents(): Completable {
        Log.i(TAG, "Requesting new events...")

        // toList waits for every event of the batch, so submitAndClear runs once, after all of
        // them.
        return getNewEvents()
                .concatMap {
                    Observable.from(it)
                }
                .doOnNext {
                    processEvent(it)
                }
                .toList()
                .doOnNext { submitAndClear() }
                .toCompletable()
    }

    fun processEvent(evt: Event) {

        when(evt.type) {
            EventType.Type.USER -> {

                val user = evt.`object`.userObject
                // Events about the current user are logged and skipped.
                if (user.id == sdk.currentUser.currentUser.id) {
                    Log.e(TAG, "Got event about self update!")
                    return
                }

                // Users not yet in the database are ignored; for stored ones only availableTill
                // changes, and it stays as is when the converter returns null.
                val existing = database.findUserById(user.id)
                val toSave = EntityConverter_.convertToDAO(user)

                // Only "availableTill" is taken from the event for an already stored user
                existing?.let {
                    it.availableTill = toSave?.availableTill ?: it.availableTill
                    database.saveUser(it)

                    userList.add(it)
                }
            }
            EventType.Type.ENDPOINT -> updateUsers = true
            EventType.Type.CHAT -> {
                val chat = evt.`object`.chatObject
                // This local list shadows the field, hence this.chatList below.
                val chatList = listOf(chat)

                if (evt.action == EventType.Action.ADDITION) {
                    Log.i(TAG, "Adding chats [$chatList] to database...")
                    msgModule.addChats(chatList)
                } else {
                    Log.i(TAG, "Deleted chats: $chatList; removing...")
                    msgModule.partnerLeftFrom(chatList.map { it.channelName })
                }

                this.chatList.add(chat)
            }
            EventType.Type.REACTION -> {
                // Reaction object and its relation values may be null
                val reaction = evt.`object`.reactionObject

                val uid = reaction?.userId
                val likes = reaction?.relation?.likes?.value
                val blocked = reaction?.relation?.blocking?.value

                // uid, likes and blocked may still be null here and are passed on as they are.
                if (reaction != null) {
                    database.updateUserReactionToMe(uid, likes, blocked)
                    reactList.add(reaction)
                }
            }
            else -> {
                Log.w(TAG, "Unrecognized event type: ${evt.type}, doing nothing")
            }
        }
    }

    /**
     * Each non-empty buffer is emitted as a copy and then cleared, so emitted lists do not change
     * with the buffer.
     */
    private fun submitAndClear() {

        if (userList.size > 0) {
            Log.i(TAG, "Saved users changes: ${userList.size}")

            userSub.onNext(userList.toList())
            userList.clear()
        }

        if (chatList.size > 0) {
            Log.i(TAG, "Saved chats changes: ${chatList.size}")

            chatSub.onNext(chatList.toList())
            chatList.clear()
        }

        if (reactList.size > 0) {
            Log.i(TAG, "Saved reaction changes: ${reactList.size}")

            // a copy is emitted, so clearing reactList does not empty it
            val newList = mutableListOf<EventReaction>()
            newList.addAll(reactList)
            reactionSub.onNext(newList)
            reactList.clear()
        }

        if (updateUsers) {
            Log.i(TAG, "Triggering endpoint pulling...")

            endpointSub.onNext(true)
            updateUsers = false
        }
    }

    fun getUserEvents(): Observable<List<User_DB>> = userSub

    fun getEndpointEvents(): Observable<Boolean> = endpointSub

    fun getChatEvents(): Observable<List<Chat>> = chatSub

    fun getReactionEvents(): Observable<List<EventReaction>> = reactionSub
}
