/*
 * Checks a set of Android runtime permissions against the given Context and reports whether any of
 * them has not been granted.
 */
package evtatro.com.levelhead.Util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsUtil {

    private final Context context;

    public PermissionsUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns true as soon as one permission is denied; with no arguments the loop never runs and
     * the result is false.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean lacksPermission(String permission) {
        // Only a PERMISSION_DENIED result counts as lacking the permission.
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
