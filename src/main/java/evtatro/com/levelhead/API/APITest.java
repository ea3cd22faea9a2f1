/*
 * Manual harness that fires single API requests by name and logs failures. runTest dispatches a
 * lowercase name to one routine; each routine builds a Callback, sends the request through a
 * shared API and checks for the expected status code. Login stores the session token in an
 * instance field that the logout and settoken routines read. Because every call is asynchronous,
 * those two work only on the same APITest and only after the login response has arrived.
 */
package evtatro.com.levelhead.API;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.R;

public class APITest {

    /**
     * Static, so every new APITest replaces the API that all instances use, including its
     * Authorization header as read at that moment.
     */
    private static API api;
    /**
     * Starts empty, so logout and settoken log a missing token until a login response sets it.
     */
    String sessionToken = "";

    /**
     * Sent with the test email by the verifyuser routine.
     */
    static String verificationCode = "1234";

    static String email = "tester@mail.example";
    static String firstName = "Sample";
    static String lastName = "";
    static String pass = "TEST_PASSWORD";
    /**
     * Path id used by the getuser routine.
     */
    static String userId = "59f9f4cfe51b6cf2124ca0f1";
    static String imageUrl = "https://images.example/faces/128.jpg";

    Context testContext;

    public APITest(Context context) {
        api = new API(context);
        testContext = context;
    }

    /**
     * Names must match exactly, so any other string, including one in different case, does
     * nothing, and a null name throws NullPointerException.
     */
    public void runTest(String test) {
        switch (test) {
            case "login":
                runLoginTest();
                break;
            case "logout":
                runLogoutTest();
                break;
            case "settoken":
                runSetTokenTest();
                break;
            case "verifyuser":
                runVerifyUserTest();
                break;
            case "getpeers":
                runGetPeersTest();
                break;
            case "getuser":
                runGetUserTest();
                break;
            case "uploadimage":
                runImageTest();
                break;
            default:
                break;
        }
    }

    private void runLoginTest() {
        Callback callbackLogin = new Callback<MoshiModels.LoginResponse>() {

            @Override
            public void onResponse(Call<MoshiModels.LoginResponse> c, Response<MoshiModels.LoginResponse> r) {
                // Only 201 counts as a successful login here; a 200 response leaves sessionToken
                // unchanged.
                if (r.code() == API.HTTPCode.CREATED.value()) {
                    sessionToken = r.body().sessionToken;
                }
            }

            @Override
            public void onFailure(Call<MoshiModels.LoginResponse> c, Throwable t) {
                Log.e("APITEST", "LOGIN FAILED");
            }
        };
        api.login(email, pass, callbackLogin);
    }

    private void runLogoutTest() {
        // A 201 response whose body had no sessionToken leaves the field null, and that case is
        // skipped without a log line, while an empty token is logged below.
        if(sessionToken != null) {
            // length > 1 treats both an empty and a one-character token as missing.
            if (sessionToken.length() > 1) {
                Callback callbackLogout = new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> c, Response<ResponseBody> r) {
                        if (r.code() == API.HTTPCode.SUCCESS.value()) {
                            // Successful sign out
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> c, Throwable t) {

                    }
                };
                api.logout(sessionToken, callbackLogout);
            } else {
                Log.e("APITEST", "LOGOUT NOT CALLED: MISSING SESSIONTOKEN");
            }
        }
    }

    private void runSetTokenTest() {
        if(sessionToken != null) {
            if (sessionToken.length() > 1) {
                Callback callbackSessionWorks = new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> c, Response<ResponseBody> r) {
                        if (r.code() == API.HTTPCode.SUCCESS.value()) {
                            // Bearer token was accepted
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> c, Throwable t) {
                        Log.e("APITEST", "TOKEN FAILED");
                    }
                };
                // The session token obtained from login is what goes into the setToken body.
                api.setToken(sessionToken, callbackSessionWorks);
            } else {
                Log.e("APITEST", "SETTOKEN NOT CALLED: MISSING SESSIONTOKEN");
            }
        }
    }

    public void runVerifyUserTest() {
        Callback callbackVerify = new Callback<MoshiModels.LoginResponse>() {

            @Override
            public void onResponse(Call<MoshiModels.LoginResponse> c, Response<MoshiModels.LoginResponse> r) {
                if (r.code() == API.HTTPCode.SUCCESS.value()) {

                }
            }

            @Override
            public void onFailure(Call<MoshiModels.LoginResponse> c, Throwable t) {
                Log.e("APITEST", "VERIFY USER FAILED");
            }
        };
        // Only the status code of the response is checked; the returned LoginResponse is not
        // stored.
        api.verifyUser(email, verificationCode, callbackVerify);
    }

    private void runGetPeersTest() {
        Callback callbackPeers = new Callback<List<MoshiModels.Peer>>() {

            @Override
            public void onResponse(Call<List<MoshiModels.Peer>> c, Response<List<MoshiModels.Peer>> r) {
                if (r.code() == API.HTTPCode.SUCCESS.value()) {

                }
            }

            @Override
            public void onFailure(Call<List<MoshiModels.Peer>> c, Throwable t) {
                Log.e("APITEST", "PEERS FAILED");
            }
        };
        api.getPeers(callbackPeers);
    }

    private void runGetUserTest() {
        Callback callbackUser = new Callback<MoshiModels.User>() {

            @Override
            public void onResponse(Call<MoshiModels.User> c, Response<MoshiModels.User> r) {
                if (r.code() == API.HTTPCode.SUCCESS.value()) {
                    // now we have User data
                }
            }

            @Override
            public void onFailure(Call<MoshiModels.User> c, Throwable t) {
                Log.e("APITEST", "GET USER FAILED");
            }
        };
        api.getUser(userId, callbackUser);
    }

    private void runImageTest() {
        Callback callbackImage = new Callback<MoshiModels.ProfileImageResponse>() {

            @Override
            public void onResponse(Call<MoshiModels.ProfileImageResponse> c, Response<MoshiModels.ProfileImageResponse> r) {
                // The upload counts as successful on 201; any other status reads the error body,
                // which can be consumed only once, and logs it when it parses as a JSON object,
                // while read or parse errors are swallowed.
                if (r.code() == API.HTTPCode.CREATED.value()) {

                } else {
                    try {
                        JSONObject jObjError = new JSONObject(r.errorBody().string());
                        Log.e("ERROR", jObjError.toString());
                    } catch (IOException | JSONException e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<MoshiModels.ProfileImageResponse> c, Throwable t) {
                Log.e("APITEST", "UPDATE PROFILE IMAGE FAILED");
            }
        };

        // Decodes the app logo drawable into the Bitmap that uploadProfileImage writes to a file
        // before sending.
        Bitmap imageBitmap = BitmapFactory.decodeResource(testContext.getResources(), R.drawable.logo);

        api.uploadProfileImage(imageBitmap, callbackImage);
    }

}
