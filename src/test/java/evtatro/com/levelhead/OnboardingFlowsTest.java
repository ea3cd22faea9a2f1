/*
 * Robolectric tests that walk through the onboarding screens: sign-up with a code, password reset,
 * retry after a failed sync, back navigation to landing, and the survey screen. Each test drives
 * one screen, then follows the intent it started with next() or assertStarted(). It also checks
 * what the flow stored on the device and on the server along the way. Signed-in accounts, content
 * summaries and mailed codes are reached through the shared backend test base and the API client.
 */
package evtatro.com.levelhead;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Activities.LandingActivity;
import evtatro.com.levelhead.Activities.LoginActivity;
import evtatro.com.levelhead.Activities.VerifySurveyActivity;
import evtatro.com.levelhead.Fragments.HomeFragment;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Util.OnboardingStatus;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;
import evtatro.com.levelhead.Activities.MainActivity;
import evtatro.com.levelhead.Activities.OnboardActivity;
import evtatro.com.levelhead.Activities.PermissionsActivity;
import evtatro.com.levelhead.Activities.ServiceTermsActivity;
import evtatro.com.levelhead.Activities.VerifyActivity;
import evtatro.com.levelhead.Activities.VerifyPasswordActivity;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.Models.Realm.Track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingFlowsTest extends BackendTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the next started activity without removing it from the queue, so a later next() still
     * sees it.
     */
    private static void assertStarted(Class<?> screen, Activity from) {
        assertEquals(screen.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpWithTheCodeGoesThroughTermsOnboardingPasswordAndSurveyToMain() throws Exception {
        Activity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.findViewById(R.id.landing_go_to_verify).performClick();
        Activity verify = next(landing);
        assertTrue(verify instanceof VerifyActivity);
        type(verify, R.id.verify_email, "new@mail.example");
        // A new address together with the sign-up code the test server accepts.
        type(verify, R.id.verify_code, "5678");
        verify.findViewById(R.id.verify_button).performClick();

        Activity terms = next(verify);
        assertTrue(terms instanceof ServiceTermsActivity);
        WebView page = (WebView) terms.findViewById(R.id.tos_webview);
        // The page-finished callback is called by hand to mark the terms page as loaded; the
        // accept button must be shown only after that.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        assertTrue(terms.findViewById(R.id.tos_accept_button).isShown());
        terms.findViewById(R.id.tos_accept_button).performClick();

        Activity onboard = next(terms);
        assertTrue(onboard instanceof OnboardActivity);
        // Storage permission has not been granted yet, so onboarding starts the write-permissions
        // screen. The permission is then granted and that screen's granted result is fed back so
        // that onboarding goes on.
        waitUntil(() -> shadowOf(onboard).peekNextStartedActivity() != null);
        Intent ask = shadowOf(onboard).getNextStartedActivity();
        assertTrue(ask.getComponent().getClassName().endsWith("WritePermissionsActivity"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(onboard).receiveResult(ask, PermissionsActivity.PERMISSIONS_GRANTED, null);

        Activity password = next(onboard);
        assertTrue(password instanceof VerifyPasswordActivity);
        // By the time the password screen starts, onboarding must have downloaded an audio file
        // larger than 1000 bytes and stored two tracks. It must also have stored the current user
        // and at least three active peers.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "box-breathing.wav").length() > 1000);
        assertEquals(2, Track.getOrderedTracks().size());
        assertEquals("Nora", User.getCurrentUser().getFirstName());
        assertTrue(User.getActivePeers().size() >= 3);

        type(password, R.id.verify_password_input, "secret1");
        type(password, R.id.verify_password_confirm_input, "secret1");
        password.findViewById(R.id.verify_password_update_button).performClick();
        Activity survey = next(password);
        assertTrue(survey instanceof VerifySurveyActivity);
        // On start the survey screen opens its survey address in an outside intent; skipping the
        // survey goes to main, which shows home.
        assertEquals("https://www.surveymonkey.com/r/NW-SURVEY", shadowOf(survey).getNextStartedActivity().getDataString());
        survey.findViewById(R.id.survey_skip_button).performClick();
        AppCompatActivity main = (AppCompatActivity) next(survey);
        assertTrue(main instanceof MainActivity);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof HomeFragment);

        // Logs in with the new password until the server reports the account as onboarded, because
        // that update may land after main opens.
        waitUntil(() -> {
            Reply<MoshiModels.LoginResponse> login = new Reply<>();
            new API(null).login("new@mail.example", "secret1", login);
            return "onboarded".equals(login.await().body().onboardingStatus);
        });
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCodeThenSignsIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_email, "tester@mail.example");
        login.findViewById(R.id.login_forgot_password).performClick();
        // The code mailed to the address is read once the reset screen has been started.
        String code = mailedCode("tester@mail.example", () -> shadowOf(login).peekNextStartedActivity() != null);

        Activity verify = next(login);
        // In reset mode the verify screen shows the new-password field and hides the email field.
        assertTrue(verify.findViewById(R.id.new_password).isShown());
        assertTrue(!verify.findViewById(R.id.verify_email).isShown());
        // Prefixing "1" makes the code wrong. The refusal must show the error dialog and leave the
        // form visible for another try.
        type(verify, R.id.verify_code, "1" + code);
        type(verify, R.id.new_password, "brandNew1");
        verify.findViewById(R.id.verify_button).performClick();
        waitUntil(() -> ((AppCompatActivity) verify).getSupportFragmentManager().findFragmentByTag("Unable to process request") != null);
        assertTrue(verify.findViewById(R.id.verify_form).isShown());

        type(verify, R.id.verify_code, code);
        verify.findViewById(R.id.verify_button).performClick();
        Activity onboard = next(verify);
        assertTrue(onboard instanceof OnboardActivity);
        assertTrue(next(onboard) instanceof MainActivity);
    }

    @Test
    public void onboardingThatCannotSyncOffersToTryAgain() throws Exception {
        signIn(TESTER, "tester@mail.example", "TEST_PASSWORD");
        SharedPreferencesUtil.setOnboardingStatus(OnboardingStatus.ONBOARDED.value());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The server doesn't know the account yet
        SharedPreferencesUtil.setUserId("5a00000000000000000000ff");
        // Sync fails for the unknown id and shows an AlertDialog. Putting back the real id before
        // pressing the positive button lets the retry succeed and reach main.
        OnboardActivity onboard = Robolectric.buildActivity(OnboardActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        SharedPreferencesUtil.setUserId(TESTER);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(next(onboard) instanceof MainActivity);
    }

    @Test
    public void backOnAnOnboardingScreenReturnsToLandingWhichResetsTheStatus() throws Exception {
        // For each onboarding screen, back must lead to landing; any other intents started on the
        // way are skipped until landing is found.
        for (Class<? extends Activity> screen : Arrays.asList(VerifyActivity.class, ServiceTermsActivity.class,
                OnboardActivity.class, VerifyPasswordActivity.class, VerifySurveyActivity.class)) {
            SharedPreferencesUtil.setOnboardingStatus(OnboardingStatus.VERIFYING.value());
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.onBackPressed();
            Intent landing = shadowOf(activity).getNextStartedActivity();
            while (landing != null && !landing.getComponent().getClassName().equals(LandingActivity.class.getName())) {
                landing = shadowOf(activity).getNextStartedActivity();
            }
            assertNotNull(screen.getSimpleName(), landing);
            // Landing is started with exactly NEW_TASK and CLEAR_TASK, which clears the onboarding
            // screens from the task. Starting it must reset the status from verifying to none.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, landing.getFlags());
            AppLauncher.start(landing);
            assertEquals("none", SharedPreferencesUtil.getOnboardingStatus());
        }
    }

    @Test
    public void surveyOpensOnceAndItsWrapperShowsWhenItReturns() throws Exception {
        signIn(TESTER, "tester@mail.example", "TEST_PASSWORD");
        Reply<MoshiModels.ContentSummary> summary = new Reply<>();
        new API(RuntimeEnvironment.getApplication()).getContentSummary(summary);
        // The content summary is fetched and parsed into Realm before the survey screen starts, so
        // the screen has content to read.
        new RealmHelper(false).ParseObjectsFromContentSummary(summary.await().body());

        ActivityController<VerifySurveyActivity> controller = Robolectric.buildActivity(VerifySurveyActivity.class).setup();
        VerifySurveyActivity survey = controller.get();
        // On its first start the survey screen opens the survey for a result.
        Intent opened = shadowOf(survey).getNextStartedActivityForResult().intent;
        assertEquals("https://www.surveymonkey.com/r/NW-SURVEY", opened.getDataString());
        // The screen is stopped while the survey is away, and the result arrives before it
        // restarts. On restart it must not open the survey again and must show its wrapper.
        controller.pause().stop();
        shadowOf(survey).receiveResult(opened, Activity.RESULT_OK, null);
        controller.start().resume();
        assertNull(shadowOf(survey).getNextStartedActivityForResult());
        assertTrue(survey.findViewById(R.id.survey_wrapper).isShown());
    }

    @Test
    public void wrongCodeShowsTheDialogAndAnEmptyFieldItsError() throws Exception {
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        // Submitting with empty fields must set the required-field error on the code field.
        verify.findViewById(R.id.verify_button).performClick();
        assertEquals(verify.getString(R.string.error_field_required), ((EditText) verify.findViewById(R.id.verify_code)).getError());

        type(verify, R.id.verify_email, "new@mail.example");
        // A code the server rejects must show the Invalid Credentials dialog, found by its
        // fragment tag.
        type(verify, R.id.verify_code, "0000");
        verify.findViewById(R.id.verify_button).performClick();
        waitUntil(() -> verify.getSupportFragmentManager().findFragmentByTag("Invalid Credentials") != null);
    }
}
