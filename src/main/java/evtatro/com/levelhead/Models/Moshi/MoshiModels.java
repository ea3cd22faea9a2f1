/*
 * Declares plain data classes, with no logic, that mirror server payloads for organization content
 * and for users. Content forms a tree: a category holds tracks, a track holds sessions, a session
 * holds exercises, and an exercise holds contents. At each level a small wrapper pairs an integer
 * order with an id object that carries the actual fields and the next level's list. Classes nested
 * in an interface are implicitly public and static, so callers create them as MoshiModels.Category
 * and so on without an outer instance.
 */
package evtatro.com.levelhead.Models.Moshi;

import java.util.List;

public interface MoshiModels {

    //
    // Organization and Content Models
    //
    class Organization {
        /**
         * Unlike ContentSummary, these fields are private, no accessors are declared, and an order
         * field is added.
         */
        private String id;
        private List<Category> categories;
        private List<Badge> badges;
        private List<Sticker> stickers;
        private List<Level> levels;
        private String name;
        private String imageUrl;
        private String introUrl;
        private String surveyMonkeyId;
        private int order;
    }

    /**
     * Carries the same fields as Organization minus order, but public, so callers read them
     * directly.
     */
    class ContentSummary {

        public String id;
        public List<Category> categories;
        public List<Badge> badges;
        public List<Sticker> stickers;
        public List<Level> levels;
        public String name;
        public String imageUrl;
        public String introUrl;
        public String surveyMonkeyId;
    }

    /**
     * Wrapper level: order gives the category's position, while id holds the category data itself
     * despite its name.
     */
    class Category {
        public int order;
        public CategoryId id;

    }
    class CategoryId {
        public String id;
        public String title;
        public String tintColor;
        public List<Track> tracks;
    }

    class Track {
        public int order;
        public TrackId id;
    }

    class TrackId {
        public String id;
        public String slugId;
        public String title;
        public String summary;
        public String imageURL;
        public String iconURL;
        public String iconMonoURL;
        public String badgeSlug;
        public String introVideoUrl;
        public String introImageUrl;
        public String nextImageUrl;
        public String tintColor;
        public List<Session> sessions;
    }

    class Session {
        public int order;
        public SessionId id;
    }

    class SessionId {
        public String id;
        public String slugId;
        public String title;
        public String imageURL;
        public String introUrl;
        public String introSummary;
        public int introDuration;
        public List<Exercise> exercises;
    }

    class Exercise {
        public int order;
        public ExerciseId id;
    }

    /**
     * introSteps is a list of plain strings, while contents uses the order-plus-id wrapper like
     * the other levels.
     */
    class ExerciseId {
        public String id;
        public String exerciseType;
        public String slugId;
        public String posture;
        public String title;
        public String summary;
        public List<String> introSteps;
        public List<Content> contents;

    }

    class Content {
        public int order;
        public ContentId id;
    }

    class ContentId {
        public String id;
        public int duration;
        public String type;
        public String content;
    }

    class Badge {
        public int order;
        public BadgeId id;
    }

    class BadgeId {
        public String id;
        public String name;
        public String slugId;
        public String imageURL;
        public String imageMonoURL;
        public String summary;
    }

    /**
     * Unlike the other content types, Sticker has no order wrapper and keeps its fields at top
     * level, with both id and _id. Its givenBy nests a StickerUser that holds the sender's
     * profile.
     */
    class Sticker {
        public String id;
        public String stickerId;
        public String slugId;
        public String name;
        public String imageURL;
        public String imageMonoURL;
        public StickerUser givenBy;
        public String message;
        public String date;
        public String _id;
    }

    class StickerUser {
        public String id;
        public StickerProfile profile;
    }

    /**
     * Flat counterpart of Sticker in which givenBy is a plain string instead of a nested
     * StickerUser.
     */
    class StickerPayload {
        public String stickerId;
        public String type;
        public String date;
        public String givenBy;
        public String message;
    }

    class StickerProfile {
        public String email;
        public String title;
        public String firstName;
        public String lastName;
        public String username;
        public String imageUrl;
    }

    class Level {
        public int order;
        public LevelId id;
    }

    class LevelId {
        public String id;
        public String slugId;
        public String name;
        public String summary;
        public String imageURL;
        public String imageMonoURL;
    }

    //
    // Logged in user models
    //

    class LoginResponse {
        /**
         * Holds the result of a login: the user and company ids, an access level, a session token,
         * and onboarding fields kept as strings.
         */
        public String companyId;
        public int accessLevel;
        public String userId;
        public String sessionToken;
        public String onboardingDate;
        public String onboardingStatus;
    }

    class ProfileImageResponse {
        public String imageURL;
        public String dateCreated;
        public String companyId;
        public String userId;
        public String id;
        public String awsId;
    }

    /**
     * User carries the full profile, whose lists hold completed exercises, favorites, and stickers
     * sent and received.
     */
    class User {
        public String id;
        public String companyId;
        public int accessLevel;
        public String password;
        public String verificationCode;
        public String onboardingStatus;
        public String onboardingDate;
        public Profile profile;
    }

    class Profile {
        public String email;
        public String title;
        public String firstName;
        public String lastName;
        public String username;
        public String imageUrl;
        public List<History> history;
        public List<Favorites> favorites;
        public List<SentSticker> sentStickers;
        public List<Sticker> stickers;
    }

    /**
     * One completed exercise: the four location ids, a rating stored as a double, and the
     * completion time kept as a string.
     */
    class History {
        public String exerciseId;
        public String sessionId;
        public String trackId;
        public String categoryId;
        public double rating;
        public String completedOn;
        public String[] checkedOutroQuestions;
        public String _id;
    }

    /**
     * Same four ids as History plus an order; MoshiParams.setFavorites sends a list of these.
     */
    class Favorites {
        public String exerciseId;
        public String sessionId;
        public String trackId;
        public String categoryId;
        public int order;
    }

    class SentSticker {
        public String stickerId;
        public String sentTo;
        public String message;
        public String date;
        public String _id;
    }

    //
    // Peer User Models
    //

    class Peers {
        /**
         * Has no access modifier, so only code in this package can reach it directly; it holds
         * Profile entries, not PeerProfile.
         */
        List<Profile> peers;
    }

    class Peer {
        public String id;
        public String companyId;
        public int accessLevel;
        public String password;
        public String verificationCode;
        public String onboardingStatus;
        public String onboardingDate;
        public PeerProfile profile;
    }

    /**
     * Like Profile but with no favorites list, and its stickers are PeerSticker entries whose
     * givenBy is a plain string.
     */
    class PeerProfile {
        public String email;
        public String title;
        public String firstName;
        public String lastName;
        public String username;
        public String imageUrl;
        public List<History> history;
        public List<SentSticker> sentStickers;
        public List<PeerSticker> stickers;
    }

    class PeerSticker {
        public String stickerId;
        public String message;
        public String date;
        public String givenBy;
        public String _id;
    }

}
