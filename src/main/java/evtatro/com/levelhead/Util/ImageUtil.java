/*
 * Saves a bitmap as a JPEG file in the cache directory and returns that file.
 */
package evtatro.com.levelhead.Util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /** Writes the bitmap as a JPEG into the cache directory, for uploading. */
    public File BitmapToFile(Bitmap bitmap, Context context) {
        // The millisecond time stamp in the name gives each call a new file name.
        File file = new File(context.getCacheDir(), "profile_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream output = new FileOutputStream(file)) {
            // Quality is 90 out of 100. try-with-resources closes the stream even if compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
        } catch (IOException e) {
            // I/O errors become an unchecked exception, so callers get either a file or a throw,
            // never null.
            throw new IllegalStateException("Cannot write " + file, e);
        }
        return file;
    }
}
