/*
 * Declares request bodies as classes with public fields and one constructor that copies its
 * arguments into them. One call builds a full body, and nothing is validated or defaulted.
 */
package evtatro.com.levelhead.Models.Moshi;

import java.util.List;

/**
 * Contains classes for the Moshi params passed to the backend server
 */

public interface MoshiParams {

    class loginCreds {
        public String email;
        public String password;

        /**
         * Both credentials are stored as given, so an empty or null value passes through
         * unchanged.
         */
        public loginCreds(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    class userCreds {
        public String email;
        public String verificationCode;

        public userCreds(String email, String verificationCode) {
            this.email = email;
            this.verificationCode = verificationCode;
        }
    }

    class updateProfile {
        public String firstName;
        public String lastName;
        public String title;
        public String imageUrl;

        public updateProfile(String firstName, String lastName, String title, String imageUrl) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.title = title;
            this.imageUrl = imageUrl;
        }
    }

    class completeExercise {
        public String exerciseId;
        public String sessionId;
        public String trackId;
        public String categoryId;
        /**
         * rating travels as a string here, whereas MoshiModels.History holds it as a double, so a
         * numeric rating must be turned into a string before construction.
         */
        public String rating;
        /**
         * completedOn is a caller-formatted string; no date type or format is enforced.
         */
        public String completedOn;

        public completeExercise(String exerciseId, String sessionId, String trackId,
                                String categoryId, String rating, String completedOn) {
            this.exerciseId = exerciseId;
            this.sessionId = sessionId;
            this.trackId = trackId;
            this.categoryId = categoryId;
            this.rating = rating;
            this.completedOn = completedOn;
        }
    }

    class resetPassword {
        public String email;

        public resetPassword(String email) {
            this.email = email;
        }
    }

    class verifyPasswordReset {
        public String newPassword;
        /**
         * Pairs the new password with a confirmation code; neither is checked against the other
         * here.
         */
        public String confirmationCode;

        public verifyPasswordReset(String newPassword, String confirmationCode) {
            this.newPassword = newPassword;
            this.confirmationCode = confirmationCode;
        }
    }

    class updatePassword {
        public String newPassword;

        public updatePassword(String newPassword) {
            this.newPassword = newPassword;
        }
    }

    class sendSticker {
        public String stickerId;
        public String message;

        public sendSticker(String stickerId, String message) {
            this.stickerId = stickerId;
            this.message = message;
        }
    }

    class setToken {
        public String gcmToken;
        /**
         * The constructor parameter is named deviceId, but its value is stored in gcmToken.
         */
        public setToken(String deviceId) { gcmToken = deviceId; }
    }

    class logout {
        public String sessionToken;
        public logout(String token) { sessionToken = token; }
    }

    class setFavorites {
        public List<MoshiModels.Favorites> favorites;

        /**
         * Stores the caller's list reference, not a copy, so changes made to that list before the
         * body is used appear in it.
         */
        public setFavorites(List<MoshiModels.Favorites> favorites) {
            this.favorites = favorites;
        }
    }

}
