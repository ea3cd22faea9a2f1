/*
 * Recursively deletes the app cache, checks by file name for a downloaded file on external
 * storage, and reports whether write permission is held.
 */
package evtatro.com.levelhead.Util;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {

    public static void deleteCache(Context context) {
        deleteFile(context.getCacheDir());
    }

    private static void deleteFile(File file) {
        // listFiles returns null for a plain file, which ends the recursion. Children are deleted
        // first because a directory must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The return value is ignored, so a failed delete passes silently. The cache directory
        // itself is removed too.
        file.delete();
    }

    /**
     * Whether the file that DownloadHelper writes for this URL, named after its last path segment,
     * is on external storage.
     */
    public static boolean checkForFile(String url) {
        String[] segments = url.split("/");
        return new File(Environment.getExternalStorageDirectory(), segments[segments.length - 1]).exists();
    }

    public static boolean checkWritePermissions(Context context) {
        return !new PermissionsUtil(context).lacksPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
