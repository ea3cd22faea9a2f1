/*
 * Runs the app from the command line against the local back-end server. The server's address goes
 * into the levelhead.api.url system property before JUnitCore runs launch under Robolectric. The
 * server is stopped after the run, and the process exits with 0 only when launch passed. launch
 * follows each started activity in turn and prints the texts of the last one.
 */
package evtatro.com.levelhead;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import evtatro.com.levelhead.Activities.MainActivity;
import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the back-end stand-in and launches the app from its launcher activity under Robolectric,
 * then prints the texts that the screen it lands on shows (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        BackendServer server = BackendServer.start();
        System.setProperty("levelhead.api.url", server.apiUrl());
        Result result = new JUnitCore().run(AppLauncher.class);
        server.stop();
        if (!result.wasSuccessful()) {
            System.out.println(result.getFailures());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the most recently built activity is asked for a next intent, so the loop follows a
        // chain of screens until one starts nothing.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            activity = start(next);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    /** Builds and shows the activity that an intent starts. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; the class is loaded by that name and built
        // with the intent as its launch intent.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView counts only when it is shown and non-empty. Group children are visited
        // depth-first in child order, so the texts come out in layout order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
