/*
 * Opens the app's SQLite file through OrmLite and owns the tables for chats, messages, users and
 * albums. onCreate builds every table on first open, and onUpgrade deletes all rows whenever the
 * versions differ, so no data survives a version change. Each DAO getter creates its DAO on first
 * request and caches it in a field, and ORMLiteBase runs all of its queries through these getters.
 * Table failures are logged and rethrown unchecked, while DAO creation failures are only printed.
 */
package io.privivex.kit.businesslogic.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import io.privivex.kit.businesslogic.database.model.Album_DB;
import io.privivex.kit.businesslogic.database.model.ChatMessage_DB;
import io.privivex.kit.businesslogic.database.model.Chat_DB;
import io.privivex.kit.businesslogic.database.model.User_DB;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * File name passed to SQLiteOpenHelper; raising DATABASE_VERSION triggers onUpgrade on devices
     * holding an older file.
     */
    private static final String DATABASE = "_privivex.sqlite";
    private static final int DATABASE_VERSION = 1;
    /**
     * Cached DAOs, null until their getter first succeeds; all four use Integer as the id type
     * given to OrmLite.
     */
    private Dao<Chat_DB, Integer> chatDao = null;
    private Dao<ChatMessage_DB, Integer> chatMessageDao = null;
    private Dao<User_DB, Integer> userDao = null;
    private Dao<Album_DB, Integer> albumDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // A failure in any call skips the tables after it and is rethrown as a
            // RuntimeException, failing the open.
            TableUtils.createTable(connectionSource, Chat_DB.class);
            TableUtils.createTable(connectionSource, ChatMessage_DB.class);
            TableUtils.createTable(connectionSource, User_DB.class);
            TableUtils.createTable(connectionSource, Album_DB.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Upgrades do not migrate: rows in all four tables are deleted while the table definitions
        // stay as they are.
        if (oldVersion != newVersion) {
            resetBase();
        }
    }

    /**
     * Deletes every row of all four tables but keeps the tables; a SQLException on one table
     * leaves the later ones untouched and is rethrown unchecked.
     */
    public void resetBase() {
        try {
            TableUtils.clearTable(connectionSource, Chat_DB.class);
            TableUtils.clearTable(connectionSource, ChatMessage_DB.class);
            TableUtils.clearTable(connectionSource, User_DB.class);
            TableUtils.clearTable(connectionSource, Album_DB.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Same as resetBase but leaves album rows in place.
     */
    public void resetBaseExceptAlbums() {
        try {
            TableUtils.clearTable(connectionSource, Chat_DB.class);
            TableUtils.clearTable(connectionSource, ChatMessage_DB.class);
            TableUtils.clearTable(connectionSource, User_DB.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    public Dao<Chat_DB, Integer> getChatDao() {
        // On SQLException the field stays null, the stack trace is printed and null is returned,
        // so a later call tries again.
        if (chatDao == null) {
            try {
                chatDao = getDao(Chat_DB.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return chatDao;
    }

    public Dao<ChatMessage_DB, Integer> getChatMessageDao() {
        if (chatMessageDao == null) {
            try {
                chatMessageDao = getDao(ChatMessage_DB.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return chatMessageDao;
    }

    public Dao<User_DB, Integer> getUserDao() {
        if (userDao == null) {
            try {
                userDao = getDao(User_DB.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return userDao;
    }

    public Dao<Album_DB, Integer> getAlbumDao() {
        if (albumDao == null) {
            try {
                albumDao = getDao(Album_DB.class);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return albumDao;
    }
}
