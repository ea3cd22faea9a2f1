/*
 * Application subclass whose onCreate runs once per process before any activity: it keeps a static
 * Context, registers the sticker notification channel, then starts Realm, Stetho and Crashlytics
 * through Fabric.
 */
package evtatro.com.levelhead;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.facebook.stetho.Stetho;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

public class LevelheadApp extends Application {

    /**
     * Holds the Application object itself, so it outlives activities; getAppContext returns null
     * until onCreate has run.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        setupNotificationChannel();

        Realm.init(this);
        Stetho.initializeWithDefaults(this);
        Fabric.with(LevelheadApp.this, new Crashlytics());
    }

    public static Context getAppContext() { return context; }

    public void setupNotificationChannel() {
        // Notification channels exist on Android 8.0+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Get a notification manager
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Set a name and description for the notification channel
            String channelName = getString(R.string.sticker_notification_channel);
            String channelDescription = getString(R.string.sticker_notification_description);
            // High importance lets these notifications make sound and show as heads-up alerts.
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // Create a new notification channel
            NotificationChannel channel = new NotificationChannel("STICKER_NOTIFICATION_CHANNEL", channelName, importance);
            channel.setDescription(channelDescription);
            channel.enableLights(true);
            channel.setLightColor(4);
            channel.enableVibration(true);
            channel.setShowBadge(true);
            // The first value is a delay in milliseconds, then vibration and pause lengths
            // alternate: wait 100, vibrate 200, pause 300, and so on, ending on a 400 ms pause.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            // Add the channel to the notification manager
            notificationManager.createNotificationChannel(channel);
        }
    }
}
