/*
 * Feeds a RecyclerView one card per user followed by a single trailing loading row, so positions
 * below the list size are cards and position size is the progress indicator. Incoming batches go
 * through mergeUsers, which keeps the current order, appends unseen users, and replaces or drops
 * known ones based on shouldShowUser. Reaction events patch rows through partial payload updates
 * rather than full rebinds. Card holders report clicks through the ReactionHandler methods here,
 * which forward to the UserInteractionCallbacks set by the host, so setUserCallbacks must be
 * called before any reaction and, when the type is not USERS_ALL, before any card is bound.
 */
package com.solvovia.lover.ui._main.users.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvovia.lover.R;
import com.solvovia.lover.model.UserUI;
import com.solvovia.lover.ui._main.users.search_old.ReactionHandler;
import com.solvovia.lover.ui._main.users_search.adapters.Payload;
import com.solvovia.lover.util.ScreenUtils;

import io.privivex.kit.businesslogic.interactors.SearchType;
import io.privivex.model.dto.Relation;
import io.privivex.model.dto.event.EventReaction;
import io.privivex.sdk.SoulSystem;
import io.privivex.utils.logging.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserListAdapter_ extends RecyclerView.Adapter<LoadingViewHolder_> implements ReactionHandler {

    public static final String TAG = UserListAdapter_.class.getSimpleName();

    private UserInteractionCallbacks userCallbacks;

    private Context context;

    /**
     * Only USERS_ALL skips marking bound users as viewed; any other type calls setLikeViewed on
     * each bind.
     */
    private SearchType type = SearchType.USERS_ALL;

    private boolean isLoadingNewUsers = false;

    private List<UserUI> users = new ArrayList<>();

    /**
     * Maps user id to the photo URL chosen by the getPhotoUrl fallback; recalculateLinks only adds
     * or overwrites entries, so ids of users who left the list stay in it.
     */
    private HashMap<String, String> links = new HashMap<>();

    /**
     * Measured once at construction and handed to every card bind.
     */
    private int screenWidth;

    public UserListAdapter_(Context context) {
        this.context = context;
        this.users = new ArrayList<>();
        screenWidth = ScreenUtils.getScreenWidthInPixels(context);
        Log.d(TAG, hashCode() + "");
    }

    /**
     * Keeps the given list object itself rather than a copy, so in-place removals and replacements
     * also show in the caller's list until a merge swaps in a new list.
     */
    public void setUsersList(List<UserUI> users) {
        verifyUsersWithoutPhoto(users);
        this.users = users;
        recalculateLinks();
        notifyDataSetChanged();
    }

    /**
     * Only logs users whose photoURL is missing, with their main photo URL if present; the list is
     * neither changed nor filtered.
     */
    public void verifyUsersWithoutPhoto(List<UserUI> users) {
        for (UserUI item : users) {
            if (item.getPhotoURL() == null || item.getPhotoURL().isEmpty()) {
                Log.e(TAG, "photo url is null for user " + item.getId());
                if (item.getMainPhoto() != null && item.getMainPhoto().getUrl() != null) {
                    Log.e(TAG, "main photo url: " + item.getMainPhoto().getUrl());
                }
            }
        }
    }

    public void setUserCallbacks(UserInteractionCallbacks userCallbacks) {
        this.userCallbacks = userCallbacks;
    }

    @Override
    public LoadingViewHolder_ onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutToLoad;
        // 241 marks the loading row and 240 a card, matching getItemViewType; the same test picks
        // both the layout and the holder class.
        if (viewType == 241) {
            layoutToLoad = R.layout.view_search_user_loading;
        } else {
            layoutToLoad = R.layout.view_search_user_card_new;
        }
        View view = LayoutInflater.from(context).inflate(layoutToLoad, parent, false);
        return viewType == 241 ?
                new LoadingViewHolder_(view) : new UserViewHolder_(context, this, view);
    }

    @Override
    public void onBindViewHolder(LoadingViewHolder_ holder, int position) {
        // Position size is the extra row added by getItemCount; any lower position got the card
        // holder from getItemViewType, which is why the casts below hold.
        if (position == users.size()) {
            Log.i(TAG, "onBindViewHolder: Updating loading indicator, visible: " + isLoadingNewUsers);
            holder.progress.setVisibility(isLoadingNewUsers ? View.VISIBLE : View.GONE);
        } else {
            ((UserViewHolder_) holder).clearAnimations();
            ((UserViewHolder_) holder).setItem(users.get(position), screenWidth, getPhotoUrl(users.get(position)));
            // Every bind counts as viewing, including rebinds after scrolling back, so the id may
            // be reported many times.
            setUserViewed(users.get(position).getId());
        }
    }

    @Override
    public void onBindViewHolder(LoadingViewHolder_ holder, int position, List<Object> payloads) {
        // Only the first payload is read and only the "reaction" key is handled; it toggles the
        // like and start-chat buttons without reloading photos. An empty payload list or the
        // loading row falls back to a full bind.
        if (payloads.size() > 0 && holder instanceof UserViewHolder_) {
            Payload payload = (Payload) payloads.get(0);
            if ("reaction".equals(payload.key)) {
                Boolean isLiked = (Boolean) payload.value;
                if (isLiked) {
                    ((UserViewHolder_) holder).setLiked();
                } else {
                    ((UserViewHolder_) holder).setNotLiked();
                }
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    public void setUserViewed(String userId) {
        Log.i(TAG, "Adapter - setUserViewed: type: " + type);
        Log.i(TAG, "Adapter - setUserViewed: id: " + userId);

        if (type != SearchType.USERS_ALL) {
            userCallbacks.setLikeViewed(userId);
        }
    }

    @Override
    public int getItemCount() {
        return users.size() + 1; // +1 for loading viewholder
    }

    @Override
    public int getItemViewType(int position) {
        return position == users.size() ? 241 : 240;
    }

    /**
     * Empties the current list in place, leaving only the loading row.
     */
    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<UserUI> users) {
        // The merge may replace or remove rows anywhere, so every row is rebound. An empty batch
        // changes nothing and rebinds nothing.
        mergeUsers(users);
        if (users.size() > 0) notifyDataSetChanged();
    }

    /**
     * Keeps only incoming users whose id already appears in the list, so unknown users are never
     * added here; a user listed twice in the input is merged twice.
     */
    public void updateExisting(List<UserUI> users) {
        List<UserUI> listToAdd = new ArrayList<>();
        for (UserUI ex : this.users) {
            for (UserUI u : users) {
                if (ex.getId().equals(u.getId())) {
                    listToAdd.add(u);
                }
            }
        }
        mergeUsers(listToAdd);
        if (listToAdd.size() > 0) notifyDataSetChanged();
    }

    /**
     * Works on a copy that replaces the adapter list only at the end. Example: list [A, B] and
     * batch [B2, C], where B2 equals B and both are still available, gives [A, B2, C]; had B2
     * expired, that entry would be dropped instead. Callers must notify the view afterwards, as
     * addAll and updateExisting do.
     */
    public void mergeUsers(List<UserUI> newUsers) {
        if (newUsers.size() > 0) {
            Log.d(TAG, "MERGING NEW USERS - INITIAL LIST SIZE: " + users.size());

            List<UserUI> resultList = new ArrayList<>();
            resultList.addAll(users);
            for (UserUI item : newUsers) {
                // Unseen users are added only while still available, so an expired user never
                // enters the list.
                if (!resultList.contains(item)) {
                    if (shouldShowUser(item)) {
                        resultList.add(item);
                    }
                } else {
                    Log.d(TAG, "ALREADY HAVE THE USER ON THE LIST, NEED REPLACE");
                    int indexToReplace = resultList.indexOf(item);
                    if (shouldShowUser(item)) {
                        resultList.set(indexToReplace, item);
                    } else {
                        resultList.remove(indexToReplace);
                        removeUser(users.get(indexToReplace));
                    }
                }
            }

            Log.d(TAG, "MERGING NEW USERS - FINAL LIST SIZE: " + resultList.size());
            users = resultList;
            if (users.size() != 0) {
                recalculateLinks();
            }
        } else {
            Log.d(TAG, "MERGING NEW USERS - NEW LIST IS EMPTY - DOING NOTHING");
        }
    }

    /**
     * Each event is matched by a probe UserUI carrying only the event's user id, looked up with
     * contains and indexOf. Any exception stops the remaining events of the batch and is only
     * printed.
     */
    public void updateReactions(List<EventReaction> reactions) {
        try {
            for (EventReaction item : reactions) {
                UserUI toCompare = new UserUI();
                toCompare.setId(item.getUserId());
                if (users.contains(toCompare)) {
                    int index = users.indexOf(toCompare);
                    Relation relation = item.getRelation();
                    UserUI toReplace = users.get(index);
                    if (relation != null) {
                        // likesMe becomes true only for a "liked" value, compared ignoring case;
                        // any other likes value clears it.
                        if (relation.getLikes() != null) {
                            toReplace.setReaction(relation.getLikes().getValue());
                            toReplace.setLikesMe("liked".equalsIgnoreCase(relation.getLikes().getValue()));
                        }
                        // A block overrides the likes result: the reaction becomes the block value
                        // and likesMe is cleared.
                        if (relation.getBlocking() != null && "block".equalsIgnoreCase(relation.getBlocking().getValue())) {
                            toReplace.setReaction(relation.getBlocking().getValue());
                            toReplace.setLikesMe(false);
                        }
                    }
                    // Runs even when the event has no relation, which still rebinds the buttons
                    // from the current likesMe.
                    updateReaction(toReplace);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value is truncated to a whole number before comparing. Example: availableTill "1700.9"
     * becomes 1700; a server time of 1699500 divided by 1000 gives 1699, so the user is shown,
     * while 1700000 gives 1700 and equality hides the user.
     */
    public boolean shouldShowUser(UserUI item) {
        BigDecimal bigDecimal = new BigDecimal(item.getAvailableTill());
        long availableTill = bigDecimal.longValue();
        Log.d(TAG, "USER TIME LEFT: " + availableTill);
        Log.d(TAG, "SERVER TIME: " + SoulSystem.getServerTime() / 1000);
        return availableTill > SoulSystem.getServerTime() / 1000;
    }

    /**
     * Replaces every entry with the same id and sends a "reaction" payload carrying likesMe, which
     * the payload bind turns into setLiked or setNotLiked.
     */
    public void updateReaction(UserUI user) {
        for (int i = 0; i < users.size(); i++) {
            UserUI curr = users.get(i);
            if (curr.getId().equals(user.getId())) {
                users.remove(i);
                users.add(i, user);
                notifyItemChanged(i, new Payload("reaction", user.isLikesMe()));
            }
        }
    }

    /**
     * Removes only the first equal entry, then refreshes the neighbours whose positions shifted.
     */
    public void removeUser(UserUI user) {
        for (int i = 0; i < users.size(); i++) {
            UserUI curr = users.get(i);
            if (curr.equals(user)) {
                users.remove(i);
                notifyItemRemoved(i);
                reloadPhotos(i); // We also need to reload photos of the items around the removed one
                break;
            }
        }
    }

    @Override
    public void handleReaction(String reaction, String userId) {
        Log.i(TAG, "handleReaction: will remove item with id: " + userId);
        UserUI userToFind = new UserUI();
        userToFind.setId(userId);
        if (users.contains(userToFind)) {
            int indexOnAdapter = users.indexOf(userToFind);
            userCallbacks.sendReaction(reaction, users.get(indexOnAdapter));
        }
    }

    @Override
    public void animateCard(ImageView view) {
        if (userCallbacks != null) {
            userCallbacks.animateCard(view);
        }
    }

    /**
     * Meant for use right after a removal, when index already holds the next user. Example: five
     * users left and index 4 notifies 4, 5 (the loading row), 3 and 2; 6 is skipped because index
     * + 1 is not below the size.
     */
    public void reloadPhotos(int index) {
        // Refresh the items around the given index
        if (users.size() > index) {
            notifyItemChanged(index);
        }
        if (users.size() > index) {
            notifyItemChanged(index + 1);
        }
        if (users.size() > index + 1) {
            notifyItemChanged(index + 2);
        }
        if (index > 0) {
            notifyItemChanged(index - 1);
        }
        if (index > 1) {
            notifyItemChanged(index - 2);
        }
    }

    public void setType(SearchType type) {
        this.type = type;
    }

    public List<UserUI> getUsers() {
        return users;
    }

    public void setLoadingNewUsers(boolean loadingNewUsers) {
        isLoadingNewUsers = loadingNewUsers;
        // The loading row sits at position size, so only that row rebinds with the new visibility.
        notifyItemChanged(users.size());
    }

    /**
     * Falls back from photoURL to the main photo URL, then to the first listed photo, and returns
     * the original null or empty value when neither exists; getPhotos must not be null when the
     * first two are missing.
     */
    public String getPhotoUrl(UserUI user) {
        String photoURL = user.getPhotoURL();
        if (photoURL == null || photoURL.isEmpty()) {
            if (user.getMainPhoto() != null) {
                photoURL = user.getMainPhoto().getUrl();
            } else if (user.getPhotos().size() > 0) {
                photoURL = user.getPhotos().get(0).getUrl();
            }
        }
        return photoURL;
    }

    /**
     * Applies the same fallback as getPhotoUrl to each user and stores the result by id.
     */
    private void recalculateLinks() {
        Log.i(TAG, "recalculateLinks: Getting links for users...");
        for (UserUI user : users) {
            String photoURL = user.getPhotoURL();
            if (photoURL == null || photoURL.isEmpty()) {
                if (user.getMainPhoto() != null) {
                    photoURL = user.getMainPhoto().getUrl();
                } else if (user.getPhotos().size() > 0) {
                    photoURL = user.getPhotos().get(0).getUrl();
                }
            }
            links.put(user.getId(), photoURL);
        }
    }
}
