/*
 * Implements Database over the ORMLite DAOs of one DatabaseHelper, turning each lookup into a
 * query builder match on a string column such as id, channelName or name. Saves use createOrUpdate
 * and then re-read the row by id, so callers get back the stored state or null. Reaction
 * filtering, unviewed-like counting and message paging happen in memory on lists loaded from the
 * tables. Saving a message also refreshes its chat's last message, and saving a chat with a
 * timestamp picks the newest message from history. SQL failures are printed and turned into null,
 * empty or zero results instead of being thrown.
 */
package io.privivex.kit.businesslogic.database;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import io.privivex.kit.businesslogic.database.model.Album_DB;
import io.privivex.kit.businesslogic.database.model.ChatMessage_DB;
import io.privivex.kit.businesslogic.database.model.Chat_DB;
import io.privivex.kit.businesslogic.database.model.Reactions_DB;
import io.privivex.kit.businesslogic.database.model.User_DB;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ORMLiteBase implements Database {
    /**
     * Created once per ORMLiteBase, so each instance opens its own helper on the same database
     * file.
     */
    private DatabaseHelper helper;

    public ORMLiteBase(Context ctx) {
        helper = new DatabaseHelper(ctx);
    }

    private DatabaseHelper getHelper() {
        return helper;
    }

    public void saveUser(User_DB toSave) {
        try {
            getHelper().getUserDao().createOrUpdate(toSave);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the id column against the string id; returns null when no row matches or the query
     * throws.
     */
    public User_DB findUserById(String userId) {
        User_DB item = null;
        try {
            QueryBuilder<User_DB, Integer> qb = getHelper().getUserDao().queryBuilder();
            qb.where().eq("id", userId);
            item = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Returns an empty list on SQLException; otherwise the DAO's list of every user row.
     */
    public List<User_DB> getAllUsers() {
        List<User_DB> items = new ArrayList<>();
        try {
            items = getHelper().getUserDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Keeps users whose incoming reaction is "liked" in any case and whose outgoing reaction is
     * none of liked, dislike or block; e.g. incoming "Liked" with outgoing null is kept, while the
     * same user with outgoing "liked" is a mutual like and is dropped.
     */
    public List<User_DB> getUsersForLikes() {
        List<User_DB> all = getAllUsers();
        List<User_DB> results = new ArrayList<>();
        for (User_DB u : all) {
            boolean isIncomingLike = "liked".equalsIgnoreCase(u.getIncomingReaction());
            boolean isIncomingDisliked = "dislike".equalsIgnoreCase(u.getIncomingReaction());
            boolean isIncomingBlock = "block".equalsIgnoreCase(u.getIncomingReaction());

            boolean isOutgoingDisliked = "dislike".equalsIgnoreCase(u.getOutgoingReaction());
            boolean isOutgoingBlock = "block".equalsIgnoreCase(u.getOutgoingReaction());
            boolean isOutgoingLikes = "liked".equalsIgnoreCase(u.getOutgoingReaction());

            if (!isIncomingLike) {
                continue;
            }
            if (isIncomingLike && isOutgoingLikes) {
                continue;
            }
            if (isIncomingDisliked) {
                continue;
            }
            if (isIncomingBlock) {
                continue;
            }
            if (isOutgoingDisliked) {
                continue;
            }
            if (isOutgoingBlock) {
                continue;
            }
            if (isOutgoingLikes) {
                continue;
            }
            results.add(u);
        }
        return results;
    }

    @Override
    public List<User_DB> getUsersForFeed() {
        List<User_DB> all = getAllUsers();
        List<User_DB> results = new ArrayList<>();
        for (User_DB u : all) {
            boolean isIncomingLike = "liked".equalsIgnoreCase(u.getIncomingReaction());
            boolean isIncomingDisliked = "dislike".equalsIgnoreCase(u.getIncomingReaction());
            boolean isIncomingBlock = "block".equalsIgnoreCase(u.getIncomingReaction());

            boolean isOutgoingDisliked = "dislike".equalsIgnoreCase(u.getOutgoingReaction());
            boolean isOutgoingBlock = "block".equalsIgnoreCase(u.getOutgoingReaction());
            boolean isOutgoingLikes = "liked".equalsIgnoreCase(u.getOutgoingReaction());

            if (isIncomingLike && isOutgoingLikes) {
                continue;
            }
            if (isIncomingDisliked) {
                continue;
            }
            if (isIncomingBlock) {
                continue;
            }
            if (isOutgoingDisliked) {
                continue;
            }
            if (isOutgoingBlock) {
                continue;
            }
            if (isOutgoingLikes) {
                continue;
            }
            results.add(u);
        }
        return results;
    }

    /**
     * Sets the outgoing blocking reaction to "block" and clears the outgoing liking reaction by
     * passing null.
     */
    public void setUserBlocked(String userId, long lifetime) {
        updateMyReactionToUser(userId, null, "block", lifetime);
    }

    private Reactions_DB createReaction() {
        return new Reactions_DB();
    }

    /**
     * Stamps savedTime before saving so history ordering sees it, then points the channel's chat
     * at the stored copy; the chat is saved without a new update time, and no chat changes when
     * the channel has none or the save returned null.
     */
    public ChatMessage_DB saveMessage(ChatMessage_DB message, long timestamp) {
        message.setSavedTime(timestamp);
        ChatMessage_DB saved = saveMessage(message);
        String channelName = message.getChannelName();
        Chat_DB chat = findChatByChannel(channelName);
        if (chat != null && saved != null) {
            Log.i("ORMLiteBase", "Set last msg: " + saved.getMessage() + " to chat: " + chat.getChannelName());
            chat.setLastMessage(saved);
            saveChat(chat);
        }
        return saved;
    }

    /**
     * Looks up by the message's string id column; null when absent or on SQLException.
     */
    public ChatMessage_DB findMessageById(String id) {
        ChatMessage_DB item = null;
        try {
            QueryBuilder<ChatMessage_DB, Integer> qb = getHelper().getChatMessageDao().queryBuilder();
            qb.where().eq("id", id);
            item = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return item;
    }

    public Chat_DB findChatByChannel(String channelName) {
        Chat_DB item = null;
        try {
            QueryBuilder<Chat_DB, Integer> qb = getHelper().getChatDao().queryBuilder();
            qb.where().eq("channelName", channelName);
            item = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return item;
    }

    public Chat_DB findChatById(String id) {
        Chat_DB item = null;
        try {
            QueryBuilder<Chat_DB, Integer> qb = getHelper().getChatDao().queryBuilder();
            qb.where().eq("id", id);
            item = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * The id is read before createOrUpdate and the row re-read afterwards, so the result is the
     * persisted row, or null if the save failed and no earlier row existed.
     */
    public ChatMessage_DB saveMessage(ChatMessage_DB item) {
        String id = item.getId();
        try {
            getHelper().getChatMessageDao().createOrUpdate(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return findMessageById(id);
    }

    public ChatMessage_DB getMessage(String messageId) {
        return findMessageById(messageId);
    }

    /**
     * Only the exact lowercase statuses read and delivered set a flag; flags are only ever set to
     * true, and any other status re-saves the message unchanged. Unknown ids are ignored.
     */
    public void updateMessageStatus(String uniqueMsgId, String newStatus) {
        ChatMessage_DB msg = findMessageById(uniqueMsgId);
        if (msg != null) {
            if ("read".equals(newStatus)) {
                msg.setRead(true);
            }
            if ("delivered".equals(newStatus)) {
                msg.setDelivered(true);
            }
            saveMessage(msg);
        }
    }

    public void setUsersLikeViewed(String userId) {
        User_DB user = findUserById(userId);
        if (user == null) return;
        user.setLikeViewed(true);
        saveUser(user);
    }

    /**
     * Loads users with likeViewed false and counts those whose reactions hold an incoming liking
     * reaction equal to "liked", compared case-sensitively unlike the list filters; returns 0 when
     * the query fails.
     */
    public int getAllNotViewedLikesCount() {
        List<User_DB> items = null;
        try {
            QueryBuilder<User_DB, Integer> qb = getHelper().getUserDao().queryBuilder();
            Where<User_DB, Integer> where = qb.where();
            where.eq("likeViewed", false);
            items = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        int count = 0;
        if (items == null) {
            return count;
        }
        for (User_DB db : items) {
            if (db.getReactions() != null && "liked".equals(db.getReactions().getUserLikingReaction())) {
                count++;
            }
        }
        return count;
    }

    public void resetAllExceptAlbums() {
        getHelper().resetBaseExceptAlbums();
    }

    public void deleteChat(String channelName) {
        Chat_DB item = getChat(channelName);
        try {
            getHelper().getChatDao().delete(item);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every message of the channel ascending by savedTime, then slices in memory; e.g. 50
     * messages with offset 40 and limit 20 yield indices 40 to 49. A failed query leaves the empty
     * starting list, giving an empty result.
     */
    public List<ChatMessage_DB> getMessageHistory(String channelName, int offset, int limit) {
        List<ChatMessage_DB> history = new ArrayList<>();
        try {
            QueryBuilder<ChatMessage_DB, Integer> qb = getHelper().getChatMessageDao().queryBuilder();
            qb.where().eq("channelName", channelName);
            qb.orderBy("savedTime", true);
            history = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return getSublist(history, offset, limit);
    }

    /**
     * Counts in SQL with countOf; 0 on failure.
     */
    public long getTotalMessagesCount(String channelName) {
        long count = 0;
        try {
            QueryBuilder<ChatMessage_DB, Integer> qb = getHelper().getChatMessageDao().queryBuilder();
            qb.where().eq("channelName", channelName);
            count = qb.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Unlike the other list queries this returns null, not an empty list, when the query fails.
     */
    public List<Chat_DB> getAllChats() {
        List<Chat_DB> res = null;
        try {
            QueryBuilder<Chat_DB, Integer> qb = getHelper().getChatDao().queryBuilder();
            res = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return res;
    }

    public Chat_DB getChat(String channelName) {
        return findChatByChannel(channelName);
    }

    /**
     * Offset -1 with limit 1 takes the final element of the ascending history, the message with
     * the latest savedTime; null for an empty channel.
     */
    public ChatMessage_DB getLastMessage(String channelName) {
        List<ChatMessage_DB> history = getMessageHistory(channelName, -1, 1);
        return history != null && history.size() > 0 ? history.get(0) : null;
    }

    /**
     * Saves twice: the first save stores the chat and its update time, the re-read copy then gets
     * the channel's newest message as last message, and the second save persists that. If the
     * channel has no messages the last message stays as it was.
     */
    public Chat_DB saveChat(Chat_DB toSave, long creationTime) {
        toSave.setUpdateTime(creationTime);
        Chat_DB saved = saveChat(toSave);
        ChatMessage_DB last = getLastMessage(saved.getChannelName());
        if (last != null) {
            saved.setLastMessage(last);
        }
        return saveChat(saved);
    }

    /**
     * Like saveMessage, re-reads by id after createOrUpdate and returns null when no row with that
     * id exists.
     */
    public Chat_DB saveChat(Chat_DB toSave) {
        String id = toSave.getId();
        try {
            getHelper().getChatDao().createOrUpdate(toSave);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return findChatById(id);
    }

    public void updateChatSentStats(String channelName) {
        Chat_DB currentChat = findChatByChannel(channelName);
        if (currentChat != null) {
            currentChat.setStatsSent(true);
            saveChat(currentChat);
        }
    }

    /**
     * For a known id the stored last message replaces the one in chat, and updateTime -1 keeps the
     * stored update time; e.g. stored time 100 with updateTime -1 saves 100. An unknown id goes
     * through saveChat with a timestamp, which stores updateTime as given and fills the last
     * message from history.
     */
    public void updateChat(Chat_DB chat, long updateTime) {
        Chat_DB currentChat = findChatById(chat.getId());
        if (currentChat != null) {
            Log.i("ORMLiteBase", "updateChat: Updating chat, channelName=" + currentChat.getChannelName());
            ChatMessage_DB messageToSave = currentChat.getLastMessage();
            chat.setLastMessage(messageToSave);
            chat.setUpdateTime(updateTime == -1 ? currentChat.getUpdateTime() : updateTime);
            saveChat(chat);
        } else {
            Log.i("ORMLiteBase", "updateChat: Wow, new chat added, voila!");
            saveChat(chat, updateTime);
        }
    }

    public void updatePartnerStatus(String channelName, boolean partnerLeft) {
        Chat_DB currentChat = findChatByChannel(channelName);
        if (currentChat != null) {
            Log.i("ORMLiteBase", "updateChat: Updating chat connection status, channelName=" + channelName);
            currentChat.setPartnerLeft(partnerLeft);
            saveChat(currentChat);
        }
    }

    /**
     * Overwrites both outgoing reactions, so null clears one; a Reactions_DB is created first when
     * the user has none. An outgoing "liked" marks the like as viewed so it drops out of
     * getAllNotViewedLikesCount. Unknown users are ignored.
     */
    public void updateMyReactionToUser(String userId, String likingReaction, String blockingReaction, long lifetime) {
        User_DB user = findUserById(userId);
        if (user != null) {
            if (user.getReactions() == null) {
                user.setReactions(createReaction());
            }
            Reactions_DB reactions = user.getReactions();
            reactions.setMyBlockingReaction(blockingReaction);
            reactions.setMyLikingReaction(likingReaction);
            user.setReactions(reactions);
            if ("liked".equals(user.getReactions().getMyLikingReaction())) {
                user.setLikeViewed(true);
            }
            saveUser(user);
        }
    }

    public void updateUserReactionToMe(String userId, String likingReaction, String blockingReaction) {
        User_DB user = findUserById(userId);
        if (user != null) {
            if (user.getReactions() == null) {
                user.setReactions(createReaction());
            }
            Reactions_DB reactions = user.getReactions();
            reactions.setUserLikingReaction(likingReaction);
            reactions.setUserBlockingReaction(blockingReaction);
            user.setReactions(reactions);
            // Marks the like viewed only when both incoming and outgoing liking reactions are
            // "liked"; otherwise likeViewed keeps its previous value.
            if ("liked".equals(user.getReactions().getUserLikingReaction())
                    && "liked".equals(user.getReactions().getMyLikingReaction()))
                user.setLikeViewed(true);
            saveUser(user);
        }
    }

    /**
     * Album methods catch any Exception, not just SQLException, so runtime failures are also
     * printed and swallowed.
     */
    public void saveAlbum(Album_DB toSave) {
        try {
            getHelper().getAlbumDao().createOrUpdate(toSave);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only when a row with that name exists.
     */
    public void deleteAlbum(String albumName) {
        try {
            Album_DB album = getAlbum(albumName);
            if (album != null) {
                getHelper().getAlbumDao().delete(album);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Album_DB getAlbum(String albumName) {
        Album_DB db = null;
        try {
            QueryBuilder<Album_DB, Integer> qb = getHelper().getAlbumDao().queryBuilder();
            // Matches the name column; when several rows share a name the first one is returned.
            qb.where().eq("name", albumName);
            db = qb.queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    /**
     * Returns a List.subList view backed by the input, with bounds clamped so out-of-range offsets
     * or limits never throw; null input gives null.
     */
    public <T> List<T> getSublist(List<T> list, int offset, int limit) {
        if (list == null) {
            return null;
        }
        int firstIndex;
        int lastIndex;
        // offset -1 means: take the last "limit" items
        if (offset == -1) {
            // Example: size 5 and limit 3 give indices 2 to 5, the last three; size 2 and limit 3
            // start at 0 and return both.
            firstIndex = (list.size() - limit) > 0 ? (list.size() - limit) : 0;
            lastIndex = list.size();
        } else {
            firstIndex = offset;
            lastIndex = (offset + limit) < list.size() ? (offset + limit) : list.size();
        }

        // Clamping keeps 0 <= firstIndex <= lastIndex <= size; e.g. offset 7 on 5 items gives an
        // empty list, and offset 2 with limit -5 ends with lastIndex pulled up to 2, also empty.
        if (firstIndex < 0) {
            firstIndex = 0;
        }
        if (firstIndex > list.size()) {
            firstIndex = list.size();
        }
        if (lastIndex > list.size()) {
            lastIndex = list.size();
        }

        if (lastIndex < 0) {
            lastIndex = 0;
        }
        if (lastIndex < firstIndex) {
            lastIndex = firstIndex;
        }

        return list.subList(firstIndex, lastIndex);
    }

}
