/*
 * Runs sign-in and password-reset requests from one form. Each button first checks its fields,
 * then hides the form behind a progress view through ProgressUtil and makes an asynchronous API
 * call. The Retrofit callback restores the form, then either moves to another screen or shows one
 * of two OK-only dialog fragments. A successful sign-in writes the session token, user id and
 * onboarding status to SharedPreferencesUtil before the next screen starts. A successful reset
 * request stores the forgot-password status and passes the e-mail on. The api and view fields are
 * set in onCreate and must be in place before either button can fire.
 */
package evtatro.com.levelhead.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.MetricUtil;
import evtatro.com.levelhead.Util.OnboardingStatus;
import evtatro.com.levelhead.Util.ProgressUtil;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs in with e-mail and password, or starts a password reset for the e-mail.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Created in onCreate with this activity as its context; both requests go through it.
     */
    API api;
    AutoCompleteTextView emailInput;
    EditText passwordInput;
    /**
     * The form and the spinner that ProgressUtil.showProgress swaps. Each request shows the
     * spinner before the call, and every callback branch hides it again before acting on the
     * result.
     */
    View loginFormView;
    View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        api = new API(this);

        loginFormView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
        emailInput = (AutoCompleteTextView) findViewById(R.id.login_email);
        emailInput.setTypeface(FontUtil.gothBook(this));
        passwordInput = (EditText) findViewById(R.id.login_password);
        passwordInput.setTypeface(FontUtil.gothBook(this));

        Button loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setTypeface(FontUtil.gothBook(this));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        Button forgotButton = (Button) findViewById(R.id.login_forgot_password);
        forgotButton.setTypeface(FontUtil.gothLight(this));
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MetricUtil.log("loginScreen");
    }

    /**
     * An empty field shows the required error, as VerifyActivity does. A 201 stores the session
     * and marks the user onboarded, then OnboardActivity syncs and opens the main screen.
     */
    private void attemptLogin() {
        // Clears errors left from an earlier attempt, so only the field failing now is marked.
        emailInput.setError(null);
        passwordInput.setError(null);

        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        // The password is checked first, so with both fields empty only the password shows the
        // error and takes focus. The e-mail gets no format check, only an emptiness check.
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.error_field_required));
            passwordInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(email)) {
            emailInput.setError(getString(R.string.error_field_required));
            emailInput.requestFocus();
            return;
        }

        // Hides the form, so the button cannot be pressed again while the request is in flight.
        ProgressUtil.showProgress(true, progressView, loginFormView, getApplicationContext());

        api.login(email, password, new Callback<MoshiModels.LoginResponse>() {
            @Override
            public void onResponse(Call<MoshiModels.LoginResponse> call, Response<MoshiModels.LoginResponse> response) {
                // Runs for any HTTP reply, so the form is restored before the status code is
                // examined.
                ProgressUtil.showProgress(false, progressView, loginFormView, getApplicationContext());

                // Only this exact code counts as success. Any other 2xx, such as 200, falls to the
                // last branch and shows the invalid-credentials dialog.
                if (response.code() == API.HTTPCode.CREATED.value()) {
                    // These three writes come before startActivity, so the next screen starts with
                    // the session and onboarded status already stored.
                    SharedPreferencesUtil.setBearerToken(response.body().sessionToken);
                    SharedPreferencesUtil.setUserId(response.body().userId);
                    SharedPreferencesUtil.setOnboardingStatus(OnboardingStatus.ONBOARDED.value());

                    // The login screen is not finished here, so it stays on the back stack beneath
                    // OnboardActivity.
                    startActivity(new Intent(getApplicationContext(), OnboardActivity.class));
                } else if (response.code() == API.HTTPCode.UNAUTHORIZED.value()) {
                    // The second argument is only the fragment manager tag; the shown text comes
                    // from the fragment's onCreateDialog.
                    new UnauthorizedCredentialsFragment().show(getSupportFragmentManager(), "Unauthorized Account");
                } else {
                    new InvalidCredentialsFragment().show(getSupportFragmentManager(), "Invalid Credentials");
                }
            }

            @Override
            public void onFailure(Call<MoshiModels.LoginResponse> call, Throwable t) {
                ProgressUtil.showProgress(false, progressView, loginFormView, getApplicationContext());
                new InvalidCredentialsFragment().show(getSupportFragmentManager(), "Invalid Credentials");
            }
        });
    }

    /**
     * Asks the server to mail a confirmation code, then lets VerifyActivity take the code and the
     * new password in its forgot-password mode.
     */
    private void resetPassword() {
        emailInput.setError(null);
        // Declared final because the anonymous callback below passes it on as an extra.
        final String email = emailInput.getText().toString();

        if (TextUtils.isEmpty(email)) {
            emailInput.setError(getString(R.string.error_field_required));
            emailInput.requestFocus();
            return;
        }

        ProgressUtil.showProgress(true, progressView, loginFormView, getApplicationContext());

        api.resetPassword(email, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ProgressUtil.showProgress(false, progressView, loginFormView, getApplicationContext());

                // isSuccessful accepts any 2xx code, unlike attemptLogin, which requires one exact
                // code.
                if (response.isSuccessful()) {
                    // Written before the next screen opens, so the stored status already reads
                    // forgot-password when VerifyActivity starts.
                    SharedPreferencesUtil.setOnboardingStatus(OnboardingStatus.FORGOT_PASSWORD.value());

                    Intent verifyIntent = new Intent(getApplicationContext(), VerifyActivity.class);
                    // Passed under the "email" key, the name the receiving screen must read.
                    verifyIntent.putExtra("email", email);
                    startActivity(verifyIntent);
                } else {
                    new InvalidCredentialsFragment().show(getSupportFragmentManager(), "Invalid Credentials");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ProgressUtil.showProgress(false, progressView, loginFormView, getApplicationContext());
                new InvalidCredentialsFragment().show(getSupportFragmentManager(), "Invalid Credentials");
            }
        });
    }

    /**
     * Builds a dialog with one OK button; the null listener means a press only closes it. Both
     * fragments share it and differ only in their text.
     */
    private static Dialog okDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).create();
    }

    /**
     * Shown on a 401: the e-mail and password do not match an account.
     */
    public static class UnauthorizedCredentialsFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // getActivity supplies the context. The class is public static, which lets the
            // fragment manager recreate the dialog after a configuration change.
            return okDialog(getActivity(), "Unauthorized", "The e-mail and password do not match an account. Please try again.");
        }
    }

    /**
     * Shown for any other failure.
     */
    public static class InvalidCredentialsFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Same construction as the unauthorized dialog; only the title and message differ.
            return okDialog(getActivity(), "Invalid Credentials", "We could not sign you in with this e-mail. Please try again.");
        }
    }
}
