/*
 * Plays a video whose URL comes from the intent extras and closes itself when playback completes.
 * Two boolean extras decide what completion does: an intro video records that the intro was seen,
 * and a track intro records the track and updates the up-next history through UpNextHelper. Any
 * other video simply finishes. onResume logs a screen metric chosen by the same flags, reading the
 * ids from the saved priorIntent.
 */
package evtatro.com.levelhead.Activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;

import evtatro.com.levelhead.HelperTasks.UpNextHelper;
import evtatro.com.levelhead.Models.Realm.Exercise;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.Models.UpNextModel;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.MetricUtil;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

public class VideoActivity extends AppCompatActivity {

    VideoView videoView;

    MediaController mediaController;

    /**
     * Kept so onResume can read the same extras that onCreate used.
     */
    Intent priorIntent;

    boolean isIntroVideo = false;

    boolean isTrackIntroVideo = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        Window window = this.getWindow();

        // Paints the status bar black behind the video.
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.black));
        
        videoView = (VideoView) findViewById(R.id.intro_video);

        mediaController = new MediaController(this);
        // Anchors the playback controls to the video view.
        mediaController.setAnchorView(videoView);

        videoView.setMediaController(mediaController);

        final Intent intent = getIntent();
        priorIntent = intent;

        final String videoUrl = intent.getStringExtra("videoUrl");
        isIntroVideo = intent.getBooleanExtra("isIntroVideo", false);
        isTrackIntroVideo = intent.getBooleanExtra("isTrackIntroVideo", false);

        // An empty URL skips loading, so no prepared or completion listener is set and the screen
        // closes only when the user leaves it.
        if (!videoUrl.isEmpty()) {
            Uri video = Uri.parse(videoUrl);

            videoView.setVideoURI(video);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) { // Called when video is ready to play
                    // Playback starts and the completion listener is attached only on API level 23
                    // (M) and above; on older devices this code never starts the prepared video.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        mediaPlayer.start();
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // The intro flag is checked first, so if both flags are set the
                                // video is handled as the main intro.
                                if (isIntroVideo) {
                                    SharedPreferencesUtil.setHasSeenIntro(true);
                                    finish();
                                } else if (isTrackIntroVideo) {

                                        String categoryId = intent.getStringExtra("categoryId");
                                        String trackId = intent.getStringExtra("trackId");
                                        String sessionId = intent.getStringExtra("sessionId");
                                        String exerciseId = intent.getStringExtra("exerciseId");

                                        // Marks this track's intro as seen, keyed by its id.
                                        SharedPreferencesUtil.setHasSeenTrackIntro(intent.getStringExtra("trackId"));
                                        // Builds the up-next model for the current position with
                                        // source "video", then steps two exercises ahead and
                                        // stores the next one and the one after it as the up-next
                                        // history.
                                        UpNextModel upNextModel = UpNextHelper.getUpNextModel(categoryId, trackId, sessionId, exerciseId, "video");
                                        UpNextModel nextUpNextModel = UpNextHelper.getNextExerciseFromModel(upNextModel);
                                        UpNextModel nextNextUpNextModel = UpNextHelper.getNextExerciseFromModel(nextUpNextModel);
                                        UpNextHelper.setUpNextHistory(nextUpNextModel, nextNextUpNextModel);
                                        finish();

                                } else {
                                    finish();
                                }
                            }
                        });
                    }
                }
            });
        }

        // Returning false leaves error handling to VideoView's default behaviour, which reports
        // the error to the user.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Here the track-intro flag is checked before the intro flag, the reverse of the order
        // used on completion.
        if (isTrackIntroVideo) {
            Track track = Track.getTrackById(priorIntent.getStringExtra("trackId"));
            ArrayList<String> props = new ArrayList<String>();
            // Properties are "key:value" strings, here the track's slug.
            props.add("track:" + track.getSlugId());
            MetricUtil.logWithProperties("trackIntro", props);
        } else if (isIntroVideo) {
            MetricUtil.log("introVideo");
        } else {
            String exerciseId = priorIntent.getStringExtra("exerciseId");

            // The exercise slug is attached only when a non-empty exerciseId is present; a missing
            // or empty id logs the same event without properties.
            if (exerciseId != null) {
                if (exerciseId.length() > 0) {
                    Exercise ex = Exercise.getExcerciseById(exerciseId);
                    ArrayList<String> eventProps = new ArrayList<String>();
                    eventProps.add("exercise:" + ex.getSlugId());
                    MetricUtil.logWithProperties("exerciseVideoScreen", eventProps);
                } else {
                    MetricUtil.log("exerciseVideoScreen");
                }
            } else {
                MetricUtil.log("exerciseVideoScreen");
            }
        }
    }
}
