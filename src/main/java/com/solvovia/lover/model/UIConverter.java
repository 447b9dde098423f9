/*
 * Converts the kit library's database models (chats, chat messages, users and photos) into the
 * Parcelable UI objects, and offers list helpers that convert each element in order. Chat
 * conversion reuses message conversion for the chat's last message. User conversion picks a photo
 * from the album named "default", reuses photo conversion for its main photo, and computes the
 * distance in kilometres from the current location using android.location.Location. Message
 * conversion writes a relative-time text for received messages, measured against SoulSystem's
 * server time.
 */
package com.solvovia.lover.model;

import android.location.Location;
import android.text.format.DateUtils;

import com.google.gson.Gson;

import io.privivex.kit.businesslogic.database.model.Album_DB;
import io.privivex.kit.businesslogic.database.model.ChatMessage_DB;
import io.privivex.kit.businesslogic.database.model.Chat_DB;
import io.privivex.kit.businesslogic.database.model.Location_DB;
import io.privivex.kit.businesslogic.database.model.Photo_DB;
import io.privivex.kit.businesslogic.database.model.UserStatus_DB;
import io.privivex.kit.businesslogic.database.model.User_DB;
import io.privivex.sdk.SoulSystem;
import io.privivex.utils.logging.Log;

import java.util.ArrayList;
import java.util.List;

public class UIConverter {
    private static final Gson gson = new Gson();

    /**
     * A null chat gives a ChatUI holding only constructor defaults.
     */
    public static ChatUI toUI(Chat_DB chat) {
        ChatUI ui = new ChatUI();

        if (chat != null) {
            ui.setChannelName(chat.getChannelName());
            ui.setChatId(chat.getId());

            List<String> participants = new ArrayList<>();
            for (UserStatus_DB user : chat.getPartners()) {
                participants.add(user.getUserId());
            }
            ui.setParticipants(participants);

            // A fresh list receives exactly one entry, the converted last message, which is null
            // when the chat has no last message.
            ui.setMessages(new ArrayList<MessageUI>());
            ui.addMessage(toUI(chat.getLastMessage()));
            ui.setUnreadMessages(chat.getUnreadCount());
            ui.setExpiresTime(chat.getExpiresTime());
            // A null image URL becomes "", so photoURL is never null from this path.
            ui.setPhotoURL(chat.getImageURL() == null ? "" : chat.getImageURL());
            ui.setPartnerLeft(chat.isPartnerLeft());
        }

        return ui;
    }

    /**
     * A null message returns null, and the list overload passes that null through into its result.
     */
    public static MessageUI toUI(ChatMessage_DB message) {
        MessageUI ui = null;

        if (message == null) {
            ui = null;
        } else {
            ui = new MessageUI();
            // System messages take position 2. The user's own messages take position 1 and copy
            // their status. All other messages take position 0 and get a relative-time text as
            // their status.
            if (message.getType() == ChatMessage_DB.Type.SYSTEM) {
                ui.setPosition(2);
            } else if (message.isMyMessage()) {
                ui.setPosition(1);
                ui.setStatus(message.getStatus());
            } else {
                ui.setPosition(0);
                // The timestamp is read as seconds, rounded, then scaled to milliseconds and
                // compared with server time at minute resolution. For example, 1000.4 rounds to
                // 1000 and becomes 1,000,000 ms, and a server time of 1,180,000 ms gives text such
                // as "3 minutes ago".
                long time = Math.round(message.getTimestamp());
                String elapsedTime = "" + DateUtils.getRelativeTimeSpanString(time * 1000, SoulSystem.getServerTime(), DateUtils.MINUTE_IN_MILLIS);

                ui.setStatus(elapsedTime);
            }
            ui.setId(message.getId());
            ui.setSender(message.getUserId());
            ui.setMessageText(message.getMessage());
            ui.setTime(message.getTimestamp());
            // Photo and location messages each set their own flag and payload. Other types leave
            // both flags false.
            if (message.getType() == ChatMessage_DB.Type.PHOTO) {
                ui.setPhotoPresented(true);
                ui.setAlbumId(message.getPhotoAlbum());
                ui.setPhotoId(message.getPhotoId());
            }

            if (message.getType() == ChatMessage_DB.Type.LOCATION) {
                ui.setLocationPresented(true);
                ui.setLat(message.getLat());
                ui.setLng(message.getLng());
            }
        }
        return ui;
    }

    /**
     * A null user returns a UserUI holding only field defaults. currentLocation may be null, and
     * then no distance is computed.
     */
    public static UserUI toUI(User_DB user, Location_DB currentLocation) {
        UserUI ui = new UserUI();

        if (user != null) {
            ui.setId(user.getId());

            // Set reaction stage
            if (user.getReactions() != null && user.getReactions().getUserLikingReaction() != null) {
                ui.setReaction(user.getReactions().getUserLikingReaction());

                // likesMe is true only for the exact reaction "liked". It stays false when there
                // is no reaction.
                ui.setLikesMe("liked".equals(ui.getReaction()));
            }

            // Any exception in this block, such as a null album list or a null album name, is
            // logged and leaves photoURL at its default "".
            try {
                String photoURL = "";
                Album_DB def = null;

                // The loop does not stop at the first match, so with several albums named
                // "default" the last one wins.
                for (Album_DB a : user.getAlbums()) {
                    if (a.getName().equals("default")) {
                        def = a;
                    }
                }

                if (def != null) {
                    String mainPhotoURL = "";
                    String firstPhotoURL = "";

                    // The main photo's original URL is preferred and sets mainPhoto. Only when
                    // that branch is skipped is the first photo's original URL used.
                    if (def.getMainPhoto() != null && def.getMainPhoto().getOriginal() != null) {
                        mainPhotoURL = def.getMainPhoto().getOriginal().getUrl();
                        ui.setMainPhoto(UIConverter.toUI(def.getMainPhoto()));
                    } else if (def.getPhotos() != null && def.getPhotos().size() > 0) {
                        Photo_DB photo = def.getPhotos().get(0);
                        if (photo != null && photo.getOriginal() != null) {
                            firstPhotoURL = photo.getOriginal().getUrl();
                        }
                    }
                    // firstPhotoURL is filled only when the main-photo branch was skipped, so an
                    // empty main-photo URL ends as "".
                    if (mainPhotoURL.isEmpty()) {
                        photoURL = firstPhotoURL;
                    } else {
                        photoURL = mainPhotoURL;
                    }
                }
                ui.setPhotoURL(photoURL);
            } catch (Exception e) {
                Log.d("UIConverter", user.getId() + "does not have a photo");
            }

            // Calculate and set distance to person
            if (user.getLocation() != null) {
                // Coordinates are copied whenever the user has a location, even when no distance
                // can be computed.
                ui.setLocationPresented(true);
                ui.setLat(user.getLocation().getLat());
                ui.setLng(user.getLocation().getLng());

                if (currentLocation != null) {
                    // The provider string is only a label. These objects exist just to call
                    // distanceTo.
                    Location androidMineLocation = new Location("test");
                    Location androidUserLocation = new Location("test");

                    androidMineLocation.setLatitude(currentLocation.getLat());
                    androidMineLocation.setLongitude(currentLocation.getLng());

                    androidUserLocation.setLatitude(user.getLocation().getLat());
                    androidUserLocation.setLongitude(user.getLocation().getLng());
                    // distanceTo returns metres, so dividing by 1000 gives kilometres. For
                    // example, 2500 m becomes 2.5 and is stored as "2.5".
                    double distance = androidMineLocation.distanceTo(androidUserLocation) / 1000;

                    ui.setDistance(String.valueOf(distance));
                }
            }

            // Availability time
            ui.setAvailableTill(user.getAvailableTill());

            if (user.getGender() != null) {
                // isMan is true only for the exact value "m". A null gender leaves it false.
                ui.setMan(user.getGender().equals("m"));
            }

            ui.setLikeViewed(user.isLikeViewed());
        }

        return ui;
    }

    /**
     * photo must be non-null because it is dereferenced at once. Without an original, url and
     * aspectRatio keep PhotoUI's defaults.
     */
    public static PhotoUI toUI(Photo_DB photo) {
        PhotoUI ui = new PhotoUI();
        ui.setId(photo.getId());
        ui.setExpiresTime(photo.getExpiresTime());

        if (photo.getOriginal() != null) {
            ui.setUrl(photo.getOriginal().getUrl());
            // 1f forces float division, so 1200 by 800 gives 1.5. A zero height gives Infinity or
            // NaN rather than an exception.
            ui.setAspectRatio(1f * photo.getOriginal().getWidth() / photo.getOriginal().getHeight());
        }
        return ui;
    }

    /**
     * Keeps input order and size. A null list throws.
     */
    public static List<ChatUI> toChatUIList(List<Chat_DB> list) {
        List<ChatUI> res = new ArrayList<>();
        for (Chat_DB chat : list) {
            res.add(toUI(chat));
        }
        return res;
    }

    /**
     * Each message goes through the single-message toUI, so a null entry becomes a null element.
     */
    public static List<MessageUI> toUI(List<ChatMessage_DB> messages) {
        List<MessageUI> list = new ArrayList<>();
        for (ChatMessage_DB message : messages) {
            list.add(toUI(message));
        }
        return list;
    }
}
