// Stand-in for the backend server behind the SDK: ONE in-process server shared by every PriviVex
// client of the process. It keeps accounts, one-time codes, users and their parameters, search
// requests, reactions, albums and photos, chats and messages, the event feed, products and
// purchases and feature flags in memory, and answers with JSON as the real one would over HTTP.
// A search request needs a purchase on record (else 402), but a woman's while the feature
// immediately_ladies_request.ladies_first is on. A chat's participants are the viewer's partners.
// Errors are SoulErrors with code = HTTP code * 10. One-time codes go to an outbox (outbox(),
// lastCode()). Test code may call any public method directly, acting as any user.
package io.privivex.sdk.server;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.privivex.model.dto.UsersLocation;
import io.privivex.model.dto.chat.ChatMessage;
import io.privivex.model.general.SoulError;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class SoulServer {

    private static final int PAGE_SIZE = 10;
    private static final long CHAT_LIFETIME_S = 24 * 60 * 60;

    private static SoulServer instance = new SoulServer();

    public static synchronized SoulServer get() {
        return instance;
    }

    /** Drops all state: a new, empty server (with the app's products and default flags). */
    public static synchronized void reset() {
        instance = new SoulServer();
    }

    /** A one-time code sent to a phone by "sms" or by voice "callout". */
    public static class OutboxMessage {
        public final String phone;
        public final String method;
        public final String code;

        OutboxMessage(String phone, String method, String code) {
            this.phone = phone;
            this.method = method;
            this.code = code;
        }
    }

    /** An answer whose HTTP status is not 200. */
    public static class Reply {
        public final int status;
        public final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    public interface ChannelListener {
        void onMessage(ChatMessage message);
    }

    private static class Account {
        String id;
        String phone;
        String login;
        String password;
        boolean banned;
        final Set<String> sessions = new HashSet<>();
        final JsonObject filterable = new JsonObject();
        JsonObject privateVisible = new JsonObject();
        JsonObject recommendationFilter = new JsonObject();
        JsonObject notificationTokens = new JsonObject();
        final Map<String, Album> albums = new LinkedHashMap<>();
        final JsonArray purchases = new JsonArray();
        final List<JsonObject> events = new ArrayList<>();
    }

    private static class Album {
        String name;
        String privacy;
        int order;
        String mainPhotoId;
        final List<JsonObject> photos = new ArrayList<>();
    }

    private static class Reaction {
        String from;
        String to;
        String value;
        double time;
        double expires;
    }

    private static class Chat {
        String id;
        String channelName;
        double createdAt;
        double expiresTime;
        final Map<String, String> status = new LinkedHashMap<>();
        final List<ChatMessage> messages = new ArrayList<>();
        final List<ChannelListener> listeners = new CopyOnWriteArrayList<>();
    }

    private static class SearchSession {
        final Set<String> shown = new HashSet<>();
        final Map<String, List<String>> pages = new HashMap<>();
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final List<OutboxMessage> outbox = new ArrayList<>();
    private final Map<String, Reaction> likes = new LinkedHashMap<>();
    private final Map<String, Reaction> blocks = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private final Map<String, SearchSession> searchSessions = new HashMap<>();
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final JsonObject features = new JsonObject();
    private volatile boolean reachable = true;
    private long clockOffset;
    private File photoDir;

    private SoulServer() {
        // The app's subscription bundles (its store SKUs) and its feature flags, all off.
        addProduct("com.solvovia.lover.monthly.trial_19.99_mts", true);
        addProduct("com.solvovia.lover.weekly_4.99_ws", false);
        addProduct("com.solvovia.lover.monthly_11.99_ms", false);
        addProduct("com.solvovia.lover.annual_29.99_ys", false);
        JsonObject ladies = new JsonObject();
        ladies.addProperty("ladies_first", false);
        features.add("immediately_ladies_request", ladies);
        features.addProperty("paygateFirst", false);
    }

    // ---- Clock, reachability, outbox and other controls for tests and runs ----

    /** The server clock in ms. */
    public synchronized long time() {
        return System.currentTimeMillis() + clockOffset;
    }

    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** false makes every SDK call fail as a network error (SoulError.NETWORK_ERROR). */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public boolean isReachable() {
        return reachable;
    }

    public synchronized List<OutboxMessage> outbox() {
        return new ArrayList<>(outbox);
    }

    /** The code most recently sent to the phone, or null. */
    public synchronized String lastCode(String phone) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).phone.equals(phone)) {
                return outbox.get(i).code;
            }
        }
        return null;
    }

    /** A new account (with the phone, which may be null); returns its user id. */
    public synchronized String createUser(String phone) {
        Account a = newAccount();
        a.phone = phone;
        return a.id;
    }

    public synchronized String userIdByPhone(String phone) {
        Account a = byPhone(phone);
        return a != null ? a.id : null;
    }

    public synchronized void setBanned(String userId, boolean banned) {
        account(userId).banned = banned;
    }

    public synchronized void addProduct(String bundleName, boolean hasTrial) {
        JsonObject bundle = new JsonObject();
        bundle.addProperty("bundleName", bundleName);
        bundle.addProperty("hasTrial", hasTrial);
        products.put(bundleName, bundle);
    }

    /** Sets a feature flag; the value is a Boolean or a map of flags. */
    public synchronized void setFeature(String name, Object value) {
        features.add(name, gson.toJsonTree(value));
    }

    /** The channel of the live chat between two users, or null. */
    public synchronized String chatChannel(String userId, String otherId) {
        Chat c = chatBetween(userId, otherId);
        return c != null ? c.channelName : null;
    }

    // ---- Accounts and sessions ----

    public synchronized JsonElement requestCode(Object phoneRequest) {
        JsonObject req = json(phoneRequest);
        String phone = str(req, "phone");
        if (str(req, "apiKey") == null) {
            throw error(401, "Unknown application");
        }
        if (phone == null || !phone.matches("\\+[0-9]{6,15}")) {
            throw error(400, "Wrong phone number");
        }
        String method = "callout".equals(str(req, "type")) ? "callout" : "sms";
        String code = String.valueOf(10000 + random.nextInt(90000));
        pendingCodes.put(phone, code);
        outbox.add(new OutboxMessage(phone, method, code));
        return new JsonObject();
    }

    /** 201 when the phone's account is new, 200 when it exists. */
    public synchronized Reply verifyPhone(Object verifyRequest) {
        JsonObject req = json(verifyRequest);
        String phone = str(req, "phone");
        String code = pendingCodes.get(phone);
        if (code == null || !code.equals(str(req, "code"))) {
            throw error(400, "Wrong code");
        }
        pendingCodes.remove(phone);
        Account a = byPhone(phone);
        boolean created = a == null;
        if (created) {
            a = newAccount();
            a.phone = phone;
        }
        return authorize(a, created ? 201 : 200);
    }

    /** A repeated login with the session of an earlier verification. */
    public synchronized Reply login(Object verifyRequest) {
        JsonObject req = json(verifyRequest);
        Account a = byPhone(str(req, "phone"));
        if (a == null || !a.sessions.contains(str(req, "sessionToken"))) {
            throw error(401, "Session expired");
        }
        return authorize(a, 200);
    }

    public synchronized Reply registerWithPass(String login, String pass) {
        if (login == null || login.isEmpty() || pass == null || pass.isEmpty()) {
            throw error(400, "Login and password are required");
        }
        for (Account a : accounts.values()) {
            if (login.equals(a.login)) {
                throw error(400, "This login is taken");
            }
        }
        Account a = newAccount();
        a.login = login;
        a.password = pass;
        return authorize(a, 201);
    }

    public synchronized Reply loginWithPass(String login, String pass) {
        for (Account a : accounts.values()) {
            if (login != null && login.equals(a.login) && a.password.equals(pass)) {
                return authorize(a, 200);
            }
        }
        throw error(400, "Wrong login or password");
    }

    /** The user of a session; 401 for an unknown session, 403 for a banned user. */
    public synchronized String userOfSession(String sessionToken) {
        for (Account a : accounts.values()) {
            if (sessionToken != null && a.sessions.contains(sessionToken)) {
                if (a.banned) {
                    throw error(403, "The user is banned");
                }
                return a.id;
            }
        }
        throw error(401, "Not authorized");
    }

    // ---- Users, parameters and search ----

    /** {"user": user as the viewer sees it}. */
    public synchronized JsonElement user(String viewerId, String userId) {
        Account u = accounts.get(userId);
        if (u == null) {
            throw error(404, "User not found");
        }
        return userResp(u, account(viewerId));
    }

    public synchronized JsonElement updateGenderCombo(String userId, String selfGender, String targetGender) {
        Account a = account(userId);
        a.filterable.addProperty("gender", selfGender);
        a.filterable.addProperty("lookingFor", targetGender);
        return userResp(a, a);
    }

    public synchronized JsonElement updateTargetGender(String userId, String targetGender) {
        Account a = account(userId);
        a.filterable.addProperty("lookingFor", targetGender);
        return userResp(a, a);
    }

    /** Replaces the private parameters and sets the given filterable ones. */
    public synchronized JsonElement updateParameters(String userId, Object usersParameters) {
        Account a = account(userId);
        JsonObject params = json(usersParameters);
        if (params.has("privateVisible") && params.get("privateVisible").isJsonObject()) {
            a.privateVisible = params.getAsJsonObject("privateVisible");
        }
        if (params.has("filterable") && params.get("filterable").isJsonObject()) {
            merge(a.filterable, params.getAsJsonObject("filterable"));
        }
        return userResp(a, a);
    }

    public synchronized JsonElement mergePrivateParams(String userId, Object values) {
        Account a = account(userId);
        merge(a.privateVisible, json(values));
        return userResp(a, a);
    }

    public synchronized JsonElement setNotificationTokens(String userId, Object tokens) {
        account(userId).notificationTokens = json(tokens);
        return new JsonObject();
    }

    /** Body {"filter": {"gender": ..., "lookingFor": ...}}: whom the user's recommendations show. */
    public synchronized JsonElement patchRecommendationsFilter(String userId, Object filters) {
        JsonObject body = json(filters);
        account(userId).recommendationFilter = body.has("filter") ? body.getAsJsonObject("filter") : new JsonObject();
        return new JsonObject();
    }

    /**
     * Opens the user's search request at a place for lifetime seconds; 402 without a purchase,
     * except for a woman while the feature immediately_ladies_request.ladies_first is on.
     */
    public synchronized JsonElement startRequest(String userId, UsersLocation location, long lifetimeSeconds) {
        Account a = account(userId);
        boolean ladiesFirst = "f".equals(str(a.filterable, "gender"))
                && features.getAsJsonObject("immediately_ladies_request").get("ladies_first").getAsBoolean();
        if (a.purchases.size() == 0 && !ladiesFirst) {
            throw error(402, "Payment required");
        }
        double now = nowS();
        a.filterable.add("location", gson.toJsonTree(location));
        a.filterable.addProperty("availableTill", (long) now + lifetimeSeconds);
        a.filterable.addProperty("requestId", UUID.randomUUID().toString());
        a.filterable.addProperty("requestCreatedAt", (long) now);
        for (Account other : accounts.values()) {
            if (matches(other, a)) {
                addEvent(other, "USER", "ADDITION", "userObject", userJson(a, other));
                if (available(other)) {
                    addEvent(other, "ENDPOINT", "ADDITION", null, null);
                }
            }
        }
        return userResp(a, a);
    }

    public synchronized JsonElement stopRequest(String userId) {
        Account a = account(userId);
        a.filterable.remove("availableTill");
        a.filterable.remove("requestId");
        a.filterable.remove("requestCreatedAt");
        for (Account other : accounts.values()) {
            if (other != a) {
                addEvent(other, "USER", "DELETION", "userObject", userJson(a, other));
            }
        }
        return userResp(a, a);
    }

    /**
     * One page of recommended users. Each page token names one page of the viewing session: a new
     * token gives the next users, a known one the same page again.
     */
    public synchronized JsonElement recommendations(String userId, String pageToken, String viewingSession) {
        Account me = account(userId);
        SearchSession session = searchSessions.get(userId + "|" + viewingSession);
        if (session == null) {
            session = new SearchSession();
            searchSessions.put(userId + "|" + viewingSession, session);
        }
        List<String> page = session.pages.get(pageToken);
        if (page == null) {
            page = new ArrayList<>();
            List<Account> candidates = new ArrayList<>(accounts.values());
            candidates.sort(Comparator.comparingLong((Account u) -> longOf(u.filterable, "requestCreatedAt")).reversed());
            for (Account u : candidates) {
                if (page.size() < PAGE_SIZE && !session.shown.contains(u.id) && available(u) && matches(me, u)) {
                    page.add(u.id);
                }
            }
            session.shown.addAll(page);
            session.pages.put(pageToken, page);
        }
        JsonArray users = new JsonArray();
        for (String id : page) {
            users.add(userJson(accounts.get(id), me));
        }
        JsonObject resp = new JsonObject();
        resp.add("users", users);
        return resp;
    }

    /** The "likes" search: users whose like to the user is in force, oldest first. */
    public synchronized JsonElement customSearch(String userId, String type, int offset, int limit) {
        if (!"likes".equals(type)) {
            throw error(404, "Unknown search " + type);
        }
        Account me = account(userId);
        List<Account> likers = new ArrayList<>();
        for (Reaction r : likes.values()) {
            Account from = accounts.get(r.from);
            if (r.to.equals(userId) && "liked".equals(active(likes, r.from, userId)) && !from.banned) {
                likers.add(from);
            }
        }
        JsonArray users = new JsonArray();
        for (int i = offset; i < Math.min(likers.size(), offset + limit); i++) {
            users.add(userJson(likers.get(i), me));
        }
        JsonObject resp = new JsonObject();
        resp.add("users", users);
        resp.add("_meta", meta(offset, limit, likers.size()));
        return resp;
    }

    // ---- Reactions ----

    /**
     * value is "liked", "dislike" or "block", in force for lifetime seconds. A like answered by a
     * like opens a chat: the answer carries it as a CHAT event, and both users get it in the feed.
     */
    public synchronized JsonElement react(String userId, String targetId, String value, long lifetimeSeconds) {
        Account me = account(userId);
        Account target = accounts.get(targetId);
        if (target == null || target == me) {
            throw error(404, "User not found");
        }
        Reaction r = new Reaction();
        r.from = userId;
        r.to = targetId;
        r.value = value;
        r.time = nowS();
        r.expires = r.time + lifetimeSeconds;
        Map<String, Reaction> store = "block".equals(value) ? blocks : likes;
        store.remove(userId + "|" + targetId);
        store.put(userId + "|" + targetId, r);

        JsonObject reaction = new JsonObject();
        reaction.addProperty("userId", userId);
        reaction.add("relation", relation(userId, targetId));
        addEvent(target, "REACTION", "ADDITION", "reactionObject", reaction);

        JsonObject resp = userResp(target, me);
        if ("liked".equals(value) && "liked".equals(active(likes, targetId, userId)) && chatBetween(userId, targetId) == null) {
            Chat c = new Chat();
            c.id = UUID.randomUUID().toString();
            c.channelName = "chat_" + c.id;
            c.createdAt = nowS();
            c.expiresTime = c.createdAt + CHAT_LIFETIME_S;
            c.status.put(targetId, "active");
            c.status.put(userId, "active");
            chats.put(c.id, c);
            addEvent(target, "CHAT", "ADDITION", "chatObject", chatJson(c, targetId));
            addEvent(me, "CHAT", "ADDITION", "chatObject", chatJson(c, userId));
            JsonArray events = new JsonArray();
            events.add(event("CHAT", "ADDITION", "chatObject", chatJson(c, userId)));
            resp.add("events", events);
        }
        return resp;
    }

    public synchronized JsonElement report(String userId, String targetId, Object reportRequest) {
        account(userId);
        if (!accounts.containsKey(targetId)) {
            throw error(404, "User not found");
        }
        JsonObject report = json(reportRequest);
        report.addProperty("from", userId);
        report.addProperty("userId", targetId);
        reports.add(report);
        return new JsonObject();
    }

    /** Copies of the reports received, each with "from" and the reported "userId". */
    public synchronized List<JsonObject> reports() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject report : reports) {
            list.add(report.deepCopy());
        }
        return list;
    }

    // ---- Albums and photos ----

    public synchronized JsonElement createAlbum(String userId, Object albumRequest) {
        Account a = account(userId);
        JsonObject req = json(albumRequest);
        String name = str(req, "name");
        if (name == null || name.isEmpty() || a.albums.containsKey(name)) {
            throw error(400, "No album name, or the album exists");
        }
        Album album = new Album();
        album.name = name;
        album.privacy = str(req, "privacy");
        album.order = a.albums.size();
        a.albums.put(name, album);
        JsonObject resp = new JsonObject();
        resp.add("album", albumJson(album, 0, 0));
        return resp;
    }

    public synchronized JsonElement deleteAlbum(String userId, String albumName) {
        if (account(userId).albums.remove(albumName) == null) {
            throw error(404, "Album not found");
        }
        return new JsonObject();
    }

    /** Stores a copy of the file as a new photo of the album; 404 when there is no such album. */
    public synchronized JsonElement uploadPhoto(String userId, String albumName, File file) {
        Album album = album(account(userId), albumName);
        if (file == null || !file.isFile()) {
            throw error(400, "No photo");
        }
        String id = UUID.randomUUID().toString();
        File stored;
        try {
            if (photoDir == null) {
                photoDir = Files.createTempDirectory("soul-server-photos").toFile();
            }
            stored = new File(photoDir, id + ".jpg");
            Files.copy(file.toPath(), stored.toPath());
        } catch (IOException e) {
            throw error(500, "Can't store the photo");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(stored.getPath(), bounds);
        JsonObject image = new JsonObject();
        image.addProperty("url", Uri.fromFile(stored).toString());
        image.addProperty("width", bounds.outWidth);
        image.addProperty("height", bounds.outHeight);
        JsonObject photo = new JsonObject();
        photo.addProperty("id", id);
        photo.addProperty("expiresTime", 0);
        photo.add("original", image);
        photo.add("thumbnails", image);
        album.photos.add(photo);
        return photoResp(photo);
    }

    /** Body {"mainPhoto": true} makes the photo the album's main photo. */
    public synchronized JsonElement patchPhoto(String userId, String albumName, String photoId, Object patchRequest) {
        Album album = album(account(userId), albumName);
        JsonObject photo = photo(album, photoId);
        JsonObject req = json(patchRequest);
        if (req.has("mainPhoto") && req.get("mainPhoto").getAsBoolean()) {
            album.mainPhotoId = photoId;
        }
        return photoResp(photo);
    }

    public synchronized JsonElement albumPhotos(String userId, String albumName, int offset, int limit) {
        Album album = album(account(userId), albumName);
        JsonObject resp = new JsonObject();
        resp.add("album", albumJson(album, offset, limit));
        resp.add("_meta", meta(offset, limit, album.photos.size()));
        return resp;
    }

    public synchronized JsonElement userPhoto(String viewerId, String ownerId, String albumName, String photoId) {
        account(viewerId);
        Account owner = accounts.get(ownerId);
        if (owner == null) {
            throw error(404, "User not found");
        }
        return photoResp(photo(album(owner, albumName), photoId));
    }

    // ---- Chats and messages ----

    /** The user's chats whose own status is the given one, newest first; expired ones on request. */
    public synchronized JsonElement chats(String userId, int offset, int limit, boolean showExpired, String status) {
        account(userId);
        List<Chat> list = new ArrayList<>();
        for (Chat c : chats.values()) {
            if (status.equals(c.status.get(userId)) && (showExpired || c.expiresTime > nowS())) {
                list.add(0, c);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(list.size(), offset + limit); i++) {
            page.add(chatJson(list.get(i), userId));
        }
        JsonObject resp = new JsonObject();
        resp.add("chats", page);
        resp.add("_meta", meta(offset, limit, list.size()));
        return resp;
    }

    /** Body {"myStatus": ...}; "deleted" tells the other participants that the user left. */
    public synchronized JsonElement setChatStatus(String userId, String chatId, Object statusBody) {
        Chat c = chats.get(chatId);
        if (c == null || !c.status.containsKey(userId)) {
            throw error(404, "Chat not found");
        }
        String status = str(json(statusBody), "myStatus");
        c.status.put(userId, status);
        if ("deleted".equals(status)) {
            for (String other : c.status.keySet()) {
                if (!other.equals(userId)) {
                    addEvent(accounts.get(other), "CHAT", "DELETION", "chatObject", chatJson(c, other));
                }
            }
        }
        return new JsonObject();
    }

    /** The last count messages of the channel, oldest first. */
    public synchronized List<ChatMessage> history(String userId, String channelName, int count) {
        Chat c = channel(userId, channelName);
        List<ChatMessage> list = new ArrayList<>();
        for (ChatMessage m : c.messages.subList(Math.max(0, c.messages.size() - count), c.messages.size())) {
            list.add(copy(m));
        }
        return list;
    }

    /**
     * Stores a message from the user with a new id (unless it has one), the sender and the time,
     * hands a copy to every listener of the channel (the sender's too) and returns one.
     */
    public ChatMessage publish(String userId, String channelName, ChatMessage message) {
        ChatMessage stored;
        Chat c;
        synchronized (this) {
            c = channel(userId, channelName);
            JsonObject j = json(message);
            if (!j.has("id")) {
                j.addProperty("id", UUID.randomUUID().toString());
            }
            j.addProperty("u", userId);
            j.addProperty("channelName", channelName);
            j.addProperty("timestamp", nowS());
            stored = gson.fromJson(j, message.getClass());
            c.messages.add(stored);
        }
        for (ChannelListener listener : c.listeners) {
            listener.onMessage(copy(stored));
        }
        return copy(stored);
    }

    /** Live messages of a channel of the user; the returned Runnable stops them. */
    public synchronized Runnable listen(String userId, String channelName, ChannelListener listener) {
        Chat c = channel(userId, channelName);
        c.listeners.add(listener);
        return () -> c.listeners.remove(listener);
    }

    // ---- Event feed ----

    /** The user's events from the time (in seconds) on. */
    public synchronized JsonElement events(String userId, double since) {
        JsonArray list = new JsonArray();
        for (JsonObject e : account(userId).events) {
            if (e.get("time").getAsDouble() >= since) {
                list.add(e);
            }
        }
        return list;
    }

    // ---- Products, purchases and features ----

    public synchronized JsonElement products(String userId) {
        Account a = account(userId);
        JsonArray bundles = new JsonArray();
        for (JsonObject p : products.values()) {
            JsonObject bundle = p.deepCopy();
            int count = 0;
            for (JsonElement purchase : a.purchases) {
                if (p.get("bundleName").getAsString().equals(str(purchase.getAsJsonObject(), "productId"))) {
                    count++;
                }
            }
            bundle.addProperty("purchaseCount", count);
            bundle.add("products", new JsonArray());
            bundles.add(bundle);
        }
        JsonObject resp = new JsonObject();
        resp.add("subscriptionBundles", bundles);
        return resp;
    }

    /** Records a store receipt for one of the products; 406 for anything else. */
    public synchronized JsonElement addReceipt(String userId, Object receipt) {
        Account a = account(userId);
        JsonObject req = json(receipt);
        String token = str(req, "purchaseToken");
        if (token == null || token.isEmpty() || !products.containsKey(str(req, "productId"))) {
            throw error(406, "Invalid receipt");
        }
        for (JsonElement p : a.purchases) {
            if (token.equals(str(p.getAsJsonObject(), "purchaseToken"))) {
                return purchases(userId);
            }
        }
        JsonObject purchase = new JsonObject();
        purchase.addProperty("productId", str(req, "productId"));
        purchase.addProperty("purchaseToken", token);
        purchase.addProperty("purchaseTime", nowS());
        a.purchases.add(purchase);
        return purchases(userId);
    }

    public synchronized JsonElement purchases(String userId) {
        JsonObject resp = new JsonObject();
        resp.add("items", account(userId).purchases.deepCopy());
        return resp;
    }

    public synchronized JsonElement features() {
        JsonObject resp = new JsonObject();
        resp.add("features", features.deepCopy());
        return resp;
    }

    // ---- Internals ----

    private static SoulError error(int httpCode, String message) {
        return new SoulError(message, httpCode * 10, httpCode);
    }

    private double nowS() {
        return time() / 1000.0;
    }

    private Account newAccount() {
        Account a = new Account();
        a.id = UUID.randomUUID().toString();
        accounts.put(a.id, a);
        return a;
    }

    private Account account(String userId) {
        Account a = accounts.get(userId);
        if (a == null) {
            throw error(401, "Not authorized");
        }
        return a;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private Reply authorize(Account a, int status) {
        if (a.banned) {
            throw error(403, "The user is banned");
        }
        String token = UUID.randomUUID().toString();
        a.sessions.add(token);
        JsonObject body = new JsonObject();
        body.addProperty("sessionToken", token);
        body.add("me", userJson(a, a));
        return new Reply(status, body);
    }

    private JsonObject userResp(Account u, Account viewer) {
        JsonObject resp = new JsonObject();
        resp.add("user", userJson(u, viewer));
        return resp;
    }

    private JsonObject userJson(Account u, Account viewer) {
        JsonObject params = new JsonObject();
        params.add("filterable", u.filterable.deepCopy());
        if (u == viewer) {
            params.add("privateVisible", u.privateVisible.deepCopy());
        }
        JsonArray albums = new JsonArray();
        for (Album album : u.albums.values()) {
            albums.add(albumJson(album, 0, album.photos.size()));
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", u.id);
        user.add("parameters", params);
        user.add("albums", albums);
        if (u != viewer) {
            JsonObject reactions = new JsonObject();
            reactions.add("sentByMe", relation(viewer.id, u.id));
            reactions.add("receivedFromUser", relation(u.id, viewer.id));
            user.add("reactions", reactions);
        }
        return user;
    }

    private JsonObject relation(String from, String to) {
        JsonObject relation = new JsonObject();
        relation.add("likes", value(active(likes, from, to)));
        relation.add("blocking", value(active(blocks, from, to)));
        return relation;
    }

    private static JsonObject value(String value) {
        JsonObject o = new JsonObject();
        if (value != null) {
            o.addProperty("value", value);
        }
        return o;
    }

    private String active(Map<String, Reaction> store, String from, String to) {
        Reaction r = store.get(from + "|" + to);
        return r != null && r.expires > nowS() ? r.value : null;
    }

    private boolean available(Account u) {
        return longOf(u.filterable, "availableTill") > nowS();
    }

    /** Whether u may be recommended to the viewer. */
    private boolean matches(Account viewer, Account u) {
        JsonObject filter = viewer.recommendationFilter;
        for (String key : new String[]{"gender", "lookingFor"}) {
            if (str(filter, key) != null && !str(filter, key).equals(str(u.filterable, key))) {
                return false;
            }
        }
        return u != viewer && !u.banned
                && active(likes, viewer.id, u.id) == null
                && active(blocks, viewer.id, u.id) == null
                && active(blocks, u.id, viewer.id) == null;
    }

    private Chat chatBetween(String userId, String otherId) {
        for (Chat c : chats.values()) {
            if ("active".equals(c.status.get(userId)) && "active".equals(c.status.get(otherId)) && c.expiresTime > nowS()) {
                return c;
            }
        }
        return null;
    }

    private Chat channel(String userId, String channelName) {
        account(userId);
        for (Chat c : chats.values()) {
            if (c.channelName.equals(channelName) && c.status.containsKey(userId)) {
                return c;
            }
        }
        throw error(404, "Chat not found");
    }

    /** The chat as the viewer is given it: its participants are the other users. */
    private JsonObject chatJson(Chat c, String viewerId) {
        JsonArray participants = new JsonArray();
        for (Map.Entry<String, String> p : c.status.entrySet()) {
            if (!p.getKey().equals(viewerId)) {
                JsonObject status = new JsonObject();
                status.addProperty("userId", p.getKey());
                status.addProperty("status", p.getValue());
                participants.add(status);
            }
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("id", c.id);
        chat.addProperty("channelName", c.channelName);
        chat.addProperty("expiresTime", c.expiresTime);
        chat.add("participants", participants);
        return chat;
    }

    private Album album(Account a, String name) {
        Album album = a.albums.get(name);
        if (album == null) {
            throw error(404, "Album not found");
        }
        return album;
    }

    private static JsonObject photo(Album album, String photoId) {
        for (JsonObject p : album.photos) {
            if (p.get("id").getAsString().equals(photoId)) {
                return p;
            }
        }
        throw error(404, "Photo not found");
    }

    private static JsonObject photoResp(JsonObject photo) {
        JsonObject resp = new JsonObject();
        resp.add("photo", photo.deepCopy());
        return resp;
    }

    private static JsonObject albumJson(Album album, int offset, int limit) {
        JsonObject o = new JsonObject();
        o.addProperty("name", album.name);
        o.addProperty("privacy", album.privacy);
        o.addProperty("order", album.order);
        o.addProperty("photoCount", album.photos.size());
        JsonArray photos = new JsonArray();
        for (JsonObject p : album.photos) {
            if (p.get("id").getAsString().equals(album.mainPhotoId)) {
                o.add("mainPhoto", p.deepCopy());
            }
        }
        for (int i = offset; i < Math.min(album.photos.size(), offset + limit); i++) {
            photos.add(album.photos.get(i).deepCopy());
        }
        o.add("photos", photos);
        return o;
    }

    private static JsonObject meta(int offset, int limit, int total) {
        JsonObject meta = new JsonObject();
        meta.addProperty("offset", offset);
        meta.addProperty("limit", limit);
        meta.addProperty("total", total);
        return meta;
    }

    private void addEvent(Account to, String type, String action, String key, JsonObject object) {
        to.events.add(event(type, action, key, object));
    }

    private JsonObject event(String type, String action, String key, JsonObject object) {
        JsonObject holder = new JsonObject();
        if (key != null) {
            holder.add(key, object);
        }
        JsonObject event = new JsonObject();
        event.addProperty("time", nowS());
        event.addProperty("type", type);
        event.addProperty("action", action);
        event.add("object", holder);
        return event;
    }

    private ChatMessage copy(ChatMessage message) {
        return gson.fromJson(gson.toJsonTree(message), message.getClass());
    }

    private JsonObject json(Object body) {
        return gson.toJsonTree(body).getAsJsonObject();
    }

    private static void merge(JsonObject into, JsonObject values) {
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            into.add(e.getKey(), e.getValue());
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static long longOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }
}
