/*
 * Runs the first sync after sign-in while a spinner turns, then fades to a success view and opens
 * the next screen. onCreate settles the stored onboarding status and starts a chain of callbacks.
 * The content summary is parsed, then the user is fetched and its id stored, the push token is
 * sent without waiting, and then peers are fetched. After peers, write permission decides whether
 * the first session's audio is downloaded one file at a time before showSuccess. Any failed
 * request offers a dialog that restarts the chain, and the status settled in onCreate picks where
 * showSuccess and Back go.
 */
package evtatro.com.levelhead.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.realm.RealmList;
import io.realm.RealmResults;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.HelperTasks.DownloadHelper;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Realm.Category;
import evtatro.com.levelhead.Models.Realm.Content;
import evtatro.com.levelhead.Models.Realm.Exercise;
import evtatro.com.levelhead.Models.Realm.Session;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FileUtil;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.LogoutUtil;
import evtatro.com.levelhead.Util.MetricUtil;
import evtatro.com.levelhead.Util.OnboardingStatus;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

public class OnboardActivity extends AppCompatActivity {
    API api;

    ImageView check;
    ImageView logo;
    ImageView phone;
    ImageView spinner;
    View successView;
    View onboardingView;
    View loadingIcon;

    TextView successHeader;
    TextView linkingText;
    TextView successText;
    /**
     * Copy of the stored status as settled in onCreate; showSuccess and onBackPressed read this
     * field rather than preferences.
     */
    String onboardingStatus = "";
    String onboardedStatus = OnboardingStatus.ONBOARDED.value();
    String forgotPassStatus = OnboardingStatus.FORGOT_PASSWORD.value();

    /**
     * URLs of the first session's audio that are not yet on disk, in exercise order;
     * downloadExercise walks this list by index.
     */
    ArrayList<String>               audioUrls           = new ArrayList<String>();
    /**
     * Progress per queued URL: 0 when downloadFirstTrack queues it, 100 once its download reports
     * finished.
     */
    HashMap<String, Integer>        completedDownloads  = new HashMap<String, Integer>();

    static final String[] WRITE_PERMISSIONS = new String[] {
            "android.permission.WRITE_EXTERNAL_STORAGE" };
    /**
     * Passed to the permission screen and matched in onActivityResult to tell a denial apart from
     * other results.
     */
    private static final int REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboard);

        onboardingStatus = SharedPreferencesUtil.getOnboardingStatus();

        Log.d("ONBOARDING_STATUS", onboardingStatus);

        // Unless onboarding is finished or a password reset is in progress, move into the matching syncing state
        if(!onboardingStatus.equalsIgnoreCase(onboardedStatus) && !onboardingStatus.equalsIgnoreCase(forgotPassStatus)) {

            // Reads preferences again rather than the field, which holds the same value at this
            // point. Example: LEGALIZING_PENDING becomes SYNCING_PENDING, while any other status,
            // such as an empty one, becomes SYNCING.
            if (SharedPreferencesUtil.getOnboardingStatus().equalsIgnoreCase(OnboardingStatus.LEGALIZING_PENDING.value())) {
                SharedPreferencesUtil.setOnboardingStatus(OnboardingStatus.SYNCING_PENDING.value());
                onboardingStatus = OnboardingStatus.SYNCING_PENDING.value();
            } else {
                SharedPreferencesUtil.setOnboardingStatus(OnboardingStatus.SYNCING.value());
                onboardingStatus = OnboardingStatus.SYNCING.value();
            }
        }

        // Load Views
        api = new API(this);
        logo = (ImageView) findViewById(R.id.onboarding_logo);
        phone = (ImageView) findViewById(R.id.onboard_phone);
        check = (ImageView) findViewById(R.id.onboard_success_icon);
        spinner = (ImageView) findViewById(R.id.loading_spinner);
        loadingIcon = findViewById(R.id.onboard_loading_icon);
        onboardingView = findViewById(R.id.onboarding_onboarding_view);
        successView = findViewById(R.id.onboard_success_view);

        // Text Views
        successHeader = (TextView) findViewById(R.id.onboard_success_header);
        successHeader.setTypeface(FontUtil.gothBold(this));

        linkingText = (TextView) findViewById(R.id.onboard_linking);
        linkingText.setTypeface(FontUtil.gothLight(this));

        successText = (TextView) findViewById(R.id.onboard_success);
        successText.setTypeface(FontUtil.gothLight(this));

        // Setup loading icon spinner
        float pivotX = spinner.getDrawable().getIntrinsicWidth() / 2;
        float pivotY = spinner.getDrawable().getIntrinsicHeight() / 2;

        Animation rotate = new RotateAnimation(0f, 360f, pivotX, pivotY);
        rotate.setDuration(2000);
        // The spinner turns every 2000 ms until the view is gone.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(-1);
        rotate.setFillAfter(true);

        spinner.setAnimation(rotate);

        // Starts the sync chain; every later step runs from network or download callbacks.
        getContentSummary();
    }

    @Override
    public void onResume() {
        super.onResume();

        MetricUtil.log("onboardingScreen");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Return to the landing activity unless onboarding is complete
        if (!OnboardingStatus.ONBOARDED.value().equals(onboardingStatus)) {
            // Clearing the task makes the landing screen the only activity in its task, so Back
            // from there does not return here.
            Intent intent = new Intent(this, LandingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    public void createRealmCategories(final MoshiModels.ContentSummary contentSummary){
        // Called from the content-summary callback before getUserInfo starts the next request.
        RealmHelper rh = new RealmHelper(false);

        rh.ParseObjectsFromContentSummary(contentSummary);
    }

    public void getContentSummary() {
        Callback<MoshiModels.ContentSummary> callback = new Callback<MoshiModels.ContentSummary>(){

            @Override
            public void onResponse(Call<MoshiModels.ContentSummary> call, Response<MoshiModels.ContentSummary> response) {
                // Only the success code continues the chain; any other code, like a failed
                // request, offers to start it again.
                if (response.code() == API.HTTPCode.SUCCESS.value()) {
                    final MoshiModels.ContentSummary contentSummary = response.body();
                    createRealmCategories(contentSummary);
                    getUserInfo();
                } else {
                    showSyncError();
                }
            }

            @Override
            public void onFailure(Call<MoshiModels.ContentSummary> call, Throwable t) {
                Log.e("RESPONSE", t.toString());
                showSyncError();
            }
        };

        // Returns at once; the callback above runs when the request completes.
        api.getContentSummary(callback);
    }
    public void getUserInfo() {
        Callback<MoshiModels.User> callback = new Callback<MoshiModels.User>(){

            @Override
            public void onResponse(Call<MoshiModels.User> call, Response<MoshiModels.User> response) {

                if (response.code() == API.HTTPCode.SUCCESS.value()) {
                    final MoshiModels.User moshiUser = response.body();
                    // A null result logs the user out and closes onboarding instead of continuing
                    // the chain.
                    User user = User.GenerateUserObject(moshiUser, true, false, true);

                    if (user != null) {
                        // Stores the id of the returned user; ProfileActivity falls back to this
                        // stored id when it is given no peer id.
                        SharedPreferencesUtil.setUserId(user.getId());
                        // The token request runs alongside the chain, and getPeersInfo does not
                        // wait for its result.
                        setFirebaseToken();
                        getPeersInfo();
                    } else {
                        Intent intent = LogoutUtil.logoutUser();
                        startActivity(intent);
                        finish();
                    }
                } else {
                    showSyncError();
                }
            }

            @Override
            public void onFailure(Call<MoshiModels.User> call, Throwable t) {
                Log.e("RESPONSE", t.toString());
                showSyncError();
            }
        };

        // Requests the user by the id already in preferences; the success path above then stores
        // the id the server returns.
        api.getUser(SharedPreferencesUtil.getUserId(), callback);
    }

    public void getPeersInfo() {
        Callback<List<MoshiModels.Peer>> callback = new Callback<List<MoshiModels.Peer>>(){

            @Override
            public void onResponse(Call<List<MoshiModels.Peer>> call, Response<List<MoshiModels.Peer>> response) {
                if (response.code() == API.HTTPCode.SUCCESS.value()) {
                    // Peers are handled before the permission branch, so each of its three
                    // outcomes comes after this call.
                    User.GeneratePeersList(response.body());

                    // Three outcomes follow. With permission, the first session's audio is
                    // downloaded. If the user was asked before and permission is still missing,
                    // the flow goes straight to success. If the user was never asked, the
                    // permission screen opens and its result arrives in onActivityResult.
                    if (FileUtil.checkWritePermissions(getApplicationContext()) || SharedPreferencesUtil.getHasAskedForWritePermissions()) {
                        if (FileUtil.checkWritePermissions(getApplicationContext())) {
                            downloadFirstTrack();
                        } else {
                            showSuccess();
                        }
                    } else {
                        startWritePermissionsActivity();
                    }

                } else {
                    showSyncError();
                }
            }

            @Override
            public void onFailure(Call<List<MoshiModels.Peer>> call, Throwable t) {
                Log.e("RESPONSE", t.toString());
                showSyncError();
            }
        };

        api.getPeers(callback);
    }

    /**
     * Shown when a request of the chain fails. Try again starts the chain from the content; Back
     * leaves as before.
     */
    public void showSyncError() {
        // Late callbacks that arrive after Back has finished the activity stop here instead of
        // opening a dialog.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Unable to sync")
                .setMessage("We could not load your content. Please check your connection and try again.")
                .setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        getContentSummary();
                    }
                })
                .show();
    }

    public void setFirebaseToken() {
        String token = FirebaseInstanceId.getInstance().getToken();

        // With no token yet, nothing is sent and the chain carries on.
        if(token != null) {
            Callback<ResponseBody> responseBodyCallback = new Callback<ResponseBody>() {
                // The reply body is ignored; only a failure is logged.
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("TOKEN FAILURE", t.toString());
                }
            };

            api.setToken(token, responseBodyCallback);
        }
    }

    protected void showSuccess() {
        // Back has already left onboarding
        if (isFinishing()) {
            return;
        }

        // Fades the onboarding view out over 500 ms, and its end listener fades the success view
        // in over 500 ms. With the one-second sleep below, the next screen opens about two seconds
        // after this call.
        onboardingView.animate().setDuration(500).alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onboardingView.setVisibility(View.GONE);

                // Setup next view
                successView.setAlpha(0);
                successView.setVisibility(View.VISIBLE);

                // Fade in the success view, then move on
                successView.animate().setDuration(500).alpha(1f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Holds the success view for one second on the thread running the
                        // animation listener before moving on.
                        SystemClock.sleep(1000);

                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        boolean isActivator = SharedPreferencesUtil.getActivatingStatus();

                        // Only an activator whose status is SYNCING or SYNCING_PENDING goes to
                        // VerifyPasswordActivity; everyone else goes to MainActivity. Example:
                        // SYNCING with activator true gets VerifyPasswordActivity and, through the
                        // else below, the new-task and clear-task flags. SYNCING_PENDING with
                        // activator true gets a fresh intent with no flags.
                        if(onboardingStatus.equalsIgnoreCase(OnboardingStatus.SYNCING.value()) && isActivator == true) {
                            intent = new Intent(getApplicationContext(), VerifyPasswordActivity.class);
                        }

                        if(onboardingStatus.equalsIgnoreCase(OnboardingStatus.SYNCING_PENDING.value()) && isActivator == true) {
                            intent = new Intent(getApplicationContext(), VerifyPasswordActivity.class);
                        }
                        else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }

                        startActivity(intent);
                        // Finishing here removes onboarding, so it is not left behind the next
                        // screen.
                        finish();
                    }
                });
            }
        });
    }

    public void downloadFirstTrack(){
        // Get categories
        RealmResults<Category> categories = Category.getAllCategories();
        Category category = categories.first();

        RealmList<Track> tracks = category.getTracks();
        Track track = tracks.first();

        RealmList<Session> sessions = track.getSessions();
        Session session = sessions.first();

        RealmList<Exercise> exercises = session.getExercises();

        for(Exercise exercise : exercises) {
            // Get audio url
            Content content = exercise.getContents().first();
            String audioUrl = content.getContent();

            // Only files not yet on disk are queued, each starting with progress 0.
            if(!FileUtil.checkForFile(audioUrl)) {
                audioUrls.add(audioUrl);
                completedDownloads.put(audioUrl, 0);
            }
        }

        // An empty queue, for example when every file is already present, goes straight to
        // success.
        if(audioUrls.size() > 0) {
            downloadExercise(0);
        }else{
            showSuccess();
        }
    }

    /**
     * Downloads run one at a time, and each finished download starts the next index.
     */
    public void downloadExercise(final int urlIndex){

        DownloadHelper.DownloadResponse dr = new DownloadHelper.DownloadResponse() {

            @Override
            public void downloadFinished(String output, String url) {
                if(output != null) {
                    Log.d("fileURL", output);
                }

                // Marks the URL as done whatever the output is, so a null output still moves the
                // chain on.
                completedDownloads.put(url, 100);

                // Example with three URLs: finishing index 0 starts index 1, and finishing index 1
                // starts index 2. After index 2, either the helper reports all complete or 3 is
                // not below 3, so showSuccess runs in both cases.
                boolean isCompleted = DownloadHelper.checkForAllProgressCompleted(audioUrls, completedDownloads);

                if(isCompleted) {
                    showSuccess();
                }else{
                    if(urlIndex + 1 < audioUrls.size()) {
                        downloadExercise(urlIndex + 1);
                    }else{
                        showSuccess();
                    }
                }
            }

            @Override
            public void downloadProgress(String url, int progress) {
            }
        };

        DownloadHelper dh = new DownloadHelper(dr);
        // Starts the task for the URL at this index; its results come back through dr above.
        dh.execute(audioUrls.get(urlIndex));
    }

    // Write Permissions
    private void startWritePermissionsActivity() {
        WritePermissionsActivity.startActivityForResult(this, REQUEST_CODE, WRITE_PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recorded whatever the result is, so on a later sync getPeersInfo takes the asked-before
        // path instead of opening the permission screen again.
        SharedPreferencesUtil.setHasAskedForWritePermissions(true);

        // PERMISSIONS_DENIED skips downloads. Any other result, including a different request
        // code, goes to downloadFirstTrack.
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            showSuccess();
        } else {
            downloadFirstTrack();
        }
    }
}
