/*
 * Holds one tracking event: an id, a type, the creation time in epoch milliseconds, and a map of
 * string properties. toString renders the event as indented, JSON-like text for logging.
 */
package de.syritia.blaetterkatalog.android.codebase.app.tracking;

import java.util.HashMap;
import java.util.Map;

public class TrackingEvent {

    private final String eventId;
    private final Long timestamp;
    private final TrackingType trackingType;
    private final Map<String, String> properties = new HashMap<>();


    public TrackingEvent(String eventId, TrackingType trackingType) {
        this.eventId = eventId;
        this.trackingType = trackingType;
        // The timestamp records when the event object was created, not when it was dispatched.
        this.timestamp = System.currentTimeMillis();
    }

    public TrackingType getTrackingType() {
        return trackingType;
    }

    public boolean hasProperty(String name) {
        // Null or empty names are rejected before the map is consulted, so such names are never
        // reported as present.
        return properties != null &&
                name != null &&
                !name.isEmpty() &&
                properties.containsKey(name);
    }

    public String getProperty(String name) {
        String value = null;
        if (hasProperty(name)) {
            // A key stored with a null value and an absent key both produce null here.
            value = properties.get(name);
        }
        return value;
    }

    public boolean putProperty(String name, String value) {
        boolean success = false;
        // An empty or null name returns false and leaves the map unchanged. A repeated name
        // overwrites the earlier value and returns true.
        if (properties != null && name != null && !name.isEmpty()) {
            properties.put(name, value);
            success = true;
        }
        return success;
    }

    public String getEventId() {
        return eventId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        String toString;
        toString = "{\n";
        toString += "\t \"TrackingEvent\" {\n";
        toString += "\t\t\"eventID\": \"" + getEventId() + "\",\n";
        toString += "\t\t\"trackingType\": \"" + getTrackingType() + "\",\n";
        toString += "\t\t\"timestamp\": " + getTimestamp();

        if (properties != null && properties.size() > 0) {
            toString += ",\n\t\t\"properties\": {";
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                toString += "\n\t\t\t\"" + entry.getKey() + "\": \"" + entry.getValue() + "\",";
            }
            // Removes the comma after the last property. For example, a single property a=b
            // becomes the line "a": "b" with no trailing comma.
            toString = toString.substring(0, toString.length() - 1);
            // No newline is added before these tabs, so the closing brace follows the last
            // property on the same line.
            toString += "\t\t}\n";
        } else {
            toString += "\n";
        }
        toString += "\t}\n";
        toString += "}";
        return toString;
    }
}
