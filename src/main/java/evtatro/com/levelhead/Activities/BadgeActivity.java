/*
 * Shows one badge's title, summary and image, looked up in Realm by the slug passed in the
 * launching intent's extras. When there is no slug, or no badge is stored for it, fixed fallback
 * text and a sad image are shown instead. onCreate binds the views and sets their fonts before
 * getBadgeInfo fills them, so that order must stay. The screen closes from the OK button or from
 * any touch-down that reaches the activity, and it logs a screen metric on every resume.
 */
package evtatro.com.levelhead.Activities;

import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.realm.Realm;

import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Realm.Badge;
import evtatro.com.levelhead.Models.Realm.Organization;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.MetricUtil;

public class BadgeActivity extends AppCompatActivity {

    RealmHelper rh = new RealmHelper(false);

    ImageView badgeIcon;
    TextView badgeTitle, badgeSummary;
    Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge);

        Bundle extras = getIntent().getExtras();

        badgeIcon = (ImageView) findViewById(R.id.badge_icon);
        badgeTitle = (TextView) findViewById(R.id.badge_title);
        badgeTitle.setTypeface(FontUtil.gothBook(this));
        badgeSummary = (TextView) findViewById(R.id.badge_summary);
        badgeSummary.setTypeface(FontUtil.gothLight(this));

        if (extras != null) {
            // getString gives null when the key is absent, which sends getBadgeInfo to its
            // fallback branch.
            getBadgeInfo(extras.getString("badgeSlug"));
        }

        setupOkButton();

    }

    @Override
    public void onResume() {
        super.onResume();
        MetricUtil.log("badgeScreen");
    }

    /**
     * Activity.onTouchEvent only receives touches that no view handled, so a tap outside the OK
     * button and the other views closes the screen on touch-down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = MotionEventCompat.getActionMasked(event);
        switch(action) {
            case (MotionEvent.ACTION_DOWN) :
                finish();
                return true;
            case (MotionEvent.ACTION_MOVE) :
            case (MotionEvent.ACTION_UP) :
            case (MotionEvent.ACTION_CANCEL) :
            case (MotionEvent.ACTION_OUTSIDE) :
                // The rest of the gesture is consumed so it is not passed on after the screen
                // starts finishing.
                return true;
            default :
                return super.onTouchEvent(event);
        }
    }

    public void getBadgeInfo(String badgeSlug) {

        Realm realm = rh.getRealm();

        // A null slug, or one with no stored badge, shows fixed fallback text with a sad image.
        if (badgeSlug != null) {

            Badge badge = realm.where(Badge.class)
                    .equalTo("slugId", badgeSlug)
                    .findFirst();

            // A badge that is not stored shows the same fallback as a missing slug
            if (badge == null) {
                // Calling again with null reaches the else branch directly, so the recursion stops
                // after one level.
                getBadgeInfo(null);
                return;
            }

            // Set badge title and summary
            String summary = badge.getSummary() != null ? badge.getSummary() : "";
            String badgeTitleText = badge.getName();
            String badgeImageURL = badge.getImageURL();

            // Any first stored organization supplies the name; with none, a fixed default name is
            // used in the onboarding text.
            Organization organization = realm.where(Organization.class).findFirst();
            String organizationName = organization != null ? organization.getName() : "Levelhead";

            // A badge named Onboarding in any letter case gets generated text in place of its
            // stored summary.
            if (badge.getName().equalsIgnoreCase("Onboarding")) {
                summary = "Congratulations on completing your initial self-assessment. By doing so, you've received your first of many " + organizationName + " badges.";
            }

            badgeTitle.setText(badgeTitleText);
            badgeSummary.setText(summary);
            // Picasso loads the URL in the background and sets the image when it arrives.
            Picasso.with(this).load(badgeImageURL).into(badgeIcon);

        } else {

            badgeTitle.setText("Badge Info Missing");
            badgeSummary.setText("Unable to get badge information. Please try again later.");
            Picasso.with(this).load(R.drawable.sad_select).into(badgeIcon);
        }
    }

    public void setupOkButton() {

        okButton = (Button) findViewById(R.id.badge_ok_button);
        okButton.setTypeface(FontUtil.gothBook(this));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
