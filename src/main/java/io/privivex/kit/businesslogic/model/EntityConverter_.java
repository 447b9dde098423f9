/*
 * Maps API dto objects to database model objects through overloads of the static convertToDAO.
 * Compound objects call the overloads for their parts: a user converts its reactions, albums and
 * filterable location, an album its main photo and photos, and a chat its list of user statuses.
 * Null input is handled per overload: most return an empty DB object, photo and album return null,
 * and chat and the status list throw NullPointerException. One Gson instance parses the location
 * JSON and encodes chat messages.
 */
package io.privivex.kit.businesslogic.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import io.privivex.kit.businesslogic.database.model.Album_DB;
import io.privivex.kit.businesslogic.database.model.ChatMessage_DB;
import io.privivex.kit.businesslogic.database.model.Chat_DB;
import io.privivex.kit.businesslogic.database.model.ImageProperties_DB;
import io.privivex.kit.businesslogic.database.model.Location_DB;
import io.privivex.kit.businesslogic.database.model.Photo_DB;
import io.privivex.kit.businesslogic.database.model.Reactions_DB;
import io.privivex.kit.businesslogic.database.model.UserStatus_DB;
import io.privivex.kit.businesslogic.database.model.User_DB;
import io.privivex.model.dto.Album;
import io.privivex.model.dto.Chat;
import io.privivex.model.dto.ImageProperties;
import io.privivex.model.dto.Photo;
import io.privivex.model.dto.Reactions;
import io.privivex.model.dto.User;
import io.privivex.model.dto.UserStatus;
import io.privivex.model.dto.UsersLocation;
import io.privivex.model.dto.chat.ChatLocationMessage;
import io.privivex.model.dto.chat.ChatMessage;
import io.privivex.model.dto.chat.ChatPhotoMessage;
import io.privivex.utils.logging.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Converters from API to DB objects
 */
public class EntityConverter_ {
    private static Gson gson = new Gson();

    public static Location_DB convertToDAO(UsersLocation location) {
        // A null location still yields a Location_DB, just with no coordinates set.
        Location_DB location_DB = new Location_DB();

        if (location != null) {
            location_DB.setLat(location.getLat());
            location_DB.setLng(location.getLng());
        }
        return location_DB;
    }


    public static Reactions_DB convertToDAO(Reactions reactions) {
        Reactions_DB dao = new Reactions_DB();
        if (reactions != null) {
            // Each of the four values is copied only when both its side (received from the user or
            // sent by me) and its reaction object are non-null. A partial Reactions therefore
            // fills only the matching fields.
            if (reactions.getReceivedFromUser() != null && reactions.getReceivedFromUser().getLikes() != null) {
                dao.setUserLikingReaction(reactions.getReceivedFromUser().getLikes().getValue());
            }
            if (reactions.getReceivedFromUser() != null && reactions.getReceivedFromUser().getBlocking() != null) {
                dao.setUserBlockingReaction(reactions.getReceivedFromUser().getBlocking().getValue());
            }
            if (reactions.getSentByMe() != null && reactions.getSentByMe().getLikes() != null) {
                dao.setMyLikingReaction(reactions.getSentByMe().getLikes().getValue());
            }
            if (reactions.getSentByMe() != null && reactions.getSentByMe().getBlocking() != null) {
                dao.setMyBlockingReaction(reactions.getSentByMe().getBlocking().getValue());
            }

        }

        return dao;
    }

    public static ImageProperties_DB convertToDAO(ImageProperties properties) {
        ImageProperties_DB dao = new ImageProperties_DB();
        if (properties != null) {
            dao.setUrl(properties.getUrl());
            dao.setWidth(properties.getWidth());
            dao.setHeight(properties.getHeight());
        }

        return dao;
    }

    public static Photo_DB convertToDAO(Photo photo) {
        Photo_DB dao = null;

        // Unlike the location and image overloads, a null photo maps to null rather than to an
        // empty object.
        if (photo == null) {
            return null;
        } else {
            dao = new Photo_DB();
            dao.setId(photo.getId());
            dao.setExpiresTime(photo.getExpiresTime());
            dao.setOriginal(convertToDAO(photo.getOriginal()));
            dao.setThumbnails(convertToDAO(photo.getThumbnails()));
        }

        return dao;
    }

    public static Album_DB convertToDAO(Album album) {
        Album_DB dao = null;
        if (album == null) {
            return null;
        } else {
            dao = new Album_DB();

            dao.setMainPhoto(convertToDAO(album.getMainPhoto()));
            dao.setName(album.getName());
            dao.setOrder(album.getOrder());
            dao.setPhotoCount(album.getPhotoCount());
            dao.setPrivacy(album.getPrivacy());

            // The photo list is never null: a null source list yields an empty list. A null entry
            // in the source adds a null element, because the photo overload returns null for it.
            List<Photo_DB> photos = new ArrayList<>();
            if (album.getPhotos() != null) {
                for (Photo photo : album.getPhotos()) {
                    photos.add(convertToDAO(photo));
                }
            }
            dao.setPhotos(photos);
        }

        return dao;
    }

    public static User_DB convertToDAO(User user) {
        // A null user still yields an empty User_DB rather than null.
        User_DB dao = new User_DB();
        if (user != null) {
            dao.setId(user.getId());
            dao.setReactions(convertToDAO(user.getReactions()));

            List<Album_DB> albums = new ArrayList<>();

            if (user.getAlbums() != null) {
                for (Album album : user.getAlbums()) {
                    albums.add(convertToDAO(album));
                }
            }

            dao.setAlbums(albums);

            // Getting location values
            boolean safeToAccess = user.getParameters() != null
                    && user.getParameters().getFilterableAsJson() != null;

            // Only the location parse is guarded. A malformed location value throws
            // JsonSyntaxException, which is printed and leaves the location unset, while the
            // remaining fields are still read.
            try {
                // Parsing location
                if (safeToAccess && user.getParameters().getFilterableAsJson().has("location")) {
                    // The raw location JSON is logged before parsing, so it appears even when
                    // parsing then fails.
                    JsonElement element = user.getParameters().getFilterableAsJson().get("location");
                    Log.i("EntityConverter", "convertToDAO: Detected location for userId=" + user.getId()
                            + ": " + element.toString());
                    UsersLocation location = gson.fromJson(element, UsersLocation.class);
                    dao.setLocation(convertToDAO(location));
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            // These three values are read outside the try block. A value of the wrong JSON kind,
            // such as an object under availableTill, therefore throws out of the whole conversion
            // instead of being skipped.
            if (safeToAccess && user.getParameters().getFilterableAsJson().has("availableTill")) {
                dao.setAvailableTill(user.getParameters().getFilterableAsJson().get("availableTill").getAsDouble());
            }

            if (safeToAccess && user.getParameters().getFilterableAsJson().has("gender")) {
                dao.setGender(user.getParameters().getFilterableAsJson().get("gender").getAsString());
            }

            if (safeToAccess && user.getParameters().getFilterableAsJson().has("lookingFor")) {
                dao.setLookingFor(user.getParameters().getFilterableAsJson().get("lookingFor").getAsString());
            }

        }

        return dao;
    }

    public static UserStatus_DB convertToDAO(UserStatus status) {
        UserStatus_DB dao = new UserStatus_DB();
        if (status != null) {
            dao.setStatus(status.getStatus());
            dao.setUserId(status.getUserId());
        }

        return dao;
    }

    public static List<UserStatus_DB> convertToDAO(List<UserStatus> users) {
        // Statuses are converted one by one in source order; a null list throws
        // NullPointerException at the loop.
        List<UserStatus_DB> res = new ArrayList<>();
        for (UserStatus user : users) {
            res.add(convertToDAO(user));
        }
        return res;
    }

    public static Chat_DB convertToDAO(Chat chat, String imageUrl) {
        // Local state starts fresh whatever the chat holds: the unread count is 0 and the status
        // is ACTIVE, and the image URL comes from the caller.
        Chat_DB db = new Chat_DB();
        db.setId(chat.getId());
        db.setUnreadCount(0L);
        db.setChannelName(chat.getChannelName());
        db.setChatStatus(Chat_DB.Status.ACTIVE);
        db.setExpiresTime(chat.getExpiresTime());
        db.setImageURL(imageUrl);

        // The chat's users go through the status list overload, so a null user list throws here.
        db.setPartners(convertToDAO(chat.getUsers()));

        return db;
    }

    public static ChatMessage_DB convertToDAO(ChatMessage message, String myId) {
        // A null message yields an empty ChatMessage_DB. A non-null message with a null myId
        // throws NullPointerException at the equals call.
        ChatMessage_DB dao = new ChatMessage_DB();

        if (message != null) {
            dao.setChannelName(message.getChannelName());
            dao.setId(message.getId());
            dao.setMessage(message.getMessage());
            dao.setTimestamp(message.getTimestamp());
            dao.setUserId(message.getUserId());
            dao.setMyMessage(myId.equals(message.getUserId()));
            // Gson serialises by the runtime class, so the extra fields of a photo or location
            // message are included in this JSON.
            dao.setJsonEncodedMessage(gson.toJson(message));
            // Read and delivered come from one status string, so at most one is true. "read" sets
            // only read, "delivered" sets only delivered, and any other value, null included,
            // leaves both false.
            dao.setRead("read".equals(message.getStatus()));
            dao.setDelivered("delivered".equals(message.getStatus()));

            // Only the photo and location subclasses set a type and their extra fields; any other
            // message keeps the type ChatMessage_DB starts with.
            if (message instanceof ChatPhotoMessage) {
                dao.setPhotoId(((ChatPhotoMessage) message).getPhotoId());
                dao.setPhotoAlbum(((ChatPhotoMessage) message).getPhotoAlbum());
                dao.setType(ChatMessage_DB.Type.PHOTO);
            } else if (message instanceof ChatLocationMessage) {
                dao.setLat(((ChatLocationMessage) message).getLat());
                dao.setLng(((ChatLocationMessage) message).getLng());
                dao.setType(ChatMessage_DB.Type.LOCATION);
            }
        }

        return dao;
    }
}
