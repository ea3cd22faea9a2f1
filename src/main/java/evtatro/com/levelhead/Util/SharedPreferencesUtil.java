/*
 * Reads and writes the app's persisted user state in one private preferences file: bearer token,
 * user id, onboarding status strings, intro and permission flags, completed categories and tracks,
 * up-next history, notification count and per-branch unread sets. Every method is static and opens
 * the file again through getPrefs, so callers share state only through the stored keys. Each
 * setter builds a new Editor and commits it before returning. Getters supply defaults when a key
 * is absent, and clearAll resets a subset of keys to those defaults.
 */
package evtatro.com.levelhead.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import evtatro.com.levelhead.LevelheadApp;

/**
 * Grab and set app preferences
 */
public class SharedPreferencesUtil {

    /**
     * Taken from LevelheadApp when this class is first loaded, so the application context must
     * exist before any method here runs.
     */
    private static Context appContext = LevelheadApp.getAppContext();

    /**
     * Changing this name leaves every value stored under the old file unreachable.
     */
    public static final String PREF_FILE = "MyPrefsFile";

    private static SharedPreferences getPrefs() {
        return appContext.getSharedPreferences(PREF_FILE,
                Context.MODE_PRIVATE);
    }

    private SharedPreferences sharedPreferences;

    public static String getBearerToken() {
        // An empty string means no token is stored, which is also what clearAll writes.
        return getPrefs().getString("BEARER_TOKEN", "");
    }

    public static void setBearerToken(String s) {
        SharedPreferences.Editor edit = getPrefs().edit();

        edit.putString("BEARER_TOKEN", s);
        // commit writes synchronously and blocks the caller; its boolean result is ignored here
        // and in every other setter.
        edit.commit();
    }

    /**
     * Defaults to OnboardingStatus.NONE when nothing is stored.
     */
    public static String getOnboardingStatus() {
        return getPrefs().getString("ONBOARDING_STATUS", OnboardingStatus.NONE.value());
    }

    /**
     * Nothing checks s against OnboardingStatus, so any text is stored as given.
     */
    public static void setOnboardingStatus(String s) {
        SharedPreferences.Editor edit = getPrefs().edit();

        edit.putString("ONBOARDING_STATUS", s);
        edit.commit();
    }

    /**
     * Kept under a separate key from ONBOARDING_STATUS; both fall back to NONE's string.
     */
    public static String getUserOnboardingStatus() {
        return getPrefs().getString("USER_ONBOARDING_STATUS", OnboardingStatus.NONE.value());
    }

    public static void setUserOnboardingStatus(String s) {
        SharedPreferences.Editor edit = getPrefs().edit();

        edit.putString("USER_ONBOARDING_STATUS", s);
        edit.commit();
    }


    public static boolean getActivatingStatus() {
        return getPrefs().getBoolean("ACTIVATING_ACCOUNT", false);
    }

    public static void setActivatingStatus(boolean value) {
        SharedPreferences.Editor edit = getPrefs().edit();

        edit.putBoolean("ACTIVATING_ACCOUNT", value);
        edit.commit();
    }

    public static String getUserId() {
        return getPrefs().getString("USER_ID", "");
    }

    public static void setUserId(String s) {
        SharedPreferences.Editor edit = getPrefs().edit();

        edit.putString("USER_ID", s);
        edit.commit();
    }

    public static boolean getHasSeenIntro() {
        return getPrefs().getBoolean("HAS_SEEN_INTRO", false);
    }

    public static void setHasSeenIntro(boolean value) {
        SharedPreferences.Editor edit = getPrefs().edit();

        edit.putBoolean("HAS_SEEN_INTRO", value);
        edit.commit();
    }

    public static boolean getHasSeenTrackIntro(String track) {
        Set<String> intros = getPrefs().getStringSet("TRACK_INTROS", new HashSet<String>());
        boolean hasSeen = false;

        if (intros != null) {
            // Matching ignores case, so a stored "Focus" matches "focus"; the loop keeps scanning
            // after a hit, but the result is the same.
            for(String id : intros) {
                if (id.equalsIgnoreCase(track)) {
                    hasSeen = true;
                }
            }
        }
        return hasSeen;
    }

    public static void setHasSeenTrackIntro(String track) {
        SharedPreferences.Editor edit = getPrefs().edit();

        Set<String> tracks = getPrefs().getStringSet("TRACK_INTROS", new HashSet<String>());
        // The set returned by getStringSet must not be modified, so it is copied before the add;
        // adding a track that is already present leaves the set unchanged.
        tracks = new HashSet<>(tracks);

        tracks.add(track);

        edit.putStringSet("TRACK_INTROS", tracks);
        edit.commit();
    }

    public static void setCategoryComplete(String category) {
        SharedPreferences.Editor edit = getPrefs().edit();

        Set<String> categories = getPrefs().getStringSet("COMPLETED_CATEGORIES", new HashSet<String>());
        // Copied for the same reason as in setHasSeenTrackIntro; a repeated category collapses
        // into the existing entry.
        categories = new HashSet<>(categories);

        categories.add(category);

        edit.putStringSet("COMPLETED_CATEGORIES", categories);
        edit.commit();
    }

    public static Set<String> getCompletedCategories() {
        // The default is an immutable empty set, and a stored set must not be modified either, so
        // callers should copy the result before changing it.
        return getPrefs().getStringSet("COMPLETED_CATEGORIES", Collections.<String>emptySet());
    }

    public static boolean isCategoryCompleted(String category) {
        Set<String> categories = getPrefs().getStringSet("COMPLETED_CATEGORIES", new HashSet<String>());
        boolean hasCategory = false;

        // Case-insensitive match against every stored category; with nothing stored, the empty
        // default makes this return false.
        for(String id : categories) {
            if (id.equalsIgnoreCase(category)) {
                hasCategory = true;
            }
        }

        return hasCategory;
    }

    public static void setTrackComplete(String track) {
        SharedPreferences.Editor edit = getPrefs().edit();

        Set<String> tracks = getPrefs().getStringSet("COMPLETED_TRACKS", new HashSet<String>());
        // Copied before adding because the stored set must not be modified in place.
        tracks = new HashSet<>(tracks);

        tracks.add(track);

        edit.putStringSet("COMPLETED_TRACKS", tracks);
        edit.commit();
    }

    public static boolean isTrackCompleted(String track) {
        Set<String> tracks = getPrefs().getStringSet("COMPLETED_TRACKS", new HashSet<String>());
        boolean hasTrack = false;

        // Same case-insensitive scan as isCategoryCompleted, applied to COMPLETED_TRACKS.
        for(String id : tracks) {
            if (id.equalsIgnoreCase(track)) {
                hasTrack = true;
            }
        }

        return hasTrack;
    }

    public static void setHasAskedForPermissions(boolean asked) {

        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean("HAS_ASKED_PERMISSIONS", asked);
        edit.commit();
    }

    public static boolean getHasAskedForPermissions() {
        return getPrefs().getBoolean("HAS_ASKED_PERMISSIONS", false);
    }

    public static void setHasAskedForWritePermissions(boolean asked) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean("HAS_ASKED_WRITE_PERMISSIONS", asked);
        edit.commit();
    }

    public static boolean getHasAskedForWritePermissions() {
        return getPrefs().getBoolean("HAS_ASKED_WRITE_PERMISSIONS", false);
    }

    public static void setUpNextHistory(String up1, String up2) {
        SharedPreferences.Editor edit = getPrefs().edit();

        // The two entries are saved together under fixed keys and overwrite the previous pair.
        edit.putString("UP_NEXT_HISTORY_1", up1);
        edit.putString("UP_NEXT_HISTORY_2", up2);
        edit.commit();
    }

    public static ArrayList<String> getUpNextHistory() {
        ArrayList<String> upArray = new ArrayList<>();

        String up1 = getPrefs().getString("UP_NEXT_HISTORY_1", null);
        String up2 = getPrefs().getString("UP_NEXT_HISTORY_2", null);

        // Returns both entries in order or an empty list; if either key is unset, for example
        // after clearAll stores null for both, nothing is returned.
        if (up1 != null && up2 != null) {
            upArray.add(up1);
            upArray.add(up2);
        }

        return upArray;
    }

    public static void setUnreadNotificationCount(int count) {
        SharedPreferences.Editor edit = getPrefs().edit();

        edit.putInt("UNREAD_NOTIFICATION_COUNT", count);
        edit.commit();
    }

    public static int getUnreadNotificationCount() {
        return getPrefs().getInt("UNREAD_NOTIFICATION_COUNT", 0);
    }

    public static void addUnreadStickerHistory(String branchId, String entry) {
        SharedPreferences.Editor edit = getPrefs().edit();

        // Each branch has its own key, so branchId "42" uses "UNREAD_HISTORY_42"; the set is
        // copied because the returned one must not be modified.
        Set<String> unreadHistory = getPrefs().getStringSet("UNREAD_HISTORY_" + branchId, new HashSet<String>());
        unreadHistory = new HashSet<>(unreadHistory);

        if (!unreadHistory.contains(entry)) {
            unreadHistory.add(entry);
        }

        edit.putStringSet("UNREAD_HISTORY_" + branchId, unreadHistory);
        edit.commit();
    }

    public static void clearUnreadStickerHistory(String branchId) {
        SharedPreferences.Editor edit = getPrefs().edit();
        // Writes an empty set instead of removing the key, so getUnreadCountForSticker then
        // returns 0.
        edit.putStringSet("UNREAD_HISTORY_" + branchId, new HashSet<String>());
        edit.commit();
    }

    public static void clearReadStickerHistory(String branchId) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putStringSet("READ_HISTORY_" + branchId, new HashSet<String>());
        edit.commit();
    }

    public static int getUnreadCountForSticker(String branchId) {
        Set<String> unreadHistory = getPrefs().getStringSet("UNREAD_HISTORY_" + branchId, new HashSet<String>());

        // The count is the number of distinct entries, because adding an entry that is already
        // stored does not grow the set.
        return unreadHistory.size();
    }

    public static void clearAll() {
        // Only the keys listed here are reset; completed tracks, permission flags, the
        // notification count and the per-branch histories keep their values.
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString("BEARER_TOKEN", "");
        edit.putString("USER_ID", "");
        edit.putString("ONBOARDING_STATUS", OnboardingStatus.NONE.value());
        edit.putBoolean("ACTIVATING_ACCOUNT", false);
        edit.putBoolean("HAS_SEEN_INTRO", false);
        edit.putStringSet("COMPLETED_CATEGORIES", new HashSet<String>());
        edit.putStringSet("TRACK_INTROS", new HashSet<String>());
        edit.putString("UP_NEXT_HISTORY_1", null);
        edit.putString("UP_NEXT_HISTORY_2", null);
        edit.putString("USER_ONBOARDING_STATUS", OnboardingStatus.NONE.value());
        edit.commit();
    }
}
