/*
 * Shows the screen after an exercise: the user's progress through the session and track, a
 * three-face rating and a favorite toggle, then posts the completion with the chosen rating.
 * onCreate reads the ids and counts from the intent extras and derives the completed exercise and
 * session counts from the user's Realm history through generateHistoryCount. It then fills the
 * progress texts and rings from those counts. The face listeners share selectedRating, which the
 * Done button sends through updateExerciseHistory, and the screen closes when that request returns
 * or fails.
 */
package evtatro.com.levelhead.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.HelperTasks.FavoritesHelper;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.HelperTasks.UserHelper;
import evtatro.com.levelhead.Models.Realm.History;
import evtatro.com.levelhead.Models.Realm.Session;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.MetricUtil;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

public class RatingActivity extends AppCompatActivity {

    /**
     * Id of the signed-in user from shared preferences, used for the session total and for the
     * Realm user lookup when posting.
     */
    String userId;
    public ImageView sadFace;
    public ImageView sadFaceSelected;
    public ImageView mehFace;
    public ImageView mehFaceSelected;
    public ImageView happyFace;
    public ImageView happyFaceSelected;
    public TextView sadText;
    public TextView mehText;
    public TextView happyText;
    public ImageView shareButton;
    /**
     * Intent extras holding the category, track, session and exercise ids plus exerciseNumber,
     * exerciseCount and sessionCount as strings. Every method here reads from it, so it must be
     * set before any of them runs.
     */
    public Bundle completeBundle;

    public DonutProgress sessionProgress;
    public DonutProgress trackProgress;
    public Button doneButton;
    /**
     * Rating sent with the completion: 0.3, 0.6 or 1.0 for the chosen face, and 0.0 when no face
     * is chosen.
     */
    public Double selectedRating = 0.0;

    public View progressBar;
    public View ratingWrapper;

    /**
     * Exercises done in this session, counting this one; overwritten by generateHistoryCount.
     */
    public int completedExerciseCount = 1;
    /**
     * Completed sessions in the track, capped at the track's session count by
     * generateHistoryCount.
     */
    public int completedSessionCount = 0;
    public int trackPercent = 0;

    public TextView exerciseCount;
    public TextView sessionCompleteText;
    public TextView trackCompleteText;

    public TextView sessionTitle;
    public TextView trackTitle;

    public TextView yourProgress;
    public TextView enjoyExercise;

    /**
     * Supplies the Realm used to look up the user when the completion is posted.
     */
    private RealmHelper rh =  new RealmHelper(false);

    /**
     * Set from the isFavoritePlaylist extra; when true, both favorite icons are hidden.
     */
    private boolean isFavoritePlaylist = false;
    /**
     * Set by generateHistoryCount when the completed sessions reach the track's total.
     */
    private boolean showBadge = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        userId = SharedPreferencesUtil.getUserId();

        // getExtras returns null when the intent carries no extras, and the next line would then
        // throw, so this screen must be opened with them.
        completeBundle = this.getIntent().getExtras();
        isFavoritePlaylist = completeBundle.getBoolean("isFavoritePlaylist", false);

        // Counts are computed before the progress texts below use them. The completion is posted
        // once, with the chosen rating, from the Done button.
        generateHistoryCount();

        // customize
        ratingWrapper = findViewById(R.id.rating_activity_wrapper);
        progressBar = findViewById(R.id.rating_progress);

        yourProgress = (TextView) findViewById(R.id.your_progress_text);
        yourProgress.setTypeface(FontUtil.gothBold(this));;
        enjoyExercise = (TextView) findViewById(R.id.enjoy_exercise_text);
        enjoyExercise.setTypeface(FontUtil.gothBook(this));;

        sadText = (TextView) findViewById(R.id.sad_text);
        sadText.setTypeface(FontUtil.gothBold(this));
        mehText = (TextView) findViewById(R.id.meh_text);
        mehText.setTypeface(FontUtil.gothBold(this));
        happyText = (TextView) findViewById(R.id.happy_text);
        happyText.setTypeface(FontUtil.gothBold(this));

        sadFace = (ImageView) findViewById(R.id.rating_sad_face);
        sadFaceSelected = (ImageView) findViewById(R.id.rating_sad_face_selected);
        mehFace = (ImageView) findViewById(R.id.rating_meh_face);
        mehFaceSelected = (ImageView) findViewById(R.id.rating_meh_face_selected);
        happyFace = (ImageView) findViewById(R.id.rating_happy_face);
        happyFaceSelected = (ImageView) findViewById(R.id.rating_happy_face_selected);

        // Each setup wires both the plain and the selected image of one face, so the order of
        // these three calls does not matter.
        setupHappyFace();
        setupMehFace();
        setupSadFace();

        setupDoneButton();

        // favorite setup
        setupFavoriteButton(
                completeBundle.getString("categoryId"),
                completeBundle.getString("trackId"),
                completeBundle.getString("sessionId"),
                completeBundle.getString("exerciseId")
        );

        // grab session by id
        Session thisSession = Session.getSessionById(completeBundle.getString("sessionId"));
        // getTitle is called on both results below, so the session and track ids in the extras
        // must match stored records.
        Track thisTrack = Track.getTrackById(completeBundle.getString("trackId"));

        sessionTitle = (TextView) findViewById(R.id.rating_session_title);
        sessionTitle.setText(thisSession.getTitle());
        sessionTitle.setTypeface(FontUtil.gothBook(this));

        trackTitle = (TextView) findViewById(R.id.rating_track_title);
        trackTitle.setText(thisTrack.getTitle());
        trackTitle.setTypeface(FontUtil.gothBook(this));

        // exercise count
        exerciseCount = (TextView) findViewById(R.id.rating_exercise_count);
        // Example: exerciseNumber "3" and exerciseCount "8" give "Exercise 3 of 8".
        String exerCount = "Exercise " + completeBundle.getString("exerciseNumber") + " of " + completeBundle.getString("exerciseCount");
        exerciseCount.setText(exerCount);
        exerciseCount.setTypeface(FontUtil.gothLight(this));

        String sessCounts = completedExerciseCount + "/" + completeBundle.getString("exerciseCount");
        sessionCompleteText = (TextView) findViewById(R.id.rating_session_progress_text);
        sessionCompleteText.setText(sessCounts);
        sessionCompleteText.setTypeface(FontUtil.gothLight(this));

        String trackCounts = completedSessionCount + "/" + completeBundle.getString("sessionCount");
        trackCompleteText = (TextView) findViewById(R.id.rating_track_progress_text);
        trackCompleteText.setText(trackCounts);
        trackCompleteText.setTypeface(FontUtil.gothLight(this));

        // progress update
        Integer sessionPercent = (completedExerciseCount * 100) / Integer.parseInt(completeBundle.getString("exerciseCount"));
        // The track ring follows the same rule: 2 of 6 sessions gives 200 / 6 = 33.
        trackPercent = (completedSessionCount * 100) / Integer.parseInt(completeBundle.getString("sessionCount"));

        sessionProgress = (DonutProgress) findViewById(R.id.rating_session_progress);
        sessionProgress.setProgress(sessionPercent);

        trackProgress = (DonutProgress) findViewById(R.id.rating_track_progress);
        trackProgress.setProgress(trackPercent);


    }

    /**
     * Logs a screen view each time the activity comes to the front, not only when it is created.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        MetricUtil.log("exerciseStatusScreen");
    }

    /**
     * Works out both counters before the network call, so the screen can show the effect of this
     * completion before the server's history has it. It looks for a history record that matches
     * all four ids, ignoring case, to tell a first completion from a repeat.
     */
    public void generateHistoryCount() {
        String categoryId = completeBundle.getString("categoryId");
        String trackId = completeBundle.getString("trackId");
        String sessionId = completeBundle.getString("sessionId");
        String exerciseId = completeBundle.getString("exerciseId");

        // check for existing exercise
        boolean hasExerciseInHistory = false;
        User thisUser = User.getCurrentUser();
        RealmList<History> historyRecords = thisUser.getHistory();
        // The loop visits every record, and a single match is enough to mark the exercise as a
        // repeat.
        for (History record : historyRecords) {

            if(
                record.getCategoryId().equalsIgnoreCase(categoryId) &&
                record.getTrackId().equalsIgnoreCase(trackId) &&
                record.getSessionId().equalsIgnoreCase(sessionId) &&
                record.getExerciseId().equalsIgnoreCase(exerciseId)
            ) {
                hasExerciseInHistory = true;
            }
        }

        // A new exercise is not yet in the stored count, so one is added: with 4 done before, the
        // screen shows 5. A repeat is already counted, so the stored number is shown as is.
        completedExerciseCount = !hasExerciseInHistory ? Session.GetCompletedExerciseCountForSession(sessionId, trackId, categoryId) + 1 : Session.GetCompletedExerciseCountForSession(sessionId, trackId, categoryId);
        completedSessionCount = Session.totalSessionsCompleted(userId);
        // Reaching the session's exercise count with a new exercise means this exercise finishes
        // the session, so that session is counted ahead of the server. A repeat in a finished
        // session is already counted.
        if (!hasExerciseInHistory && completedExerciseCount == Integer.parseInt(completeBundle.getString("exerciseCount"))) {
            // Example: with exerciseCount "5" and 4 exercises done before, this new one makes the
            // count 5, which equals 5, so the session total goes up by one.
            completedSessionCount += 1;
        }

        int totalSessionsCount = Track.getSessionsCount(trackId);

        // The total is capped at the count from Track.getSessionsCount: 7 counted in a 6-session
        // track becomes 6, and showBadge is set.
        if (completedSessionCount >= totalSessionsCount) {
            completedSessionCount = Track.getSessionsCount(trackId);
            showBadge = true;
        }
    }

    /**
     * Tapping the plain sad face selects it with rating 0.3 and puts the other two faces back to
     * plain, so at most one face shows as selected. Tapping the selected image clears the rating
     * to 0.0 and shows the plain face again.
     */
    public void setupSadFace() {
        sadFace.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedRating = 0.3;
                sadFace.setVisibility(View.GONE);
                sadFaceSelected.setVisibility(View.VISIBLE);
                mehFaceSelected.setVisibility(View.GONE);
                mehFace.setVisibility(View.VISIBLE);
                happyFaceSelected.setVisibility(View.GONE);
                happyFace.setVisibility(View.VISIBLE);
            }
        });
        sadFaceSelected.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedRating = 0.0;
                sadFaceSelected.setVisibility(View.GONE);
                sadFace.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same pattern as the sad face, with rating 0.6.
     */
    public void setupMehFace() {
        mehFace.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedRating = 0.6;
                mehFace.setVisibility(View.GONE);
                mehFaceSelected.setVisibility(View.VISIBLE);
                sadFaceSelected.setVisibility(View.GONE);
                sadFace.setVisibility(View.VISIBLE);
                happyFaceSelected.setVisibility(View.GONE);
                happyFace.setVisibility(View.VISIBLE);
            }
        });
        mehFaceSelected.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedRating = 0.0;
                mehFaceSelected.setVisibility(View.GONE);
                mehFace.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same pattern as the sad face, with rating 1.0.
     */
    public void setupHappyFace() {
        happyFace.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedRating = 1.0;
                happyFace.setVisibility(View.GONE);
                happyFaceSelected.setVisibility(View.VISIBLE);
                sadFaceSelected.setVisibility(View.GONE);
                sadFace.setVisibility(View.VISIBLE);
                mehFaceSelected.setVisibility(View.GONE);
                mehFace.setVisibility(View.VISIBLE);
            }
        });
        happyFaceSelected.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedRating = 0.0;
                happyFaceSelected.setVisibility(View.GONE);
                happyFace.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Done always posts with isDone true, so the form gives way to the spinner and the activity
     * closes once the call ends in any way.
     */
    public void setupDoneButton() {
        doneButton = (Button) findViewById(R.id.rating_done);
        doneButton.setTypeface(FontUtil.gothBook(this));
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                updateExerciseHistory(true);

            }
        });
    }

    /**
     * Posts this exercise's completion with the current rating as text, such as "0.6" or "0.0",
     * and the current time. The user is read from Realm by userId and must exist, because its id
     * is passed to the call. With isDone true, the rating view is hidden behind the spinner and
     * every callback path ends the activity. With isDone false, the screen stays open and only the
     * sync work on success runs.
     */
    public void updateExerciseHistory(final boolean isDone) {
        Realm currentRealm = rh.getRealm();
        final String categoryId = completeBundle.getString("categoryId");
        final String trackId = completeBundle.getString("trackId");
        final String sessionId = completeBundle.getString("sessionId");
        final String exerciseId = completeBundle.getString("exerciseId");
        // Epoch milliseconds, sent as text.
        String dateCompleted = Long.toString(System.currentTimeMillis());

        API apiCall = new API(this);

        User thisUser = currentRealm.where(User.class)
                .equalTo("id", userId)
                .findFirst();

        if (isDone) {
            progressBar.setVisibility(View.VISIBLE);
            ratingWrapper.setVisibility(View.GONE);
        }

        // callback
        Callback<ResponseBody> complete = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only the CREATED status counts as success; any other status goes to the error
                // branch.
                if(response.code() == API.HTTPCode.CREATED.value()) {
                    // sync history and check if track is completed
                    new UserHelper(getApplicationContext(), false).syncUserInfo();

                    boolean trackCompleted = false;
                    Track thisTrack = Track.getTrackById(trackId);

                    // Only tracks with a badge slug are checked. The preference records a track
                    // once: a track found complete but not yet marked gets marked, and a track
                    // already marked is left alone.
                    if(thisTrack.getBadgeSlug() != null) {
                        boolean alreadyComplete = Track.trackIsCompleted(categoryId, trackId, userId);
                        trackCompleted = SharedPreferencesUtil.isTrackCompleted(trackId);

                        // set track completed
                        if (alreadyComplete && !trackCompleted) {
                            SharedPreferencesUtil.setTrackComplete(trackId);
                        }
                    }

                    if (isDone) {
                        finish();
                    }

                } else {
                    // When an error body is present it is logged as JSON. A body that can't be
                    // read or parsed is passed over, and the screen still closes below.
                    try {
                        if (response.errorBody() != null) {
                            // log
                            JSONObject errorObject = new JSONObject (response.errorBody().string());
                            Log.e("ERROR", errorObject.toString());
                        }

                    } catch (IOException|JSONException e) {

                    }

                    if (isDone) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("COMPLETE EXERCISE", "FAILED");
                // A network failure also closes the screen; the completion is not sent again from
                // here.
                if (isDone) {
                    finish();
                }

            }
        };

        // complete exercise
        apiCall.completeExercise(thisUser.getId(), exerciseId, sessionId, trackId, categoryId, String.valueOf(selectedRating), dateCompleted, "", complete);
    }

    /**
     * On a favorites playlist, both icons are hidden and get no listeners. Otherwise the plain or
     * selected icon is shown to match FavoritesHelper.isFavorited. Each tap swaps the icons first
     * and then adds or removes the favorite for the four ids.
     */
    public void setupFavoriteButton(String categoryId, String trackId, String sessionId, String exerciseId) {
        final ImageView favoriteIcon = (ImageView) findViewById(R.id.rating_favorite);
        final ImageView favoriteIconSelected = (ImageView) findViewById(R.id.rating_favorite_select);

        if (isFavoritePlaylist) {
            favoriteIconSelected.setVisibility(View.GONE);
            favoriteIcon.setVisibility(View.GONE);
        } else {
            final FavoritesHelper thisFavorite = new FavoritesHelper(getApplicationContext(), exerciseId, sessionId, trackId, categoryId, false);

            // init
            if (thisFavorite.isFavorited()) {
                favoriteIcon.setVisibility(View.GONE);
                favoriteIconSelected.setVisibility(View.VISIBLE);
            }

            favoriteIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    favoriteIcon.setVisibility(View.GONE);
                    favoriteIconSelected.setVisibility(View.VISIBLE);

                    // favorite exercise
                    thisFavorite.addFavorite();
                }
            });

            favoriteIconSelected.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    favoriteIconSelected.setVisibility(View.GONE);
                    favoriteIcon.setVisibility(View.VISIBLE);

                    // unfavorite exercise
                    thisFavorite.removeFavorite();
                }
            });
        }
    }
}
