/*
 * Shows a SurveyMonkey feedback survey during sign-up, then lets the user move on to MainActivity.
 * onCreate moves the stored onboarding status into an assessing state for users who are not yet
 * onboarded, and takes the survey id from the first stored Organization. onStart registers the
 * activity with the SDK and launches the survey once. onActivityResult then hides the loader and
 * shows the survey wrapper, and the skip button clears the task and opens MainActivity.
 */
package evtatro.com.levelhead.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Realm.Organization;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.MetricUtil;
import evtatro.com.levelhead.Util.OnboardingStatus;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

public class VerifySurveyActivity extends AppCompatActivity {

    API api;

    SurveyMonkey sdkInstance = new SurveyMonkey();
    /**
     * Set before the first launch and never reset, so each instance opens the survey at most once.
     */
    boolean surveyLaunched = false;

    RealmHelper rh = new RealmHelper(false);

    Button skipButton;

    ProgressBar surveyLoader;

    View surveyWrapper;

    /**
     * Default survey id, replaced in onCreate when the first organization has a non-empty one.
     */
    private String surveyId = "YOUR_SURVEY_ID";

    String onboardingStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_survey);

        onboardingStatus = SharedPreferencesUtil.getOnboardingStatus();

        // Onboarded users keep their status. A PENDING status becomes ASSESSING_PENDING, and
        // every other status becomes ASSESSING.
        if (!onboardingStatus.equalsIgnoreCase(OnboardingStatus.ONBOARDED.value())) {
            if (SharedPreferencesUtil.getOnboardingStatus().equalsIgnoreCase(OnboardingStatus.PENDING.value())) {
                SharedPreferencesUtil.setOnboardingStatus(OnboardingStatus.ASSESSING_PENDING.value());
                onboardingStatus = OnboardingStatus.ASSESSING_PENDING.value();
            } else {
                SharedPreferencesUtil.setOnboardingStatus(OnboardingStatus.ASSESSING.value());
                onboardingStatus = OnboardingStatus.ASSESSING.value();
            }
        }

        api = new API(this);

        surveyLoader = (ProgressBar) findViewById(R.id.survey_loader);
        surveyWrapper = findViewById(R.id.survey_wrapper);
        skipButton = (Button) findViewById(R.id.survey_skip_button);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainActivity();
            }
        });

        // findFirst returns null when no organization is stored, and the default id is kept.
        Organization firstOrg = rh.getRealm().where(Organization.class).findFirst();

        if (firstOrg != null) {
            String orgSurveyId = firstOrg.getSurveyMonkeyId();

            // An empty organization id also keeps the default.
            if (!orgSurveyId.isEmpty()) {
                surveyId = orgSurveyId;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MetricUtil.log("surveyScreen");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start with the surveyId chosen in onCreate, so onCreate's lookup must come
        // first.
        sdkInstance.onStart(this, "Levelhead", 0, surveyId);

        // Launched once; onStart runs again on return from the survey screen.
        if (!surveyLaunched) {
            surveyLaunched = true;
            takeSurvey(findViewById(R.id.survey_view));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always leads to LandingActivity with a cleared task, whatever the onboarding
        // status.
        Intent landingIntent = new Intent(this, LandingActivity.class);
        landingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(landingIntent);
    }

    /**
     * The view argument is not used. Request code 0 routes the survey result back to
     * onActivityResult.
     */
    public void takeSurvey(View view) {
        sdkInstance.startSMFeedbackActivityForResult(this,
                0,
                surveyId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result, including a cancelled survey, hides the loader and shows the wrapper;
        // neither the request code nor the result code is checked.
        surveyLoader.setVisibility(View.GONE);

        surveyWrapper.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * NEW_TASK with CLEAR_TASK plus finish() leaves MainActivity as the only screen in the task.
     */
    public void goToMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
