/*
 * Turns push message events received over an Otto bus into system notifications. The constructor
 * registers the instance on the bus, so onMessageReceived runs for each posted GcmMessageEvent; it
 * picks the title and numeric notification id, builds the notification, attaches the optional tap
 * intent stored by setIntent and posts it through NotificationManager. Icons are looked up by
 * resource name in the host application's package, with a bundled fallback for the small icon.
 */
package de.syritia.blaetterkatalog.android.gcm.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.gcm.R;
import app.logging.Logger;

public class GcmMessageHandler {

    // Fields
    private Intent intent;

    // Services
    private final NotificationManager notificationManager;
    private final Context context;

    public GcmMessageHandler(Context context, Bus bus) {

        this.context = context;

        if (bus != null) {

            // Without registration the @Subscribe method is never invoked, so with a null bus the
            // handler shows nothing beyond the logged error.
            bus.register(this);
        } else {
            Logger.error("Can't register '%s' to receive GCM-Messages. Bus is null.", GcmMessageHandler.class.getSimpleName());
        }

        // Notification service
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onMessageReceived(GcmMessageEvent event) {

        if (event != null) {

            if (event.getMessage() != null) {

                // Set title of notification, app name by default
                String title = (event.getTitle() != null) ? event.getTitle() : context.getString(R.string.app_name);

                // Prevent replacing of the notifications by setting it's id. Use default id (0) in any other case.
                int id = 0;
                // Notifications sharing an id replace each other: "42" gives id 42, while a
                // missing or non-numeric value such as "4x" gives 0, so all such messages
                // overwrite one another.
                if (event.getNotificationId() != null) {
                    try {
                        id = Integer.parseInt(event.getNotificationId());
                    } catch (NumberFormatException e) {
                        id = 0;
                    }
                }

                // Build notification object
                Notification notification = buildNotification(event.getMessage(), title);
                if (notification != null) {

                    // Setup content intent (if any)
                    if (intent != null) {
                        // Assigned after building, so whatever intent is stored when the message
                        // arrives decides what a tap opens.
                        notification.contentIntent = createContentIntent(intent);
                    }
                    notificationManager.notify(id, notification);
                } else {
                    Logger.error("Can't publish notification. Notification object could not be built.");
                }

            } else {
                Logger.error("Can't publish notification: Event-Data has errors.");
            }
        } else {
            Logger.error("Can't publish notification: event not set.");
        }
    }

    /**
     * Returns null only when the context is null; auto-cancel dismisses the notification once
     * tapped, and high priority with the msg category marks it as a message.
     */
    protected Notification buildNotification(String message, String title) {

        Notification notification = null;

        // We need the context for the builder
        if (context != null) {

            notification =
                    new NotificationCompat.Builder(context)
                            .setCategory("msg")
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setContentText(message)
                            .setContentTitle(title)
                            .setAutoCancel(true)
                            .setSmallIcon(getSmallIconId())
                            .setLargeIcon(loadLargeIcon()).build();

        } else {
            Logger.error("Can't setup notification. Context is null.");
        }

        return notification;
    }

    protected PendingIntent createContentIntent(Intent intent) {

        // Yields null when the context or the argument is null; otherwise an activity
        // PendingIntent for the stored intent with request code 0 and no flags.
        return (context != null && intent != null)
                ? PendingIntent.getActivity(context, 0, this.intent, 0)
                : null;
    }

    /**
     * Read for every incoming message; passing null leaves later notifications without a tap
     * action.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    private int getSmallIconId() {
        int smallIconId = 0;

        // From Lollipop on, the gcm_icon_small drawable is tried; older versions use the
        // ic_launcher mipmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            smallIconId = context.getResources().getIdentifier("gcm_icon_small", "drawable", getAppPackageName());
        } else {
            smallIconId = context.getResources().getIdentifier("ic_launcher", "mipmap", getAppPackageName());
        }

        // Try to get a default smallIcon
        if (smallIconId == 0) {
            smallIconId = R.drawable.ic_gcm_default_icon_small;
        }
        return smallIconId;
    }

    private Bitmap loadLargeIcon() {

        Bitmap largeIcon = null;
        // The large icon is optional: without an ic_launcher mipmap the builder receives null.
        int largeIconId = context.getResources().getIdentifier("ic_launcher", "mipmap", getAppPackageName());
        if (largeIconId != 0) {

            largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconId);
        }

        return largeIcon;
    }

    private String getAppPackageName() {
        // The application package is used, so resource names resolve against the host app rather
        // than this library.
        return context.getApplicationContext().getPackageName();
    }
}
