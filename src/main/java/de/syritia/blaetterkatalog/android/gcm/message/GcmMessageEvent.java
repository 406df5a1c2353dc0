/*
 * Immutable event carrying a push message's text, title, notification id string and an extra
 * value; GcmMessageHandler receives it from the bus, requires a non-null message and parses the id
 * as an integer.
 */
package de.syritia.blaetterkatalog.android.gcm.message;

import java.util.EventObject;

public class GcmMessageEvent extends EventObject {

    // Fields
    private final String message;
    private final String title;
    private final String notificationId;
    private final String extra;

    public GcmMessageEvent(Object source, String message, String title, String notificationId, String extra) {
        super(source);

        this.message = message;
        this.title = title;
        this.notificationId = notificationId;
        this.extra = extra;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getNotificationId() {
        return notificationId;
    }
}
