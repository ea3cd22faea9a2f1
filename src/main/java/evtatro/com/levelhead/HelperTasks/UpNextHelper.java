/*
 * Decides which content cards the Up Next feed shows and persists them. A card is an UpNextModel
 * naming a category, track, session and exercise, plus a type that is either "exercise" or
 * "video". Cards are stored in shared preferences as dash-joined strings by modelToString and
 * rebuilt by parseModelFromString through getUpNextModel. When the stored history lacks a
 * requested slot, getUpNextCard calls setInitialCards, which rebuilds two cards from the user's
 * History records via getNextCardFromHistory and getNextExerciseFromModel. When a lookup fails or
 * a level is empty, setDefaultExercise supplies the first exercise as the fallback.
 */
package evtatro.com.levelhead.HelperTasks;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import evtatro.com.levelhead.Models.Realm.Category;
import evtatro.com.levelhead.Models.Realm.Exercise;
import evtatro.com.levelhead.Models.Realm.History;
import evtatro.com.levelhead.Models.Realm.Session;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.Models.UpNextModel;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

public class UpNextHelper {

    /**
     * Position 0 is the intro slot and carries only the intro-video flag. Every other position is
     * resolved as a stored card by getUpNextCard.
     */
    public static UpNextModel getUpNextContent(int position) {

        boolean hasSeenIntroVideo = false;
        String userId = SharedPreferencesUtil.getUserId();
        UpNextModel upNextModel = new UpNextModel();
        SharedPreferencesUtil.getHasSeenIntro();

        if (position != 0) {
            upNextModel = getUpNextCard(position);
        }
        else {
            RealmList<History> histories = History.getUserHistory(userId);
            if (histories != null) {
                // More than ten history entries count as having seen the intro. Ten or fewer, or
                // no history at all, leave the flag false.
                if (histories.size() > 10) {
                    hasSeenIntroVideo = true;
                    upNextModel.setHasSeenIntroVideo(hasSeenIntroVideo);
                } else {
                    upNextModel.setHasSeenIntroVideo(hasSeenIntroVideo);
                }
            }
            else {
                upNextModel.setHasSeenIntroVideo(hasSeenIntroVideo);
            }
        }
        return upNextModel;
    }

    /**
     * Ranks the track's sessions by their order field, takes the id at the given rank, then
     * reloads that session by id.
     */
    private static Session getSession(Track track, int index) {
        //Getting ids in order
        ArrayList<orderModel> sortedSessions = sortSessionObjects(track.getSessions());

        return Session.getSessionById(sortedSessions.get(index).id);
    }

    private static Exercise getExercise(Session session, int index) {
        ArrayList<orderModel> sortedExercises = sortExerciseObjects(session.getExercises());

        String id = sortedExercises.get(index).id;
        return Exercise.getExcerciseById(id);
    }

    /**
     * Places each session at the index equal to its order value, so the insertion itself does the
     * sorting. ArrayList.add(index, element) needs an index no larger than the current size, so
     * each order must not exceed the number of sessions already placed, or
     * IndexOutOfBoundsException is thrown. Orders arriving as 0, 1, 2 land at those positions.
     */
    private static ArrayList<orderModel> sortSessionObjects(RealmList<Session> sessions) {
        ArrayList<orderModel> session_order = new ArrayList<>();
        for (Session session : sessions) {
            orderModel model = new orderModel(session.getOrder(), session.getId());
            session_order.add(model.order, model);
        }

        return session_order;
    }

    /**
     * Uses the same insertion-by-order scheme as sortSessionObjects, with the same limit on each
     * order relative to the count already placed.
     */
    private static ArrayList<orderModel> sortExerciseObjects(RealmList<Exercise> exercises) {
        ArrayList<orderModel> sortedExercises = new ArrayList<>();
        for (Exercise exercise : exercises) {
            orderModel model = new orderModel(exercise.getOrder(), exercise.getId());
            sortedExercises.add(model.order, model);
        }

        return sortedExercises;
    }

    /**
     * Pairs an order value with an id so the sorting helpers can hand back ids by rank.
     */
    public static class orderModel {

        public int order;
        public String id;

        public orderModel(int order, String id) {
            this.order = order;
            this.id = id;
        }
    }

    /**
     * This is the fallback card wherever a lookup fails. It takes the first category and the first
     * track from Track.getOrderedTracks, which is chosen independently of that category's own
     * list. It then takes rank 0 of that track's sessions and of that session's exercises, as a
     * Start exercise card.
     */
    private static UpNextModel setDefaultExercise() {
        UpNextModel model = new UpNextModel();

        // get first category
        Category category = Category.getAllCategories().first();
        // get first track from a sort
        Track track = Track.getOrderedTracks().first();
        // get first session from a sort
        Session session = getSession(track, 0);
        // get exercise from session
        model.setExercise(getExercise(session, 0));

        model.setSession(session);
        model.setTrack(track);
        model.setCategory(category);
        model.setButtonText("Start");
        model.setType("exercise");

        return model;
    }

    /*******************************************************
     * Get Next Exercise from Card
     *******************************************************/
    public static UpNextModel getNextExerciseFromModel(UpNextModel model) {

        // Filled only when every level resolves; otherwise the fallback below replaces it.
        UpNextModel newModel = new UpNextModel();

        // A video card is converted in place, and the same content becomes an exercise card. So
        // watching a track intro leads to that track's exercise rather than to the next one.
        if (model.getType().equalsIgnoreCase("video")) {
            model.setType("exercise");
            if (model.getExercise() == null) {
                model = setDefaultExercise();
            }
            return model;
        }

        Category category = model.getCategory();
        int currentCategoryOrder = category.getOrder();

        Track track = model.getTrack();
        int currentTrackOrder = 0;
        if (track != null) {
            currentTrackOrder = track.getOrder();
        }

        Session session = model.getSession();
        int currentSessionOrder = 0;
        if (session != null) {
            currentSessionOrder = session.getOrder();
        }

        Exercise exercise = model.getExercise();
        int currentExerciseOrder = 0;
        // The order fields act like odometer digits: the exercise advances by one, and each
        // overflow resets that level to 0 and carries into the next. For example, exercise order 2
        // in a session of 3 exercises gives 3, which overflows to exercise 0 of the next session.
        // If that session was the track's last, it moves to session 0 of the next track, and so on
        // up to the category. With no exercise on the model, the current session and track orders
        // are reused with exercise 0.
        if (exercise != null) {
            // Getting the next exercise in the list
            currentExerciseOrder = exercise.getOrder() + 1;

            // If the exercise is out of order
            if (session != null && currentExerciseOrder >= session.getExercises().size()) {
                // Get the next session
                currentExerciseOrder = 0;
                currentSessionOrder++;

                // If the session is out of order
                if (track != null && currentSessionOrder >= track.getSessions().size()) {
                    // Get the next track
                    currentSessionOrder = 0;
                    currentTrackOrder++;

                    // If the track is out of order
                    if (currentTrackOrder >= category.getTracks().size()) {

                        // Get the next category
                        currentTrackOrder = 0;
                        currentCategoryOrder++;
                    }
                }
            }
        }

        // Querying for next exercise
        RealmResults<Category> categoriesSortedByOrder = Category.getAllCategories();
        // Past the last category, the model's own category is kept. With the reset indices, the
        // walk then lands on its first track, session and exercise.
        category = model.getCategory();

        if (currentCategoryOrder < categoriesSortedByOrder.size()) {
            category = categoriesSortedByOrder.get(currentCategoryOrder);
        }

        // The computed orders are used directly as positions in the RealmLists, so these lookups
        // assume each list's position matches its order field.
        if (category.getTracks().size() > 0) {
            track = category.getTracks().get(currentTrackOrder);

            if (track.getSessions().size() > 0) {
                session = track.getSessions().get(currentSessionOrder);

                if (session.getExercises().size() > 0) {
                    exercise = session.getExercises().get(currentExerciseOrder);

                    newModel.setExercise(exercise);
                    newModel.setSession(session);
                    newModel.setTrack(track);
                    newModel.setCategory(category);
                    newModel.setButtonText("Start");
                    newModel.setType("exercise");
                    newModel.setHasSeenIntroVideo(true);

                    // Moving on from an exercise card marks that card's track intro as seen.
                    if (model.getType().equalsIgnoreCase("exercise")) {
                        SharedPreferencesUtil.setHasSeenTrackIntro(model.getTrack().getId());
                    }

                    // Entering a track whose intro has not been seen turns the card into a video
                    // card for that exercise.
                    if (!SharedPreferencesUtil.getHasSeenTrackIntro(track.getId())) {
                        newModel.setType("video");
                    }
                }
            }
        }

        // Any empty level leaves newModel without an exercise. The default exercise is then used,
        // keeping the incoming card's type.
        if (newModel.getExercise() == null) {
            newModel = setDefaultExercise();
            newModel.setType(model.getType());
        }

        return newModel;
    }

    /**
     * Gets model for a given position in Upnext
     */
    public static UpNextModel getUpNextCard(int position) {

        UpNextModel result = new UpNextModel();
        // Card positions start at 1, so position 1 reads the first stored entry.
        int historyPosition = position -1;
        result.setHasSeenIntroVideo(true);

        String cardString;
        ArrayList<String> upNextHistory = SharedPreferencesUtil.getUpNextHistory();
        // When the stored history has no entry for the slot, both initial cards are rebuilt and
        // saved. Slot 1 takes the first card and any higher slot the second. For example, with two
        // stored entries, position 3 gives index 2, which is missing, so the second rebuilt card
        // is returned.
        if(upNextHistory.size() > 0 && upNextHistory.size() > historyPosition){
            cardString = upNextHistory.get(historyPosition);
        }
         else {
            String[] cards = setInitialCards();
            cardString = cards[0];

            if(historyPosition > 0) {
                cardString = cards[1];
            }
        }

        return parseModelFromString(cardString);
    }

    /*******************************************************
     * Get Up Next Model
     *******************************************************/
    public static UpNextModel getUpNextModel(String categoryId, String trackId, String sessionId, String exerciseId,String type) {
        UpNextModel model = new UpNextModel();

        // Each id is looked up on its own, and each level must be found and non-empty. The ids are
        // not checked against one another.
        Category category = Category.getCategoryById(categoryId);
        if (category != null && category.getTracks().size() > 0) {

            Track track = Track.getTrackById(trackId);
            if (track != null && track.getSessions().size() > 0) {

                Session session = Session.getSessionById(sessionId);
                if (session != null && session.getExercises().size() > 0) {

                    Exercise exercise = Exercise.getExcerciseById(exerciseId);
                    if(exercise != null ) {
                        model.setExercise(exercise);
                        model.setSession(session);
                        model.setTrack(track);
                        model.setCategory(category);
                        model.setButtonText("Start");
                        model.setHasSeenIntroVideo(true);
                        model.setType(type);
                    }
                }
            }
        }
        // If the up next model exercise is null
        if (model.getExercise() == null) {
            // The fallback keeps the requested type, so a stored video card stays a video card
            // even when its ids no longer resolve.
            model = setDefaultExercise();
            model.setType(type);
        }
        return model;
    }

    /**
     * Both cards are serialized with modelToString before being stored, so all four levels of each
     * must be set.
     */
    public static void setUpNextHistory(UpNextModel model1, UpNextModel model2){
        String modelString1 = modelToString(model1);
        String modelString2 = modelToString(model2);

        SharedPreferencesUtil.setUpNextHistory(modelString1, modelString2);
    }

    public static UpNextModel parseModelFromString(String upNextModelString) {
        UpNextModel result = new UpNextModel();

        // The expected format is type-category-track-session-exercise, for example
        // "video-c1-t1-s1-e1". Parts beyond five are ignored, so an id containing a dash would
        // shift every later field.
        String[] components = upNextModelString.split("-");

        if(components.length >= 5) {
            String type = components[0];
            String categoryKey = components[1];
            String trackKey = components[2];
            String sessionKey = components[3];
            String exerciseKey = components[4];
            result = UpNextHelper.getUpNextModel(categoryKey, trackKey, sessionKey, exerciseKey, type);
        }
        else {
            // Fewer than five parts fall back to the default exercise card.
            result = setDefaultExercise();
        }

        return result;
    }

    /**
     * Inverse of parseModelFromString; category, track, session and exercise must all be non-null.
     */
    public static String modelToString(UpNextModel model) {
        return model.getType() + "-" +
                model.getCategory().getId() + "-" +
                model.getTrack().getId() + "-" +
                model.getSession().getId() + "-" +
                model.getExercise().getId();
    }

    public static boolean isCurrentUpNextCard(UpNextModel model) {

        ArrayList<String> strings = SharedPreferencesUtil.getUpNextHistory();
        // Compares against the first stored history entry, so the stored history must not be
        // empty.
        UpNextModel currentUpNextCard = parseModelFromString(strings.get(0));

        boolean categoryMatches = false, trackMatches = false,
                sessionMatches = false, exerciseMatches = false,
                typeMatches = false;

        typeMatches = model.getType().equalsIgnoreCase(currentUpNextCard.getType());

        // Each check runs only if the previous one matched. The result is therefore true only when
        // the type and all four ids match, ignoring case.
        if (typeMatches)
            categoryMatches = model.getCategory().getId().equalsIgnoreCase(currentUpNextCard.getCategory().getId());

        if (categoryMatches)
            trackMatches = model.getTrack().getId().equalsIgnoreCase(currentUpNextCard.getTrack().getId());

        if (trackMatches)
            sessionMatches = model.getSession().getId().equalsIgnoreCase(currentUpNextCard.getSession().getId());

        if (sessionMatches) {
            exerciseMatches = model.getExercise().getId().equalsIgnoreCase(currentUpNextCard.getExercise().getId());
        }

        return exerciseMatches;

    }

    public static String[] setInitialCards(){
        String[] cardStrings = new String[2];
        UpNextModel firstCard;
        UpNextModel secondCard;

        String userId = SharedPreferencesUtil.getUserId();
        RealmList<History> histories = History.getUserHistory(userId);
        // A user with history resumes after the last completed exercise, while a new user gets the
        // intro video and then the first exercise.
        if (histories != null && histories.size() > 0) {

            String ids[] = new String[histories.size()];

            for(int i = 0;i < histories.size(); i++){
                ids[i] = histories.get(i).get_id();
            }

            //get the next 2 exercises after the history
            firstCard = getNextCardFromHistory();
            // getNextCardFromHistory returns the last completed exercise, so one advance gives the
            // next exercise to do. Advancing again from that card gives the second card.
            firstCard = getNextExerciseFromModel(firstCard);

            secondCard = getNextExerciseFromModel(firstCard);

            String firstCardString = modelToString(firstCard);
            String secondCardString = modelToString(secondCard);

            cardStrings[0] = firstCardString;
            cardStrings[1] = secondCardString;
        }
        else {

            //Set upnext to the intro video and then the first exercise

            firstCard = setDefaultExercise();
            // Both cards point at the same default exercise: the first is typed video and the
            // second takes the default card's exercise type.
            String cardString = "video-" +
                    firstCard.getCategory().getId() + "-" +
                    firstCard.getTrack().getId() + "-" +
                    firstCard.getSession().getId() + "-" +
                    firstCard.getExercise().getId();
            cardStrings[0] = cardString;

            cardString = firstCard.getType() + "-" +
                    firstCard.getCategory().getId() + "-" +
                    firstCard.getTrack().getId() + "-" +
                    firstCard.getSession().getId() + "-" +
                    firstCard.getExercise().getId();
            cardStrings[1] = cardString;
        }
        // Once these cards are saved, later getUpNextCard calls read them instead of rebuilding
        // them.
        SharedPreferencesUtil.setUpNextHistory(cardStrings[0], cardStrings[1]);

       return cardStrings;

    }

    /**
     * Walks categories, tracks, sessions and exercises in stored order, matching each against the
     * user's history, and keeps the last match before the first exercise with no history. Starts
     * from the default card if nothing matches.
     */
    public static UpNextModel getNextCardFromHistory() {
        RealmHelper realmHelper = new RealmHelper(false);
        Realm realm = realmHelper.getRealm();
        // Starting from the default card sends a user with no matching history to the first
        // exercise.
        UpNextModel model = setDefaultExercise();
        // Set at the first exercise that has no history. After that, matches no longer update the
        // model, though the loops still run to the end.
        boolean found = false;

        RealmResults<Category> categories = realm.where(Category.class).findAll().sort("order", Sort.ASCENDING);
        String userId = SharedPreferencesUtil.getUserId();
        RealmList<History> histories = History.getUserHistory(userId);

        if(histories != null && categories != null) {
            for (Category category : categories) {
                String categoryID = category.getId();
                RealmList<Track> tracks = category.getTracks();
                for (Track track : tracks) {
                    String trackID = track.getId();
                    RealmList<Session> sessions = track.getSessions();
                    for (Session session : sessions) {
                        String sessionID = session.getId();
                        RealmList<Exercise> exercises = session.getExercises();

                        for (Exercise exercise : exercises) {
                            String exerciseID = exercise.getId();
                            boolean inHistory = false;
                            // Every history entry is compared against the exercise's four ids,
                            // ignoring case. For example, take exercises e1, e2 and e3, with
                            // history for e1 and e3. e1 becomes the model, e2 sets found, and e3's
                            // match is skipped, so e1 is returned.
                            for (History history : histories) {
                                if (history.getCategoryId().equalsIgnoreCase(categoryID)
                                        && history.getTrackId().equalsIgnoreCase(trackID)
                                        && history.getSessionId().equalsIgnoreCase(sessionID)
                                        && history.getExerciseId().equalsIgnoreCase(exerciseID) && !found) {
                                    model = getUpNextModel(categoryID, trackID, sessionID, exerciseID, "exercise");
                                    inHistory = true;
                                }
                            }
                            // The walk stops at the first exercise with no history
                            if (!inHistory) {
                                found = true;
                            }
                        }

                    }
                }
            }
        }
        return model;
    }
}
