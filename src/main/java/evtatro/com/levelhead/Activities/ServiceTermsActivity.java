/*
 * Shows the terms of service in a WebView, with an accept button that leads into onboarding.
 * Unless the user is already onboarded, opening it moves the stored onboarding status to a
 * legalizing state. Opened from settings, the accept button stays hidden and back simply closes
 * the screen. Otherwise, back restarts the landing screen in a fresh task.
 */
package evtatro.com.levelhead.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.MetricUtil;
import evtatro.com.levelhead.Util.OnboardingStatus;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

public class ServiceTermsActivity extends AppCompatActivity {

    WebView terms;
    String onboardingStatus = "";
    boolean isFromSettings = false;
    TextView termsHeader;
    Button acceptButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_terms);
        onboardingStatus = SharedPreferencesUtil.getOnboardingStatus();

        Intent i = getIntent();
        // Without the extra, the screen acts as part of onboarding.
        if(i != null) {
            isFromSettings = i.getBooleanExtra("isFromSettings", false);
        }

        // Anything short of ONBOARDED moves to a legalizing state. A PENDING status keeps its
        // pending flavor as LEGALIZING_PENDING.
        if (!onboardingStatus.equalsIgnoreCase(OnboardingStatus.ONBOARDED.value())) {
            if(SharedPreferencesUtil.getOnboardingStatus().equalsIgnoreCase(OnboardingStatus.PENDING.value())) {
                SharedPreferencesUtil.setOnboardingStatus(OnboardingStatus.LEGALIZING_PENDING.value());
                onboardingStatus = OnboardingStatus.LEGALIZING_PENDING.value();
            } else {
                SharedPreferencesUtil.setOnboardingStatus(OnboardingStatus.LEGALIZING.value());
                onboardingStatus = OnboardingStatus.LEGALIZING.value();
            }
        }

        final View tosView = findViewById(R.id.tos_view);
        final View loaderView = findViewById(R.id.tos_loader);

        terms = (WebView) findViewById(R.id.tos_webview);
        terms.loadUrl(getString(R.string.tos_url));
        terms.setWebViewClient(new WebViewClient() {
            // acceptButton is assigned further down in onCreate; this callback runs only once the
            // page has loaded, after onCreate has set it. It reveals the terms, drops the loader
            // and, during onboarding, shows the accept button.
            public void onPageFinished(WebView view, String url) {
                tosView.setVisibility(View.VISIBLE);
                loaderView.setVisibility(View.GONE);

                if (!isFromSettings) {
                    acceptButton.setVisibility(View.VISIBLE);
                }
            }
        });

        acceptButton = (Button) findViewById(R.id.tos_accept_button);
        acceptButton.setTypeface(FontUtil.gothBook(this));;
        acceptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OnboardActivity.class);
                startActivity(intent);

                // Closing this screen means back from onboarding does not return to the terms.
                finish();
            }
        });

        // The page callback only ever shows the button, so it is hidden here for settings visits.
        if (isFromSettings) {
            acceptButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        MetricUtil.log("tosView");
    }

    /**
     * super closes this screen first. During onboarding, the landing screen is then started with
     * the task cleared, so back does not return to earlier screens.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (!isFromSettings) {
            Intent intent = new Intent(this, LandingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
