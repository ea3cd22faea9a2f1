package evtatro.com.levelhead.Activities;

import android.app.Activity;

import evtatro.com.levelhead.Util.SharedPreferencesUtil;

/**
 * PermissionsActivity for storage: records that the user has been asked for write permission.
 */
public class WritePermissionsActivity extends PermissionsActivity {

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        start(activity, WritePermissionsActivity.class, requestCode, permissions);
    }

    @Override
    protected void recordAsked() {
        SharedPreferencesUtil.setHasAskedForWritePermissions(true);
    }
}
