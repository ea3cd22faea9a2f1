/*
 * Maps user data from the network models onto Realm-stored User records and reads those records
 * back. The static factories copy fields from MoshiModels types into a new User, or a list of
 * them, and hand the result to RealmHelper for storage. The signed-in account is marked by
 * isCurrent. Peers are the stored users whose id differs from the one held in
 * SharedPreferencesUtil. The remaining helpers reduce one user's History entries to distinct
 * completion-date strings, which are returned directly, filtered by a leaderboard range, or turned
 * into a daily streak by StreakHelper.
 */
package evtatro.com.levelhead.Models.Realm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import evtatro.com.levelhead.HelperTasks.LeaderboardHelper;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.HelperTasks.StreakHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

/**
 * The fields are the Realm schema. id is the primary key, so it must be unique among stored users.
 */
public class User extends RealmObject {
    private String firstName, email, title, apnsToken, imageUrl, onboardingStatus, onboardingDate, username, lastName;
    private RealmList<History> history;
    private RealmList<StickerHistory> stickerHistory;
    private RealmList<SentStickerHistory> sentStickerHistory;
    /**
     * Marks the signed-in account. getCurrentUser returns the first record with it set, and the
     * peer builders set it false.
     */
    private boolean isCurrent;
    /**
     * A peer counts as active only when this is above 10; see getActivePeers and
     * GeneratePeersList.
     */
    private int accessLevel;
    @PrimaryKey
    private String id;

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOnboardingStatus() {
        return onboardingStatus;
    }

    public void setOnboardingStatus(String onboardingStatus) {
        this.onboardingStatus = onboardingStatus;
    }

    public String getOnboardingDate() {
        return onboardingDate;
    }

    public void setOnboardingDate(String onboardingDate) {
        this.onboardingDate = onboardingDate;
    }

    public String getApnsToken() {
        return apnsToken;
    }

    public void setApnsToken(String apnsToken) {
        this.apnsToken = apnsToken;
    }

    public RealmList<History> getHistory() {
        return history;
    }

    public void setHistory(RealmList<History> history) {
        this.history = history;
    }

    public RealmList<StickerHistory> getStickerHistory() {
        return stickerHistory;
    }

    public void setStickerHistory(RealmList<StickerHistory> stickerHistory) {
        this.stickerHistory = stickerHistory;
    }

    public RealmList<SentStickerHistory> getSentStickerHistory() {
        return sentStickerHistory;
    }

    public void setSentStickerHistory(RealmList<SentStickerHistory> sentStickerHistory) {
        this.sentStickerHistory = sentStickerHistory;
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
    }

    /**
     * Builds the signed-in user from a full network record and marks it current; fullUser.profile
     * must be non-null. Each list stays null when its source list is null. Favorites are built but
     * never attached to the User. They are written through RealmHelper, together with the user,
     * only when isPersistent is true, so a call with false stores nothing and drops them.
     * isMyStickers and isSentStickers pass through to StickerHistory unchanged.
     */
    public static User GenerateUserObject(MoshiModels.User fullUser, boolean isPersistent, boolean isMyStickers, boolean isSentStickers) {

        RealmHelper helper = new RealmHelper(false);
         User user = new User();

        //Try And Create User Object
        user.setId(fullUser.id);
        user.setTitle(fullUser.profile.title);
        user.setCurrent(true);
        user.setAccessLevel(fullUser.accessLevel);
        user.setEmail(fullUser.profile.email);
        user.setFirstName(fullUser.profile.firstName);
        user.setImageUrl(fullUser.profile.imageUrl);
        user.setLastName(fullUser.profile.lastName);
        user.setOnboardingDate(fullUser.onboardingDate);
        user.setOnboardingStatus(fullUser.onboardingStatus);
        user.setAccessLevel(fullUser.accessLevel);

        //Create Favorites
        RealmList<Favorite> favorites = fullUser.profile.favorites != null ? Favorite.GenerateFavoritesList(fullUser.profile.favorites) : null;

        //Create History
        RealmList<History> history = fullUser.profile.history != null ? History.GenerateHistoryList(fullUser.profile.history) : null;
        user.setHistory(history);

        //Create StickerHistory
        RealmList<StickerHistory> stickerHistory = fullUser.profile.stickers != null ? StickerHistory.GenerateStickerHistoryList(fullUser.profile.stickers, isMyStickers, isSentStickers) : null;
        user.setStickerHistory(stickerHistory);

        //Create SentStickerHistory
        RealmList<SentStickerHistory> sentStickerHistory = fullUser.profile.sentStickers != null ? SentStickerHistory.GenerateStickerHistoryList(fullUser.profile.sentStickers) : null;
        user.setSentStickerHistory(sentStickerHistory);

        if(isPersistent){
            helper.UpdateUserObject(user);
            helper.UpdateFavorites(favorites, false);
        }

        return user;
    }

    /**
     * Builds a non-current, unstored User from a sticker record, copying only the id and profile
     * fields and leaving the history lists null. A null argument yields an empty User with default
     * fields rather than null.
     */
    public static User GenerateUserFromStickerUser(MoshiModels.StickerUser stickerUser){

        //Try And Create User Object
        User user = new User();
        if(stickerUser != null){
            user.setId(stickerUser.id);
            user.setLastName(stickerUser.profile.lastName);
            user.setImageUrl(stickerUser.profile.imageUrl);
            user.setFirstName(stickerUser.profile.firstName);
            user.setEmail(stickerUser.profile.email);
            user.setTitle(stickerUser.profile.title);
            user.setCurrent(false);
        }
        return user;
    }

    /**
     * Opens a Realm through a new RealmHelper on every call and returns the first stored user
     * flagged current, or null when there is none.
     */
    public static User getCurrentUser() {
        return new RealmHelper(false).getRealm().where(User.class).equalTo("isCurrent", true).findFirst();
    }

    public static User getUserById(String userId) {
        return new RealmHelper(false).getRealm().where(User.class).equalTo("id", userId).findFirst();
    }

    /**
     * Returns every stored user whose id differs from the id saved in SharedPreferencesUtil.
     * subList(0, size) spans all results, so the copy holds the full set in query order.
     */
    public static RealmList<User> getPeers() {
        Realm realm = new RealmHelper(false).getRealm();
        RealmList<User> peers = new RealmList<>();
        RealmResults<User> peerResults = realm.where(User.class).notEqualTo("id", SharedPreferencesUtil.getUserId()).findAll();
        peers.addAll(peerResults.subList(0, peerResults.size()));
        return peers;
    }
    public static RealmList<User> getActivePeers(){
        Realm realm = new RealmHelper(false).getRealm();
        RealmList<User> peers = new RealmList<>();
        // For example, accessLevel 10 is left out and 11 is kept. The kept peers are ordered by
        // lastName, ascending.
        RealmResults<User> peerResults = realm.where(User.class).notEqualTo("id", SharedPreferencesUtil.getUserId()).greaterThan("accessLevel", 10).findAllSorted("lastName", Sort.ASCENDING);
        peers.addAll(peerResults.subList(0, peerResults.size()));
        return peers;
    }
    /**
     * Builds a User for each peer record except the one whose id matches the saved user id,
     * ignoring case, so the signed-in account never becomes a peer. Every built peer is stored,
     * but only those with accessLevel above 10 are returned, in input order. Unlike
     * GenerateUserObject, this method reads profile and its lists without null checks.
     */
    public static RealmList<User> GeneratePeersList(List<MoshiModels.Peer> peerEntities){
        RealmList<User> peers = new RealmList<>();
        RealmList<User> activePeers = new RealmList<>();
        RealmHelper helper = new RealmHelper(false);
        for(MoshiModels.Peer peer : peerEntities){

            //Try And Create User Object
            if(!peer.id.equalsIgnoreCase(SharedPreferencesUtil.getUserId())) {
                User user = new User();
                user.setFirstName(peer.profile.firstName);
                user.setLastName(peer.profile.lastName);
                user.setImageUrl(peer.profile.imageUrl);
                user.setOnboardingStatus(peer.onboardingStatus);
                user.setOnboardingDate(peer.onboardingDate);
                user.setEmail(peer.profile.email);
                user.setTitle(peer.profile.title);
                user.setAccessLevel(peer.accessLevel);

                //Create History
                RealmList<History> history = History.GenerateHistoryList(peer.profile.history);
                user.setHistory(history);

                //Create StickerHistory
                RealmList<StickerHistory> stickerHistory = StickerHistory.GenerateStickerHistoryListForPeer(peer.profile.stickers);
                user.setStickerHistory(stickerHistory);
                //Create SentStickerHistory
                RealmList<SentStickerHistory> sentStickerHistory = SentStickerHistory.GenerateStickerHistoryList(peer.profile.sentStickers);
                user.setSentStickerHistory(sentStickerHistory);

                user.setId(peer.id);
                user.setCurrent(false);
                peers.add(user);
                if(peer.accessLevel > 10) {
                    activePeers.add(user);
                }
            }

        }
        // Stores once after the loop, and the stored list includes the inactive peers that are not
        // returned.
        helper.UpdatePeers(peers);
        return activePeers;
    }

    /**
     * Returns 0 when the id is null or empty, when no stored user has it, or when that user's
     * history is null. Otherwise each completedOn string is kept once, in history order, before
     * StreakHelper counts the streak. For example, entries A, A, B become [A, B], so repeated
     * identical dates count once.
     */
    public static int getUserDailyStreak(String userId){
        if(userId != null && userId.length() > 0 && User.getUserById(userId) != null){
            RealmList<History> history = User.getUserById(userId).getHistory();
            if(history != null) {
                ArrayList<String> dates = new ArrayList<>();
                for (History h : history) {
                    if(dates.indexOf(h.getCompletedOn()) == -1){
                        dates.add(h.getCompletedOn());
                    }
                }
                return StreakHelper.getStreak(dates, true);
            }
        }
        return 0;
    }

    /**
     * Collects distinct dates the same way as getUserDailyStreak but returns the list itself. A
     * missing id, a missing user or a null history gives an empty list, never null.
     */
    public static ArrayList<String> getUserHistoryDates(String userId){
        ArrayList<String> dates = new ArrayList<>();
        if(userId != null && userId.length() > 0 && User.getUserById(userId) != null){
            RealmList<History> history = User.getUserById(userId).getHistory();
            if(history != null) {
                for (History h : history) {
                    if(dates.indexOf(h.getCompletedOn()) == -1){
                        dates.add(h.getCompletedOn());
                    }
                }
            }
        }
        return dates;
    }

    /**
     * Keeps the distinct completedOn strings that LeaderboardHelper.isDateInRange accepts for
     * range. A date already kept skips the range test, and the guards give an empty list as in
     * getUserHistoryDates.
     */
    public static ArrayList<String> getUserHistoryDatesInRange(String userId, LeaderboardHelper.FilterRange range){
        ArrayList<String> dates = new ArrayList<>();
        if(userId != null && userId.length() > 0 && User.getUserById(userId) != null){
            RealmList<History> history = User.getUserById(userId).getHistory();
            if(history != null) {
                for (History h : history) {
                    if(dates.indexOf(h.getCompletedOn()) == -1){
                        if(LeaderboardHelper.isDateInRange(h.getCompletedOn(), range)) {
                            dates.add(h.getCompletedOn());
                        }
                    }
                }
            }
        }
        return dates;
    }
}
