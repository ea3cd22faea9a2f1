/*
 * Wraps the runtime permission prompt in a screen that is started for a result. The static starter
 * puts the permission names in an extra, onCreate asks for them once, and the result callback
 * turns the grants into one result code and closes the screen. recordAsked is the hook a subclass
 * overrides to record a different preference.
 */
package evtatro.com.levelhead.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import evtatro.com.levelhead.Util.SharedPreferencesUtil;

/**
 * Asks for the runtime permissions it is started with and returns PERMISSIONS_GRANTED, or
 * PERMISSIONS_DENIED when any is refused. Records that the user has been asked.
 */
public class PermissionsActivity extends AppCompatActivity {

    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "evtatro.com.levelhead.permissions";

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        start(activity, PermissionsActivity.class, requestCode, permissions);
    }

    /**
     * Package-private, so a subclass can start itself with the same extra key. The caller receives
     * the result code in onActivityResult under requestCode.
     */
    static void start(Activity activity, Class<?> screen, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks only on first creation, so a rotation does not start a second request.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Recorded whatever the answer, before the result is worked out.
        recordAsked();
        // Starts as granted and becomes denied on any refusal. An empty grantResults array leaves
        // it granted.
        int result = PERMISSIONS_GRANTED;
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = PERMISSIONS_DENIED;
            }
        }
        setResult(result);
        finish();
    }

    protected void recordAsked() {
        SharedPreferencesUtil.setHasAskedForPermissions(true);
    }
}
