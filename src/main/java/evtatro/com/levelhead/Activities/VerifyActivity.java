/*
 * Behaviour hangs on the stored onboarding status, read once in onCreate; unless the user is
 * onboarded or resetting a password, the status is stored as verifying. In the reset status the
 * email comes from the intent, and the form swaps the email field for a new-password field.
 * verifyInfo validates the fields, then takes one of two paths. It either sends the code with a
 * new password and logs in on success, opening onboarding, or it verifies the email and code,
 * stores the session token and user id, and opens the terms screen. Both requests cover the form
 * with a progress view while pending.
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.MetricUtil;
import evtatro.com.levelhead.Util.OnboardingStatus;
import evtatro.com.levelhead.Util.ProgressUtil;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

/**
 * Verifies a new account or a password reset with an emailed code.
 */
public class VerifyActivity extends AppCompatActivity {

    Intent tosIntent;
    String onboardingStatus;
    /**
     * Status strings cached for the repeated case-insensitive comparisons below.
     */
    String onBoardedStatus = OnboardingStatus.ONBOARDED.value();
    String forgotPassStatus = OnboardingStatus.FORGOT_PASSWORD.value();
    /**
     * Filled from the "email" extra only in the reset status. Otherwise it stays empty, which
     * keeps the reset layout and the reset metric off.
     */
    String email = "";

    API api;

    // UI references.
    AutoCompleteTextView emailInput;
    AutoCompleteTextView passwordInput;
    EditText codeInput;

    TextView headerText;

    TextView disclaimerText;

    Context context;
    View verifyFormView;
    View progressView;
    Button verifyButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);

        // This field keeps the value read here even after the write below, so later checks still
        // see the prior status. Any status other than onboarded or reset sends verifyInfo down the
        // plain account verification path.
        onboardingStatus = SharedPreferencesUtil.getOnboardingStatus();

        // Onboarded and reset statuses are left untouched; every other status is overwritten with
        // verifying.
        if((!onboardingStatus.equalsIgnoreCase(onBoardedStatus)) && (!onboardingStatus.equalsIgnoreCase(forgotPassStatus))) {
            SharedPreferencesUtil.setOnboardingStatus(OnboardingStatus.VERIFYING.value());
        }

        if(onboardingStatus.equalsIgnoreCase(forgotPassStatus))
        {
            Intent incomingIntent = getIntent();
            email = incomingIntent.getStringExtra("email");
        }

        this.context = this;

        api = new API(this);

        // Built up front; the verify-user path adds an onboarding flag before starting it.
        tosIntent = new Intent(this, ServiceTermsActivity.class);

        // Set up the verify form.
        verifyFormView = findViewById(R.id.verify_form);
        progressView = findViewById(R.id.verify_progress);

        verifyButton = (Button) findViewById(R.id.verify_button);
        verifyButton.setTypeface(FontUtil.gothBook(this));

        headerText = (TextView) findViewById(R.id.verify_almost_ready_text);
        headerText.setTypeface(FontUtil.gothBook(this));

        disclaimerText = (TextView) findViewById(R.id.verify_disclaimer_text);
        disclaimerText.setTypeface(FontUtil.gothLight(this));

        codeInput = (EditText) findViewById(R.id.verify_code);
        codeInput.setTypeface(FontUtil.gothBook(this));

        passwordInput = (AutoCompleteTextView) findViewById(R.id.new_password);
        passwordInput.setTypeface(FontUtil.gothBook(this));

        emailInput = (AutoCompleteTextView) findViewById(R.id.verify_email);
        emailInput.setTypeface(FontUtil.gothBook(this));


        // Gaining focus on the code field forces the soft keyboard visible.
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b == true) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The email field's custom IME action, or the Enter key reported as IME_NULL,
                // submits just like the button; other actions fall through to default handling.
                if (id == R.id.verify || id == EditorInfo.IME_NULL) {
                    verifyInfo();
                    return true;
                }
                return false;
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyInfo();
            }
        });

        // The reset layout needs both the reset status and a non-empty email. The heading and
        // disclaimer name the address, the new-password field appears, and the email field is
        // removed from layout.
        if(onboardingStatus.equalsIgnoreCase(OnboardingStatus.FORGOT_PASSWORD.value()) && email.length() > 0){

            headerText.setText("Verify your Identity");
            String forgotPasswordDisclaimer = "If " + email + " matches the email address on your account, we'll send you a code.";
            disclaimerText.setText(forgotPasswordDisclaimer);
            passwordInput.setVisibility(View.VISIBLE);
            emailInput.setVisibility(View.GONE);
        }
    }

        @Override
    public void onResume(){
        super.onResume();

        // The same condition as the reset layout picks which screen event is logged.
        if(onboardingStatus.equalsIgnoreCase(OnboardingStatus.FORGOT_PASSWORD.value()) && email.length() > 0){
            MetricUtil.log("forgotPasswordScreen");
        }else{
            MetricUtil.log("signupScreen");
        }


    }

    @Override
    public void onBackPressed(){
        // super finishes this activity first; the landing activity then starts as the root of a
        // new, cleared task.
        super.onBackPressed();

        Intent landingIntent = new Intent(this, LandingActivity.class);
        landingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(landingIntent);
    }

    /**
     * Validates the form, then either confirms a password reset and logs in, or verifies a new
     * account. The code is always required, email outside the reset status, and password only
     * within the onboarded and reset statuses.
     */
    public void verifyInfo(){
        // Reset errors.
        codeInput.setError(null);
        emailInput.setError(null);
        passwordInput.setError(null);

        // Store values at the time of the verification attempt.
        String code = codeInput.getText().toString();
        // Shadows the field; the reset branch below reads this.email for a reset.
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        // cancel gathers every failed check, so all empty required fields show their errors
        // together before the request is skipped.
        boolean cancel = false;
        View focusView = null;

        // Check for a verification code.
        if (TextUtils.isEmpty(code)) {
            codeInput.setError(getString(R.string.error_field_required));
            focusView = codeInput;
            cancel = true;
        }


        // Check for an email address. Only the reset flow, with its field hidden, goes without one.
        if (TextUtils.isEmpty(email)) {
            // In the reset status the email field is hidden, so an empty value is allowed there.
            if(!onboardingStatus.equalsIgnoreCase(forgotPassStatus)){
                emailInput.setError(getString(R.string.error_field_required));
                focusView = emailInput;
                cancel = true;
            }
        }
        if (TextUtils.isEmpty(password)) {
            // A password is required only for the onboarded and reset statuses; a new account
            // verifies with email and code alone.
            if(onboardingStatus.equalsIgnoreCase(onBoardedStatus) || onboardingStatus.equalsIgnoreCase(forgotPassStatus)){
                passwordInput.setError(getString(R.string.error_field_required));
                focusView = passwordInput;
                cancel = true;
            }
        }

        if (cancel) {
            // There was an error; don't send the request and focus the last
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and send the verification request.
            ProgressUtil.showProgress(true, progressView, verifyFormView, getApplicationContext());
            // Marks activation in progress before either request is sent.
            SharedPreferencesUtil.setActivatingStatus(true);

            // Both onboarded and reset statuses take the password-reset path; every other status
            // verifies a new account.
            if((onboardingStatus.equalsIgnoreCase(onBoardedStatus) || onboardingStatus.equalsIgnoreCase(forgotPassStatus))){


                // For a reset the email field is hidden and the address comes from the intent; an
                // onboarded user types it.
                final String finalEmail = onboardingStatus.equalsIgnoreCase(forgotPassStatus) ? this.email : email;
                // Final copies let the nested callbacks capture the values.
                final String finalPassword = password;

                ProgressUtil.showProgress(true, progressView, verifyFormView, getApplicationContext());

                // Handles the reset reply; only an accepted reset chains the login request.
                Callback verifyCallback = new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A no-content or created reply means the reset was accepted. The user is
                        // then logged in with the same email and the new password.
                        if(response.code() == API.HTTPCode.NO_CONTENT_SUCCESS.value() ||
                           response.code() == API.HTTPCode.CREATED.value()){

                            Callback loginCallback = new Callback<MoshiModels.LoginResponse>() {
                                @Override
                                public void onResponse(Call<MoshiModels.LoginResponse> call, Response<MoshiModels.LoginResponse> response) {

                                    // The progress view is hidden before any of the three outcomes
                                    // is handled.
                                    ProgressUtil.showProgress(false, progressView, verifyFormView, getApplicationContext());
                                    // An unauthorized reply shows LoginActivity's dialog, a
                                    // created reply stores the session, and any other code shows
                                    // LoginActivity's invalid-credentials dialog.
                                    if(response.code() == API.HTTPCode.UNAUTHORIZED.value()){
                                        LoginActivity.UnauthorizedCredentialsFragment unauthorizedCredentialsFragment = new LoginActivity.UnauthorizedCredentialsFragment();
                                        unauthorizedCredentialsFragment.show(getSupportFragmentManager(), "Unauthorized Account");
                                    }else if(response.code() == API.HTTPCode.CREATED.value()){

                                        // The session token and user id are stored and the status
                                        // is set to onboarded before onboarding opens; this
                                        // activity itself is not finished here.
                                        String bearerToken = response.body().sessionToken;

                                        SharedPreferencesUtil.setBearerToken(bearerToken);
                                        SharedPreferencesUtil.setUserId(response.body().userId);
                                        SharedPreferencesUtil.setOnboardingStatus(OnboardingStatus.ONBOARDED.value());

                                        Intent onboardIntent = new Intent(getApplicationContext(), OnboardActivity.class);
                                        startActivity(onboardIntent);

                                    }else {
                                        LoginActivity.InvalidCredentialsFragment invalidCredentialsFragment = new LoginActivity.InvalidCredentialsFragment();
                                        invalidCredentialsFragment.show(getSupportFragmentManager(), "Invalid Credentials");
                                    }
                                }

                                @Override
                                public void onFailure(Call<MoshiModels.LoginResponse> call, Throwable t) {
                                    // A failed login only restores the form, with no dialog.
                                    ProgressUtil.showProgress(false, progressView, verifyFormView, getApplicationContext());

                                }
                            };
                            api.login(finalEmail, finalPassword, loginCallback);
                        }else{
                            // An unprocessable reset, or any other code, brings the form back
                            ProgressUtil.showProgress(false, progressView, verifyFormView, getApplicationContext());
                            UnavailableFragment unavailableFragment = new UnavailableFragment();
                            unavailableFragment.show(getSupportFragmentManager(), "Unable to process request");
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ProgressUtil.showProgress(false, progressView, verifyFormView, getApplicationContext());
                        new UnavailableFragment().show(getSupportFragmentManager(), "Unable to process request");
                    }
                };

                // The reset request carries the new password and the code; the email is used only
                // for the login that follows.
                api.verifyPasswordReset(finalPassword, code, verifyCallback);

            }else{

                Callback loginCallback = new Callback<MoshiModels.LoginResponse>() {
                    @Override
                    public void onResponse(Call<MoshiModels.LoginResponse> call, Response<MoshiModels.LoginResponse> response) {
                        // Only a created reply counts as verified; any other code shows this
                        // class's own invalid-credentials dialog.
                        if(response.code() == API.HTTPCode.CREATED.value()){
                            String bearerToken = response.body().sessionToken;
                            String userId = response.body().userId;
                            // The user's onboarding status from the reply is stored through its
                            // own setter, alongside the token and user id.
                            SharedPreferencesUtil.setUserOnboardingStatus(response.body().onboardingStatus);
                            SharedPreferencesUtil.setBearerToken(bearerToken);
                            SharedPreferencesUtil.setUserId(userId);

                            // Tells the terms screen it is opened as part of onboarding.
                            tosIntent.putExtra("isOnboarding", true);

                            startActivity(tosIntent);
                            // Finishing means back from the terms screen does not return to this
                            // form.
                            finish();
                        }else {
                            InvalidCredentialsFragment invalidCredentialsFragment = new InvalidCredentialsFragment();
                            invalidCredentialsFragment.show(getSupportFragmentManager(), "Invalid Credentials");
                        }
                        // Runs after either outcome, restoring the form.
                        ProgressUtil.showProgress(false, progressView, verifyFormView, getApplicationContext());
                    }

                    @Override
                    public void onFailure(Call<MoshiModels.LoginResponse> call, Throwable t) {
                        ProgressUtil.showProgress(false, progressView, verifyFormView, getApplicationContext());
                        // A network failure restores the form and closes this screen without a
                        // dialog.
                        finish();
                    }
                };

                // Sends the typed email, the local rather than the field, together with the code.
                api.verifyUser(email, code, loginCallback);
            }
        }
    }



    /**
     * Dialog for a rejected verification code; its OK handler is empty, so the button only
     * dismisses it.
     */
    public static class InvalidCredentialsFragment extends DialogFragment{

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("Invalid Credentials");
            builder.setMessage("Could not find code for this email address. Please try again.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int id) {

                }
            });


            return builder.create();
        }
    }

    /**
     * Shown when a password reset is rejected or fails; OK only dismisses it.
     */
    public static class UnavailableFragment extends DialogFragment{

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("Unable to process request");
            builder.setMessage("We could not update your password at this time. Please try again later.").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int id) {

                }
            });


            return builder.create();
        }
    }
}
