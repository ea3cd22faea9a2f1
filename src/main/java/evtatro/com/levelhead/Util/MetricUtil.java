package evtatro.com.levelhead.Util;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

import java.util.List;

/**
 * Usage events, written to the Android log, and a unit conversion for sizes set in code.
 */
public class MetricUtil {

    private static final String TAG = "METRIC";

    public static void log(String event) {
        Log.i(TAG, event);
    }

    /** Properties are "key:value" strings, such as "exercise:box-breathing". */
    public static void logWithProperties(String event, List<String> properties) {
        Log.i(TAG, event + " " + properties);
    }

    public static int convertDpToPixels(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
