/*
 * Shows a profile for the user whose id comes in the intent extras, or for the signed-in user when
 * no peer id is given. getUserInfo first fills the screen from Realm when a stored user exists,
 * then always asks the server and fills it again from the response, so populateUserInfo can run
 * twice. populateUserInfo sets the photo, name, title, counts, badge and sticker grids and level.
 * The sticker button passes the current id and name on to SendStickerActivity.
 */
package evtatro.com.levelhead.Activities;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import evtatro.com.levelhead.Adapters.BadgeGridAdapter;
import evtatro.com.levelhead.Adapters.StickerGridAdapter;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Realm.Badge;
import evtatro.com.levelhead.Models.Realm.Exercise;
import evtatro.com.levelhead.Models.Realm.Level;
import evtatro.com.levelhead.Models.Realm.Session;
import evtatro.com.levelhead.Models.Realm.StickerHistory;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.LogoutUtil;
import evtatro.com.levelhead.Util.MetricUtil;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

public class ProfileActivity extends AppCompatActivity{
    StickerGridAdapter stickerGridAdapter;
    BadgeGridAdapter badgeGridAdapter;
    /**
     * Its Realm backs the emptiness check in getUserInfo and the badge query in populateUserInfo.
     */
    RealmHelper rh = new RealmHelper(false);

    TextView exerciseCount;
    TextView exerciseText;
    TextView netStatusText;
    TextView sessionCount;
    TextView sessionText;
    TextView streakCount;
    TextView streakText;
    TextView trackCount;
    TextView trackText;
    TextView profileHeaderName;
    TextView profileTitle;
    TextView badgeHeader;
    TextView stickerHeader;
    ImageView profileImage;
    ImageView levelIcon;
    ImageView settingsButton;
    Button stickerButton;

    /**
     * Taken from the extras, falling back to the stored signed-in id. It is used for the network
     * request and passed to the sticker adapter and the send button.
     */
    String userId;
    /**
     * Starts as the peerName extra and is replaced by first plus last name each time
     * populateUserInfo runs.
     */
    String usersName;

    /**
     * Null until getUserInfo finds or receives a user; populateUserInfo and the methods it calls
     * read it.
     */
    User user;
    API api;

    GridView badgeGrid;
    GridView stickerGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        api = new API(this);

        Bundle extra = this.getIntent().getExtras();
        // The bundle is read without a null check, so callers must put extras on the intent.
        usersName = extra.getString("peerName");

        // Falls back to the signed-in user's id when the peerId extra is missing or null.
        userId = extra.getString("peerId", SharedPreferencesUtil.getUserId());

        badgeGrid = (GridView) findViewById(R.id.my_path_badges_grid);
        stickerGrid = (GridView) findViewById(R.id.my_path_stickers_grid);

        profileHeaderName = (TextView) findViewById(R.id.my_path_profile_name);
        profileHeaderName.setTypeface(FontUtil.gothLight(this));

        profileTitle = (TextView) findViewById(R.id.my_path_profile_details_title);
        profileTitle.setTypeface(FontUtil.gothLight(this));

        netStatusText = (TextView) findViewById(R.id.my_path_level_text);
        netStatusText.setTypeface(FontUtil.gothLight(this));

        streakCount = (TextView) findViewById(R.id.my_path_daily_streak_count);
        streakCount.setTypeface(FontUtil.gothLight(this));

        streakText = (TextView) findViewById(R.id.my_path_daily_streak_text);
        streakText.setTypeface(FontUtil.gothLight(this));

        trackCount = (TextView) findViewById(R.id.my_path_tracks_complete_count);
        trackCount.setTypeface(FontUtil.gothLight(this));

        trackText = (TextView) findViewById(R.id.my_path_tracks_complete_text);
        trackText.setTypeface(FontUtil.gothLight(this));

        sessionCount = (TextView) findViewById(R.id.my_path_sessions_complete_count);
        sessionCount.setTypeface(FontUtil.gothLight(this));

        sessionText = (TextView) findViewById(R.id.my_path_sessions_complete_text);
        sessionText.setTypeface(FontUtil.gothLight(this));

        exerciseCount = (TextView) findViewById(R.id.my_path_exercise_complete_count);
        exerciseCount.setTypeface(FontUtil.gothLight(this));

        exerciseText = (TextView) findViewById(R.id.my_path_exercise_complete_text);
        exerciseText.setTypeface(FontUtil.gothLight(this));

        badgeHeader = (TextView) findViewById(R.id.my_path_badges_header);
        badgeHeader.setTypeface(FontUtil.gothBold(this));

        stickerHeader = (TextView) findViewById(R.id.my_path_stickers_header);
        stickerHeader.setTypeface(FontUtil.gothBold(this));

        profileImage = (ImageView) findViewById(R.id.round_image);
        levelIcon = (ImageView) findViewById(R.id.my_path_level_icon);

        settingsButton = (ImageView) findViewById(R.id.settings_button);
        settingsButton.setColorFilter(ContextCompat.getColor(this, R.color.white));

        stickerGridAdapter = null;

        setupStickerButton();

        // populateUserInfo shows the level each time it has a user, from Realm or the network.
        getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        MetricUtil.log("peerPathScreen");
    }

    // Get user info by id
    public void getUserInfo() {

        // Local data comes first, so the screen can fill before the request below returns.
        if(!rh.IsRealmEmpty()) {
            user = User.getUserById(userId);

            // A user who is not stored waits for the network
            if (user != null) {
                populateUserInfo();
            }
        }

        Callback<MoshiModels.User> callback = new Callback<MoshiModels.User>(){

            @Override
            public void onResponse(Call<MoshiModels.User> call, Response<MoshiModels.User> response) {

                // An invalid-user code logs out and closes this screen. Any other code that is not
                // success is ignored, leaving whatever local data was shown.
                if (api.checkForInvalidUser(response.code())) {
                    Intent intent = LogoutUtil.logoutUser();
                    startActivity(intent);
                    finish();
                } else if (response.code() == API.HTTPCode.SUCCESS.value()) {
                    final MoshiModels.User moshiUser = response.body();
                    // The network copy replaces the field, and the screen is filled again from it.
                    user = User.GenerateUserObject(moshiUser, false, true, false);

                    populateUserInfo();
                }
            }

            @Override
            public void onFailure(Call<MoshiModels.User> call, Throwable t) {
                // Failures are only logged, and whatever Realm showed stays on screen.
                Log.e("RESPONSE", t.toString());
            }
        };

        api.getUser(userId, callback);
    }

    public void setupStickerButton() {
        stickerButton = (Button) findViewById(R.id.profile_send_sticker);
        stickerButton.setTypeface(FontUtil.gothBook(this));

        stickerButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // userId and usersName are read at tap time, so the name set by
                        // populateUserInfo is the one sent.
                        Intent sendSticker = new Intent(getApplicationContext(), SendStickerActivity.class);
                        Bundle extras = new Bundle();
                        extras.putString("peerId", userId);
                        extras.putString("peerName", usersName);
                        sendSticker.putExtras(extras);
                        startActivity(sendSticker);
                    }
                }
        );
    }

    public void calculateCompletedTracks() {
        // Each count is looked up by the user's id.
        String exerciseCountTextValue = Integer.toString(Exercise.totalExercisesCompleted(user.getId()));
        exerciseCount.setText(exerciseCountTextValue);

        String sessionCountTextValue = Integer.toString(Session.totalSessionsCompleted(user.getId()));
        sessionCount.setText(sessionCountTextValue);

        String trackCountTextValue = Integer.toString(Track.totalTracksCompleted(user.getId()));
        trackCount.setText(trackCountTextValue);
    }

    public void populateUserInfo() {
        if (user.getImageUrl() != null) {
            // Clears the grayscale of a first showing without a photo
            profileImage.clearColorFilter();
            Picasso.with(getApplicationContext()).load(user.getImageUrl()).into(profileImage);
        } else {
            // Without a photo, the bundled drawable is shown in grayscale, because saturation 0
            // removes all colour.
            Drawable d = getResources().getDrawable(R.drawable.lh);
            profileImage.setImageDrawable(d);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            profileImage.setColorFilter(filter);
        }

        usersName = user.getFirstName() + " " + user.getLastName();

        profileHeaderName.setText(usersName);
        profileTitle.setText(user.getTitle());

        calculateCompletedTracks();

        // Display all badges
        Realm realm = rh.getRealm();
        RealmList<Badge> badges = new RealmList<Badge>();
        RealmList<StickerHistory> stickers = new RealmList<StickerHistory>();

        // Every badge in Realm is listed, not only the user's; the adapter also gets the user.
        RealmResults<Badge> result = realm.where(Badge.class).findAll();

        badges.addAll(result.subList(0, result.size()));

        // Display only one of each type of sticker
        stickers = StickerHistory.getDistinctStickerIdsFromList(user.getStickerHistory());

        // Badges fill three per row at 110 dp each. Example: 7 badges give ceil(7 / 3) = 3 rows,
        // so 330 dp, which is converted to pixels for the layout.
        double trackRowCount = Math.ceil(((float) result.size()) / 3);
        float profileGridHeight = (float) (trackRowCount * 110);

        ViewGroup.LayoutParams layoutParamsProfile = badgeGrid.getLayoutParams();
        layoutParamsProfile.height = MetricUtil.convertDpToPixels(profileGridHeight, this);
        badgeGrid.setLayoutParams(layoutParamsProfile);

        badgeGridAdapter = new BadgeGridAdapter(this, badges, user);
        badgeGrid.setAdapter(badgeGridAdapter);

        // Stickers use the same rule: 4 distinct stickers give 2 rows, so 220 dp.
        float stickersGridHeight = (float) (Math.ceil((float) stickers.size() / 3) * 110);

        ViewGroup.LayoutParams stickerLayoutParams = stickerGrid.getLayoutParams();

        stickerLayoutParams.height = MetricUtil.convertDpToPixels(stickersGridHeight, this);
        stickerGrid.setLayoutParams(stickerLayoutParams);

        stickerGridAdapter = new StickerGridAdapter(this, stickers, userId, "stickers", true);
        stickerGrid.setAdapter(stickerGridAdapter);

        // Set a minimum grid height scaled by the number of sticker rows
        double gridHeight = stickerGrid.getHeight();
        double rows = 1;
        double columnCount = stickerGrid.getNumColumns();
        double totalColumns = stickerGrid.getChildCount();
        double stickersRemainder = stickers.size();

        if (stickersRemainder > columnCount) {
            rows = Math.floor(stickersRemainder / columnCount);

            double stickerTotalHeight = gridHeight * rows;
            stickerGrid.setMinimumHeight((int) stickerTotalHeight);
        } else {
            stickerGrid.setMinimumHeight((int) gridHeight);
        }

        // The streak is looked up by the user's id.
        streakCount.setText(Integer.toString(User.getUserDailyStreak(user.getId())));
        getLevel();
    }

    public void getLevel(){
        Level userLevel = Level.getUserLevel(user);

        // When no level is found, the icon and text keep whatever they showed before.
        if (userLevel != null) {
            Picasso.with(getApplicationContext()).load(userLevel.getImageURL()).into(levelIcon);
            netStatusText.setText(userLevel.getName());
        }
    }
}
