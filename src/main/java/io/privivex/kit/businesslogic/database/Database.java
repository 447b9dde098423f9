/*
 * Declares the storage operations for users and their reactions, chats, chat messages and albums,
 * keyed by string ids, channel names and album names. Callers pass timestamps in explicitly, and
 * ORMLiteBase implements the interface over ORMLite.
 */
package io.privivex.kit.businesslogic.database;

import io.privivex.kit.businesslogic.database.model.Album_DB;
import io.privivex.kit.businesslogic.database.model.ChatMessage_DB;
import io.privivex.kit.businesslogic.database.model.Chat_DB;
import io.privivex.kit.businesslogic.database.model.User_DB;

import java.util.List;

public interface Database {
    void saveUser(User_DB toSave);

    User_DB findUserById(String userId);

    List<User_DB> getUsersForLikes();

    List<User_DB> getUsersForFeed();

    /**
     * Returns the message as stored after saving, which may be null, rather than the argument
     * itself.
     */
    ChatMessage_DB saveMessage(ChatMessage_DB message, long savedTime);

    void updateMessageStatus(String uniqueMsgId, String msgStatus);

    void setUsersLikeViewed(String userId);

    int getAllNotViewedLikesCount();

    void resetAllExceptAlbums();

    void deleteChat(String channelName);

    /**
     * offset and limit page through the channel's messages oldest first; in ORMLiteBase an offset
     * of -1 selects the newest limit messages.
     */
    List<ChatMessage_DB> getMessageHistory(String channelName, int offset, int limit);

    long getTotalMessagesCount(String channelName);

    List<Chat_DB> getAllChats();

    Chat_DB getChat(String channelName);

    Chat_DB saveChat(Chat_DB toSave, long updateTime);

    void updateChatSentStats(String channelName);

    void updateChat(Chat_DB chat, long updateTime);

    void updatePartnerStatus(String channelName, boolean partnerLeft);

    void setUserBlocked(String userId, long time);

    void updateMyReactionToUser(String userId, String likingReaction, String blockingReaction, long time);

    void updateUserReactionToMe(String userId, String likingReaction, String blockingReaction);

    void saveAlbum(Album_DB toSave);

    void deleteAlbum(String albumName);

    Album_DB getAlbum(String albumName);

    ChatMessage_DB getMessage(String messageId);
}
