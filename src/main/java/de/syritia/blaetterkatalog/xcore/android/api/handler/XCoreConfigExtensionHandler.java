/*
 * Lets an app extend the catalog configuration. Subclasses implement refresh and may override the
 * three defaults, which return no highlight URL, leave additional page-XML loading enabled and do
 * not force it to use POST. Extra page-marker values collect in a map, and NULL is a do-nothing
 * instance.
 */
package de.syritia.blaetterkatalog.xcore.android.api.handler;

import java.util.HashMap;
import java.util.Map;

public abstract class XCoreConfigExtensionHandler {

    /**
     * A repeated key replaces its earlier value, and getAdditionalPageMarkerValues returns this
     * same map.
     */
    private final Map<String, String> additionalPageMarkerValues = new HashMap<>();

    public static XCoreConfigExtensionHandler NULL = new XCoreConfigExtensionHandler() {

        @Override
        public void refresh() {

            // no interaction
        }
    };


    public void addAdditionalPageMarkerValue(String key, String value) {
        additionalPageMarkerValues.put(key, value);
    }

    public String getExtendedSearchHighlightUrl() {
        return null;
    }

    public boolean isAdditionalPageXmlLoadingDisabled() {
        return false;
    }

    public boolean isForceAdditionalPageXmlPost() {
        return false;
    }
    public abstract void refresh();

    public Map<String, String> getAdditionalPageMarkerValues() {
        return additionalPageMarkerValues;
    }
}
