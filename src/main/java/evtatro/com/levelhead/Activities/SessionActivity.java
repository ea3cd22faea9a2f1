/*
 * Shows either one session or the favorites list as pages of exercises in a ViewPager. onCreate
 * reads the intent extras into the header and into the two fields that choose the mode and the
 * starting page. onResume then rebuilds the whole adapter from Realm, inflating one exercise_page
 * per exercise and filling it through ExerciseListPagerAdapter.populateView. Session mode looks up
 * the session, track and category by the ids in the extras. Favorites mode reads every Favorite in
 * order and resolves each one's four ids.
 */
package evtatro.com.levelhead.Activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import evtatro.com.levelhead.Adapters.ExerciseListPagerAdapter;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Realm.Category;
import evtatro.com.levelhead.Models.Realm.Exercise;
import evtatro.com.levelhead.Models.Realm.Favorite;
import evtatro.com.levelhead.Models.Realm.Session;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.MetricUtil;
import io.realm.Sort;

/**
 * A session with its exercises as swipeable pages. As the favorites playlist, the pages are the
 * user's favorites in order, opened at favoritePosition.
 */
public class SessionActivity extends AppCompatActivity {

    /**
     * Set in onCreate. onResume checks whether it has an adapter yet to tell the first resume from
     * later ones.
     */
    ViewPager pager;
    boolean isFavoritePlaylist;
    int startPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session);

        Bundle extras = getIntent().getExtras();
        isFavoritePlaylist = extras.getBoolean("isFavoritePlaylist", false);
        // A negative position is clamped to 0. A position past the end is clamped in onResume,
        // once the page count is known.
        startPosition = Math.max(extras.getInt("favoritePosition", 0), 0);

        TextView title = (TextView) findViewById(R.id.session_title);
        title.setTypeface(FontUtil.gothBold(this));
        TextView trackTitle = (TextView) findViewById(R.id.session_track_title);
        trackTitle.setTypeface(FontUtil.gothBook(this));
        TextView summary = (TextView) findViewById(R.id.session_summary);
        summary.setTypeface(FontUtil.gothLight(this));

        // The "Favorites" title is used only when no sessionId extra is given. A favorites
        // playlist opened with a session id keeps that session's header.
        if (isFavoritePlaylist && extras.getString("sessionId", "").isEmpty()) {
            title.setText("Favorites");
        } else {
            title.setText(extras.getString("sessionTitle"));
            trackTitle.setText(extras.getString("trackTitle"));
            summary.setText(extras.getString("sessionSummary"));
        }

        String imageUrl = extras.getString("sessionImageUrl", "");
        // An empty or absent URL leaves the image view as the layout sets it.
        if (!imageUrl.isEmpty()) {
            Picasso.with(this).load(imageUrl).into((ImageView) findViewById(R.id.session_image));
        }

        pager = (ViewPager) findViewById(R.id.session_exercise_pager);
    }

    /**
     * The pages are built again on each resume, so a finished exercise shows as done on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MetricUtil.log("sessionScreen");

        // The first resume opens at startPosition; later resumes keep the page the user was
        // viewing.
        int current = pager.getAdapter() == null ? startPosition : pager.getCurrentItem();
        ExerciseListPagerAdapter adapter = new ExerciseListPagerAdapter();
        LayoutInflater inflater = getLayoutInflater();
        Bundle extras = getIntent().getExtras();

        if (isFavoritePlaylist) {
            int index = 0;
            // Sorted by order ascending, so page indexes follow the user's favorites order.
            for (Favorite favorite : new RealmHelper(false).getRealm().where(Favorite.class).findAllSorted("order", Sort.ASCENDING)) {
                Exercise exercise = Exercise.getExcerciseById(favorite.getExerciseId());
                Session session = Session.getSessionById(favorite.getSessionId());
                Track track = Track.getTrackById(favorite.getTrackId());
                Category category = Category.getCategoryById(favorite.getCategoryId());
                // A favorite whose exercise, session, track or category is not found is skipped
                // and takes no index, so indexes stay consecutive. With favorites A, B and C, and
                // B's track gone, A gets index 0 and C gets index 1.
                if (exercise == null || session == null || track == null || category == null) {
                    continue;
                }
                addPage(adapter, inflater, exercise, category, track, session, index++);
            }
        } else {
            Session session = Session.getSessionById(extras.getString("sessionId"));
            Track track = Track.getTrackById(extras.getString("trackId"));
            Category category = Category.getCategoryById(extras.getString("categoryId"));
            // If any of the three lookups returns null, the adapter stays empty.
            if (session != null && track != null && category != null) {
                int index = 0;
                for (Exercise exercise : session.getExercises()) {
                    addPage(adapter, inflater, exercise, category, track, session, index++);
                }
            }
        }

        pager.setAdapter(adapter);
        // Clamps to the last page. With 3 pages and current 5 it opens page 2; with no pages,
        // max(-1, 0) gives 0.
        pager.setCurrentItem(Math.min(current, Math.max(adapter.getCount() - 1, 0)), false);
    }

    private void addPage(ExerciseListPagerAdapter adapter, LayoutInflater inflater, Exercise exercise, Category category,
                         Track track, Session session, int index) {
        // Inflated against the pager for its layout params but not attached; the adapter adds it
        // to its own list.
        FrameLayout page = (FrameLayout) inflater.inflate(R.layout.exercise_page, pager, false);
        adapter.populateView(this, page, exercise, category, track, session, isFavoritePlaylist, index);
        adapter.addView(page);
    }
}
