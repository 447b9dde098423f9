/*
 * Keeps the local database of chats and messages in step with the server and exposes the results
 * as Rx streams. getChats drives the load: it pages through the active chats, caches any chat or
 * partner user not yet stored, and adds a system message to chats that have none. It then replays
 * each chat's message history and opens one live connection per chat. Every incoming or historical
 * message goes through processMsg, which saves it, updates the chat's last message and unread
 * count, and emits it on the new-messages stream. myId is a lateinit field filled only by
 * checkMyId at the start of getChats, so any path that creates system messages or converts
 * messages throws until getChats has run once.
 */
package io.privivex.kit.businesslogic.modules

import android.content.Context

import io.privivex.kit.businesslogic.R
import io.privivex.kit.businesslogic.database.Database
import io.privivex.kit.businesslogic.database.model.ChatMessage_DB
import io.privivex.kit.businesslogic.database.model.Chat_DB
import io.privivex.kit.businesslogic.database.model.Photo_DB
import io.privivex.kit.businesslogic.database.model.User_DB
import io.privivex.kit.businesslogic.model.EntityConverter_
import io.privivex.model.dto.Chat
import io.privivex.model.dto.chat.ChatMessage
import io.privivex.sdk.PriviVex
import io.privivex.sdk.SoulSystem.getServerTime
import io.privivex.utils.logging.Log

import java.util.concurrent.ConcurrentHashMap

import javax.inject.Inject
import javax.inject.Singleton

import rx.Observable
import rx.Observable.from
import rx.Observable.just
import rx.Scheduler
import rx.Statement
import rx.Subscription
import rx.subjects.PublishSubject
import rx.subjects.ReplaySubject
import rx.subscriptions.CompositeSubscription

/**
 * One shared instance holds the subjects and the connection map, so every caller observes the same
 * streams and chat connections.
 */
@Singleton
class MessagingModule @Inject constructor(
        private val sdk: PriviVex,
        private val database: Database,
        private val context: Context,
        private val observeScheduler: Scheduler) {

    private val TAG = "MessagingModule"

    /**
     * Status strings sent to the server when listing or deleting chats, and compared against a
     * partner's reported status.
     */
    private val ACTIVE_STATUS = "active"
    private val DELETED_STATUS = "deleted"

    private lateinit var myId: String
    /**
     * Set to true only after a complete successful load; addChats clears it to force a reload on
     * the next getChats.
     */
    private var loaded = false

    private val subscriptions = CompositeSubscription()
    /**
     * Keyed by channel name, so only the newest live connection per chat is kept. The same
     * subscriptions are also held by subscriptions.
     */
    private val connections = ConcurrentHashMap<String, Subscription>()

    /**
     * Replays only its latest list, so a late subscriber still gets one emission and with it a
     * fresh database read.
     */
    private val chatsSub: ReplaySubject<List<Chat_DB>> = ReplaySubject.createWithSize(1)
    /**
     * Publish subjects deliver only to observers subscribed at emission time; nothing is replayed.
     */
    private val deletedChatsSub: PublishSubject<List<Chat_DB>> = PublishSubject.create()
    private val messagesSub: PublishSubject<ChatMessage_DB> = PublishSubject.create()
    private val deliveredSub: PublishSubject<ChatMessage_DB> = PublishSubject.create()


    fun getChats(): Observable<List<Chat_DB>> {
        checkMyId()
        // With an empty user id no load starts, but the returned stream still yields whatever
        // chatsSub last emitted.
        if (!loaded && myId.isNotEmpty()) {
            Log.i(TAG, "loading chats...")
            // concatMap handles chats one at a time, in order: a chat's history is processed and
            // its connection opened before the next chat starts.
            just(true)
                    .concatMap { loadMissingChats() }
                    .concatMap { loadMissingMessages(it) }
                    .doOnNext { listenNewMessages(it) }
                    .toList()
                    .doOnNext {
                        Log.i(TAG, "Connected to all chats!")
                        loaded = true
                        chatsSub.onNext(it)
                    }
                    .subscribe({ }, {
                        // chatsSub stays open: its subscribers read the stored chats, and the
                        // next call loads again.
                        Log.e(TAG, "Loading chats failed: ${it.message}")
                        // Emitting an empty list still drives the map below, so subscribers get
                        // the stored chats even after a failed load.
                        chatsSub.onNext(emptyList())
                    })
        }
        // The emitted list itself is ignored; each emission re-reads all chats from the database,
        // newest updateTime first.
        return chatsSub.observeOn(observeScheduler)
                .map {
                    Log.i(TAG, "Accessing chats from database... ")
                    database.allChats.sortedByDescending { it.updateTime }
                }
    }

    /**
     * Channels without a stored chat are dropped. Each remaining chat gets a partner-left message,
     * then the whole list is emitted once on deletedChatsSub.
     */
    fun partnerLeftFrom(channelNames: List<String>) {
        from(channelNames)
                .map { database.getChat(it) }
                .filter { it != null }
                .doOnNext { partnerLeftChat(it) }
                .toList()
                .subscribe({ deletedChatsSub.onNext(it) }, { deletedChatsSub.onError(it) })
    }

    /**
     * The local chat is removed only when the server reports no error, and the result is true
     * exactly in that case. The !! throws if the channel is not stored.
     */
    fun deleteChat(channelName: String): Observable<Boolean> {
        val chat = database.getChat(channelName)
        return sdk.communication
                .patch(chat!!.id, DELETED_STATUS)
                .map {
                    if (!it.isErrorHappened) {
                        Log.i(TAG, "Chat $channelName deleted successfully!")
                        database.deleteChat(channelName)
                    }
                    !it.isErrorHappened
                }
    }

    /**
     * Forces a full reload by clearing loaded before calling getChats.
     */
    fun addChats(list: List<Chat>) {
        loaded = false
        getChats()
                .subscribe({ }, { chatsSub.onError(it) })
    }


    fun getDeletedChats(): Observable<List<Chat_DB>> = deletedChatsSub

    fun getNewMessages(): Observable<ChatMessage_DB> = messagesSub

    fun getDeliveredMessages(): Observable<ChatMessage_DB> = deliveredSub


    /**
     * offset and loadMore are captured vars that each page updates, so every re-subscription of
     * loader requests the next page. With total 45: offsets 0, 20 and 40 are fetched, then offset
     * becomes 60, which is not below 45, so looping stops.
     */
    private fun loadMissingChats(): Observable<Chat_DB> {
        var offset = 0
        val limit = 20
        var loadMore = true

        // Pages through the active chats until the server's total is reached
        val loader = just(true)
                .flatMap { sdk.communication.getAll(offset, limit, true, ACTIVE_STATUS) }
                .flatMap { res ->
                    val meta = res.response.meta
                    offset += limit
                    loadMore = offset < meta.total
                    from(res.response.chats)
                }

        // doWhile re-subscribes loader while loadMore holds. Each chat first has its first user's
        // status checked, then resolves to the stored chat or a newly cached one.
        return Statement.doWhile(loader) { loadMore }
                .flatMap { it ->
                    if (it.users.size > 0) updatePartnerStatus(it.channelName, it.users[0]?.status)
                    val existingChatInDB = database.getChat(it.channelName)

                    if (existingChatInDB != null) {
                        Log.i(TAG, "Chat ${it.channelName} exists!")
                        just(existingChatInDB)
                    } else {
                        cacheChat(it)
                    }
                }
    }

    /**
     * Acts only when the chat is already stored, its first partner's status differs and the new
     * status is deleted. The stored partner status is not changed here.
     */
    private fun updatePartnerStatus(channelName: String, partnerStatus: String?) {
        val chat = database.getChat(channelName)
        if (chat != null) {
            val partner = chat.partners[0]
            if (partner?.status != partnerStatus) {
                if (partnerStatus == DELETED_STATUS) {
                    partnerLeftChat(chat)
                }
            }
        }
    }

    /**
     * A chat with no stored messages gets a local chat-created message counted as one unread. The
     * history request passes 200, and each message goes through processMsg, so ones already stored
     * are marked delivered. toList means the chat is emitted even when the history is empty.
     */
    private fun loadMissingMessages(chat: Chat_DB): Observable<Chat_DB> {
        if (database.getTotalMessagesCount(chat.channelName) == 0L) {
            Log.i(TAG, "New chat, creating system message...")
            val sysMsg = createChatSystemMessage(chat.channelName, myId, MessageType.CHAT_CREATED)
            database.saveMessage(sysMsg, getServerTime())
            chat.lastMessage = sysMsg
            chat.unreadCount = 1
            database.updateChat(chat, -1)

            messagesSub.onNext(sysMsg)
        }

        Log.i(TAG, "Loading message history...")
        return sdk.communication.getMessageHistory(chat.channelName, 200)
                .flatMap { from(it) }
                .doOnNext { processMsg(it) }
                .toList()
                .map { chat }
    }

    private fun listenNewMessages(chat: Chat_DB) {
        Log.i(TAG, "Connecting to ${chat.channelName}...")
        subscriptions.plusAssign(sdk.communication
                .connectToChat(chat.channelName, chat.partners.map { it.userId })
                .map {
                    Log.i(TAG, "Received new message from ${chat.channelName}")
                    // A response that is not a ChatMessage throws here, which goes to the error
                    // handler and ends that chat's connection.
                    return@map it.response as ChatMessage
                }
                .subscribe({ processMsg(it) }, { Log.e(TAG, "Chat ${chat.channelName} connection failed: ${it.message}") })
                // One live connection per chat: a reload's connection replaces the one made before.
                .also { connections.put(chat.channelName, it)?.unsubscribe() })
    }

    /**
     * Messages for chats not in the database are dropped, and delivered or read notices are
     * ignored. A message whose id is already stored counts as a delivery confirmation, and only
     * unseen messages are saved.
     */
    private fun processMsg(msg: ChatMessage) {
        val chat = database.getChat(msg.channelName)
        if (chat == null) {
            Log.i(TAG, "Chat is deleted, not saving message")
            return
        }

        when (msg.type) {
            ChatMessage.Type.DELIVERED, ChatMessage.Type.READ -> {
                Log.w(TAG, "processIncomingMessages: Got status message, temporary ignoring...")
            }

            else -> {
                val msgId = msg.id
                val storedMsg = database.getMessage(msgId)

                if (storedMsg != null) {
                    database.updateMessageStatus(msgId, "delivered")
                    deliveredSub.onNext(storedMsg)
                } else {
                    var newMessage = EntityConverter_.convertToDAO(msg, myId)
                    newMessage = database.saveMessage(newMessage, getServerTime())

                    // A system message adds 0 unread and passes -1 as the update time. Any other
                    // message adds 1 and the current server time, so an unread count of 3 becomes
                    // 4.
                    val isSysMsg = msg.type == ChatMessage.Type.SYSTEM
                    val unreadCountIncrement: Int = if (isSysMsg) 0 else 1
                    val chatUpdateTime: Long = if (isSysMsg) -1 else getServerTime()
                    Log.i(TAG, "Unread count increment: $unreadCountIncrement, update time: $chatUpdateTime")
                    chat.lastMessage = newMessage
                    chat.unreadCount += unreadCountIncrement
                    database.updateChat(chat, chatUpdateTime)

                    messagesSub.onNext(newMessage)
                }
            }
        }
    }

    /**
     * Resolves every chat user from the database or the server, takes the photo from the first
     * user's default album, and returns the chat entity after saving it with the server time. A
     * chat with no users gets no photo.
     */
    fun cacheChat(chat: Chat): Observable<Chat_DB> {
        Log.i(TAG, "Caching chat ${chat.channelName}...")

        return just(true)
                .flatMap { from(chat.users) }
                .flatMap {
                    val existingUser = database.findUserById(it.userId)
                    if (existingUser == null) {
                        cacheUser(it.userId)
                    } else {
                        just(existingUser)
                    }
                }
                .toList()
                .map {
                    Log.i(TAG, "Saved chat: channelName: ${chat.channelName}")
                    Log.w(TAG, "Soul time (secs): ${getServerTime() / 1000}")
                    Log.w(TAG, "Chat expires time: ${chat.expiresTime}")
                    // Server time is divided by 1000 to compare with expiresTime in seconds.
                    Log.w(TAG, "Chat TTL: ${(chat.expiresTime - getServerTime() / 1000)}")
                    var chatPhoto = if (it.size > 0) getChatPhoto(it.first()) else null
                    chat to chatPhoto?.original?.url
                }
                .map { EntityConverter_.convertToDAO(it.first, it.second) }
                .map {
                    database.saveChat(it, getServerTime())
                    it
                }
    }

    /**
     * Fetches the user, converts it, saves it and emits the saved entity.
     */
    private fun cacheUser(userId: String): Observable<User_DB> {
        Log.i(TAG, "Caching user $userId...")
        return sdk.users
                .getUser(userId)
                .map { it.response.user }
                .map { EntityConverter_.convertToDAO(it) }
                .map {
                    database.saveUser(it)
                    it
                }
    }

    /**
     * Uses the last album named default, preferring its main photo over its first photo. Returns
     * null when there is no such album or photo.
     */
    private fun getChatPhoto(user: User_DB): Photo_DB? {
        return user.albums
                ?.lastOrNull { it.name == "default" }
                ?.let { it.mainPhoto ?: it.photos?.firstOrNull() }
    }


    private fun partnerLeftChat(chat: Chat_DB) {
        chat.setPartnerLeft(true)
        chat.chatStatus = Chat_DB.Status.PARTNER_LEFT
        // The same time stamps both the chat update and the saved message.
        val time: Long = getServerTime()
        val leftMsg = createChatSystemMessage(chat.channelName, myId, MessageType.PARTNER_LEFT)
        chat.lastMessage = leftMsg
        database.updateChat(chat, time)
        database.saveMessage(leftMsg, time)
        messagesSub.onNext(leftMsg)
    }

    /**
     * Each type has a fixed negative id, so the same type always gets the same id in every chat.
     * The timestamp is server time divided by 1000.
     */
    private fun createChatSystemMessage(channelName: String, msgAuthorId: String, type: MessageType): ChatMessage_DB {
        var text = ""
        var id = "-1"
        when (type) {
            MessageType.CHAT_CREATED -> {
                text = context.getText(R.string.sys_message_chat_created).toString()
                id = "-1"
            }
            MessageType.PARTNER_LEFT -> {
                text = context.getText(R.string.sys_message_partner_left).toString()
                id = "-2"
            }
            MessageType.TIME_ENDED -> {
                text = context.getText(R.string.sys_message_time_ended).toString()
                id = "-3"
            }
        }
        val msg = ChatMessage_DB(channelName, text, ChatMessage_DB.Type.SYSTEM)
        msg.setUserId(msgAuthorId)
        msg.setTimestamp(getServerTime() / 1000)
        msg.setId(id)
        return msg
    }

    private fun checkMyId() {
        myId = sdk.currentUser.currentUser.id
        Log.i(TAG, "Current user id: $myId")
    }

    /**
     * Lets subscriptions.plusAssign add a connection subscription, as listenNewMessages does.
     */
    fun CompositeSubscription.plusAssign(sub: Subscription) {
        add(sub)
    }

    private enum class MessageType {
        CHAT_CREATED, PARTNER_LEFT, TIME_ENDED
    }
}
