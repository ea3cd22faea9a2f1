/*
 * Plays one exercise's audio track and handles what happens when it ends. onCreate reads the
 * intent extras and wires the play, pause, rewind and favourite controls. Each onResume logs a
 * metric, sends the user to a permission screen if needed, and otherwise calls setupMediaPlayer.
 * That method plays a stored copy of the track or streams the URL while DownloadTask saves a copy,
 * then prepares asynchronously. Once prepared, play starts ProgressAsync, which polls the player
 * to drive the donut and remaining time, while a Visualizer feeds WaveformView. On completion the
 * player is released, and the screen either opens the rating screen or posts the completion to the
 * API.
 */
package evtatro.com.levelhead.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.HelperTasks.FavoritesHelper;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.HelperTasks.UpNextHelper;
import evtatro.com.levelhead.HelperTasks.UserHelper;
import evtatro.com.levelhead.Models.Realm.Exercise;
import evtatro.com.levelhead.Models.Realm.History;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.Models.UpNextModel;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.LogoutUtil;
import evtatro.com.levelhead.Util.MetricUtil;
import evtatro.com.levelhead.Util.PermissionsUtil;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;
import evtatro.com.levelhead.Views.RendererFactory;
import evtatro.com.levelhead.Views.WaveformView;

/**
 * Registers itself as the Visualizer's capture listener, so waveform bytes arrive in
 * onWaveFormDataCapture on this activity.
 */
public class AudioActivity extends AppCompatActivity implements Visualizer.OnDataCaptureListener {

    /**
     * Set on the first play press so the progress task is executed only once, since an AsyncTask
     * instance cannot be executed twice.
     */
    public boolean hasStarted = false;
    public API api;
    public ImageView playButton, pauseButton, shareButton, rewindIcon;
    public View fastForward, rewindButton;
    /**
     * Created with the activity and reused by setupMediaPlayer. releaseProcesses sets it to null,
     * and every click handler and callback checks for that before touching it.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    public DonutProgress audioProgressBar;
    public TextView exerciseName, exerciseCount, audioTime, rewindText;
    /**
     * The Visualizer needs these. onPrepared starts the visualiser only when both are granted, so
     * without them the waveform stays empty.
     */
    static final String[] PERMISSIONS = new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
    /**
     * Decides the audio source: with storage write granted a stored copy is played or downloaded,
     * and without it the URL is only streamed.
     */
    static final String[] WRITE_PERMISSIONS = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Shared by both permission screens, so onActivityResult cannot tell which one answered.
     */
    private static final int REQUEST_CODE = 0;
    private Bundle exerciseInfo;
    private Intent ratingIntent;
    private ProgressAsync updateProgress;
    private ProgressBar loadingSpinner;
    private String audioUrl;
    /**
     * Set to true in onPrepared. Play, rewind and ProgressAsync's duration read all wait for it,
     * and onResume skips setup once it is true.
     */
    private boolean isAudioPrepared = false;
    /**
     * Set once setupMediaPlayer has handed the player its source, so a resume while it buffers
     * does not set it up again.
     */
    private boolean isAudioLoading = false;
    /**
     * When true, both favourite icons are hidden and no favourite handlers are attached.
     */
    private boolean isFavoritePlaylist = false;

    private Visualizer visualiser;
    /**
     * Bytes per waveform capture, passed to setCaptureSize before the Visualizer is enabled.
     */
    private static final int CAPTURE_SIZE = 256;
    private WaveformView waveformView;
    /**
     * True only while play has been pressed and the exercise has not ended or been left with Back,
     * so onPause never presses pause on a released player.
     */
    private Boolean canPause = false;
    /**
     * Track length in ms from onPrepared, shown before playback starts. ProgressAsync keeps its
     * own duration field with the same name.
     */
    private int duration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);

        // One progress task per activity. hasStarted and the status checks keep it from being
        // executed or set up twice.
        updateProgress = new ProgressAsync();
        api = new API(getApplicationContext());

        // Init audio player ui elements
        setupPlayButton();
        setupPauseButton();
        setupRewindButton();

        // Get intent extras
        exerciseInfo = getIntent().getExtras();
        // May be null. setupMediaPlayer then gives the player no source, so onPrepared never fires
        // and the spinner stays visible.
        audioUrl = exerciseInfo.getString("audioUrl");
        isFavoritePlaylist = exerciseInfo.getBoolean("isFavoritePlaylist", false);
        // Init rating intent
        ratingIntent = new Intent(this, RatingActivity.class);


        // Init progress bar
        audioProgressBar = (DonutProgress) findViewById(R.id.audio_progress);

        // Init exercise name
        exerciseName = (TextView) findViewById(R.id.audio_exercise_name);
        exerciseName.setText(exerciseInfo.getString("exerciseName"));

        // Init exercise of count
        exerciseCount = (TextView) findViewById(R.id.audio_exercise_count);
        // Both values are read with getString, so they must be stored as strings. For example "2"
        // and "5" give "Exercise 2 of 5".
        exerciseCount.setText("Exercise " + exerciseInfo.getString("exerciseNumber") + " of " + exerciseInfo.getString("exerciseCount"));

        // Setup audio time display
        audioTime = (TextView) findViewById(R.id.audio_time);
        audioTime.setText("0:00");

        // These ids key the favourite and are read again from exerciseInfo when the audio
        // completes.
        final String categoryId = exerciseInfo.getString("categoryId");
        final String trackId = exerciseInfo.getString("trackId");
        final String sessionId = exerciseInfo.getString("sessionId");
        final String exerciseId = exerciseInfo.getString("exerciseId");

        setupFavoriteButton(categoryId, trackId, sessionId, exerciseId);

        // Setup waveform
        waveformView = (WaveformView) findViewById(R.id.waveform_view);
        RendererFactory factory =  new RendererFactory();
        // Draws the waveform in white on a transparent background.
        waveformView.setRenderer(factory.createSimpleWaveformRenderer(Color.WHITE, Color.TRANSPARENT));

        // Keep screen on while audio is playing
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Metrics
        String exerciseId = exerciseInfo.getString("exerciseId");
        // A non-empty id is logged with its exercise slug. A null or empty id logs the bare event.
        // The exercise must exist locally, since its slug is read without a null check.
        if (exerciseId != null) {
            if (exerciseId.length() > 0) {
                Exercise thisExercise = Exercise.getExcerciseById(exerciseId);
                List<String> props = new ArrayList<String>();
                props.add("exercise:" + thisExercise.getSlugId());
                MetricUtil.logWithProperties("exerciseAudioScreen", props);
            } else {
                MetricUtil.log("exerciseAudioScreen");
            }
        } else {
            MetricUtil.log("exerciseAudioScreen");
        }

        // Check for permissions and launch the PermissionsActivity
        PermissionsUtil permissionsUtil = new PermissionsUtil(this);
        // Checks run in order: audio permissions first, then storage write. Once the preference
        // records that a screen was shown, it is skipped even if the permission is still missing,
        // and playback goes on without the visualiser or the download.
        if (permissionsUtil.lacksPermissions(PERMISSIONS) && !SharedPreferencesUtil.getHasAskedForPermissions()) {

            startPermissionsActivity();
        } else if (permissionsUtil.lacksPermissions(WRITE_PERMISSIONS) && !SharedPreferencesUtil.getHasAskedForWritePermissions()) {

            startWritePermissionsActivity();
        } else if (updateProgress.getStatus() != AsyncTask.Status.RUNNING && !isAudioPrepared && !isAudioLoading) {

            // Perform audio setup
            setupMediaPlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses only after play was pressed. performClick goes through the pause button, so the
        // play and pause icons swap as well.
        if (canPause) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                pauseButton.performClick();
            }
        }
    }


    private void setupMediaPlayer() {

        Boolean lacksPermissions;

        try {
            // Read once and used for both source choice and starting the download.
            lacksPermissions = new PermissionsUtil(getApplicationContext()).lacksPermissions(WRITE_PERMISSIONS);

            // The first branch reuses the existing player. The else branch runs when the player
            // was released or when audioUrl is null; in the latter case it makes a new player but
            // gives it no source.
            if (mediaPlayer != null && audioUrl != null) {

                // The subtitle controller is attached through reflection only below Marshmallow.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    setupSubtitles();
                }

                // The stored copy is used only if it exists and storage write is still granted.
                if (checkForFile(audioUrl) && !lacksPermissions) {

                    mediaPlayer.setDataSource(getAudioFilePath(audioUrl));
                } else {

                    // Streams from the network. When write is allowed, a copy is downloaded at the
                    // same time so a later visit can play it from storage.
                    mediaPlayer.setDataSource(audioUrl);

                    if (!lacksPermissions) {

                        // Start download
                        new DownloadTask().execute(audioUrl);
                    }
                }

                // Returns at once. onPrepared below fires when buffering is done, and until then
                // the flag stops onResume from loading again.
                mediaPlayer.prepareAsync();
                isAudioLoading = true;
            } else {
                // Create new MediaPlayer and prepare it with the audio file's url
                mediaPlayer = new MediaPlayer();

                if (audioUrl != null) {

                    if (checkForFile(audioUrl) && !lacksPermissions) {

                        mediaPlayer.setDataSource(getAudioFilePath(audioUrl));
                    } else {

                        mediaPlayer.setDataSource(audioUrl);

                        if (!lacksPermissions) {

                            // Start download
                            new DownloadTask().execute(audioUrl);
                        }
                    }

                    mediaPlayer.prepareAsync();
                    isAudioLoading = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {

                // Show the rewind button
                rewindButton.setAlpha(1.0f);

                // Show play button to begin the exercise and hide spinner
                playButton.setVisibility(View.VISIBLE);
                loadingSpinner.setVisibility(View.GONE);

                isAudioPrepared = true;
                // The donut's maximum is the duration in ms, so ProgressAsync can publish raw
                // positions. For example, 185000 ms shows "3:05".
                audioProgressBar.setMax(mediaPlayer.getDuration());
                duration = mediaPlayer.getDuration();
                audioTime.setText(durationToReadableTime(duration));



                // Visualizer capture needs RECORD_AUDIO, so it is only started when both audio
                // permissions are granted.
                if (!new PermissionsUtil(getApplicationContext()).lacksPermissions(PERMISSIONS)) {

                    // Try to start the visualiser
                    startVisualiser();
                }


                // Attach on completion listener
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {

                        // Only handle completion when the player has a valid duration
                        if (player.getDuration() > 0) {

                            // Cleared before the release so that the onPause caused by finish does
                            // not press pause on a null player.
                            canPause = false;
                            // Stop audio, release mediaPlayer and visualiser
                            releaseProcesses();

                            final String categoryId = exerciseInfo.getString("categoryId");
                            final String trackId = exerciseInfo.getString("trackId");
                            final String sessionId = exerciseInfo.getString("sessionId");
                            final String exerciseId = exerciseInfo.getString("exerciseId");

                            // The rating screen is shown unless some stored history entry for this
                            // exercise has a non-zero rating. Null or empty history shows it.
                            RealmResults<History> history = History.getHistory(categoryId, trackId, sessionId, exerciseId);
                            Boolean shouldShowRatings = true;
                            if (history != null) {
                                for (History thisHistory: history) {
                                    if (thisHistory.getRating() != 0) {
                                        shouldShowRatings = false;
                                    }
                                }
                            }

                            UpNextModel upNextModel = UpNextHelper.getUpNextModel(categoryId, trackId, sessionId, exerciseId, "exercise");

                            // When this exercise is the current up-next card, the next exercise is
                            // worked out from the history entry at index 1 and saved. The stored
                            // history must then hold at least two entries.
                            if (UpNextHelper.isCurrentUpNextCard(upNextModel)) {

                                ArrayList<String> upNextHistory = SharedPreferencesUtil.getUpNextHistory();
                                String upNextString = upNextHistory.get(1);
                                UpNextModel upNextHistoryModel = UpNextHelper.parseModelFromString(upNextString);

                                UpNextModel nextModel = UpNextHelper.getNextExerciseFromModel(upNextHistoryModel);

                                UpNextHelper.setUpNextHistory(upNextHistoryModel, nextModel);

                            }

                            if (shouldShowRatings) {
                                // Start rating activity

                                // Attach extras to rating intent
                                ratingIntent.putExtras(exerciseInfo);
                                startActivity(ratingIntent);
                                finish();

                            } else {

                                // When a rating already exists, completion is posted directly with
                                // rating "0". The signed-in user must exist in Realm, since its id
                                // is read without a check.
                                Realm realmHelper = new RealmHelper(false).getRealm();
                                String userId = SharedPreferencesUtil.getUserId();
                                User me = realmHelper.where(User.class).equalTo("id", userId).findFirst();

                                // The completion time is sent as epoch milliseconds in a string.
                                String completedAt = Long.toString(System.currentTimeMillis());

                                Callback completionCallback = new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                        // Only the CREATED status counts as success. Any other
                                        // code is logged and may log the user out.
                                        if (response.code() == API.HTTPCode.CREATED.value()) {

                                            // Refresh user info
                                            UserHelper userHelper = new UserHelper(getApplicationContext(), false);
                                            userHelper.syncUserInfo();

                                            Track thisTrack = Track.getTrackById(trackId);

                                            // Only tracks with a badge slug are checked. The
                                            // completed flag is written once, when the track first
                                            // becomes complete.
                                            if (thisTrack.getBadgeSlug() != null) {
                                                Boolean isComplete = Track.trackIsCompleted(categoryId, trackId, userId);
                                                Boolean trackAlreadyCompleted = SharedPreferencesUtil.isTrackCompleted(trackId);

                                                if (isComplete && !trackAlreadyCompleted) {
                                                    SharedPreferencesUtil.setTrackComplete(trackId);
                                                }
                                            }
                                            finish();
                                        } else {
                                            // Log error for debugging
                                            try {
                                                if (response.errorBody() != null) {

                                                    // Logs the error body as JSON. A body that cannot be
                                                    // read or parsed is ignored, and the screen still
                                                    // closes.
                                                    JSONObject jsonResponse = new JSONObject(response.errorBody().string());
                                                    Log.e("ERROR", jsonResponse.toString());
                                                }
                                            } catch (IOException | JSONException e1) { }

                                            // Check if the user is not logged in
                                            if (api.checkForInvalidUser(response.code())) {
                                                Intent intent = LogoutUtil.logoutUser();
                                                startActivity(intent);
                                            }

                                            finish();
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        Log.e("COMPLETE EXERCISE", "FAILED");
                                        // The player is released, so the screen closes as it
                                        // does after a reply.
                                        finish();
                                    }
                                };

                                api.completeExercise(me.getId(), exerciseId, sessionId, trackId, categoryId, String.valueOf(0), completedAt, "", completionCallback);
                            }

                        }
                    }
                });

                // Resume playback after a seek unless the audio is paused
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {

                        // A hidden play button means playback was running before the seek. Rewind
                        // pauses first, and this restarts it once the seek is done.
                        if (playButton.getVisibility() != View.VISIBLE) {

                            mp.start();
                        }
                    }
                });
            }
        });

        // Only logs the error. Returning false means MediaPlayer also calls the completion
        // listener, if one is attached.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                Log.e("MEDIA PLAYER ERROR", Integer.toString(what));
                return false;
            }
        });
    }


    /**
     * Start the Permissions Activity for RECORD_AUDIO and MODIFY_AUDIO_SETTINGS
     */
    private void startPermissionsActivity() {

        // Both screens report back through onActivityResult under the same REQUEST_CODE.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * Start the Permissions Activity for WRITE_EXTERNAL_STORAGE
     */
    private void startWritePermissionsActivity() {

        WritePermissionsActivity.startActivityForResult(this, REQUEST_CODE, WRITE_PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Both permission screens share REQUEST_CODE. PERMISSIONS_DENIED from either one closes
        // this activity too.
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {

            finish();
        }
    }

    private void startVisualiser() {

        // Create the Visualizer object and attach it to our media player.
        visualiser = new Visualizer(mediaPlayer.getAudioSessionId());
        // Requests waveform data only, not FFT, at the fastest rate the platform allows.
        visualiser.setDataCaptureListener(this, Visualizer.getMaxCaptureRate(), true, false);
        // The capture size must be set while the Visualizer is still disabled, so this comes
        // before setEnabled.
        visualiser.setCaptureSize(CAPTURE_SIZE);
        visualiser.setEnabled(true);
    }


    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                      int samplingRate) {

        // Captures arrive while the view may already be gone, hence the check.
        if (waveformView != null) {

            waveformView.setWaveform(bytes);
        }
    }

    /**
     * Never called, because FFT capture was turned off in startVisualiser.
     */
    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                 int samplingRate) {
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity. canPause is cleared first in the next line so the following
        // onPause does not touch the released player.
        super.onBackPressed();

        canPause = false;
        releaseProcesses();
    }

    @Override
    public void onDestroy() {
        // Stop the progress updater, and release the player and visualiser unless Back or the
        // completion already did
        updateProgress.cancel(true);
        releaseProcesses();
        super.onDestroy();
    }

    public void setupPlayButton(){

        // Init play button
        playButton = (ImageView) findViewById(R.id.audio_play_button);
        loadingSpinner = (ProgressBar) findViewById(R.id.audio_loader);

        // Play stays hidden behind the spinner until onPrepared swaps them.
        playButton.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.VISIBLE);

        // Begin audio when play button is clicked
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A released player (after completion) is not started again
                if (isAudioPrepared && mediaPlayer != null) {

                    // Enables the auto-pause in onPause from now on.
                    canPause = true;
                    playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                    mediaPlayer.start();

                    // Only the first press starts polling. The task keeps polling through pauses,
                    // so later presses only resume the player.
                    if (!hasStarted) {

                        hasStarted = true;

                        if (updateProgress.getStatus() != AsyncTask.Status.RUNNING) {

                            updateProgress.execute();
                        }
                    }
                }
            }
        });
    }

    public void setupPauseButton(){

        // Init pause button
        pauseButton = (ImageView) findViewById(R.id.audio_pause_button);

        // Pause audio when pause button is clicked
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts only while the pause icon is showing, so a repeat click from onPause does
                // not swap the icons back.
                if (pauseButton.getVisibility() == View.VISIBLE) {

                    // Interchange play and pause buttons
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);

                    // Only a playing player is paused. An IllegalStateException from a player in
                    // the wrong state is logged, and the icons have already swapped.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                        try {

                            mediaPlayer.pause();
                        } catch (IllegalStateException e) {

                            Log.e("UNABLE TO PAUSE", e.toString());
                        }
                    }
                }
            }
        });
    }

    public void setupRewindButton(){

        // Init rewind button
        rewindButton = findViewById(R.id.audio_rewind_button);
        rewindText = (TextView) findViewById(R.id.audio_rewind_text);
        // Sets the label's font from FontUtil.gothBold.
        rewindText.setTypeface(FontUtil.gothBold(this));

        // Dim button until audio is prepared
        rewindButton.setAlpha(0.25f);

        // Rewind audio on rewind button click
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(23)
            @Override
            public void onClick(View v) {

                // Jumps back 5 s, clamped at 0. For example 12000 ms seeks to 7000 and 3200 ms
                // seeks to 0. OnSeekCompleteListener restarts playback if it was running. Nothing
                // happens while the audio loads or once the player is released.
                if (!isAudioPrepared || mediaPlayer == null) {
                    return;
                }
                mediaPlayer.pause();
                int currentTime = mediaPlayer.getCurrentPosition();
                int targetSeekTime = currentTime - 5000;

                // If the user wants to seek to a time less than 0,
                // set the seek time to 0.
                if (targetSeekTime < 0) {
                    targetSeekTime = 0;
                }
                mediaPlayer.seekTo(targetSeekTime);
            }
        });
    }

    /**
     * The visualiser goes first because it is attached to the player's audio session. The polling
     * task is then stopped and the player released. Both fields are then cleared, so a second call
     * releases nothing.
     */
    private void releaseProcesses() {

        // Release visualiser
        if (visualiser != null) {

            // The Visualizer is disabled before release. Releasing it first keeps it from holding
            // the audio session the player is about to free.
            if (visualiser.getEnabled()) {

                visualiser.setEnabled(false);
            }

            visualiser.release();
            visualiser = null;
        }


        // Cancel progress updater
        if (updateProgress.getStatus() == AsyncTask.Status.RUNNING) {
            updateProgress.cancel(true);
        }

        // Ensure that audio is released regardless
        if (mediaPlayer != null) {

            // Stop audio if it's currently playing
            if (mediaPlayer.isPlaying()) {

                // Stops only when playing. reset and release then run in every state.
                mediaPlayer.stop();
            }

            // Release mediaplayer back into the audio pool
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setupFavoriteButton (String categoryId, String trackId, String sessionId, String exerciseId) {
        final ImageView favoriteIcon = (ImageView) findViewById(R.id.audio_favorite_deselect);
        final ImageView favoriteIconSelected = (ImageView) findViewById(R.id.audio_favorite_select);

        // From a favourites playlist both icons are hidden, and no helper or listeners are
        // created.
        if (isFavoritePlaylist) {

            favoriteIconSelected.setVisibility(View.GONE);
            favoriteIcon.setVisibility(View.GONE);
        } else {
            final FavoritesHelper thisFavorite = new FavoritesHelper(getApplicationContext(), exerciseId, sessionId, trackId, categoryId, false);
            // Sets the starting icon from the stored favourite state. The layout decides which
            // icon shows when the exercise is not a favourite.
            if (thisFavorite.isFavorited()){
                favoriteIcon.setVisibility(View.GONE);
                favoriteIconSelected.setVisibility(View.VISIBLE);
            }

            favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click swaps the icons first and then updates the stored favourite
                    // through the same helper.
                    favoriteIcon.setVisibility(View.GONE);
                    favoriteIconSelected.setVisibility(View.VISIBLE);
                    thisFavorite.addFavorite();
                }
            });

            favoriteIconSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    favoriteIconSelected.setVisibility(View.GONE);
                    favoriteIcon.setVisibility(View.VISIBLE);
                    thisFavorite.removeFavorite();
                }
            });
        }
    }

    public void setupSubtitles() {

        try {

            // Getting classes
            Class<?> mediaTimeProvider    = Class.forName("android.media.MediaTimeProvider");
            Class<?> subtitleController   = Class.forName("android.media.SubtitleController");
            Class<?> anchor               = Class.forName("android.media.SubtitleController$Anchor");
            Class<?> listener             = Class.forName("android.media.SubtitleController$Listener");

            // Built with this activity as context and null time provider and listener.
            Object subController = subtitleController.getConstructor(new Class[]{Context.class,mediaTimeProvider,listener}).newInstance(this,null,null);

            // Modifying "mHandler"
            Field handler = subtitleController.getDeclaredField("mHandler");
            handler.setAccessible(true);

            try {

                // The new Handler is bound to the calling thread's looper. setupMediaPlayer calls
                // this from onResume, so that is the main looper.
                handler.set(subController, new Handler());
            } catch (IllegalAccessException e) {} finally {

                // Access is restored whether or not the set succeeded.
                handler.setAccessible(false);
            }

            // Calling setSubtitleAnchor in the MediaPlayer
            Method set = mediaPlayer.getClass().getMethod("setSubtitleAnchor", new Class[]{subtitleController,anchor});
            // Attaches the controller to this player with a null anchor.
            set.invoke(mediaPlayer, subController, null);

        } catch (Exception  e) {}
    }

    /**
     * A separate thread that polls the media player for its current time and updates
     * the progress bar to reflect current progress
     */
    private class ProgressAsync extends AsyncTask<Void,Integer,Void> {

        /**
         * Last polled position in ms, published to the UI thread.
         */
        int current = 0;
        /**
         * Separate from the activity's duration field. It stays 0 until isAudioPrepared, but the
         * play button only starts this task after that, so the first check does not end the loop
         * at once.
         */
        int duration = 0;

        @Override
        protected Void doInBackground(Void... params) {

            do {

                // The reads are inside the try, as the main thread may release the player
                // between two of them.
                try {

                    if (isAudioPrepared) {

                        duration = mediaPlayer.getDuration();
                    }

                    // Once the player is released this read is skipped, current stays the same,
                    // and the loop runs until it is cancelled.
                    if (mediaPlayer != null) {

                        current = mediaPlayer.getCurrentPosition();
                    }

                    publishProgress(current);

                    // Polls ten times a second rather than flooding the main thread with updates
                    Thread.sleep(100);

                    // Stops as soon as the position reaches the duration, after publishing that
                    // final position.
                    if (current >= duration) {

                        // Audio has finished playing
                        return null;
                    }
                } catch (Exception e) {}
            } while (current <= duration && !isCancelled());

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

            super.onProgressUpdate(progress);

            // Update progress
            audioProgressBar.setProgress(progress[0]);

            if (mediaPlayer != null) {
                // Shows the time left. For example, duration 185000 and position 60000 leave
                // 125000 ms, shown as "2:05".
                int timeToCompletion = duration - progress[0];
                audioTime.setText(durationToReadableTime(timeToCompletion));
            }
        }
    }

    private String durationToReadableTime(int milis) {

        // Integer division drops the milliseconds. 65999 ms gives 5 seconds and 1 minute.
        int seconds = (milis / 1000) % 60;
        int minutes = (milis / 1000) / 60;

        String niceSeconds = Integer.toString(seconds);

        if (niceSeconds.length() < 2) {

            niceSeconds = "0" + niceSeconds;
        }

        // Minutes are not wrapped into hours, so 3725000 ms reads "62:05".
        return Integer.toString(minutes) + ":" + niceSeconds;
    }

    private boolean checkForFile(String url) {
        String filePath = getAudioFilePath(url);
        File audioFile = new File(filePath);

        // Only the final name counts. An unfinished ".part" file from DownloadTask is not matched.
        return audioFile.exists();
    }

    /**
     * Uses the text after the last '/', e.g. "a/b/track.mp3" maps to "<external
     * storage>/track.mp3". URLs that end in the same name share one file. DownloadTask moves its
     * finished download to this same path.
     */
    public String getAudioFilePath(String url) {

        // Get the filename from the url
        String[] segments = url.split("/");
        String filename = segments[segments.length - 1];

        // Get path of the external storage
        return Environment.getExternalStorageDirectory().toString() + "/" + filename;
    }

    /**
     * Static, so it holds no reference to the activity. It writes to the same path that
     * getAudioFilePath builds.
     */
    public static class DownloadTask extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {

            // Does nothing when the external storage directory is missing.
            if (Environment.getExternalStorageDirectory().exists()) {

                try {

                    URL url = new URL(params[0]);

                    URLConnection connection = url.openConnection();
                    connection.connect();

                    String[] segments = params[0].split("/");
                    String filename = segments[segments.length - 1];

                    // Total file size, used for the progress percentage
                    int fileLength = connection.getContentLength();

                    // download the file, under a temporary name until it is complete
                    String path = Environment.getExternalStorageDirectory().toString() + "/" + filename;
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);
                    OutputStream output = new FileOutputStream(path + ".part");

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {

                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) (total * 100 / fileLength));
                        output.write(data, 0, count);
                    }

                    output.flush();
                    output.close();
                    input.close();

                    // Only a complete file takes the name that checkForFile looks for
                    new File(path + ".part").renameTo(new File(path));

                } catch (Exception e) {

                    Log.e("Error: ", e.toString());
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String unused) {
        }
    }
}
