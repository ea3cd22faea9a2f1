// Stand-in for the esafirm image-picker library (not served): start() opens the system's image
// picker for a result, and getImages() copies the picked image into the cache as a file. The
// options for the library's own picker screen are taken and not used.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    private static Context context;
    private final Activity activity;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        context = activity.getApplicationContext();
        return new ImagePicker(activity);
    }

    public ImagePicker returnAfterFirst(boolean returnAfterFirst) { return this; }

    public ImagePicker folderMode(boolean folderMode) { return this; }

    public ImagePicker folderTitle(String title) { return this; }

    public ImagePicker imageTitle(String title) { return this; }

    public ImagePicker single() { return this; }

    public ImagePicker limit(int count) { return this; }

    public ImagePicker showCamera(boolean showCamera) { return this; }

    public ImagePicker imageDirectory(String directory) { return this; }

    public ImagePicker imageFullDirectory(String path) { return this; }

    public ImagePicker origin(ArrayList<Image> images) { return this; }

    public void start(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        activity.startActivityForResult(pick, requestCode);
    }

    /**
     * Reads only the intent's data URI, unlike the library, which returns the images its own
     * picker put in the result intent. A file URI is returned by its path, and any other is copied
     * using the context saved by the latest create(). No data or an unreadable URI gives an empty
     * list.
     */
    public static List<Image> getImages(Intent data) {
        ArrayList<Image> images = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri == null) return images;
        if ("file".equals(uri.getScheme())) {
            images.add(new Image(uri.getPath()));
            return images;
        }
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            images.add(new Image(copy.getPath()));
        } catch (IOException | NullPointerException e) {
            // nothing picked that can be read
        }
        return images;
    }
}
