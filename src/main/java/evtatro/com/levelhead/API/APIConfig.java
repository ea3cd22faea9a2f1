/*
 * Declares the backend's HTTP endpoints as an annotated Retrofit interface that API turns into a
 * working client through Retrofit.create. Paths are relative to the base URL set in API, @Header
 * parameters supply the Authorization value, @Path parameters fill the braces in a path, and @Body
 * objects are serialized to JSON by the Moshi converter.
 */
package evtatro.com.levelhead.API;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Moshi.MoshiParams;

@SuppressWarnings("unused")
abstract class APIConfig {

    /**
     * Nested here so API, a subclass, can name apiCalls without qualifying it; each method returns
     * a Call that does nothing until it is enqueued or executed.
     */
    public interface apiCalls {
        /**
         * "users" returns the peer list, unlike "user/{user}", which fetches a single user by id.
         */
        @GET("users")
        Call<List<MoshiModels.Peer>> GetPeers(@Header("Authorization") String bearerToken);

        @GET("profile")
        Call<MoshiModels.User> GetProfile(@Header("Authorization") String bearerToken);

        /**
         * The value for {user} is URL-encoded before it is put into the path.
         */
        @GET("user/{user}")
        Call<MoshiModels.User> GetUser(@Header("Authorization") String bearerToken, @Path("user") String userId);

        @GET("content/summary")
        Call<MoshiModels.ContentSummary> GetContentSummary(@Header("Authorization") String bearerToken);

        @Headers({"Content-Type: application/json"})
        @POST("session")
        Call<MoshiModels.LoginResponse> LoginUser(@Body MoshiParams.loginCreds credentials);

        @POST("user/verify")
        Call<MoshiModels.LoginResponse> VerifyUser(@Body MoshiParams.userCreds verify);

        @POST("token")
        Call<ResponseBody> SetToken(@Header("Authorization") String bearerToken, @Body MoshiParams.setToken token);

        @POST("user/{userId}/exercise")
        Call<ResponseBody> CompleteExercise(@Header("Authorization") String bearerToken, @Body MoshiParams.completeExercise exerciseData, @Path("userId") String userId);

        @POST("user/{userId}/sticker")
        Call<ResponseBody> SendSticker(@Header("Authorization") String bearerToken, @Body MoshiParams.sendSticker sticker, @Path("userId") String userId);

        @POST("password/reset")
        Call<ResponseBody> ResetPassword(@Body MoshiParams.resetPassword verify);

        @POST("password/reset/verify")
        Call<ResponseBody> VerifyPasswordReset(@Body MoshiParams.verifyPasswordReset resetPass);

        @PATCH("profile")
        Call<ResponseBody> UpdateProfile(@Header("Authorization") String bearerToken, @Body MoshiParams.updateProfile profileData);

        @PUT("user/{userId}/favorites")
        Call<ResponseBody> SetFavorites(@Header("Authorization") String bearerToken, @Body MoshiParams.setFavorites favorites, @Path("userId") String userId);

        @PATCH("password")
        Call<ResponseBody> UpdatePassword(@Header("Authorization") String bearerToken, @Body MoshiParams.updatePassword body);

        @HTTP(method = "DELETE", path = "session", hasBody = true)
        Call<ResponseBody> Logout(@Header("Authorization") String bearerToken, @Body MoshiParams.logout logoutParams);

        @Multipart
        @POST("image")
        Call<MoshiModels.ProfileImageResponse> UploadProfileImage(@Header("Authorization") String bearerToken, @Part MultipartBody.Part image);

        @POST("onboard")
        Call<ResponseBody> OnboardUser(@Header("Authorization") String bearerToken);

    }
}
