/*
 * Shows three monthly leaderboards (exercises, stickers and streaks) as pages of a ViewPager, with
 * one button per page. Each time the activity resumes, it shows a progress view and starts one
 * helper per leaderboard. Each helper's callback orders its user counts into rows, builds a page,
 * inserts it into the adapter at the slot for its position and bumps a shared counter. The
 * progress view is hidden once that counter reaches three. Swipes and button clicks both update
 * selectedPage and the button styling, so the two ways of changing page stay in step.
 */
package evtatro.com.levelhead.Activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import evtatro.com.levelhead.Adapters.LeaderboardAdapter;
import evtatro.com.levelhead.HelperTasks.ExerciseLeaderboardHelper;
import evtatro.com.levelhead.HelperTasks.LeaderboardHelper;
import evtatro.com.levelhead.HelperTasks.StickerLeaderboardHelper;
import evtatro.com.levelhead.HelperTasks.StreakLeaderboardHelper;
import evtatro.com.levelhead.Models.LeaderboardRow;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.ProgressUtil;

public class LeaderboardActivity extends AppCompatActivity {
    /**
     * Name of the page now shown: exercises, stickers or streaks. It starts on exercises to match
     * the pager's first item, and it lets the click handlers ignore a tap on the page already
     * shown.
     */
    String selectedPage = "exercises";
    Button exerciseButton;
    Button stickersButton;
    Button streaksButton;
    TextView leaderboardTitle;
    public ViewPager pager;
    private LeaderboardAdapter pagerAdapter = null;
    View progress;
    View leaderboard;
    /**
     * Number of leaderboard callbacks received since the last onResume. It is reset there and
     * reaches three when every page has been built.
     */
    int completedProgress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        leaderboardTitle = (TextView)findViewById(R.id.leaderboard_title);
        leaderboardTitle.setTypeface(FontUtil.gothBook(this));

        progress = findViewById(R.id.leaderboard_progress);

        leaderboard = findViewById(R.id.leaderboard_view);

        // Pages are added to this adapter by createLeaderboardView as each leaderboard's data
        // arrives, not here.
        pagerAdapter = new LeaderboardAdapter();
        pager = (ViewPager)findViewById(R.id.leaderboard_pager);
        pager.setAdapter(pagerAdapter);

        // The styling methods that the page listener calls use the button fields, which the three
        // setup calls below assign.
        setupPageChangeEvent();
        setupExerciseButton();
        setupStickersButton();
        setupStreaksButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counter is reset before the three requests start, so it counts only this resume's
        // callbacks. The data is fetched again on every resume, not once in onCreate.
        completedProgress = 0;
        ProgressUtil.showProgress(true, progress, leaderboard, this);
        getExerciseLeaderboard();
        getStickerLeaderboard();
        getStreakLeaderboard();
    }

    public void setupPageChangeEvent() {
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions follow the page order used by createLeaderboardView: 0 is exercises, 1
                // is stickers, and any other position falls through to streaks.
                if (position == 0) {
                    selectedPage = "exercises";
                    updateExerciseButtonStyling(true);
                    updateStickerButtonStyling(false);
                    updateStreakButtonStyling(false);
                }
                else if (position == 1) {
                    selectedPage = "stickers";
                    updateExerciseButtonStyling(false);
                    updateStickerButtonStyling(true);
                    updateStreakButtonStyling(false);
                }
                else {
                    selectedPage = "streaks";
                    updateExerciseButtonStyling(false);
                    updateStickerButtonStyling(false);
                    updateStreakButtonStyling(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A selected button gets its selected background, white text and the bold face. An unselected
     * one gets the unselected background, black text and the book face.
     */
    public void updateExerciseButtonStyling(boolean selected) {
        if (selected) {
            exerciseButton.setBackgroundResource(R.drawable.leaderboard_exercise_button_selected_bkg);
            exerciseButton.setTextColor(getResources().getColor(R.color.white));
            exerciseButton.setTypeface(FontUtil.gothBold(getBaseContext()));
        }
        else {
            exerciseButton.setBackgroundResource(R.drawable.leaderboard_exercise_button_unselected_bkg);
            exerciseButton.setTextColor(getResources().getColor(R.color.black));
            exerciseButton.setTypeface(FontUtil.gothBook(getBaseContext()));
        }
    }

    /**
     * Same pattern as the exercise button, but with the shared nav button backgrounds.
     */
    public void updateStickerButtonStyling(boolean selected) {
        if (selected) {
            stickersButton.setBackgroundResource(R.drawable.nav_button_selected);
            stickersButton.setTextColor(getResources().getColor(R.color.white));
            stickersButton.setTypeface(FontUtil.gothBold(getBaseContext()));
        }
        else {
            stickersButton.setBackgroundResource(R.drawable.nav_button_unselected);
            stickersButton.setTextColor(getResources().getColor(R.color.black));
            stickersButton.setTypeface(FontUtil.gothBook(getBaseContext()));
        }
    }

    /**
     * Same pattern again, with the streak-specific backgrounds.
     */
    public void updateStreakButtonStyling(boolean selected) {
        if (selected) {
            streaksButton.setBackgroundResource(R.drawable.leaderboard_streak_button_selected_bkg);
            streaksButton.setTextColor(getResources().getColor(R.color.white));
            streaksButton.setTypeface(FontUtil.gothBold(getBaseContext()));
        }
        else {
            streaksButton.setBackgroundResource(R.drawable.leaderboard_streak_button_unselected_bkg);
            streaksButton.setTextColor(getResources().getColor(R.color.black));
            streaksButton.setTypeface(FontUtil.gothBook(getBaseContext()));
        }
    }

    public void setupExerciseButton() {
        exerciseButton = (Button)findViewById(R.id.leaderboard_exercises_button);
        // The exercise button starts bold and the other two start with the book face, matching the
        // initial exercises selection.
        exerciseButton.setTypeface(FontUtil.gothBold(this));
        exerciseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the current page does nothing. Otherwise the state and styling change
                // first, then the pager scrolls with animation to position 0, which also fires
                // onPageSelected and applies the same styling again.
                if (!selectedPage.equalsIgnoreCase("exercises")) {
                    selectedPage = "exercises";
                    updateExerciseButtonStyling(true);
                    updateStickerButtonStyling(false);
                    updateStreakButtonStyling(false);
                    pager.setCurrentItem(0, true);
                }
            }
        });
    }

    public void setupStickersButton() {
        stickersButton = (Button)findViewById(R.id.leaderboard_sticker_button);
        stickersButton.setTypeface(FontUtil.gothBook(this));
        stickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the exercise button, scrolling to position 1.
                if (!selectedPage.equalsIgnoreCase("stickers")) {
                    selectedPage = "stickers";
                    updateExerciseButtonStyling(false);
                    updateStickerButtonStyling(true);
                    updateStreakButtonStyling(false);
                    pager.setCurrentItem(1, true);
                }
            }
        });
    }

    public void setupStreaksButton() {
        streaksButton = (Button)findViewById(R.id.leaderboard_streaks_button);
        streaksButton.setTypeface(FontUtil.gothBook(this));
        streaksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard, scrolling to position 2, the streak page.
                if (!selectedPage.equalsIgnoreCase("streaks")) {
                    selectedPage = "streaks";
                    updateExerciseButtonStyling(false);
                    updateStickerButtonStyling(false);
                    updateStreakButtonStyling(true);
                    pager.setCurrentItem(2, true);
                }
            }
        });
    }

    public void getExerciseLeaderboard() {
        ExerciseLeaderboardHelper leaderboardHelper = new ExerciseLeaderboardHelper(new ExerciseLeaderboardHelper.ExerciseLeaderboardResponse() {
            @Override
            public void exerciseLeaderboardResponse(ArrayList<LeaderboardHelper.UserCountsModel> usersCounts) {
                // The first ordering ranks users by unique exercises and the second by total
                // completions. The metric labels below are in the same order as the two lists.
                ArrayList<LeaderboardRow> uniqueCompletedList = LeaderboardHelper.orderByFirstMetric(usersCounts);
                ArrayList<LeaderboardRow> completedList = LeaderboardHelper.orderBySecondMetric(usersCounts);
                String[] metrics = new String[]{"Unique Exercises Completed", "Exercises Completed"};
                createLeaderboardView(0, "Month", metrics, uniqueCompletedList, completedList);
                // The adapter is told to refresh only after the new page is in place. Then the
                // counter rises, and the check hides the progress view only on the third callback.
                pagerAdapter.notifyDataSetChanged();
                completedProgress++;
                isProgressComplete();
            }
        });
        // The helper is asked for MTD, matching the "Month" timeframe label passed to the page.
        leaderboardHelper.execute(LeaderboardHelper.LeaderboardFilters.MTD.value());
    }

    public void getStickerLeaderboard() {
        StickerLeaderboardHelper leaderboardHelper = new StickerLeaderboardHelper(new StickerLeaderboardHelper.StickerLeaderboardResponse() {
            @Override
            public void stickerLeaderboardResponse(ArrayList<LeaderboardHelper.UserCountsModel> usersCounts) {
                // Ranks by stickers sent first and by stickers received second, in the same order
                // as the labels.
                ArrayList<LeaderboardRow> sentList = LeaderboardHelper.orderByFirstMetric(usersCounts);
                ArrayList<LeaderboardRow> receivedList = LeaderboardHelper.orderBySecondMetric(usersCounts);
                String[] metrics = new String[]{"Top Stickers Sent", "Top Stickers Received"};
                createLeaderboardView(1, "Month", metrics, sentList, receivedList);
                pagerAdapter.notifyDataSetChanged();
                completedProgress++;
                isProgressComplete();
            }
        });
        leaderboardHelper.execute(LeaderboardHelper.LeaderboardFilters.MTD.value());
    }

    public void getStreakLeaderboard() {
        StreakLeaderboardHelper leaderboardHelper = new StreakLeaderboardHelper(new StreakLeaderboardHelper.StreakLeaderboardResponse() {
            @Override
            public void streakLeaderboardResponse(ArrayList<LeaderboardHelper.UserCountsModel> countsList) {
                ArrayList<LeaderboardRow> streakList = LeaderboardHelper.orderByFirstMetric(countsList);
                String[] metrics = new String[]{"Daily Streak"};
                // The streak page has a single metric, so null is passed for the second list.
                createLeaderboardView(2, "Month", metrics, streakList, null);
                pagerAdapter.notifyDataSetChanged();
                completedProgress++;
                isProgressComplete();
            }
        });
        leaderboardHelper.execute(LeaderboardHelper.LeaderboardFilters.MTD.value());
    }

    public void createLeaderboardView(int position, String timeframe, String[] leaderboardMetrics, ArrayList<LeaderboardRow> firstList, ArrayList<LeaderboardRow> secondList) {
        // Inflated with no parent. The page is handed to the adapter, which receives the target
        // position through populateView; the tag keeps that position.
        FrameLayout layout = (FrameLayout)getLayoutInflater().inflate(R.layout.leaderboard_page, null);
        layout.setTag(position);
        pagerAdapter.populateView(this, layout, position, timeframe, leaderboardMetrics, firstList, secondList);

        // The page replaces the one built for its position on an earlier resume and goes after
        // the pages of lower positions, whichever callback finishes first.
        int index = 0;
        // Walking from the last page down lets removeView drop an item without shifting the
        // indexes still to be visited. Example: with pages tagged 0, 1, 2 and a new page for 1,
        // i=2 is passed over, i=1 is removed and i=0 counts, so index is 1 and the new page lands
        // between 0 and 2. With only a page tagged 2 present, index stays 0 and a new page for 1
        // goes in front of it.
        for (int i = pagerAdapter.getCount() - 1; i >= 0; i--) {
            // Relies on every adapter page carrying an Integer tag, as the pages built by this
            // method do.
            int page = (Integer) pagerAdapter.getView(i).getTag();
            if (page == position) {
                pagerAdapter.removeView(pager, i);
            } else if (page < position) {
                index++;
            }
        }
        // The index counts only pages of lower positions, so the pages stay ordered 0, 1, 2 even
        // when callbacks finish out of order.
        pagerAdapter.addView(layout, index);
    }

    // Hides the progress view once all three leaderboards have loaded
    public void isProgressComplete() {
        // Three is the number of leaderboards requested in onResume. Until all three callbacks
        // have arrived, the progress view stays visible.
        if (completedProgress >= 3) {
            ProgressUtil.showProgress(false, progress, leaderboard, this);
        }
    }
}
