/*
 * Robolectric tests of the settings screens: profile editing, password change, terms and logout,
 * run against the backend. fromSettings opens SettingsActivity, clicks one button and returns the
 * activity that click starts, so each screen is reached the way a user reaches it. Results are
 * checked both on screen and through the API, with profile() reading the signed-in profile back.
 * endSession ends the session on the server while the screen under test stays open. This lets two
 * tests make the screen's next request run into a lost session.
 */
package evtatro.com.levelhead;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Activities.EditProfileActivity;
import evtatro.com.levelhead.Activities.LandingActivity;
import evtatro.com.levelhead.Activities.ServiceTermsActivity;
import evtatro.com.levelhead.Activities.SettingsActivity;
import evtatro.com.levelhead.Activities.VerifyPasswordActivity;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends BackendTest {

    /**
     * Runs the full activity setup before the click, so the button's listener is attached. It then
     * hands back whatever activity the click started.
     */
    private static Activity fromSettings(int button) throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(button).performClick();
        return next(settings);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * getProfile takes no user id; the test uses it to read the signed-in user's profile as the
     * server now holds it.
     */
    private static MoshiModels.Profile profile() throws Exception {
        Reply<MoshiModels.User> user = new Reply<>();
        new API(RuntimeEnvironment.getApplication()).getProfile(user);
        return user.await().body().profile;
    }

    private static void endSession() throws Exception {
        Reply<ResponseBody> logout = new Reply<>();
        new API(RuntimeEnvironment.getApplication()).logout(SharedPreferencesUtil.getBearerToken(), logout);
        logout.await();
    }

    /**
     * A blank title is refused. A picked photo and new names and title are saved, and the image is
     * served from the server. The local user is updated too, and a second edit with no new photo
     * keeps the first image URL.
     */
    @Test
    public void editProfileSavesNamesTitleAndANewPhotoAndTheDeviceKeepsThem() throws Exception {
        signInAndSync();
        EditProfileActivity edit = (EditProfileActivity) fromSettings(R.id.settings_edit_profile);
        type(edit, R.id.edit_profile_title, "");
        edit.findViewById(R.id.update_profile_button).performClick();
        // The error is asserted with no wait, so the empty title is refused on the click itself.
        assertEquals(edit.getString(R.string.error_field_required), ((EditText) edit.findViewById(R.id.edit_profile_title)).getError());

        edit.findViewById(R.id.edit_profile_photo_text).performClick();
        Intent picker = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = new File(edit.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300x200 PNG is written to the activity's cache directory. It is handed back below
            // as a file URI through receiveResult, as if the picker had returned it.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        type(edit, R.id.edit_profile_first_name, "Samantha");
        type(edit, R.id.edit_profile_last_name, "Tester-Lee");
        type(edit, R.id.edit_profile_title, "Lead Analyst");
        edit.findViewById(R.id.update_profile_button).performClick();
        // A successful save finishes the activity.
        waitUntil(edit::isFinishing);

        MoshiModels.Profile saved = profile();
        assertEquals("Samantha", saved.firstName);
        assertEquals("Tester-Lee", saved.lastName);
        assertEquals("Lead Analyst", saved.title);
        assertTrue(saved.imageUrl.contains("/uploads/"));
        // Reading one byte proves the uploaded image is actually served; read() returns -1 only
        // for an empty stream.
        assertTrue(new URL(saved.imageUrl).openStream().read() != -1);

        // The local user is updated after the save, so this waits before reopening the form, whose
        // first-name field must show the new name.
        waitUntil(() -> "Samantha".equals(User.getCurrentUser().getFirstName()));
        EditProfileActivity again = (EditProfileActivity) fromSettings(R.id.settings_edit_profile);
        assertEquals("Samantha", ((EditText) again.findViewById(R.id.edit_profile_first_name)).getText().toString());
        type(again, R.id.edit_profile_title, "Principal Analyst");
        again.findViewById(R.id.update_profile_button).performClick();
        waitUntil(again::isFinishing);
        assertEquals("Principal Analyst", profile().title);
        // No photo was picked the second time, so the stored image URL must stay as it was first
        // saved.
        assertEquals(saved.imageUrl, profile().imageUrl);
    }

    @Test
    public void editProfileOfflineBringsTheFormBack() throws Exception {
        signInAndSync();
        EditProfileActivity edit = (EditProfileActivity) fromSettings(R.id.settings_edit_profile);
        edit.findViewById(R.id.edit_profile_photo_text).performClick();
        File photo = new File(edit.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // With the backend stopped, the save request cannot succeed.
        server.stop();
        edit.findViewById(R.id.update_profile_button).performClick();
        // Right after the click the button is hidden while the request runs. It must come back
        // after the failure, with the activity still open.
        assertFalse(edit.findViewById(R.id.update_profile_button).isShown());
        waitUntil(() -> edit.findViewById(R.id.update_profile_button).isShown());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void editProfileLogsOutOnA401() throws Exception {
        signInAndSync();
        EditProfileActivity edit = (EditProfileActivity) fromSettings(R.id.settings_edit_profile);
        // Ends the session before the click, so the save is sent with a token the server no longer
        // accepts.
        endSession();
        edit.findViewById(R.id.update_profile_button).performClick();
        assertTrue(next(edit) instanceof LandingActivity);
    }

    @Test
    public void changePasswordSavesItAndAFailureShowsTheDialog() throws Exception {
        signInAndSync();
        VerifyPasswordActivity change = (VerifyPasswordActivity) fromSettings(R.id.settings_change_password);
        type(change, R.id.verify_password_input, "another1");
        type(change, R.id.verify_password_confirm_input, "another1");
        change.findViewById(R.id.verify_password_update_button).performClick();
        waitUntil(change::isFinishing);
        Reply<MoshiModels.LoginResponse> login = new Reply<>();
        // The login is made outside the app's screens, to check that the server took the new
        // password; 201 is the code expected for it.
        new API(null).login("tester@mail.example", "another1", login);
        assertEquals(201, login.await().code());

        VerifyPasswordActivity again = (VerifyPasswordActivity) fromSettings(R.id.settings_change_password);
        endSession();
        type(again, R.id.verify_password_input, "another2");
        type(again, R.id.verify_password_confirm_input, "another2");
        again.findViewById(R.id.verify_password_update_button).performClick();
        // The failure shows as a fragment tagged "Invalid Credentials", which appears only after
        // the reply, hence the wait.
        waitUntil(() -> again.getSupportFragmentManager().findFragmentByTag("Invalid Credentials") != null);
        assertFalse(again.isFinishing());
    }

    @Test
    public void termsFromSettingsAreReadOnlyAndBackReturnsToSettings() throws Exception {
        signInAndSync();
        ServiceTermsActivity terms = (ServiceTermsActivity) fromSettings(R.id.settings_terms);
        WebView page = (WebView) terms.findViewById(R.id.tos_webview);
        assertTrue(page.getUrl().endsWith("/terms.html"));
        // Robolectric's WebView loads no pages, so the client's onPageFinished is called by hand
        // to reach the state after loading.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        assertTrue(page.isShown());
        // Opened from settings, the terms have no accept button showing.
        assertFalse(terms.findViewById(R.id.tos_accept_button).isShown());
        terms.onBackPressed();
        assertTrue(terms.isFinishing());
        // Back only finishes the terms screen and starts nothing, so settings below it is shown
        // again.
        assertNull(shadowOf(terms).getNextStartedActivity());
    }

    @Test
    public void logOutEndsTheSessionAndClearsTheDevice() throws Exception {
        signInAndSync();
        String token = SharedPreferencesUtil.getBearerToken();
        Activity landing = fromSettings(R.id.settings_log_out);
        assertTrue(landing instanceof LandingActivity);
        // The landing screen starts a new task, and CLEAR_TASK drops the old back stack, so back
        // cannot return to the signed-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, landing.getIntent().getFlags());
        assertEquals("", SharedPreferencesUtil.getBearerToken());
        assertEquals("", SharedPreferencesUtil.getUserId());
        assertTrue(new RealmHelper(false).IsRealmEmpty());

        // Puts the old token back on the device so the API sends it again. Each poll makes a new
        // request, and a 401 shows the server ended that session as well.
        SharedPreferencesUtil.setBearerToken(token);
        waitUntil(() -> {
            Reply<MoshiModels.User> user = new Reply<>();
            new API(RuntimeEnvironment.getApplication()).getProfile(user);
            return user.await().code() == 401;
        });
    }
}
