/*
 * Shows the home screen: a streak banner, a vertical list of tracks and a pager of three "up next"
 * cards. onStart fills the track list from Realm when data exists, then requests the content
 * summary from the API. On success the summary is stored through RealmHelper and the same tracks
 * list is refilled in place so its adapter redraws. onStart also starts the streak calculation,
 * and onResume rebuilds the up-next pages. Both async callbacks check isAdded before touching the
 * UI, because they can finish after the fragment has left the screen.
 */
package evtatro.com.levelhead.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.realm.RealmList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Adapters.HomeListAdapter;
import evtatro.com.levelhead.Adapters.UpNextPagerAdapter;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.HelperTasks.StreakHelper;
import evtatro.com.levelhead.HelperTasks.UpNextHelper;
import evtatro.com.levelhead.HelperTasks.UserHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Realm.Category;
import evtatro.com.levelhead.Models.Realm.ContentState;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.Models.UpNextModel;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.AnimationUtil;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.LogoutUtil;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

public class HomeFragment extends Fragment {

    public TextView homeBannerText;
    public View homeBanner;

    /**
     * Static, so each call to newInstance replaces the API for every instance of this fragment.
     */
    private static API api;

    //recyclerview helper
    RecyclerView lv;
    RecyclerView.LayoutManager lvLayoutManager;
    RealmHelper rh = new RealmHelper(false);

    /**
     * This exact list object is handed to HomeListAdapter; the download callback clears and
     * refills it rather than replacing it, so notifyDataSetChanged shows the new tracks.
     */
    public RealmList<Track> tracks = new RealmList<>();
    public RealmList<Category> homeCategory;

    public HomeListAdapter homeListAdapter;

    private ViewPager upNextPager = null;
    private UpNextPagerAdapter upNextPagerAdapter = null;
    private OnFragmentInteractionListener mListener;
    private View homeView;

    public static HomeFragment newInstance(API apiInstance) {

        HomeFragment fragment = new HomeFragment();
        api = apiInstance;
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        homeView = inflater.inflate(R.layout.fragment_home, container, false);

        homeBannerText = (TextView) homeView.findViewById(R.id.home_daily_banner_text);
        homeBanner = homeView.findViewById(R.id.home_daily_banner);

        upNextPagerAdapter = new UpNextPagerAdapter();
        upNextPager = (ViewPager) homeView.findViewById(R.id.home_up_next_pager);
        // A limit of 3 keeps all three pages alive, and 50 px of side padding with clipping off
        // lets the neighbouring pages peek in at the edges.
        upNextPager.setOffscreenPageLimit(3);
        upNextPager.setClipToPadding(false);
        upNextPager.setPadding(50, 0, 50, 0);
        upNextPager.setAdapter(upNextPagerAdapter);

        return homeView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // An empty Category is used when Realm holds no data; otherwise the first stored Category
        // is used.
        Category category = new Category();
        //Only load stored content when realm already holds data
        if(!rh.IsRealmEmpty()) {

            category = rh.getRealm().where(Category.class).findFirst();

            tracks = new RealmList<Track>();

            tracks.addAll(Track.getOrderedTracks());

            ContentState.GenerateContentState();

        }

        homeListAdapter = new HomeListAdapter(tracks, category);
        lv = (RecyclerView) homeView.findViewById(R.id.track_list);

        lv.setHasFixedSize(true);
        lv.setFocusable(false);
        // The list starts invisible and fades in over 500 ms.
        lv.setAlpha(0);
        lvLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        lv.setLayoutManager(lvLayoutManager);
        lv.setAdapter(homeListAdapter);

        AnimationUtil.fadeInView(lv, 500);

        setTypeface();

        // The summary is requested on every start, even when Realm already holds stored content.
        downloadContentSummary();

        showBanner();

    }

    @Override
    public void onResume() {
        super.onResume();

        if(!rh.IsRealmEmpty()) {

            rh.getRealm();

            ContentState.GenerateContentState();

            // The up-next pages are built only when Realm holds data.
            setupUpNextPager();
        }
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void createRealmCategories(MoshiModels.ContentSummary data){

        rh.ParseObjectsFromContentSummary(data);

    }

    public void downloadContentSummary() {

        Callback callback = new Callback<MoshiModels.ContentSummary>() {
            @Override
            public void onResponse(Call<MoshiModels.ContentSummary> call, Response<MoshiModels.ContentSummary> response) {

                // A reply that arrives after the user has left the screen is dropped; the next
                // visit asks again.
                if (!isAdded()) {
                    return;
                }

                // An invalid-user response starts the logout activity and finishes this one, but
                // the success check below still runs.
                if (api.checkForInvalidUser(response.code())) {
                    Intent intent = LogoutUtil.logoutUser();
                    startActivity(intent);
                    getActivity().finish();
                }

                if (response.code() == API.HTTPCode.SUCCESS.value()) {

                    homeCategory = Category.GenerateCategoryList(response.body().categories);
                    Category category = homeCategory.get(0);

                    createRealmCategories(response.body());

                    // Clearing and refilling the list the adapter already holds keeps the
                    // adapter's reference valid.
                    tracks.clear();

                    tracks.addAll(Track.getOrderedTracks());

                    homeListAdapter.notifyDataSetChanged();

                    new UserHelper(getContext(), false).syncUserInfo();

                    rh.getRealm();

                    ContentState.GenerateContentState();
                }
            }

            @Override
            public void onFailure(Call<MoshiModels.ContentSummary> call, Throwable t) {

                final String TAG = "RESPONSE";

                Log.e(TAG, t.toString());

            }
        };

        // No request is made when no API has been set through newInstance.
        if (api != null)
            api.getContentSummary(callback);
    }

    public void setTypeface(){
        homeBannerText.setTypeface(FontUtil.gothMedium(getActivity()));
    }

    public void setupUpNextPager() {

        clearPagerAdapter();

        // Populate the three up next cards
        for (int i = 0; i < 3; ++i) {

            UpNextModel upNextModel = UpNextHelper.getUpNextContent(i);

            FrameLayout upNextCard = null;
            upNextCard = createUpNextView(i, upNextModel);

            upNextPagerAdapter.populateView(getContext(), upNextCard, upNextModel, i);
            upNextPagerAdapter.addView(upNextCard);
            upNextPagerAdapter.notifyDataSetChanged();
        }

        upNextPagerAdapter.notifyDataSetChanged();

        // Once the intro has been seen, the pager opens on the second card instead of the first.
        if (SharedPreferencesUtil.getHasSeenIntro()) {
            upNextPager.setCurrentItem(1);
        }
    }

    public FrameLayout createUpNextView(int i, UpNextModel upNextModel) {

        LayoutInflater inflater = getLayoutInflater();

        FrameLayout upNextCard = (FrameLayout) inflater.inflate(R.layout.next_up_page, null);

        // The first card switches to the favorite layout once the intro video has been seen; every
        // other card uses next_up_page.
        if (i == 0 && upNextModel.getHasSeenIntroVideo()) {
            upNextCard = (FrameLayout) inflater.inflate(R.layout.favorite_next_up_page, null);
        }

        return upNextCard;
    }

    public void showBanner(){

        // The streak is computed in the background for the stored user id, and the banner is
        // updated in the callback.
        new StreakHelper.calculateStreakAsync(new StreakHelper.calculateStreakAsync.CalculateStreakResponse() {
            @Override
            public void calculateStreakResponse(int streak) {

                String streakText;

                // The user has left the screen before the streak was worked out
                if (!isAdded()) {
                    return;
                }

                // A streak of zero or less leaves the banner hidden. A streak of 1 uses its own
                // string, while 5 gives "5 " followed by the day text.
                if(streak > 0) {


                    streakText = Integer.toString(streak) + " " + getContext().getResources().getString(R.string.home_banner_day_text);

                    if(streak == 1)
                        streakText = getContext().getResources().getString(R.string.home_banner_day_1);

                }
                else {
                    return;
                }

                WindowManager wm = HomeFragment.this.getActivity().getWindowManager();
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenHeight = size.y;

                // The banner slides down from 200 px above its place over 500 ms, and fillAfter
                // keeps it where the animation ends.
                TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f , -200 , 0.0f);
                anim.setDuration(500);
                anim.setFillAfter(true);

                homeBannerText.setText(streakText);
                homeBanner.setVisibility(View.VISIBLE);
                homeBanner.startAnimation(anim);
            }
        }).execute(SharedPreferencesUtil.getUserId());
    }

    /**
     * Page 0 is removed until none remain, so setupUpNextPager starts with an empty pager and ends
     * with exactly three cards.
     */
    public void clearPagerAdapter() {

        while (upNextPagerAdapter.getCount() > 0) {
            upNextPagerAdapter.removeView(upNextPager, 0);
        }

    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }
}
