/*
 * Shows the signed-in user's profile screen: name, title and photo, badge and sticker grids,
 * totals of completed exercises, sessions and tracks, the daily streak and the current level. Each
 * onResume looks up the views again, fills them from the local Realm store when it holds data, and
 * then asks the server for the profile through the static api. When that reply arrives,
 * getUserInfo rebuilds the user, redraws the header, counts and grids, and starts an asynchronous
 * streak calculation that updates streakCount when it finishes. The user field is shared by
 * onResume, the reply callback, the grid adapters and the streak callback.
 */
package evtatro.com.levelhead.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Activities.SettingsActivity;
import evtatro.com.levelhead.Adapters.BadgeGridAdapter;
import evtatro.com.levelhead.Adapters.StickerGridAdapter;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.HelperTasks.StreakHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Realm.Badge;
import evtatro.com.levelhead.Models.Realm.Exercise;
import evtatro.com.levelhead.Models.Realm.Level;
import evtatro.com.levelhead.Models.Realm.Session;
import evtatro.com.levelhead.Models.Realm.StickerHistory;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.AnimationUtil;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.MetricUtil;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

public class MyPathFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    /**
     * Static, so the API passed to the most recent newInstance call is used by every instance of
     * this fragment.
     */
    static API api;
    View myPathView;
    ImageView profileImage;
    ImageView settingsButton;
    ImageView levelIcon;
    TextView profileTitle;
    TextView profileHeaderName;
    TextView netStatusText;
    TextView streakText;
    TextView streakCount;
    TextView trackText;
    TextView trackCount;
    TextView sessionText;
    TextView sessionCount;
    TextView exerciseText;
    TextView exerciseCount;
    TextView badgeHeader;
    TextView stickerHeader;
    GridView badgeGrid;
    BadgeGridAdapter badgeGridAdapter;
    GridView stickerGrid;
    StickerGridAdapter stickerGridAdapter;
    User user;
    RealmHelper rh = new RealmHelper(false);

    /**
     * The API is stored in the static field rather than in fragment arguments, so it holds only
     * while the process that called this method is alive.
     */
    public static MyPathFragment newInstance(API apiParam) {
        MyPathFragment fragment = new MyPathFragment();
        api = apiParam;
        return fragment;
    }

    public MyPathFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myPathView = inflater.inflate(R.layout.fragment_my_path, container, false);
        return myPathView;
    }

    /**
     * Views are looked up on every resume rather than once in onCreateView, so each visit rebinds
     * the listeners, typefaces and grid adapters to the current layout.
     */
    @Override
    public void onResume(){
        super.onResume();

        badgeGrid = (GridView) myPathView.findViewById(R.id.my_path_badges_grid);
        badgeGrid.setFocusable(false);
        // The grids start fully transparent and are faded in at the end of onResume, so they
        // appear after their adapters and heights are set.
        badgeGrid.setAlpha(0f);

        stickerGrid = (GridView) myPathView.findViewById(R.id.my_path_stickers_grid);
        stickerGrid.setFocusable(false);
        stickerGrid.setAlpha(0f);

        profileHeaderName = (TextView) myPathView.findViewById(R.id.my_path_profile_name);
        profileHeaderName.setTypeface(FontUtil.gothLight(getContext()));

        profileTitle = (TextView) myPathView.findViewById(R.id.my_path_profile_details_title);
        profileTitle.setTypeface(FontUtil.gothLight(getContext()));

        netStatusText = (TextView) myPathView.findViewById(R.id.my_path_level_text);
        netStatusText.setTypeface(FontUtil.gothLight(getContext()));

        streakCount = (TextView) myPathView.findViewById(R.id.my_path_daily_streak_count);
        streakCount.setTypeface(FontUtil.gothLight(getContext()));

        streakText = (TextView) myPathView.findViewById(R.id.my_path_daily_streak_text);
        streakText.setTypeface(FontUtil.gothLight(getContext()));

        trackCount = (TextView) myPathView.findViewById(R.id.my_path_tracks_complete_count);
        trackCount.setTypeface(FontUtil.gothLight(getContext()));

        trackText = (TextView) myPathView.findViewById(R.id.my_path_tracks_complete_text);
        trackText.setTypeface(FontUtil.gothLight(getContext()));

        sessionCount = (TextView) myPathView.findViewById(R.id.my_path_sessions_complete_count);
        sessionCount.setTypeface(FontUtil.gothLight(getContext()));

        sessionText = (TextView) myPathView.findViewById(R.id.my_path_sessions_complete_text);
        sessionText.setTypeface(FontUtil.gothLight(getContext()));

        exerciseCount = (TextView) myPathView.findViewById(R.id.my_path_exercise_complete_count);
        exerciseCount.setTypeface(FontUtil.gothLight(getContext()));

        exerciseText = (TextView) myPathView.findViewById(R.id.my_path_exercise_complete_text);
        exerciseText.setTypeface(FontUtil.gothLight(getContext()));

        badgeHeader = (TextView) myPathView.findViewById(R.id.my_path_badges_header);
        badgeHeader.setTypeface(FontUtil.gothBold(getContext()));

        stickerHeader = (TextView) myPathView.findViewById(R.id.my_path_stickers_header);
        stickerHeader.setTypeface(FontUtil.gothBold(getContext()));

        profileImage = (ImageView) myPathView.findViewById(R.id.round_image);
        levelIcon = (ImageView) myPathView.findViewById(R.id.my_path_level_icon);
        settingsButton = (ImageView) myPathView.findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingsIntent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(settingsIntent);
            }
        });

        // Stored data is drawn only when the local store is not empty; on a fresh install the
        // screen waits for the server reply in getUserInfo.
        if (!rh.IsRealmEmpty()) {
            Realm realm = rh.getRealm();
            user = User.getCurrentUser();

            if (user != null) {
                if (user.getImageUrl() != null) {
                    Picasso.with(getContext()).load(user.getImageUrl()).into(profileImage);
                } else {
                    // With no photo URL, the bundled drawable is shown with saturation set to 0,
                    // which turns it grayscale.
                    profileImage.setImageDrawable(getResources().getDrawable(R.drawable.lh));
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    profileImage.setColorFilter(filter);
                }

                String name = user.getFirstName() + " " + user.getLastName();
                profileHeaderName.setText(name);
                profileTitle.setText(user.getTitle());

                // Every Badge in the store is passed to the grid without filtering; the adapter
                // also receives the user.
                RealmList<Badge> userBadges = new RealmList<>();
                RealmList<StickerHistory> userStickerHistories = new RealmList<>();
                RealmResults<Badge> allBadges = realm.where(Badge.class).findAll();
                userBadges.addAll(allBadges.subList(0, allBadges.size()));
                // The user's sticker history is narrowed to distinct sticker ids, so a sticker
                // earned several times takes one cell.
                userStickerHistories = StickerHistory.getDistinctStickerIdsFromList(user.getStickerHistory());

                // These two calls set each grid's height and adapter, and the next lines set the
                // adapters again with the same lists.
                updateBadgeListSize(userBadges);
                updateStickerListSize(userStickerHistories);

                badgeGridAdapter = new BadgeGridAdapter(getActivity(), userBadges, user);
                badgeGrid.setAdapter(badgeGridAdapter);
                stickerGridAdapter = new StickerGridAdapter(getActivity(), userStickerHistories, user.getId(), "stickers", false);
                stickerGrid.setAdapter(stickerGridAdapter);

                // Reads the totals by the id kept in shared preferences, not from the user field.
                calculateCompletedTracks();
                // Shows the streak already stored for this user; the recalculated value arrives
                // only after the server reply.
                streakCount.setText(Integer.toString(User.getUserDailyStreak(user.getId())));
            }
        }

        // getUserInfo returns at once and its callback updates the screen later; getLevel runs
        // immediately against the stored current user.
        getUserInfo();
        getLevel();

        // Fades both grids in from the zero alpha set at the start of onResume.
        AnimationUtil.fadeInView(badgeGrid, 500);
        AnimationUtil.fadeInView(stickerGrid, 500);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, otherwise attaching
        // throws a RuntimeException.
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

    /**
     * Requests the profile from the server; nothing is sent when api is null. On a reply with the
     * API's success code, the callback replaces the user field, then redraws the header, totals
     * and grids and recalculates the streak. Any other reply code leaves the screen unchanged. A
     * failure is only logged.
     */
    public void getUserInfo(){
        final Callback<MoshiModels.User> cb = new Callback<MoshiModels.User>() {
            @Override
            public void onResponse(Call<MoshiModels.User> call, Response<MoshiModels.User> response) {
                // A reply that arrives after the user has left the screen is dropped
                if (!isAdded()) {
                    return;
                }
                if (response.code() == API.HTTPCode.SUCCESS.value()) {
                    // The parsed profile becomes the user that the grid adapters and the streak
                    // callback below read.
                    user = User.GenerateUserObject(response.body(), true, false, false);
                    // A photo from the server clears the grayscale of the stored user's missing one
                    if (user.getImageUrl() != null) {
                        profileImage.clearColorFilter();
                    }
                    // Loads the photo URL returned by the server into the profile image.
                    Picasso.with(getContext()).load(user.getImageUrl()).into(profileImage);

                    String name = user.getFirstName() + " " + user.getLastName();
                    profileHeaderName.setText(name);
                    profileTitle.setText(user.getTitle());

                    // Totals are recomputed from the store after the profile is stored, so they
                    // match the new data.
                    calculateCompletedTracks();

                    Realm realm = rh.getRealm();
                    RealmList<Badge> userBadges = new RealmList<>();
                    RealmList<StickerHistory> userStickerHistories = new RealmList<>();
                    RealmResults<Badge> allBadges = realm.where(Badge.class).findAll();
                    userBadges.addAll(allBadges.subList(0, allBadges.size()));
                    userStickerHistories = StickerHistory.getDistinctStickerIdsFromList(user.getStickerHistory());

                    updateBadgeListSize(userBadges);
                    updateStickerListSize(userStickerHistories);

                    // Runs last because its callback reads user.getId() from the field set above.
                    calculateStreak();
                }
            }

            @Override
            public void onFailure(Call<MoshiModels.User> call, Throwable t) {
                Log.e("RESPONSE", t.toString());
            }
        };

        if (api != null) {
            api.getProfile(cb);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Turns the stored completion counts for the saved user id into text for the three count
     * views.
     */
    public void calculateCompletedTracks() {
        String userId = SharedPreferencesUtil.getUserId();
        String exerciseTotal = Integer.toString(Exercise.totalExercisesCompleted(userId));
        exerciseCount.setText(exerciseTotal);
        String sessionTotal = Integer.toString(Session.totalSessionsCompleted(userId));
        sessionCount.setText(sessionTotal);
        String trackTotal = Integer.toString(Track.totalTracksCompleted(userId));
        trackCount.setText(trackTotal);
    }

    /**
     * Sets the level icon and name only when both a current user and a level for that user exist;
     * otherwise the views keep whatever they already show.
     */
    public void getLevel() {
        User thisUser = User.getCurrentUser();
        if (thisUser != null) {
            Level userLevel = Level.getUserLevel(thisUser);
            if (userLevel != null) {
                Picasso.with(getContext()).load(userLevel.getImageURL()).into(levelIcon);
                netStatusText.setText(userLevel.getName());
            }
        }
    }

    /**
     * Sizes the grid so that every row shows at once: three cells per row, 110 dp per row. For
     * example, 7 badges give ceil(7 / 3.0) = 3 rows, so the height is 330 dp converted to pixels.
     * An empty list gives a height of 0. It then attaches a new adapter built from the given list
     * and the user field.
     */
    public void updateBadgeListSize(RealmList<Badge> badMatch){
        float numberOfRowsNeeded = (float) Math.ceil(badMatch.size() / 3.0);
        float gridHeight = numberOfRowsNeeded * 110;
        ViewGroup.LayoutParams params = badgeGrid.getLayoutParams();
        params.height = MetricUtil.convertDpToPixels(gridHeight, getContext());
        badgeGrid.setLayoutParams(params);
        badgeGridAdapter = new BadgeGridAdapter(getActivity(), badMatch, user);
        badgeGrid.setAdapter(badgeGridAdapter);
    }

    /**
     * Uses the same three-per-row, 110 dp sizing as the badge grid. The adapter is built with
     * user.getId(), so the user field must already be set before this is called.
     */
    public void updateStickerListSize(RealmList<StickerHistory> stickerMatch){
        float numberOfRowsNeeded = (float) Math.ceil(stickerMatch.size() / 3.0);
        float gridHeight = numberOfRowsNeeded * 110;
        ViewGroup.LayoutParams params = stickerGrid.getLayoutParams();
        params.height = MetricUtil.convertDpToPixels(gridHeight, getContext());
        stickerGrid.setLayoutParams(params);
        stickerGridAdapter = new StickerGridAdapter(getActivity(), stickerMatch, user.getId(), "stickers", false);
        stickerGrid.setAdapter(stickerGridAdapter);
    }

    /**
     * Runs the streak calculation as an asynchronous task for the current user's id. When the task
     * reports back, the count is read again through User.getUserDailyStreak rather than taken from
     * the value passed to the callback.
     */
    public void calculateStreak() {
        new StreakHelper.calculateStreakAsync(new StreakHelper.calculateStreakAsync.CalculateStreakResponse(){
            @Override
            public void calculateStreakResponse(int currentStreak){
                streakCount.setText(Integer.toString(User.getUserDailyStreak(user.getId())));
            }
        }).execute(user.getId());
    }
}
