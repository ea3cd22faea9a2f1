/*
 * Robolectric tests of the app's launch and sign-in paths, built on the shared backend test base.
 * They cover a fresh install that is routed from the main screen to landing, and a signed-in,
 * onboarded user who is shown the home tab with its track list filled. They also cover the login
 * form, which reaches onboarding with the right password and shows an error dialog with a wrong
 * one. The login helper fills the form and clicks; each test then follows the activity that was
 * started or waits for the dialog's fragment tag.
 */
package evtatro.com.levelhead;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evtatro.com.levelhead.Activities.LandingActivity;
import evtatro.com.levelhead.Activities.LoginActivity;
import evtatro.com.levelhead.Activities.MainActivity;
import evtatro.com.levelhead.Activities.OnboardActivity;
import evtatro.com.levelhead.Fragments.HomeFragment;
import evtatro.com.levelhead.Util.OnboardingStatus;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends BackendTest {

    @Test
    public void newUserLandsOnLanding() throws Exception {
        // With nothing stored, the main screen must hand off to landing at once; the landing
        // intent is then launched so that its visible text can be checked.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppLauncher.visibleTexts(AppLauncher.start(next).getWindow().getDecorView()).contains("Verify account"));
    }

    @Test
    public void onboardedUserSeesTheHomeTab() throws Exception {
        signIn(TESTER, "tester@mail.example", "TEST_PASSWORD");
        // Marking the user as onboarded lets the main screen build its tabs directly instead of
        // routing elsewhere.
        SharedPreferencesUtil.setOnboardingStatus(OnboardingStatus.ONBOARDED.value());
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        assertTrue(tab instanceof HomeFragment);
        RecyclerView tracks = (RecyclerView) main.findViewById(R.id.track_list);
        // The adapter is set only after the track data arrives, so the test waits for it rather
        // than checking right after setup; two tracks are expected.
        waitUntil(() -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() == 2);
    }

    /**
     * Builds a login screen, fills in the fixed test address and the given password, and submits.
     * Callers then follow what the screen starts next or wait on its dialogs.
     */
    private static LoginActivity login(String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText("tester@mail.example");
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void loginWithTheRightPasswordReachesOnboardingThenMain() throws Exception {
        // Storage write permission is granted first so that onboarding goes on without starting
        // the permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity onboard = next(login("TEST_PASSWORD"));
        assertTrue(onboard instanceof OnboardActivity);
        assertEquals(TESTER, SharedPreferencesUtil.getUserId());
        // A successful login must store this user's id and the onboarding status the server
        // reports.
        assertEquals("onboarded", SharedPreferencesUtil.getOnboardingStatus());
        assertTrue(next(onboard) instanceof MainActivity);
    }

    @Test
    public void loginWithAWrongPasswordShowsTheDialog() throws Exception {
        LoginActivity login = login("wrong");
        // The dialog is found by its fragment tag once the failed reply has been handled; the
        // fragment must also hold a created dialog, not merely be added.
        waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag("Unauthorized Account") != null);
        assertNotNull(((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("Unauthorized Account")).getDialog());
    }
}
