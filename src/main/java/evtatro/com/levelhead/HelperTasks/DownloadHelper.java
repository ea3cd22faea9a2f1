package evtatro.com.levelhead.HelperTasks;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Downloads the first URL into the external storage root, named after the URL's last path segment.
 * It reports progress as percentage strings and calls the delegate on the UI thread.
 */
public class DownloadHelper extends AsyncTask<String, String, String> {

    public DownloadResponse delegate = null;
    public String thisUrl = "";

    public DownloadHelper(DownloadResponse delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... f_url) {
        // If the storage root does not exist, nothing is downloaded, but onPostExecute still runs
        // and calls downloadFinished.
        String filePath = null;
        if (Environment.getExternalStorageDirectory().exists()) {

            try {
                int count;

                // Store this url
                thisUrl = f_url[0];

                // Create url and open a connection
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(60000);
                connection.connect();

                // Grab the file name from the url
                String urlParts[] = f_url[0].split("/");
                // The file name is the text after the last "/". For example, ".../media/intro.mp3"
                // gives "intro.mp3", and an existing file of that name is overwritten.
                String fileName = urlParts[urlParts.length - 1];

                // Get file length
                int lengthOfFile = connection.getContentLength();

                // Download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                filePath = Environment.getExternalStorageDirectory().toString() + "/" + fileName;
                OutputStream output = new FileOutputStream(filePath);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // total is a long so that total * 100 cannot overflow an int. For example,
                    // 512000 of 1024000 bytes gives 50.
                    total += count;
                    // publishing the progress, when the server gave the length
                    if (lengthOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    }
                    output.write(data, 0, count);
                }

                // Flushing output
                output.flush();

                // Closing streams
                output.close();
                input.close();
                return filePath;
            } catch (Exception e) {
                // A partial file is removed, so it is not taken for a download later.
                Log.e("Error: ", e.toString());
                if (filePath != null) {
                    new File(filePath).delete();
                }
            }
        }

        // Null when nothing was downloaded, so downloadFinished's first argument is the file's
        // path only on success. Callers identify the download by thisUrl.
        return null;
    }

    /**
     * Reports download progress
     */
    @Override
    protected void onProgressUpdate(String... progress) {
        // Update interface with progress
        delegate.downloadProgress(thisUrl, Integer.valueOf(progress[0]));
    }

    /**
     * After completing background task
     **/
    @Override
    protected void onPostExecute(String file_url) {
        // After download completed, fire off response
        delegate.downloadFinished(file_url, thisUrl);
    }

    /**
     * True only if every listed file maps to true, and an empty list gives true. Every listed file
     * must have an entry, or unboxing the missing value throws.
     */
    public static boolean checkForAllDownloadsCompleted(ArrayList<String> filesToDownload, HashMap<String, Boolean> downloadFinished) {
        boolean allDownloadsCompleted = true;

        for (String file : filesToDownload) {
            if (!downloadFinished.get(file)) {
                allDownloadsCompleted = false;
            }
        }

        return allDownloadsCompleted;
    }

    /**
     * True only if every listed file's progress is at least 100, and an empty list gives true.
     * Every listed file needs an entry.
     */
    public static boolean checkForAllProgressCompleted(ArrayList<String> filesToDownload, HashMap<String, Integer> downloadProgress) {
        boolean allProgressCompleted = true;

        for (String file : filesToDownload) {
            if (downloadProgress.get(file) < 100) {
                allProgressCompleted = false;
            }
        }

        return allProgressCompleted;
    }

    /**
     * Both callbacks run on the UI thread, because they are called from onProgressUpdate and
     * onPostExecute.
     */
    public interface DownloadResponse {
        void downloadProgress(String url, int progress);

        void downloadFinished(String file_url, String thisUrl);
    }
}
