/*
 * Shows one sticker's name and image above a swipeable pager of the messages sent with it, plus an
 * "N of M" counter. onCreate only gathers ids and views: a notification launch carries one
 * message's sticker id, sender, text and date, while other launches supply the sticker and user
 * ids in the extras. onStart rebuilds the pager adapter, looks the sticker up in Realm and fills
 * pages from the notification data or from stored histories. Only the stored path attaches the
 * listener that keeps the counter current. Back either finishes or restarts MainActivity in a
 * cleared task.
 */
package evtatro.com.levelhead.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.realm.RealmList;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import evtatro.com.levelhead.Adapters.StickerUsersPagerAdapter;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Realm.Sticker;
import evtatro.com.levelhead.Models.Realm.StickerHistory;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.MetricUtil;

public class StickerDetailsActivity extends AppCompatActivity {

    ImageView stickerImage;
    String stickerId = null;
    String userId = null;

    String stickerUserId = null;
    String stickerMessage = null;
    String stickerDate = null;
    TextView stickerCount;
    TextView stickerName;
    boolean isFromNotification = false;
    /**
     * Starts true, so ordinary launches just finish on back; a notification launch takes the
     * "hasPreviousActivity" extra, which defaults to false.
     */
    boolean hasPreviousActivity = true;

    RealmHelper rh = new RealmHelper(false);

    /**
     * Histories shown as pages in the stored path; the page listener reads its size for the
     * counter's total.
     */
    RealmList<StickerHistory> shList = new RealmList<>();

    private ViewPager pager = null;
    /**
     * One-based position of the selected page, so the first page reads "1 of M".
     */
    int currentUserPosition = 1;

    private StickerUsersPagerAdapter pagerAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_details);

        Intent incomingIntent = getIntent();

        isFromNotification = incomingIntent.getBooleanExtra("isFromNotification", false);

        if(isFromNotification){
            stickerId = incomingIntent.getStringExtra("stickerId");
            stickerUserId = incomingIntent.getStringExtra("stickerUserId");
            stickerMessage = incomingIntent.getStringExtra("stickerMessage");
            stickerDate = incomingIntent.getStringExtra("stickerDate");

            hasPreviousActivity = incomingIntent.getBooleanExtra("hasPreviousActivity", false);
        }

        // userId is read from the extras on both paths; a missing key gives an empty string, as
        // does a missing stickerId below.
        Bundle exerciseDetailsBundle = incomingIntent.getExtras();

        if(exerciseDetailsBundle != null){
            userId = exerciseDetailsBundle.getString("userId", "");
        }

        // A sticker id from a notification takes precedence; the bundle fills it only when it is
        // still null.
        if(stickerId == null && exerciseDetailsBundle != null){
            stickerId = exerciseDetailsBundle.getString("stickerId", "");
        }

        stickerName = (TextView) findViewById(R.id.sticker_details_title);
        stickerName.setTypeface(FontUtil.gothBook(this));

        stickerCount = (TextView) findViewById(R.id.sticker_details_count);
        stickerCount.setTypeface(FontUtil.gothLight(this));

        stickerImage = (ImageView) findViewById(R.id.sticker_details_icon);

        pager = (ViewPager) findViewById(R.id.sticker_details_user_pager);
    }

    @Override
    public void onResume() {
        super.onResume();

        MetricUtil.log("viewStickerScreen");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The pages are built anew on each start, so they are not appended twice
        pagerAdapter = new StickerUsersPagerAdapter();
        pager.setAdapter(pagerAdapter);

        if (stickerId != null){
            // First sticker whose id matches; a null result shows the fallback title instead of
            // pages.
            Sticker sticker = rh.getRealm().where(Sticker.class).equalTo("id", stickerId).findFirst();

            if(sticker != null){
                stickerName.setText(sticker.getName());
                Picasso.with(this).load(sticker.getImageURL()).into(stickerImage);

                // A notification shows exactly one message, built from the intent extras rather
                // than read from stored history. It gets a single page at position 0, the counter
                // is hidden and no page listener is attached.
                if(isFromNotification){
                    StickerHistory stickerHistory = createNotificationStickerHistory(stickerId, stickerUserId, stickerMessage, stickerDate);

                    createStickerUserView(stickerHistory, 0);

                    stickerCount.setVisibility(View.INVISIBLE);
                }else {
                    shList = StickerHistory.getMessagesForSticker(stickerId, userId);
                    // With three stored histories this reads "1 of 3" until another page is
                    // selected.
                    String displayCount = currentUserPosition + " of " + shList.size();

                    stickerCount.setText(displayCount);

                    // The position passed to each page matches its index in the adapter, following
                    // list order.
                    int userCarouselCount = 0;
                    for(StickerHistory stickerHistory : shList){
                        createStickerUserView(stickerHistory, userCarouselCount);
                        userCarouselCount++;
                    }
                    setupPageChangeEvent();
                }
            }else {
                stickerName.setText("No Sticker Available");
            }
        }else {
            stickerName.setText("No Sticker Available");
        }

    }

    @Override
    public void onBackPressed() {

        Intent goToMainIntent = new Intent(this, MainActivity.class);
        Intent goToProfileIntent = new Intent(this, ProfileActivity.class);

        // With a previous screen, finishing returns to it; otherwise MainActivity is started as
        // the root of a new, cleared task. super.onBackPressed then runs on both paths.
        if (hasPreviousActivity) {
            finish();
        } else {
            goToMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(goToMainIntent);
        }

        super.onBackPressed();
    }

    public void setupPageChangeEvent() {
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                // ViewPager positions are zero-based; selecting position 2 of three pages shows "3
                // of 3".
                currentUserPosition = pos + 1;

                String displayCount = currentUserPosition + " of " + shList.size();

                stickerCount.setText(displayCount);

            }
        });
    }

    public void createStickerUserView(StickerHistory stickerHistoryObject, int userPosition) {
        // Inflated without a parent. The adapter fills the page from the history and appends it,
        // then the pager is told the data set changed so the new page appears.
        FrameLayout stickerUserPageView = (FrameLayout) this.getLayoutInflater().inflate(R.layout.sticker_sent_by_page, null);
        this.pagerAdapter.populateView(this, stickerUserPageView, stickerHistoryObject, userPosition);
        this.pagerAdapter.addView(stickerUserPageView);
        this.pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true when at least one activity can handle the intent as a default-category match,
     * and false when none resolve.
     */
    public static boolean isPreviousIntentAvailable(Context context, Intent intent) {

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return list.size() > 0;
    }

    /**
     * Builds a StickerHistory in memory from notification extras, with the sender looked up by id.
     * The date starts as today's date in the default locale's date format and is replaced by
     * stickerDate whenever that is non-null.
     */
    public StickerHistory createNotificationStickerHistory(String stickerId, String stickerUserId, String stickerMessage, String stickerDate){

        StickerHistory stickerHistory = new StickerHistory();
        User sentFromUser = User.getUserById(stickerUserId);
        Date todayDate = new Date();
        String formattedTodayDate = DateFormat.getDateInstance().format(todayDate);

        stickerHistory.setMessage(stickerMessage);
        stickerHistory.setStickerId(stickerId);
        stickerHistory.setSentFrom(sentFromUser);
        stickerHistory.setDate(formattedTodayDate);

        if(stickerDate != null){
            stickerHistory.setDate(stickerDate);
        }

        return stickerHistory;
    }
}
