/*
 * Wraps a Retrofit service for the app's REST backend behind one method per endpoint. Each API
 * instance builds its own OkHttp client, Retrofit instance and generated service from the apiCalls
 * interface it inherits from APIConfig, and the constructor reads the bearer token once. Public
 * methods wrap their arguments in MoshiParams request objects where the endpoint takes a body,
 * pass the stored Authorization header and enqueue the call, so results arrive asynchronously
 * through the caller's Callback. Callers then compare Response.code() against HTTPCode values, for
 * example through checkForInvalidUser.
 */
package evtatro.com.levelhead.API;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Moshi.MoshiParams;
import evtatro.com.levelhead.Util.ImageUtil;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

public class API extends APIConfig{

    /**
     * Named status codes that callers compare with Response.code() through value(); value() and
     * thisCode hold the same integer.
     */
    public enum HTTPCode {
        SUCCESS(200),
        CREATED(201),
        NO_INTERNET(499),
        NO_CONTENT_SUCCESS(204),
        BAD_REQUEST(400),
        NOT_ACCEPTABLE(406),
        SERVER_ERROR(500),
        SERVICE_NOT_AVAILABLE(503),
        UNAUTHORIZED(401),
        UNPROCESSABLE(422);

        public final int thisCode;

        HTTPCode(int code) {
            thisCode = code;
        }

        public int value() { return thisCode; }
    }

    /**
     * Used by uploadProfileImage, which needs a Context to write the bitmap to a file; it stays
     * null when the constructor gets a null context.
     */
    private Context apiContext;
    /**
     * Full header value sent on every authenticated call, built once in the constructor, so a
     * token stored later is not seen by this instance and a new API is needed after the stored
     * token changes; it stays null when constructed with a null context.
     */
    private String Authorization;

    /**
     * Connect attempts may take up to a minute, reads wait up to 30 seconds, and writes while
     * sending a request body, such as the image upload, up to 5 seconds.
     */
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .build();

    /**
     * Retrofit requires the base URL to end in "/"; relative paths resolve under it, e.g.
     * "profile" becomes .../api/v1/profile. The system property levelhead.api.url points the app at
     * another server.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("levelhead.api.url", "https://api.service.example/api/v1/"))
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create())
            .build();

    /**
     * Field initializers run in declaration order before the constructor body, so okHttpClient and
     * retrofit already exist when this line builds the generated implementation.
     */
    apiCalls service = retrofit.create(apiCalls.class);

    /**
     * With a non-null context the header becomes "Bearer " plus the stored token; for example, a
     * stored token abc gives "Bearer abc".
     */
    public API(Context context) {
        if(context != null) {
            apiContext = context;
            Authorization = "Bearer " + SharedPreferencesUtil.getBearerToken();
        }
    }

    public void getProfile(Callback<MoshiModels.User> callback) {
        Call<MoshiModels.User> call = service.GetProfile(Authorization);
        // enqueue returns at once; Retrofit calls onResponse for any HTTP status, including 401,
        // and onFailure only when no response arrives, and every method below follows this same
        // pattern.
        call.enqueue(callback);
    }

    public void getUser(String id, Callback<MoshiModels.User> callback) {
        Call<MoshiModels.User> call = service.GetUser(Authorization, id);
        call.enqueue(callback);
    }

    public void getContentSummary(Callback<MoshiModels.ContentSummary> callback) {
        Call<MoshiModels.ContentSummary> call = service.GetContentSummary(Authorization);
        call.enqueue(callback);
    }

    public void getPeers(Callback<List<MoshiModels.Peer>> callback) {
        Call<List<MoshiModels.Peer>> call = service.GetPeers(Authorization);
        call.enqueue(callback);
    }

    /**
     * login and verifyUser send no Authorization header; their LoginResponse is what carries the
     * session token back.
     */
    public void login(String email, String pass, Callback<MoshiModels.LoginResponse> callback) {
        MoshiParams.loginCreds creds = new MoshiParams.loginCreds(email, pass);
        Call<MoshiModels.LoginResponse> call = service.LoginUser(creds);
        call.enqueue(callback);
    }

    public void verifyUser(String email, String code, Callback<MoshiModels.LoginResponse> callback) {
        MoshiParams.userCreds creds = new MoshiParams.userCreds(email, code);
        Call<MoshiModels.LoginResponse> call = service.VerifyUser(creds);
        call.enqueue(callback);
    }

    /**
     * userId goes into the URL path, while the ids, the correct flag and the elapsed value go into
     * the JSON body.
     */
    public void completeExercise(String userId, String issueID, String detailID, String challengeID, String postureID, String correct, String elapsed, String accuracy, Callback<ResponseBody> callback) {
        MoshiParams.completeExercise exData = new MoshiParams.completeExercise(issueID, detailID, challengeID, postureID, correct, elapsed);
        Call<ResponseBody> call = service.CompleteExercise(Authorization, exData, userId);
        call.enqueue(callback);
    }

    /**
     * resetPassword and verifyPasswordReset send no Authorization header, and only the email, or
     * the email plus code, go in the body.
     */
    public void resetPassword(String email, Callback<ResponseBody> callback) {
        MoshiParams.resetPassword creds = new MoshiParams.resetPassword(email);
        Call<ResponseBody> call = service.ResetPassword(creds);
        call.enqueue(callback);
    }

    public void verifyPasswordReset(String email, String code, Callback<ResponseBody> callback) {
        MoshiParams.verifyPasswordReset creds = new MoshiParams.verifyPasswordReset(email, code);
        Call<ResponseBody> call = service.VerifyPasswordReset(creds);
        call.enqueue(callback);
    }

    /**
     * peerId fills the {userId} path segment of the sticker endpoint, so the sticker is addressed
     * to that user.
     */
    public void sendSticker(String peerId, String message, String stickerType, Callback<ResponseBody> callback) {
        MoshiParams.sendSticker sendStickerParams = new MoshiParams.sendSticker(message, stickerType);
        Call<ResponseBody> call = service.SendSticker(Authorization, sendStickerParams, peerId);
        call.enqueue(callback);
    }

    public void setToken(String token, Callback<ResponseBody> callback) {
        MoshiParams.setToken tokenParams = new MoshiParams.setToken(token);
        Call<ResponseBody> call = service.SetToken(Authorization, tokenParams);
        call.enqueue(callback);
    }

    public void updateProfile(String firstName, String lastName, String email, String imageUrl, Callback<ResponseBody> callback) {
        MoshiParams.updateProfile profileCreds = new MoshiParams.updateProfile(firstName, lastName, email, imageUrl);
        Call<ResponseBody> call = service.UpdateProfile(Authorization, profileCreds);
        call.enqueue(callback);
    }

    public void updatePassword(String password, Callback<ResponseBody> callback) {
        MoshiParams.updatePassword passwordParams = new MoshiParams.updatePassword(password);
        Call<ResponseBody> call = service.UpdatePassword(Authorization, passwordParams);
        call.enqueue(callback);
    }

    /**
     * The token travels in the body of a DELETE request, next to the Authorization header built at
     * construction.
     */
    public void logout(String token, Callback<ResponseBody> callback) {
        MoshiParams.logout logoutParams = new MoshiParams.logout(token);
        Call<ResponseBody> call = service.Logout(Authorization, logoutParams);
        call.enqueue(callback);
    }

    /**
     * Writes the bitmap to a file first, then sends it as the multipart field "image" under the
     * file's own name; this needs an instance built with a non-null Context.
     */
    public void uploadProfileImage(Bitmap image, Callback<MoshiModels.ProfileImageResponse> callback) {
        File profileImage = new ImageUtil().BitmapToFile(image, apiContext);
        RequestBody imageRequest = RequestBody.create(MediaType.parse("image/*"), profileImage);
        MultipartBody.Part imageBody = MultipartBody.Part.createFormData("image", profileImage.getName(), imageRequest);
        Call<MoshiModels.ProfileImageResponse> call = service.UploadProfileImage(Authorization, imageBody);
        call.enqueue(callback);
    }

    /**
     * Sent as a PUT with the whole list in the body and userId in the path.
     */
    public void setFavorites(List<MoshiModels.Favorites> favorites, String userId, Callback<ResponseBody> callback) {
        MoshiParams.setFavorites faves = new MoshiParams.setFavorites(favorites);
        Call<ResponseBody> call = service.SetFavorites(Authorization, faves, userId);
        call.enqueue(callback);
    }

    public void onboardUser(Callback<ResponseBody> callback) {
        Call<ResponseBody> call = service.OnboardUser(Authorization);
        call.enqueue(callback);
    }

    /**
     * True only for 401; every other code, including the NO_INTERNET value, gives false.
     */
    public boolean checkForInvalidUser(int code) {
        if(code == HTTPCode.UNAUTHORIZED.value())
            return true;
        else
            return false;
    }
}
