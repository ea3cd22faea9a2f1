/*
 * Serves a ViewPager from a list of page views that callers build and register through addView, so
 * instantiateItem only attaches an existing view and each view is its own page key. populateView
 * fills one page with a filter label and one or two leaderboard RecyclerViews, and records the
 * context that later dialogs, layout managers and progress calls use. Picking a filter in a
 * label's dialog stores it in selectedFilter, which all pages share, and refreshes every page. On
 * refresh, page 0 fetches exercise counts, page 1 sticker counts and page 2 streak counts, each
 * through a helper task whose callback ranks the rows, swaps in new list adapters and hides the
 * progress view. populateView must run before any refresh, because the refresh path reads
 * currentContext.
 */
package evtatro.com.levelhead.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import evtatro.com.levelhead.HelperTasks.ExerciseLeaderboardHelper;
import evtatro.com.levelhead.HelperTasks.LeaderboardHelper;
import evtatro.com.levelhead.HelperTasks.StickerLeaderboardHelper;
import evtatro.com.levelhead.HelperTasks.StreakLeaderboardHelper;
import evtatro.com.levelhead.Models.LeaderboardRow;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.ProgressUtil;

public class LeaderboardAdapter extends PagerAdapter {
    /**
     * The dialog's chosen item index is used directly as an index here, so the entries of
     * list_leaderboard_filter_values must follow this array's order and count.
     */
    public static String[] filterArray = {"Today", "Week", "Month", "Year"};

    /**
     * Page views in pager order; a page's index here is its pager position and decides which
     * leaderboard updateView loads for it.
     */
    private ArrayList<View> views = new ArrayList<View>();
    public FrameLayout view;
    /**
     * Set by populateView, where the last call wins; the filter dialog, updateListsInViews and the
     * progress calls all read it, so it stays null until a page is populated.
     */
    public Context currentContext;
    /**
     * Filter applied by every page on refresh; it starts as "Month" and changes only when an item
     * is picked in a filter dialog.
     */
    public String selectedFilter = "Month";

    @Override
    public int getItemPosition(Object object) {
        // A view no longer in the list gets POSITION_NONE, which tells the pager to drop that
        // page; a view still present keeps its list index.
        int index = views.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Nothing is inflated here; the view registered for this position is attached and returned
        // as its own key, which is why isViewFromObject compares by identity.
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view stored at the position rather than the passed object; both are the same
        // view while the list is unchanged.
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

    public int addView (View v) {
        // Appends at the end, so the returned index is the new page's position.
        return addView(v, views.size());
    }

    public int addView (View v, int position) {
        // position must lie between 0 and the current size, or ArrayList.add throws.
        views.add(position, v);
        return position;
    }

    public int removeView(ViewPager pager, View v) {
        // The view must be registered: indexOf gives -1 for an unknown view, and remove(-1) then
        // throws IndexOutOfBoundsException.
        return removeView(pager, views.indexOf(v));
    }

    public int removeView(ViewPager pager, int position) {
        // Detaching the adapter before the list shrinks and attaching it again afterwards makes
        // the pager rebuild its pages against the new indices, since every page after the removed
        // one moves down by one.
        pager.setAdapter(null);
        views.remove(position);
        pager.setAdapter(this);

        return position;
    }

    public View getView(int position) {
        return views.get(position);
    }

    public void populateView(Context context,  FrameLayout pagerView, int metricIndex, String filterString, String[] lists, ArrayList<LeaderboardRow> dataOne, ArrayList<LeaderboardRow> dataTwo) {
        currentContext = context;

        // With no first list the page is left untouched, including its filter label.
        if (dataOne != null) {
            //Lifecycle filter
            TextView lifecycleFilterText = (TextView) pagerView.findViewById(R.id.leaderboard_filter_text);
            lifecycleFilterText.setText(filterString);
            lifecycleFilterText.setTypeface(FontUtil.gothBook(context));
            lifecycleFilterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(currentContext);
                    builder.setTitle("Select item");
                    builder.setItems(R.array.list_leaderboard_filter_values, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            // Selecting a filter updates the shared value and reloads every page,
                            // not only the page whose label was tapped.
                            selectedFilter = filterArray[item];
                            updateViews();
                        }
                    });
                    builder.show();
                }
            });

            //List One
            TextView viewOneTitle = (TextView) pagerView.findViewById(R.id.leaderboard_list_one_title);
            // lists[0] titles the first list and lists[1] the second, so lists needs two entries
            // whenever dataTwo is given.
            viewOneTitle.setText(lists[0]);
            viewOneTitle.setTypeface(FontUtil.gothBold(context));
            LeaderboardListAdapter listOneAdapter = new LeaderboardListAdapter(dataOne);
            RecyclerView listOne = (RecyclerView) pagerView.findViewById(R.id.leaderboard_list_one);
            listOne.setHasFixedSize(false);
            // Each list gets a fixed height here; updateListsInViews never resizes, so pages keep
            // this height across refreshes.
            resizeList(listOne);
            RecyclerView.LayoutManager layoutManagerOne = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            listOne.setLayoutManager(layoutManagerOne);
            listOne.setAdapter(listOneAdapter);

            // The second title, spacer and list are made visible only in this branch, and nothing
            // in this class hides them again.
            if (dataTwo != null) {
                TextView viewTwoTitle = ((TextView) pagerView.findViewById(R.id.leaderboard_list_two_title));
                viewTwoTitle.setVisibility(View.VISIBLE);
                viewTwoTitle.setText(lists[1]);
                viewTwoTitle.setTypeface(FontUtil.gothBold(context));

                ImageView spacer = (ImageView) pagerView.findViewById(R.id.leaderboard_list_two_spacer);
                spacer.setVisibility(View.VISIBLE);

                LeaderboardListAdapter listTwoAdapter = new LeaderboardListAdapter(dataTwo);
                RecyclerView listTwo = (RecyclerView) pagerView.findViewById(R.id.leaderboard_list_two);
                listTwo.setVisibility(View.VISIBLE);
                listTwo.setHasFixedSize(false);
                resizeList(listTwo);
                RecyclerView.LayoutManager layoutManagerTwo = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                listTwo.setLayoutManager(layoutManagerTwo);
                listTwo.setAdapter(listTwoAdapter);
            }
        }
    }

    public void updateViews() {
        for (int i = 0; i < views.size(); i++) {
            updateView(i);
        }
    }

    /**
     * Refreshes one page by index: it sets the page's label to the shared filter, then starts the
     * fetch that matches the index.
     */
    public void updateView(int metricIndex) {
        View correctView = views.get(metricIndex);

        //Lifecycle filter
        TextView lifecycleFilterText = (TextView) correctView.findViewById(R.id.leaderboard_filter_text);
        lifecycleFilterText.setText(selectedFilter);

        switch(metricIndex) {
            case 0:
                getExerciseLeaderboard(correctView, selectedFilter);
                break;
            case 1:
                getStickerLeaderboard(correctView, selectedFilter);
                break;
            case 2:
                getStreakLeaderboard(correctView, selectedFilter);
                break;
            // Pages past index 2 only get the new label text; no data is fetched for them.
            default:
                break;
        }
    }

    public void updateListsInViews(View correctView, ArrayList<LeaderboardRow> dataOne, ArrayList<LeaderboardRow> dataTwo) {

        // Fresh adapters and layout managers replace the old ones rather than updating them; a
        // null first list leaves both lists as they were.
        if (dataOne != null) {

            //List One
            LeaderboardListAdapter listOneAdapter = new LeaderboardListAdapter(dataOne);
            RecyclerView listOne = (RecyclerView) correctView.findViewById(R.id.leaderboard_list_one);
            listOne.setHasFixedSize(false);
            RecyclerView.LayoutManager layoutManagerOne = new LinearLayoutManager(currentContext, LinearLayoutManager.VERTICAL, false);
            listOne.setLayoutManager(layoutManagerOne);
            listOne.setAdapter(listOneAdapter);

            // A null second list, which the streak fetch passes, leaves list two showing its
            // earlier contents.
            if (dataTwo != null) {

                LeaderboardListAdapter listTwoAdapter = new LeaderboardListAdapter(dataTwo);
                RecyclerView listTwo = (RecyclerView) correctView.findViewById(R.id.leaderboard_list_two);
                listTwo.setVisibility(View.VISIBLE);
                listTwo.setHasFixedSize(false);
                RecyclerView.LayoutManager layoutManagerTwo = new LinearLayoutManager(currentContext, LinearLayoutManager.VERTICAL, false);
                listTwo.setLayoutManager(layoutManagerTwo);
                listTwo.setAdapter(listTwoAdapter);
            }
        }
    }

    public void getExerciseLeaderboard(View correctView, String filterTitle) {
        final View leaderboardProgress = correctView.findViewById(R.id.leaderboard_progress);
        final View leaderboardLists = correctView.findViewById(R.id.leaderboard_lists);
        // Shows the progress view in place of the lists until the helper's callback fills them and
        // hides it again.
        ProgressUtil.showProgress(true, leaderboardProgress, leaderboardLists, currentContext);
        final View thisView = correctView;
        ExerciseLeaderboardHelper exerciseLeaderboard = new ExerciseLeaderboardHelper(new ExerciseLeaderboardHelper.ExerciseLeaderboardResponse() {
            public void exerciseLeaderboardResponse(ArrayList<LeaderboardHelper.UserCountsModel> userCount){

                //Process data into lists
                ArrayList<LeaderboardRow> dataOne = LeaderboardHelper.orderByFirstMetric(userCount);
                // Both lists rank the same user counts, the first by the first metric and the
                // second by the second metric.
                ArrayList<LeaderboardRow> dataTwo = LeaderboardHelper.orderBySecondMetric(userCount);

                //Updates existing lists with new data
                updateListsInViews(thisView, dataOne, dataTwo);

                ProgressUtil.showProgress(false, leaderboardProgress, leaderboardLists, currentContext);
            }
        });
        // The helper receives the selected filter title; its results arrive later through the
        // callback above, on the page captured as thisView.
        exerciseLeaderboard.execute(filterTitle);
    }

    public void getStickerLeaderboard(View correctView, String filterTitle) {
        final View leaderboardProgress = correctView.findViewById(R.id.leaderboard_progress);
        final View leaderboardLists = correctView.findViewById(R.id.leaderboard_lists);
        ProgressUtil.showProgress(true, leaderboardProgress, leaderboardLists, currentContext);
        final View thisView = correctView;
        StickerLeaderboardHelper stickerLeaderboard = new StickerLeaderboardHelper(new StickerLeaderboardHelper.StickerLeaderboardResponse() {
            public void stickerLeaderboardResponse(ArrayList<LeaderboardHelper.UserCountsModel> userCount){

                //Process data into lists
                ArrayList<LeaderboardRow> dataOne = LeaderboardHelper.orderByFirstMetric(userCount);
                ArrayList<LeaderboardRow> dataTwo = LeaderboardHelper.orderBySecondMetric(userCount);

                //Updates existing lists with new data
                updateListsInViews(thisView, dataOne, dataTwo);

                ProgressUtil.showProgress(false, leaderboardProgress, leaderboardLists, currentContext);
            }
        });
        stickerLeaderboard.execute(filterTitle);
    }

    public void getStreakLeaderboard(View correctView, String filterTitle) {
        final View leaderboardProgress = correctView.findViewById(R.id.leaderboard_progress);
        final View leaderboardLists = correctView.findViewById(R.id.leaderboard_lists);
        ProgressUtil.showProgress(true, leaderboardProgress, leaderboardLists, currentContext);
        final View thisView = correctView;
        StreakLeaderboardHelper streakLeaderboard = new StreakLeaderboardHelper(new StreakLeaderboardHelper.StreakLeaderboardResponse() {
            // Streak results fill only the first list; the second list is passed as null, so it is
            // not rebuilt.
            public void streakLeaderboardResponse(ArrayList<LeaderboardHelper.UserCountsModel> userCount){

                //Process data into lists
                ArrayList<LeaderboardRow> dataOne = LeaderboardHelper.orderByFirstMetric(userCount);

                //Updates existing lists with new data
                updateListsInViews(thisView, dataOne, null);

                ProgressUtil.showProgress(false, leaderboardProgress, leaderboardLists, currentContext);
            }
        });
        streakLeaderboard.execute(filterTitle);
    }

    public void resizeList(RecyclerView list) {
        ViewGroup.LayoutParams params = list.getLayoutParams();
        // Sets a fixed height in pixels on the list's layout params; requestLayout then makes the
        // new height take effect.
        params.height = 930;
        list.setLayoutParams(params);
        list.requestLayout();
    }
}
