/*
 * Lets the user set or change a password by typing it twice, checks the pair locally and sends it
 * to the server through API.updatePassword. The onboarding status read from shared preferences in
 * onCreate is kept in a field and drives every later branch: the header text, which screen metric
 * is logged, where back navigation goes and where a successful update leads. The button and the
 * editor action on either field all call updatePassword, which swaps the form for a progress view
 * until the request's callback restores it. A rejected or failed request shows
 * InvalidCredentialsFragment.
 */
package evtatro.com.levelhead.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.MetricUtil;
import evtatro.com.levelhead.Util.OnboardingStatus;
import evtatro.com.levelhead.Util.ProgressUtil;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

public class VerifyPasswordActivity extends AppCompatActivity {

    EditText confirmPasswordInput;

    EditText passwordInput;

    View verifyPasswordForm;

    View progressView;

    Button verifyPasswordButton;

    TextView headerText;

    TextView disclaimerText;

    TextView lengthText;

    API api;

    Context context;

    /**
     * Status as read in onCreate. It is not re-read, so the SECURING value that onCreate may store
     * does not show up here, and every later check sees the status the screen was opened with.
     */
    String onboardingStatus;

    /**
     * Cached status strings; all comparisons against them ignore case.
     */
    String onboardedStatus = OnboardingStatus.ONBOARDED.value();

    String forgotPassStatus = OnboardingStatus.FORGOT_PASSWORD.value();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_password);

        context = this;

        api = new API(this);

        onboardingStatus = SharedPreferencesUtil.getOnboardingStatus();

        // A user who is neither onboarded nor resetting a forgotten password is mid sign-up, so
        // the stored status becomes SECURING while the field keeps the old value.
        if (!onboardingStatus.equalsIgnoreCase(onboardedStatus) && !onboardingStatus.equalsIgnoreCase(forgotPassStatus)) {
            SharedPreferencesUtil.setOnboardingStatus(OnboardingStatus.SECURING.value());
        }

        verifyPasswordForm = findViewById(R.id.verify_password_form);

        progressView = findViewById(R.id.verify_password_progress);

        verifyPasswordButton = (Button) findViewById(R.id.verify_password_update_button);
        verifyPasswordButton.setTypeface(FontUtil.gothBook(this));

        headerText = (TextView) findViewById(R.id.verify_password_almost_ready_text);
        headerText.setTypeface(FontUtil.gothBook(this));

        disclaimerText = (TextView) findViewById(R.id.verify_password_disclaimer_text);
        disclaimerText.setTypeface(FontUtil.gothLight(this));

        passwordInput = (EditText) findViewById(R.id.verify_password_input);
        passwordInput.setTypeface(FontUtil.gothBook(this));

        confirmPasswordInput = (EditText) findViewById(R.id.verify_password_confirm_input);
        confirmPasswordInput.setTypeface(FontUtil.gothBook(this));

        lengthText = (TextView) findViewById(R.id.verify_password_length_text);
        lengthText.setTypeface(FontUtil.gothLight(this));

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Once either password field gains focus, the soft keyboard is forced visible;
                    // the mode is set on the whole window, not on the field.
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    );
                }
            }
        });

        confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    );
                }
            }
        });

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The action id R.id.verify and IME_NULL, which is sent for a plain Enter key,
                // both submit. Returning true consumes the event so no default editor action runs.
                if (id == R.id.verify || id == EditorInfo.IME_NULL) {
                    updatePassword();

                    return true;
                }

                return false;
            }
        });

        confirmPasswordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == R.id.verify || id == EditorInfo.IME_NULL) {
                    updatePassword();

                    return true;
                }

                return false;
            }
        });

        // An onboarded user is changing an existing password, so the header is replaced and the
        // disclaimer is blanked with a single space rather than hidden.
        if (onboardingStatus.equalsIgnoreCase(OnboardingStatus.ONBOARDED.value())) {
            headerText.setText("Enter New Password");
            disclaimerText.setText(" ");
        }

        verifyPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePassword();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same screen is logged under two metric names, chosen by the status captured in
        // onCreate.
        if (onboardingStatus.equalsIgnoreCase(OnboardingStatus.ONBOARDED.value())) {
            MetricUtil.log("changePasswordScreen");
        } else {
            MetricUtil.log("setupPasswordScreen");
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity first; a mid-sign-up user is then sent
        // on to LandingActivity.
        super.onBackPressed();

        // Only users who are neither onboarded nor resetting go to LandingActivity, and NEW_TASK
        // with CLEAR_TASK empties the back stack so the sign-up screens cannot be returned to.
        // Other users just go back.
        if (!onboardingStatus.equalsIgnoreCase(onboardedStatus) && !onboardingStatus.equalsIgnoreCase(forgotPassStatus)) {
            Intent landingIntent = new Intent(this, LandingActivity.class);
            landingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(landingIntent);
        }
    }

    /**
     * Validates both fields and, only if they pass, submits the password. Only the first failing
     * check is reported and focused. For example, "abcde" fails the length check, while "abcdef"
     * with confirmation "abcdeF" fails the match check.
     */
    public void updatePassword() {

        // Clears an earlier error on the password field before the checks run again.
        passwordInput.setError(null);

        String password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // A length of 5 or less fails, so a password needs at least six characters.
        if (password.length() <= 5 || TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.error_password_length));
            focusView = passwordInput;
            cancel = true;
        } else if (TextUtils.isEmpty(confirmPassword) || !password.equals(confirmPassword)) {
            confirmPasswordInput.setError("Password does not match");
            focusView = confirmPasswordInput;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // The form is hidden and progress shown before the asynchronous call; both callback
            // methods switch it back.
            ProgressUtil.showProgress(true, progressView, verifyPasswordForm, getApplicationContext());

            Callback<ResponseBody> callback = new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only the no-content code counts as success. Any other status, including
                    // other 2xx codes, shows the error dialog.
                    if (response.code() == API.HTTPCode.NO_CONTENT_SUCCESS.value()) {
                        // Onboarded users just finish and return to the previous screen.
                        // Forgot-password users become onboarded and go to OnboardActivity. Anyone
                        // else becomes onboarded and goes on to the survey with the task cleared.
                        if (onboardingStatus.equalsIgnoreCase(onboardedStatus) || onboardingStatus.equalsIgnoreCase(forgotPassStatus)) {
                            if (onboardingStatus.equalsIgnoreCase(forgotPassStatus)) {
                                SharedPreferencesUtil.setOnboardingStatus(OnboardingStatus.ONBOARDED.value());
                                Intent onboardIntent = new Intent(getApplicationContext(), OnboardActivity.class);
                                startActivity(onboardIntent);
                            }
                        } else {
                            // Setting the password ends the sign-up: the user is onboarded here and
                            // on the server.
                            SharedPreferencesUtil.setOnboardingStatus(OnboardingStatus.ONBOARDED.value());
                            // Both callbacks are empty, so the result of the server call is not
                            // acted on. The local status is already ONBOARDED, and the survey
                            // screen opens without waiting for the call.
                            api.onboardUser(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                }
                            });
                            Intent surveyIntent = new Intent(getApplicationContext(), VerifySurveyActivity.class);
                            // Clearing the task removes the sign-up screens from the back stack
                            // before the survey starts.
                            surveyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(surveyIntent);
                        }

                        // Runs on every success route, after any new screen has been started.
                        finish();
                    } else {
                        DialogFragment dialogFragment = new VerifyPasswordActivity.InvalidCredentialsFragment();
                        dialogFragment.show(getSupportFragmentManager(), "Invalid Credentials");
                    }

                    // Runs after both branches, including after finish() on success.
                    ProgressUtil.showProgress(false, progressView, verifyPasswordForm, getApplicationContext());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network errors and exceptions land here and use the same dialog as a
                    // rejected response, under a different fragment tag.
                    ProgressUtil.showProgress(false, progressView, verifyPasswordForm, getApplicationContext());

                    DialogFragment dialogFragment = new VerifyPasswordActivity.InvalidCredentialsFragment();
                    dialogFragment.show(getSupportFragmentManager(), "Unable to Update");
                }
            };

            api.updatePassword(password, callback);
        }
    }

    /**
     * The dialog fragment is public and static so the framework can recreate it without a
     * reference to the activity. Its title and message are fixed whatever the cause, and OK only
     * dismisses it.
     */
    public static class InvalidCredentialsFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Unable to update password");
            builder.setMessage("Could not update your password. Please try again.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) { }
                    });

            return builder.create();
        }
    }
}
