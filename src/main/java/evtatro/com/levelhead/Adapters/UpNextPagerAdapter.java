/*
 * Holds the dashboard's pager pages in an ordered list and fills the "Up Next" card in one of four
 * states, each wiring its button to launch the matching activity. populateView must run first,
 * because it stores the context and FrameLayout that every setup method searches for its child
 * views. With a track, session and exercise present, the card takes the track color and leads
 * either to the next exercise or, for a "video" type, to the track's intro video. Otherwise it
 * offers the favorites playlist once the intro video has been seen, or the welcome video before
 * that.
 */
package evtatro.com.levelhead.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.realm.RealmList;

import java.util.ArrayList;

import evtatro.com.levelhead.Activities.AudioActivity;
import evtatro.com.levelhead.Activities.SessionActivity;
import evtatro.com.levelhead.Activities.SummaryActivity;
import evtatro.com.levelhead.Activities.VideoActivity;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Realm.Category;
import evtatro.com.levelhead.Models.Realm.Content;
import evtatro.com.levelhead.Models.Realm.Exercise;
import evtatro.com.levelhead.Models.Realm.Favorite;
import evtatro.com.levelhead.Models.Realm.IntroStep;
import evtatro.com.levelhead.Models.Realm.Organization;
import evtatro.com.levelhead.Models.Realm.Session;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.Models.UpNextModel;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.ContentType;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.ViewUtil;

/**
 * Up Next Pager Adapter
 * Launches workflow.
 */
public class UpNextPagerAdapter extends PagerAdapter {
    /**
     * Pages in display order. The index is the pager position, and the view itself is the page
     * key.
     */
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * Set by populateView and read by every setup method and click listener to find views and
     * start activities.
     */
    public Context currentContext;
    public FrameLayout view;
    /**
     * setupUpNextIntent's parameters share these names and shadow them, so its listener uses the
     * arguments, not these fields.
     */
    public Category currentCategory;
    public Session currentSession;
    public Track currentTrack;
    public Exercise currentExercise;

    @Override
    public int getItemPosition(Object object) {
        // An unknown key returns POSITION_NONE so the pager destroys that page. A known key
        // reports its current index, so pages can shift after list changes.
        int i = views.indexOf(object);
        if (i == -1)
            return POSITION_NONE;
        else
            return i;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The stored view itself is added to the container and returned as the key, which
        // isViewFromObject matches by identity.
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks the view up by its position in the list rather than using the key object.
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    public int addView (View v) {
        // Appends the view, so the returned position equals the previous page count.
        return addView(v, views.size());
    }

    public int addView (View v, int position) {
        // Inserting shifts later pages one place to the right. Position must lie between 0 and the
        // current size.
        views.add(position, v);
        return position;
    }


    public int removeView(ViewPager pager, int position) {
        // Detaching and reattaching the adapter forces the pager to discard its pages and rebuild
        // them from the shortened list. Position must be a valid index.
        pager.setAdapter(null);
        views.remove(position);
        pager.setAdapter(this);
        return position;
    }

    public View getView(int position) {
        // Returns the stored page view by index without adding it to any container.
        return views.get(position);
    }

    /**
     * Handles view inflation and rendering for dashboard "Up Next"
     * @param c
     * @param v
     * @param upNextInfo
     * @param i
     */
    public void populateView (Context c, FrameLayout v, final UpNextModel upNextInfo, int i) {
        currentContext = c;
        // Kept in fields because the setup methods and their click listeners read them after this
        // call returns.
        view = v;

        // Populate Track Card and Data
        if (upNextInfo.getTrack() != null && upNextInfo.getSession() != null && upNextInfo.getExercise() != null) {
            // Reached only when track, session and exercise are all present. The card takes the
            // track's tint color before the button is wired.
            ViewUtil.setTrackColorOn((CardView) this.view.findViewById(R.id.primary_track_card), upNextInfo.getTrack().getTintColor());
            
            // Any type other than "video" (case ignored) leads to the next exercise. getType must
            // not be null in this branch.
            if(!upNextInfo.getType().equalsIgnoreCase("video"))
                this.setupUpNextIntent(upNextInfo.getCategory(), upNextInfo.getTrack(),
                        upNextInfo.getSession(), upNextInfo.getExercise());
            else
                this.setupTrackIntroVideoIntent(upNextInfo);

        } else {
            // Check to see if the intro video has been seen
            if(upNextInfo.getHasSeenIntroVideo()) {
                // Without a full track, session and exercise, a user who has seen the intro video
                // is sent to favorites, and anyone else to the welcome video.
                this.setupFavoritesIntent();
            } else {
                this.setupIntroVideoIntent();
            }
        }
    }

    /**
     * Sets up the view for the dashboard return user experience
     * @param currentCategory
     * @param currentTrack
     * @param currentSession
     * @param currentExercise
     */
    public void setupUpNextIntent(final Category currentCategory,
                                  final Track currentTrack, final Session currentSession,
                                  final Exercise currentExercise
    ) {
        String iconUrl = currentTrack.getIconMonoURL();
        String trackImageUrl = currentTrack.getNextImageURL();
        String nextSessionTitle = currentSession.getTitle();
        String nextExerciseTitle = currentExercise.getTitle();
        // Order is zero-based, so an exercise with order 2 in a session of 5 exercises reads
        // "Exercise 3/5".
        String pageName = "Exercise " + (currentExercise.getOrder() + 1) + "/" + currentSession.getExercises().size();

        // Get TextViews
        final TextView upNextHeader = (TextView) this.view.findViewById(R.id.next_up_header);
        final TextView pageIndicator = (TextView) this.view.findViewById(R.id.up_next_exercise_count);
        final TextView upNextTrackTitle = (TextView) this.view.findViewById(R.id.up_next_track_title);
        final TextView upNextExerciseTitle = (TextView) this.view.findViewById(R.id.up_next_exercise_title);
        final TextView startButtonText = (TextView) this.view.findViewById(R.id.start_button_text);
        // Each setup method repeats these lookups and typeface settings on the same stored view.
        final View startButton = this.view.findViewById(R.id.start_button);

        // Set the Typefaces ==================================================================
        upNextHeader.setTypeface(FontUtil.gothBold(currentContext));
        pageIndicator.setTypeface(FontUtil.gothLight(currentContext));
        upNextTrackTitle.setTypeface(FontUtil.gothBold(currentContext));
        upNextExerciseTitle.setTypeface(FontUtil.gothBold(currentContext));
        startButtonText.setTypeface(FontUtil.gothBold(currentContext));

        // Assign Data to Views ===============================================================
        upNextHeader.setText("Next Up");
        pageIndicator.setText(pageName);
        upNextTrackTitle.setText(nextSessionTitle);
        upNextExerciseTitle.setVisibility(View.VISIBLE);
        upNextExerciseTitle.setText(nextExerciseTitle);

        ImageView upNextIcon = (ImageView) this.view.findViewById(R.id.up_next_track_icon);
        // The welcome state hides this icon, so it is shown again here.
        upNextIcon.setVisibility(View.VISIBLE);
        ImageView upNextImage = (ImageView) this.view.findViewById(R.id.up_next_track_image);

        // Use Picasso to load Images from External URLs
        Picasso.with(currentContext).load(iconUrl).into(upNextIcon);
        Picasso.with(currentContext).load(trackImageUrl).into(upNextImage);

        startButtonText.setText("Start");
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealmList<Content> exerciseContent = currentExercise.getContents();
                // Only the first content item is used. An exercise with no contents makes get(0)
                // throw.
                Content content = exerciseContent.get(0);
                int duration = content.getDuration();
                // The duration is split into minutes and a two-digit seconds part: 125 gives "2
                // min 05 sec" and 60 gives "1 min 00 sec".
                String seconds = Integer.toString(duration % 60);
                String start = Integer.toString(duration / 60) + " min " +
                        (seconds.length() < 2 ? "0" + seconds : seconds) + " sec";
                // AudioActivity is the default target. It is kept for HTML or for any content type
                // not matched below.
                Intent thisIntent = new Intent(currentContext, AudioActivity.class);
                Bundle b = new Bundle();
                b.putString("categoryId", currentCategory.getId());
                b.putString("trackId", currentTrack.getId());
                b.putString("sessionTitle", currentSession.getTitle());
                b.putString("sessionId", currentSession.getId());
                b.putString("exerciseId", currentExercise.getId());
                b.putString("exerciseName", currentExercise.getTitle());
                b.putString("exerciseNumber", Integer.toString(currentExercise.getOrder() + 1));
                b.putString("exerciseCount", Integer.toString(currentSession.getExercises().size()));
                b.putString("sessionCount", Integer.toString(currentTrack.getSessions().size()));
                b.putString("exerciseDuration", start);
                b.putString("exerciseSummary", currentExercise.getSummary());
                // The same content string goes under both the audio and video keys, so whichever
                // activity is chosen finds its URL.
                b.putString("audioUrl", content.getContent());
                b.putString("videoUrl", content.getContent());
                // Stores whether Favorite.isFavorited reports this exercise, session, track and
                // category ids as favorited.
                b.putBoolean("isFavoritePlaylist", Favorite.isFavorited(currentExercise.getId(), currentSession.getId(), currentTrack.getId(), currentCategory.getId()));
                // An exercise with intro steps always opens SummaryActivity, with the step texts
                // in order and the content type added. Type-based routing applies only when there
                // are no steps.
                if (currentExercise.getIntroSteps().size() > 0) {
                    RealmList<IntroStep> introSteps = currentExercise.getIntroSteps();
                    String[] intros = new String[introSteps.size()];
                    for(int i = 0; i < introSteps.size(); i++) {
                        intros[i] = introSteps.get(i).getText();
                    }
                    b.putStringArray("introSteps", intros);
                    b.putString("contentType", content.getType());
                    thisIntent = new Intent(currentContext, SummaryActivity.class);
                } else {
                    // Type matching ignores case and compares against the ContentType values. The
                    // content type must be non-null.
                    if(content.getType().equalsIgnoreCase(ContentType.AUDIO.value()))
                        thisIntent = new Intent(currentContext, AudioActivity.class);
                    if(content.getType().equalsIgnoreCase(ContentType.VIDEO.value()))
                        thisIntent = new Intent(currentContext, VideoActivity.class);
                    if(content.getType().equalsIgnoreCase(ContentType.HTML.value())) {
                        // HTML content keeps the default activity
                    }
                }
                // The same bundle is attached whichever activity was chosen.
                thisIntent.putExtras(b);
                currentContext.startActivity(thisIntent);
            }
        });
    }

    /**
     * Sets up Intro Video workflow
     */
    public void setupIntroVideoIntent() {
        // Get TextViews
        final TextView upNextHeader = (TextView) this.view.findViewById(R.id.next_up_header);
        final TextView pageIndicator = (TextView) this.view.findViewById(R.id.up_next_exercise_count);
        final TextView upNextTrackTitle = (TextView) this.view.findViewById(R.id.up_next_track_title);
        final TextView upNextExerciseTitle = (TextView) this.view.findViewById(R.id.up_next_exercise_title);
        final TextView startButtonText = (TextView) this.view.findViewById(R.id.start_button_text);
        final View startButton = this.view.findViewById(R.id.start_button);

        // Set the Typefaces ==================================================================
        upNextHeader.setTypeface(FontUtil.gothBold(currentContext));
        pageIndicator.setTypeface(FontUtil.gothLight(currentContext));
        upNextTrackTitle.setTypeface(FontUtil.gothBold(currentContext));
        upNextExerciseTitle.setTypeface(FontUtil.gothBold(currentContext));
        startButtonText.setTypeface(FontUtil.gothBold(currentContext));

        // Assign Data to Views ===============================================================
        upNextHeader.setText("Begin Your Journey");
        // Reads the first stored Organization. The click listener later uses its intro URL, so a
        // Realm without an Organization (findFirst returns null) makes the click fail.
        RealmHelper rh = new RealmHelper(false);
        final Organization org = rh.getRealm().where(Organization.class).findFirst();


        ImageView upNextIcon = (ImageView) this.view.findViewById(R.id.up_next_track_icon);
        ImageView upNextImage = (ImageView) this.view.findViewById(R.id.up_next_track_image);
        // Uses the bundled welcome image instead of a remote track image.
        upNextImage.setImageDrawable(currentContext.getDrawable(R.drawable.welcome_image));

        // The icon and page count are hidden in this welcome state. setupUpNextIntent and
        // setupTrackIntroVideoIntent make the icon visible again.
        upNextIcon.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);
        upNextTrackTitle.setText("Performance & Mindfulness");

        // Set Continue Track Text
        upNextExerciseTitle.setText("Welcome to Levelhead");

        startButtonText.setText("Play");
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flagged as the general intro video. The track intro instead sets isIntroVideo
                // false and isTrackIntroVideo true.
                Intent i = new Intent(v.getContext(), VideoActivity.class);
                i.putExtra("videoUrl", org.getIntroUrl());
                i.putExtra("isIntroVideo", true);
                v.getContext().startActivity(i);
            }
        });
    }

    /**
     * Sets up Track Intro Video workflow
     * @param upNextInfo
     */
    public void setupTrackIntroVideoIntent(final UpNextModel upNextInfo) {
        // Get TextViews
        final TextView upNextHeader = (TextView) this.view.findViewById(R.id.next_up_header);
        final TextView pageIndicator = (TextView) this.view.findViewById(R.id.up_next_exercise_count);
        final TextView upNextTrackTitle = (TextView) this.view.findViewById(R.id.up_next_track_title);
        final TextView upNextExerciseTitle = (TextView) this.view.findViewById(R.id.up_next_exercise_title);
        final TextView startButtonText = (TextView) this.view.findViewById(R.id.start_button_text);
        final View startButton = this.view.findViewById(R.id.start_button);

        // Set the Typefaces ==================================================================
        upNextHeader.setTypeface(FontUtil.gothBold(currentContext));
        pageIndicator.setTypeface(FontUtil.gothLight(currentContext));
        upNextTrackTitle.setTypeface(FontUtil.gothBold(currentContext));
        upNextExerciseTitle.setTypeface(FontUtil.gothBold(currentContext));
        startButtonText.setTypeface(FontUtil.gothBold(currentContext));

        // Assign Data to Views ===============================================================
        ImageView upNextIcon = (ImageView) this.view.findViewById(R.id.up_next_track_icon);
        ImageView upNextImage = (ImageView) this.view.findViewById(R.id.up_next_track_image);
        // This state reuses the exercise card views but shows fixed intro texts alongside the
        // track's title, icon and image.
        pageIndicator.setText("An Introduction");

        upNextIcon.setVisibility(View.VISIBLE);
        upNextHeader.setText("Up Next");
        upNextTrackTitle.setText(upNextInfo.getTrack().getTitle());

        // Set Continue Track Text
        upNextExerciseTitle.setText("Mindfulness in Action");
        // Both images come from the track's URLs through Picasso, as in the next-exercise state.
        Picasso.with(currentContext).load(upNextInfo.getTrack().getIconMonoURL()).into(upNextIcon);
        Picasso.with(currentContext).load(upNextInfo.getTrack().getNextImageURL()).into(upNextImage);

        startButtonText.setText("Play");
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The track and video URL are read from upNextInfo at click time, and the
                // category, session and exercise ids are sent with the track id. All four parts
                // must be present, which populateView checks before choosing this state.
                Intent i = new Intent(currentContext, VideoActivity.class);
                i.putExtra("videoUrl", upNextInfo.getTrack().getIntroVideoURL());
                i.putExtra("isIntroVideo", false);
                i.putExtra("isTrackIntroVideo", true);
                i.putExtra("trackId", upNextInfo.getTrack().getId());
                i.putExtra("categoryId", upNextInfo.getCategory().getId());
                i.putExtra("sessionId", upNextInfo.getSession().getId());
                i.putExtra("exerciseId", upNextInfo.getExercise().getId());
                currentContext.startActivity(i);
            }
        });
    }

    /**
     * Sets up workflow for launching into favorites play all feature
     */
    public void setupFavoritesIntent() {
        // Get TextViews
        final TextView upNextHeader = (TextView) this.view.findViewById(R.id.next_up_header);
        // Uses the favorites header, quip and button ids, so the FrameLayout passed for this state
        // must contain those views.
        final TextView favoriteHeader = (TextView) this.view.findViewById(R.id.favorite_play_all_header_title);
        final TextView favoriteQuip = (TextView) this.view.findViewById(R.id.favorite_quip);

        // Set the Typefaces ==================================================================
        favoriteHeader.setTypeface(FontUtil.gothBold(currentContext));
        favoriteQuip.setTypeface(FontUtil.gothMedium(currentContext));
        upNextHeader.setTypeface(FontUtil.gothBold(currentContext));
        upNextHeader.setText("Your Favorites");

        // Assign view listener
        Button favoriteButton = (Button) this.view.findViewById(R.id.view_favorites_button);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent thisIntent = new Intent(currentContext, SessionActivity.class);
                Bundle b = new Bundle();
                // The session and track keys are all sent as empty strings. Only the favorites
                // flag and a start position of 0 carry values.
                b.putString("sessionTitle", "");
                b.putString("sessionImageUrl", "");
                b.putString("sessionSummary", "");
                b.putString("sessionId", "");
                b.putString("trackTitle", "");
                b.putString("trackId", "");
                b.putString("trackIconUrl", "");
                b.putString("categoryId", "");
                b.putString("introUrl", "");
                b.putBoolean("isFavoritePlaylist", true);
                b.putInt("favoritePosition", 0);
                thisIntent.putExtras(b);
                currentContext.startActivity(thisIntent);
            }
        });
    }

}
