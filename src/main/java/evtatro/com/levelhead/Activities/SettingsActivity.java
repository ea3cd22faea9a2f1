/*
 * Shows four buttons and acts as their shared click listener. onClick dispatches by view id to the
 * profile editor, the password check, the terms screen or logout.
 */
package evtatro.com.levelhead.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.LogoutUtil;
import evtatro.com.levelhead.Util.MetricUtil;

/**
 * Edit profile, change password, terms of service and log out.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Each id here needs a matching branch in onClick; an id without one is styled but does
        // nothing.
        for (int id : new int[]{R.id.settings_edit_profile, R.id.settings_change_password, R.id.settings_terms, R.id.settings_log_out}) {
            Button button = (Button) findViewById(id);
            button.setTypeface(FontUtil.gothBook(this));
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MetricUtil.log("settingsScreen");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.settings_edit_profile) {
            startActivity(new Intent(this, EditProfileActivity.class));
        } else if (id == R.id.settings_change_password) {
            startActivity(new Intent(this, VerifyPasswordActivity.class));
        } else if (id == R.id.settings_terms) {
            Intent terms = new Intent(this, ServiceTermsActivity.class);
            // Tells ServiceTermsActivity that it was opened from this screen.
            terms.putExtra("isFromSettings", true);
            startActivity(terms);
        } else if (id == R.id.settings_log_out) {
            // logoutUser clears the stored data and returns an intent that clears the task; finish
            // closes this screen as well.
            startActivity(LogoutUtil.logoutUser());
            finish();
        }
    }
}
