/*
 * Lets the signed-in user edit first name, last name, job title and profile photo, starting from
 * the Realm User whose id matches the stored user id. The update button checks that all three text
 * fields are non-empty. If a new photo was picked, it first uploads the scaled bitmap and then
 * sends the details with the returned URL. If no photo was picked, it sends the details directly
 * with the current URL. The fields newImage, isProfileImageChanged and newImageUrl carry data from
 * the picker result to the upload and on to the details request. While work is running, the
 * progress view replaces the form; an invalid-user response code logs the user out.
 */
package evtatro.com.levelhead.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.HelperTasks.UserHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.LogoutUtil;
import evtatro.com.levelhead.Util.MetricUtil;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

public class EditProfileActivity extends AppCompatActivity {

    RealmHelper rh = new RealmHelper(false);
    API api;
    User user;
    TextView firstName, lastName, jobTitle, changePhoto;
    Button updateButton;
    ImageView profileImage;
    String newFirstName, newLastName, newJobTitle, newImageUrl;
    Bitmap newImage;
    boolean isProfileImageChanged = false;
    View progressView;
    View editProfileView;

    /**
     * Request code given to the image picker and matched in onActivityResult to recognise its
     * result.
     */
    int RC_CODE_PICKER = 2000;
    /**
     * Passed to the picker as its origin and replaced by the picker's result list.
     */
    private ArrayList<Image> images = new ArrayList<Image>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        api = new API(this);

        progressView = findViewById(R.id.edit_profile_progress);
        editProfileView = findViewById(R.id.edit_profile_view);

        profileImage = (ImageView) findViewById(R.id.round_image);
        updateButton = (Button) findViewById(R.id.update_profile_button);
        updateButton.setTypeface(FontUtil.gothBook(this));
        changePhoto = (TextView) findViewById(R.id.edit_profile_photo_text);
        changePhoto.setTypeface(FontUtil.gothLight(this));
        firstName = (TextView) findViewById(R.id.edit_profile_first_name);
        firstName.setTypeface(FontUtil.gothBook(this));
        lastName = (TextView) findViewById(R.id.edit_profile_last_name);
        lastName.setTypeface(FontUtil.gothBook(this));
        jobTitle = (TextView) findViewById(R.id.edit_profile_title);
        jobTitle.setTypeface(FontUtil.gothBook(this));

        firstName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Returning false leaves every editor action on the first name to the default
                // handling.
                return false;
            }
        });

        lastName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Done is reported as consumed here, so its default handling is skipped; other
                // actions fall through.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                return false;
            }
        });

        jobTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                return false;
            }
        });

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        user = rh.getRealm().where(User.class).equalTo("id", SharedPreferencesUtil.getUserId()).findFirst();

        // With no matching user, the fields stay empty and neither button gets a listener, so both
        // do nothing.
        if (user != null) {
            firstName.setText(user.getFirstName());
            lastName.setText(user.getLastName());
            jobTitle.setText(user.getTitle());
            Picasso.with(this).load(user.getImageUrl()).into(profileImage);
            // Seeded with the current URL so that a details update without a new photo, or after a
            // failed upload, resends it.
            newImageUrl = user.getImageUrl();

            setupChangePhotoButton();
            setupUpdateButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MetricUtil.log("profileScreen");
    }

    public void startImagePicker() {

        // The form is hidden before the picker opens; every path through onActivityResult shows it
        // again.
        progressView.setVisibility(View.VISIBLE);
        editProfileView.setVisibility(View.GONE);

        ImagePicker imagePicker = ImagePicker.create(this)
                .returnAfterFirst(true)
                .folderMode(false)
                .folderTitle("Folder")
                .imageTitle("Tap to select");

        imagePicker.single();

        // Only one image can be chosen, and a camera option is offered.
        imagePicker.limit(1)
                .showCamera(true)
                .imageDirectory("Camera")
                .imageFullDirectory(Environment.getExternalStorageDirectory().getPath()) // can be full path
                .origin(images)
                .start(RC_CODE_PICKER);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick, empty data or another request code only restores the form.
        if (requestCode == RC_CODE_PICKER && resultCode == RESULT_OK && data != null) {

            // Set before decoding and cleared again if the file can't be decoded, so the update
            // button uploads only a bitmap that decoded.
            isProfileImageChanged = true;

            images = (ArrayList<Image>) ImagePicker.getImages(data);
            if (images.size() > 0) {
                Image image = images.get(0);

                BitmapFactory.Options options = new BitmapFactory.Options();
                newImage = BitmapFactory.decodeFile(image.getPath(), options);

                // A file that can't be decoded leaves the photo unchanged
                if (newImage == null) {
                    isProfileImageChanged = false;
                    progressView.setVisibility(View.GONE);
                    editProfileView.setVisibility(View.VISIBLE);
                    return;
                }

                // Scale image so its longer side is 100
                int sWidth, sHeight;
                // Worked example: a 400×300 image gives width 100 and height (int)(300 × 100/400)
                // = 75, and a 300×600 image gives height 100 and width 50. A square image goes to
                // the else branch and becomes 100×100.
                int maxSize = 100;
                double imgHeight = (double)newImage.getHeight();
                double imgWidth = (double)newImage.getWidth();

                // If image is taller than wide, use height as dividing factor
                if (imgHeight > imgWidth) {
                    sHeight = maxSize;
                    sWidth = (int)(imgWidth * ( maxSize / imgHeight));
                } else {
                    sWidth = maxSize;
                    sHeight = (int)(imgHeight * ( maxSize / imgWidth));
                }

                // Create scaled bitmap
                newImage = Bitmap.createScaledBitmap(newImage, sWidth, sHeight, true);

                // The scaled bitmap is only previewed here; it is uploaded when the update button
                // is pressed.
                profileImage.setImageBitmap(newImage);

                progressView.setVisibility(View.GONE);
                editProfileView.setVisibility(View.VISIBLE);
            } else {
                progressView.setVisibility(View.GONE);
                editProfileView.setVisibility(View.VISIBLE);
            }
        } else {
            progressView.setVisibility(View.GONE);
            editProfileView.setVisibility(View.VISIBLE);
        }
    }

    public void setupChangePhotoButton() {

        changePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startImagePicker();
            }
        });

    }

    public void setupUpdateButton() {

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears errors left from an earlier attempt, so only the current failures are
                // marked.
                firstName.setError(null);
                lastName.setError(null);
                jobTitle.setError(null);

                // Store values at the time of the update attempt.
                String firstNameString = firstName.getText().toString();
                String lastNameString = lastName.getText().toString();
                String jobTitleString = jobTitle.getText().toString();

                boolean cancel = false;
                View focusView = null;

                // Check for a valid first name.
                if (TextUtils.isEmpty(firstNameString)) {
                    firstName.setError(getString(R.string.error_field_required));
                    focusView = firstName;
                    cancel = true;
                }

                // Check for a valid last name.
                if (TextUtils.isEmpty(lastNameString)) {
                    lastName.setError(getString(R.string.error_field_required));
                    focusView = lastName;
                    cancel = true;
                }

                // Check for a valid job title
                if (TextUtils.isEmpty(jobTitleString)) {
                    jobTitle.setError(getString(R.string.error_field_required));
                    focusView = jobTitle;
                    cancel = true;
                }

                if (cancel) {
                    // There was an error; don't attempt to update profile and focus the last
                    // form field with an error.
                    focusView.requestFocus();
                } else {
                    // Show a progress spinner and start the profile update.
                    progressView.setVisibility(View.VISIBLE);
                    editProfileView.setVisibility(View.GONE);

                    // The upload callback calls updateProfileDetails itself, so the details are
                    // sent exactly once on either branch.
                    if (isProfileImageChanged) {
                        updateProfileImage();
                    } else {
                        updateProfileDetails();
                    }
                }
            }
        });
    }

    public void updateProfileImage() {

        Callback<MoshiModels.ProfileImageResponse> callback = new Callback<MoshiModels.ProfileImageResponse>() {
            @Override
            public void onResponse(Call<MoshiModels.ProfileImageResponse> call, Response<MoshiModels.ProfileImageResponse> response) {
                // An invalid-user code ends the session: the logout intent is started and this
                // screen closes without sending details.
                if (api.checkForInvalidUser(response.code())) {
                    Intent intent = LogoutUtil.logoutUser();
                    startActivity(intent);
                    finish();
                } else {
                    // Only CREATED replaces the URL with the uploaded one; any other code sends
                    // the details with the previous URL and then logs the error body.
                    if (response.code() == API.HTTPCode.CREATED.value()) {
                        MoshiModels.ProfileImageResponse responseBody = response.body();
                        newImageUrl = responseBody.imageURL;
                        updateProfileDetails();
                    } else {

                        updateProfileDetails();

                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Log.e("ERROR", jObjError.toString());
                        } catch (IOException | JSONException e) {
                            // Nothing to do
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<MoshiModels.ProfileImageResponse> call, Throwable t) {
                Log.e("PROFILE IMAGE", "UPDATE PROFILE IMAGE FAILED");
                // The details are still sent, with the previous URL
                updateProfileDetails();
            }
        };

        // Asynchronous: the callback runs later, and the form stays hidden until a callback
        // restores it or the screen closes.
        api.uploadProfileImage(newImage, callback);

    }

    public void updateProfileDetails() {

        // The fields are read again at send time, and these are the values sent to the server.
        newFirstName = firstName.getText().toString();
        newLastName = lastName.getText().toString();
        newJobTitle = jobTitle.getText().toString();

        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (api.checkForInvalidUser(response.code())) {
                    Intent intent = LogoutUtil.logoutUser();
                    startActivity(intent);
                    finish();
                } else {
                    // The screen closes only on SUCCESS, after asking for the saved user. Any
                    // other code, or a failed request, brings the form back so the user can retry.
                    if (response.code() == API.HTTPCode.SUCCESS.value()) {
                        new UserHelper(getApplicationContext(), false).syncUserInfo();
                        finish();
                    } else {

                        progressView.setVisibility(View.GONE);
                        editProfileView.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("PROFILE IMAGE", "UPDATE PROFILE IMAGE FAILED");
                // The form comes back so the user can retry
                progressView.setVisibility(View.GONE);
                editProfileView.setVisibility(View.VISIBLE);
            }
        };

        // newImageUrl is either the user's original URL or the one returned by a successful
        // upload.
        api.updateProfile(newFirstName, newLastName, newJobTitle, newImageUrl, callback);

    }

}
