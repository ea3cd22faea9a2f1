/*
 * Entry screen that offers login or account verification. Each time it is created, it resets the
 * stored onboarding status to NONE. The verify path opens VerifyActivity with an isOnboarding flag
 * set to true, while the login path sends no extras. Both paths leave this screen on the back
 * stack, so pressing back returns to it, and a screen metric is logged on each resume.
 */
package evtatro.com.levelhead.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.MetricUtil;
import evtatro.com.levelhead.Util.OnboardingStatus;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

public class LandingActivity extends AppCompatActivity {

    Button loginButton, verifyAccountButton;
    TextView orText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        // The reset runs in every onCreate, including when the activity is recreated.
        SharedPreferencesUtil.setOnboardingStatus(OnboardingStatus.NONE.value());

        loginButton = (Button) findViewById(R.id.landing_go_to_login);
        loginButton.setTypeface(FontUtil.gothBook(this));
        verifyAccountButton = (Button) findViewById(R.id.landing_go_to_verify);
        verifyAccountButton.setTypeface(FontUtil.gothBook(this));
        orText = (TextView) findViewById(R.id.landing_or_text);
        orText.setTypeface(FontUtil.gothBook(this));

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        });

        verifyAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), VerifyActivity.class);
                // Only the verify path sets this flag; VerifyActivity reads it from the intent
                // extras.
                intent.putExtra("isOnboarding", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MetricUtil.log("landingScreen");
    }

    private void updateOnboardingStatus(String newStatus) {}

}
