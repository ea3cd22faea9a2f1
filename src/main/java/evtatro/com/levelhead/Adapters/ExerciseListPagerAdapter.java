/*
 * Shows a list of views as ViewPager pages, keeping them in an ordered list whose index is each
 * page's position. populateView fills one exercise page with its title, count, duration, posture,
 * summary and completion check. It also sets up a begin, replay or download button and a favorites
 * toggle. Begin and replay both call setupNextIntent, which bundles the exercise's ids and texts
 * and starts the summary, audio or video screen. populateView stores the layout, context,
 * exercise, category, track and session in public fields before setupFavoritesButton reads them.
 * Each call overwrites those fields, so they always describe the page populated last.
 */
package evtatro.com.levelhead.Adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;

import evtatro.com.levelhead.Activities.AudioActivity;
import evtatro.com.levelhead.Activities.SummaryActivity;
import evtatro.com.levelhead.Activities.VideoActivity;
import evtatro.com.levelhead.HelperTasks.DownloadHelper;
import evtatro.com.levelhead.HelperTasks.FavoritesHelper;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Realm.Category;
import evtatro.com.levelhead.Models.Realm.Content;
import evtatro.com.levelhead.Models.Realm.Exercise;
import evtatro.com.levelhead.Models.Realm.Favorite;
import evtatro.com.levelhead.Models.Realm.History;
import evtatro.com.levelhead.Models.Realm.IntroStep;
import evtatro.com.levelhead.Models.Realm.Session;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.ContentType;
import evtatro.com.levelhead.Util.FileUtil;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

public class ExerciseListPagerAdapter extends PagerAdapter {

    static final String[] WRITE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Pages in display order. A view's index here is the position the pager is given for it.
     */
    private ArrayList<View> views = new ArrayList<>();
    private static final int REQUEST_CODE = 0;
    public Exercise currentExercise;
    public Category currentCategory;
    public Track currentTrack;
    public Session currentSession;
    public FrameLayout view;
    public Context currentContext;
    ArrayList<String> audioUrls = new ArrayList<>();
    HashMap<String, Integer> completedDownloads = new HashMap<>();

    @Override
    public int getItemPosition(Object object) {
        // A view no longer in the list gets POSITION_NONE, so the pager drops that page. Any other
        // view reports its current index, so pages shifted by an insert or removal move to their
        // new place.
        int index = views.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The View itself is returned as the page key, and isViewFromObject matches keys by
        // identity.
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the page from the container. The view stays in the list so it can be added
        // again later.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public int addView(View v) {
        // Appends after the last page and returns the new page's position.
        return addView(v, views.size());
    }

    public int addView(View v, int position) {
        // Inserting shifts every later page one place right. position must be from 0 to the
        // current size, or ArrayList throws IndexOutOfBoundsException.
        views.add(position, v);
        return position;
    }

    public int removeView(ViewPager pager, View v) {
        // v must already be in the list, because indexOf returns -1 for a view that is not.
        return removeView(pager, views.indexOf(v));
    }

    public int removeView(ViewPager pager, int position) {
        // The adapter is detached before the list shrinks and attached again afterwards, so the
        // pager rebuilds every page from the shortened list.
        pager.setAdapter(null);
        views.remove(position);
        pager.setAdapter(this);

        return position;
    }

    public View getView(int position) {
        return views.get(position);
    }

    /**
     * index is the page's zero-based position. The exercise must have at least one content,
     * because first() on an empty RealmList throws.
     */
    public void populateView(Context context, FrameLayout thisLayout, Exercise thisExercise, Category thisCategory, Track thisTrack, Session thisSession, boolean isFavoritesPlaylist, int index) {

        currentContext = context;
        view = thisLayout;
        currentExercise = thisExercise;
        currentCategory = thisCategory;
        currentTrack = thisTrack;
        currentSession = thisSession;

        TextView titleTextView = (TextView) thisLayout.findViewById(R.id.exercise_details_title);
        final TextView exerciseCount = (TextView) thisLayout.findViewById(R.id.exercise_details_exercise_count);
        TextView durationTextView = (TextView) thisLayout.findViewById(R.id.exercise_details_duration);
        TextView typeTextView = (TextView) thisLayout.findViewById(R.id.exercise_details_type);
        TextView postureTextView = (TextView) thisLayout.findViewById(R.id.exercise_details_posture);
        TextView detailsTextView = (TextView) thisLayout.findViewById(R.id.exercise_details_summary);
        final Button beginExerciseButton = (Button) thisLayout.findViewById(R.id.exercise_details_begin_button);
        final ImageView checkImageView = (ImageView) thisLayout.findViewById(R.id.exercise_details_check);
        final Button replayExerciseButton = (Button) thisLayout.findViewById(R.id.exercise_details_replay_button);
        final View downloadButton = thisLayout.findViewById(R.id.exercise_download_button);
        final TextView downloadText = (TextView) thisLayout.findViewById(R.id.download_text);
        final DonutProgress downloadProgress = (DonutProgress) thisLayout.findViewById(R.id.exercise_download_progress_circle);

        // The first content supplies the duration, the file URL and the type that picks the
        // player.
        final RealmList<Content> contentRealmResults = thisExercise.getContents();
        final Content thisContent = contentRealmResults.first();


        final Realm realm = new RealmHelper(false).getRealm();
        // The exercise counts as completed when any of the user's history rows matches all four
        // ids. No rows means not completed.
        final RealmResults<History> completedExercise = History.getUserHistory(SharedPreferencesUtil.getUserId()).where()
                .equalTo("categoryId", thisCategory.getId())
                .equalTo("trackId", thisTrack.getId())
                .equalTo("sessionId", thisSession.getId())
                .equalTo("exerciseId", thisExercise.getId())
                .findAll();

        // Total shown outside the favorites playlist: the number of exercises in this session.
        final int size = thisSession.getExercises().size();
        final int exerciseCountInt;

        // In the favorites playlist the total is the count of all stored Favorite rows. For
        // example, index 2 with 5 favorites shows "Exercise 3 of 5".
        if (isFavoritesPlaylist) {
            RealmResults<Favorite> favorites = realm.where(Favorite.class).findAll();
            exerciseCountInt = favorites.size();
        } else {
            exerciseCountInt = size;
        }
        // Converts the zero-based index to the 1-based number shown and passed on to the next
        // screen.
        final int i = index + 1;
        final String countText = "Exercise " + i + " of " + exerciseCountInt;
        final int exerciseIndex = i;
        final String posture = "Posture: " + thisExercise.getPosture();

        titleTextView.setText(thisExercise.getTitle());
        titleTextView.setTypeface(FontUtil.gothBook(context));

        exerciseCount.setText(countText);
        exerciseCount.setTypeface(FontUtil.gothLight(context));

        typeTextView.setText(thisExercise.getExerciseType());
        typeTextView.setTypeface(FontUtil.gothLight(context));

        postureTextView.setText(posture);
        postureTextView.setTypeface(FontUtil.gothLight(context));

        detailsTextView.setText(thisExercise.getSummary());
        detailsTextView.setTypeface(FontUtil.gothLight(context));

        //set duration text and convert to minutes and seconds
        final int duration = thisContent.getDuration();
        // Pads the seconds to two digits. For example, 125 gives "2 min 05 sec" and 600 gives "10
        // min 00 sec".
        String seconds = Integer.toString(duration % 60);
        final String durationText = Integer.toString(duration / 60) + " min " + ((seconds.length() < 2) ? "0" + seconds : seconds) + " sec";
        durationTextView.setText(durationText);
        durationTextView.setTypeface(FontUtil.gothBook(context));

        // This is the same first content as thisContent. Its URL is checked against the device's
        // files.
        final Content exerciseContent = thisExercise.getContents().first();

        // Default is that the file as been downloaded
        boolean hasContentFile = true;

        // Check to make sure the file exists on the device, and the permissions have been granted
        if (FileUtil.checkWritePermissions(context) && !FileUtil.checkForFile(exerciseContent.getContent())) {
            // The file counts as missing only when write permission is granted and the file is not
            // found. Without permission the begin button is shown as usual.
            hasContentFile = false;
        }

        // A completed exercise whose file is present shows the check mark and a replay button in
        // place of begin.
        if (completedExercise.size() > 0 && hasContentFile) {
            checkImageView.setVisibility(View.VISIBLE);
            beginExerciseButton.setVisibility(View.GONE);
            replayExerciseButton.setTypeface(FontUtil.gothBook(context));
            replayExerciseButton.setVisibility(View.VISIBLE);

            // Replay starts the same flow as begin, with the same arguments.
            replayExerciseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Set up the sharing data bundle
                    setupNextIntent(context, thisCategory, thisTrack, thisSession, thisExercise, thisContent, durationText, isFavoritesPlaylist, exerciseIndex, exerciseCountInt);

                }
            });
        } else {
            // When the file is present but the exercise is not completed, the begin button keeps
            // its layout visibility and just gets a handler.
            if (hasContentFile) {
                beginExerciseButton.setTypeface(FontUtil.gothBook(context));
                beginExerciseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Set up the sharing data bundle
                        setupNextIntent(context, thisCategory, thisTrack, thisSession, thisExercise, thisContent, durationText, isFavoritesPlaylist, exerciseIndex, exerciseCountInt);

                    }
                });
            } else {

                // With the file missing, the download button takes the begin button's place until
                // the download finishes.
                beginExerciseButton.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                downloadText.setTypeface(FontUtil.gothBook(context));

                //the content file is missing, so the download button starts the download
                final String url = exerciseContent.getContent();
                final DonutProgress donutProgress = downloadProgress;

                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each press resets the progress ring to 0 and relabels the button before
                        // a new download starts.
                        donutProgress.setProgress(0);
                        downloadText.setText("Downloading");

                        // Runs the download for the content URL. The helper reports progress and
                        // completion through this callback.
                        new DownloadHelper(new DownloadHelper.DownloadResponse() {
                            @Override
                            public void downloadFinished(String url, String path) {

                                // When the download finishes, the download button goes away and
                                // the page switches to replay or begin, using the same completion
                                // test as the first layout.
                                downloadButton.setVisibility(View.GONE);
                                if (completedExercise.size() > 0) {
                                    beginExerciseButton.setVisibility(View.GONE);
                                    replayExerciseButton.setTypeface(FontUtil.gothBook(context));
                                    replayExerciseButton.setVisibility(View.VISIBLE);
                                    replayExerciseButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Set up the sharing data bundle
                                            setupNextIntent(context, thisCategory, thisTrack, thisSession, thisExercise, thisContent, durationText, isFavoritesPlaylist, exerciseIndex, exerciseCountInt);

                                        }
                                    });
                                } else {
                                    beginExerciseButton.setVisibility(View.VISIBLE);
                                    beginExerciseButton.setTypeface(FontUtil.gothBook(context));
                                    beginExerciseButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Set up the sharing data bundle
                                            setupNextIntent(context, thisCategory, thisTrack, thisSession, thisExercise, thisContent, durationText, isFavoritesPlaylist, exerciseIndex, exerciseCountInt);

                                        }
                                    });
                                }
                            }


                            @Override
                            public void downloadProgress(String url, int progress) {
                                // Guards against a layout that has no progress ring.
                                if (donutProgress != null) {
                                    donutProgress.setProgress(progress);
                                }
                            }
                        }).execute(url);
                    }

                });

            }
        }

        // Runs last because it reads the view and current fields assigned at the top of this
        // method.
        setupFavoritesButton(isFavoritesPlaylist);
    }

    /**
     * Every number goes into the bundle as a string, including the exercise number, the exercise
     * count and the session count.
     */
    public void setupNextIntent(Context context, Category thisCategory, Track thisTrack, Session thisSession, Exercise thisExercise, Content thisContent, String durationText, boolean isFavoritesPlaylist, int exerciseIndex, int exerciseCountInt) {
        // Set up the sharing data bundle
        Bundle dataBundle = new Bundle();
        dataBundle.putString("categoryId", thisCategory.getId());
        dataBundle.putString("trackId", thisTrack.getId());
        dataBundle.putString("sessionTitle", thisSession.getTitle());
        dataBundle.putString("sessionId", thisSession.getId());
        dataBundle.putString("exerciseId", thisExercise.getId());
        dataBundle.putString("exerciseName", thisExercise.getTitle());

        dataBundle.putString("exerciseNumber", Integer.toString(exerciseIndex));
        dataBundle.putString("exerciseCount", Integer.toString(exerciseCountInt));
        // sessionCount is the number of sessions in the whole track, not in this session.
        dataBundle.putString("sessionCount", Integer.toString(thisTrack.getSessions().size()));

        dataBundle.putString("exerciseDuration", durationText);
        dataBundle.putString("exerciseSummary", thisExercise.getSummary());

        // Both keys hold the same content URL. The activity started below is chosen by content
        // type.
        dataBundle.putString("audioUrl", thisContent.getContent());
        dataBundle.putString("videoUrl", thisContent.getContent());
        dataBundle.putBoolean("isFavoritePlaylist", isFavoritesPlaylist);

        // An exercise with intro steps opens the summary screen first, carrying the step texts and
        // the content type. Otherwise the player is chosen directly.
        if (thisExercise.getIntroSteps().size() > 0){
            // Handle the DB intro steps
            RealmList<IntroStep> introSteps = thisExercise.getIntroSteps();
            // Copies the step texts in list order into a plain array, which is what a Bundle can
            // carry.
            String[] stringArray = new String[introSteps.size()];
            for (int i = 0; i < introSteps.size(); i++){
                stringArray[i] = introSteps.get(i).getText();
            }
            dataBundle.putStringArray("introSteps", stringArray);
            dataBundle.putString("contentType", thisContent.getType());

            Intent intent = new Intent(context, SummaryActivity.class);
            intent.putExtras(dataBundle);
            context.startActivity(intent);
        }
        else{
            // Start the video/audio activity
            if (thisContent.getType().equalsIgnoreCase(ContentType.AUDIO.value())){
                Intent intent = new Intent(context, AudioActivity.class);
                intent.putExtras(dataBundle);
                context.startActivity(intent);
            }
            if (thisContent.getType().equalsIgnoreCase(ContentType.VIDEO.value())){
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtras(dataBundle);
                context.startActivity(intent);
            }
            if (thisContent.getType().equalsIgnoreCase(ContentType.HTML.value())){
                // HTML content has no activity to start
            }
        }
    }

    /**
     * Depends on view and the current fields from the last populateView, so it must be called
     * after them.
     */
    public void setupFavoritesButton(boolean isFavoritesPlaylist) {
        final ImageView favoriteIcon = (ImageView) view.findViewById(R.id.exercise_details_favorite_icon);
        final ImageView favoriteIconSelected = (ImageView) view.findViewById(R.id.exercise_details_favorite_icon_selected);


        if (!isFavoritesPlaylist) {
            // The helper is bound to the four ids of this exercise, and both icon handlers share
            // it.
            final FavoritesHelper thisFavorite = new FavoritesHelper(currentContext, currentExercise.getId(), currentSession.getId(), currentTrack.getId(), currentCategory.getId(), false);

            // When the exercise is already stored as a favorite, the page opens with the selected
            // icon. Otherwise the icons keep their layout visibility.
            if (Favorite.isFavorited(currentExercise.getId(), currentSession.getId(), currentTrack.getId(), currentCategory.getId())){
                favoriteIcon.setVisibility(View.GONE);
                favoriteIconSelected.setVisibility(View.VISIBLE);
            }

            // A tap swaps the icons first, then adds or removes the stored favorite through the
            // helper.
            favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    favoriteIcon.setVisibility(View.GONE);
                    favoriteIconSelected.setVisibility(View.VISIBLE);
                    thisFavorite.addFavorite();
                }
            });
            favoriteIconSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    favoriteIconSelected.setVisibility(View.GONE);
                    favoriteIcon.setVisibility(View.VISIBLE);
                    thisFavorite.removeFavorite();
                }
            });
        } else {
            // Inside the favorites playlist both icons are hidden, so favorites cannot be toggled
            // from there.
            favoriteIcon.setVisibility(View.GONE);
            favoriteIconSelected.setVisibility(View.GONE);
        }

    }



}
