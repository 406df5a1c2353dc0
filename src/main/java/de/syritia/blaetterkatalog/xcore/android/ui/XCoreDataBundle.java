/*
 * Wraps an Android Bundle that carries catalog settings under fixed string keys, fills defaults
 * when constructed, validates values in the setters and returns the Bundle only once catalog URL,
 * identifier and name are present. The three setters for those required keys throw
 * InvalidValueException on bad input and remove any earlier value first. The optional string
 * setters silently ignore null or empty input, while the int, Boolean and callback setters store
 * what they get. Each getter falls back to null, false, -1 or "" when its key is absent.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.os.Bundle;

import de.syritia.blaetterkatalog.android.codebase.app.exception.InvalidValueException;
import de.syritia.blaetterkatalog.android.codebase.app.exception.MissingArgumentException;
import de.syritia.blaetterkatalog.xcore.android.BlaetterkatalogCallback;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class XCoreDataBundle {

    public static final String BUNDLEKEY_IDENTIFIER = "BUNDLE_XCORE_IDENTIFIER";
    public static final String BUNDLEKEY_OFFLINEPATH = "BUNDLE_XCORE_OFFLINEPATH";
    public static final String BUNDLEKEY_CATALOGURL = "BUNDLE_XCORE_CATALOGURL";
    public static final String BUNDLEKEY_CATALOGNAME = "BUNDLE_XCORE_CATALOGNAME";
    public static final String BUNDLEKEY_SEARCHURL = "BUNDLE_XCORE_SEARCHURL";
    public static final String BUNDLEKEY_CATALOGVERSION = "BUNDLE_XCORE_CATALOGVERSION";
    public static final String BUNDLEKEY_PAGEID = "BUNDLE_XCORE_PAGEID";
    public static final String BUNDLEKEY_CATALOGXMLTIMEOUT = "BUNDLE_XCORE_CATALOGXMLTIMEOUT";
    public static final String BUNDLEKEY_CATALOGCALLBACK = "BUNDLE_XCORE_CATALOGCALLBACK";
    public static final String BUNDLEKEY_ISPREVIEW = "BUNDLE_XCORE_ISPREVIEW";
    public static final String BUNDLEKEY_ISLOGINMODE = "BUNDLE_XCORE_ISLOGINMODE";
    public static final String BUNDLEKEY_ISBKBO = "BUNDLE_XCORE_ISBKBO";
    public static final String BUNDLEKEY_SEARCHINITIALQUERY = "BUNDLE_XCORE_SEARCHINITIALQUERY";
    public static final String BUNDLEKEY_ADD2CARTTARGET = "BUNDLE_XCORE_ADD2CARTTARGET";
    public static final String BUNDLEKEY_INITIALTOC = "BUNDLE_XCORE_INITIALTOC";
    public static final String BUNDLEKEY_APPENDSEARCHQUERY = "BUNDLE_XCORE_APPENDSEARCHQUERY";

    /**
     * Sole storage for all settings; it is created by setupWithDefaults in both constructors, so
     * it is non-null after construction even though the getters still check for null.
     */
    private Bundle dataBundle;

    /**
     * Defaults are written first and putAll then copies the caller's entries over them, so a
     * passed bundle holding CATALOGVERSION "3" yields "3" rather than the default "1".
     */
    public XCoreDataBundle(final Bundle bundle) {
        setupWithDefaults();
        dataBundle.putAll(bundle);
    }

    public XCoreDataBundle() {
        setupWithDefaults();
    }

    /**
     * The required keys are checked in the order URL, identifier, name, and the first one missing
     * raises. The internal Bundle itself is returned, so setter calls made afterwards still change
     * what the caller holds.
     */
    public Bundle getDataBundle() throws MissingArgumentException {
        throwIfKeyIsMissing(BUNDLEKEY_CATALOGURL);
        throwIfKeyIsMissing(BUNDLEKEY_IDENTIFIER);
        throwIfKeyIsMissing(BUNDLEKEY_CATALOGNAME);

        return dataBundle;
    }

    /**
     * A key counts as missing when it is absent or mapped to null, so an explicit null put still
     * fails here.
     */
    private void throwIfKeyIsMissing(final String key) throws MissingArgumentException {
        if (dataBundle == null || !dataBundle.containsKey(key) || dataBundle.get(key) == null) {
            throw MissingArgumentException.missingArgument(key);
        }
    }

    /**
     * SEARCHURL, PAGEID and SEARCHINITIALQUERY are put as null, so containsKey is true for them
     * but their getters return null until a real value is set. APPENDSEARCHQUERY starts as true.
     */
    private void setupWithDefaults() {
        if (dataBundle == null) {
            dataBundle = new Bundle();
        }

        // set defaults
        dataBundle.putString(BUNDLEKEY_CATALOGVERSION, "1");
        dataBundle.putString(BUNDLEKEY_SEARCHURL, null);
        dataBundle.putString(BUNDLEKEY_PAGEID, null);
        dataBundle.putString(BUNDLEKEY_SEARCHINITIALQUERY, null);
        dataBundle.putBoolean(BUNDLEKEY_APPENDSEARCHQUERY, true);
    }

    /**
     * On an invalid value the previous URL is removed before throwing, so a later getDataBundle
     * fails on the missing key instead of passing on a stale URL.
     */
    public void setCatalogURL(String value) throws InvalidValueException {
        if (isURLValid(value)) {
            dataBundle.putString(BUNDLEKEY_CATALOGURL, value);
        } else {
            if (dataBundle.containsKey(BUNDLEKEY_CATALOGURL)) {
                dataBundle.remove(BUNDLEKEY_CATALOGURL);
            }
            throw new InvalidValueException(BUNDLEKEY_CATALOGURL, value);
        }
    }

    /**
     * Only non-emptiness is checked. Null or empty input keeps whatever value was there before.
     */
    public void setOfflinePath(String value) {
        if (isNotNullAndNotEmpty(value)) {
            dataBundle.putString(BUNDLEKEY_OFFLINEPATH, value);
        }
    }

    /**
     * Null or empty input keeps the current version, which is "1" unless it was overridden.
     */
    public void setCatalogVersion(String value) {
        if (isNotNullAndNotEmpty(value)) {
            dataBundle.putString(BUNDLEKEY_CATALOGVERSION, value);
        }
    }

    /**
     * Follows the same remove-then-throw rule as setCatalogURL, so a rejected name also makes
     * getDataBundle fail.
     */
    public void setCatalogName(String value) throws InvalidValueException {
        if (isNotNullAndNotEmpty(value)) {
            dataBundle.putString(BUNDLEKEY_CATALOGNAME, value);
        } else {
            if (dataBundle.containsKey(BUNDLEKEY_CATALOGNAME)) {
                dataBundle.remove(BUNDLEKEY_CATALOGNAME);
            }
            throw new InvalidValueException(BUNDLEKEY_CATALOGNAME, value);
        }
    }

    /**
     * Same remove-then-throw rule: an empty identifier clears the key, and getDataBundle then
     * reports it as missing.
     */
    public void setCatalogIdentifer(String value) throws InvalidValueException {
        if (isNotNullAndNotEmpty(value)) {
            dataBundle.putString(BUNDLEKEY_IDENTIFIER, value);
        } else {
            if (dataBundle.containsKey(BUNDLEKEY_IDENTIFIER)) {
                dataBundle.remove(BUNDLEKEY_IDENTIFIER);
            }
            throw new InvalidValueException(BUNDLEKEY_IDENTIFIER, value);
        }
    }

    /**
     * Unlike setCatalogURL, an invalid search URL is ignored without an exception, leaving the
     * previous value, which is null by default.
     */
    public void setSearchURL(String value) {
        if (isURLValid(value)) {
            dataBundle.putString(BUNDLEKEY_SEARCHURL, value);
        }
    }

    public void setLastOpenedPageId(String value) {
        if (isNotNullAndNotEmpty(value)) {
            dataBundle.putString(BUNDLEKEY_PAGEID, value);
        }
    }

    /**
     * No range check is made. The getter reports -1 only when this has never been called.
     */
    public void setCatalogXmlTimeout(int value) {
        dataBundle.putInt(BUNDLEKEY_CATALOGXMLTIMEOUT, value);
    }

    public void setCatalogCallback(BlaetterkatalogCallback value) {
        dataBundle.putParcelable(BUNDLEKEY_CATALOGCALLBACK, value);
    }

    /**
     * The Boolean is unboxed by putBoolean, so a null argument throws NullPointerException; the
     * same applies to the other Boolean setters.
     */
    public void setIsBKBO(Boolean value) {
        dataBundle.putBoolean(BUNDLEKEY_ISBKBO, value);
    }

    public void setIsPreview(Boolean value) {
        dataBundle.putBoolean(BUNDLEKEY_ISPREVIEW, value);
    }

    public void setIsLoginMode(Boolean value) {
        dataBundle.putBoolean(BUNDLEKEY_ISLOGINMODE, value);
    }

    public void setSearchInitialQuery(String value) {
        if (isNotNullAndNotEmpty(value)) {
            dataBundle.putString(BUNDLEKEY_SEARCHINITIALQUERY, value);
        }
    }

    /**
     * Null is stored rather than the key being removed, so containsKey stays true and the getter
     * returns null.
     */
    public void clearSearchInitialQuery() {
        dataBundle.putString(BUNDLEKEY_SEARCHINITIALQUERY, null);
    }

    public void setAdd2CartTarget(String value) {
        if (isNotNullAndNotEmpty(value)) {
            dataBundle.putString(BUNDLEKEY_ADD2CARTTARGET, value);
        }
    }

    public void setInitialToc(Boolean value) {
        dataBundle.putBoolean(BUNDLEKEY_INITIALTOC, value);
    }

    public void setAppendSearchQuery(Boolean value) {
        dataBundle.putBoolean(BUNDLEKEY_APPENDSEARCHQUERY, value);
    }

    private boolean isNotNullAndNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    private boolean isURLValid(String value) {
        boolean result = (value != null && !value.isEmpty());

        if (result) {
            if (value.startsWith("http://") || value.startsWith("https://") || value.startsWith("file://")) {
                try {
                    new URL(value);
                } catch (MalformedURLException e) {
                    result = false;
                }
            } else {
                // a local path is valid if it contains the catalog xml
                File file = new File(value.concat("/blaetterkatalog/blaetterkatalog/xml/catalog.xml"));
                result = file.exists();
            }
        }

        return result;
    }

    public String getIdentifier() {
        if (dataBundle != null && dataBundle.containsKey(BUNDLEKEY_IDENTIFIER)) {
            return dataBundle.getString(BUNDLEKEY_IDENTIFIER);
        }
        return null;
    }

    public String getCatalogName() {
        if (dataBundle != null && dataBundle.containsKey(BUNDLEKEY_CATALOGNAME)) {
            return dataBundle.getString(BUNDLEKEY_CATALOGNAME);
        }
        return null;
    }

    public String getCatalogURL() {
        if (dataBundle != null && dataBundle.containsKey(BUNDLEKEY_CATALOGURL)) {
            return dataBundle.getString(BUNDLEKEY_CATALOGURL);
        }
        return null;
    }

    public String getSearchURL() {
        if (dataBundle != null && dataBundle.containsKey(BUNDLEKEY_SEARCHURL)) {
            return dataBundle.getString(BUNDLEKEY_SEARCHURL);
        }
        return null;
    }

    public String getCatalogVersion() {
        if (dataBundle != null && dataBundle.containsKey(BUNDLEKEY_CATALOGVERSION)) {
            return dataBundle.getString(BUNDLEKEY_CATALOGVERSION);
        }
        return null;
    }

    public String getPageId() {
        if (dataBundle != null && dataBundle.containsKey(BUNDLEKEY_PAGEID)) {
            return dataBundle.getString(BUNDLEKEY_PAGEID);
        }
        return null;
    }

    public String getOfflinePath() {
        if (dataBundle != null && dataBundle.containsKey(BUNDLEKEY_OFFLINEPATH)) {
            return dataBundle.getString(BUNDLEKEY_OFFLINEPATH);
        }
        return null;
    }

    /**
     * Returns -1 when no timeout was ever set.
     */
    public int getCatalogXmlTimeout() {
        if (dataBundle != null && dataBundle.containsKey(BUNDLEKEY_CATALOGXMLTIMEOUT)) {
            return dataBundle.getInt(BUNDLEKEY_CATALOGXMLTIMEOUT);
        }
        return -1;
    }

    public BlaetterkatalogCallback getCatalogCallback() {
        if (dataBundle != null && dataBundle.containsKey(BUNDLEKEY_CATALOGCALLBACK)) {
            return dataBundle.getParcelable(BUNDLEKEY_CATALOGCALLBACK);
        }
        return null;
    }

    /**
     * Returns false when the key was never set, as do getIsPreview and getIsLoginMode.
     */
    public Boolean getIsBKBO() {
        if (dataBundle != null && dataBundle.containsKey(BUNDLEKEY_ISBKBO)) {
            return dataBundle.getBoolean(BUNDLEKEY_ISBKBO);
        }
        return false;
    }

    public Boolean getIsPreview() {
        if (dataBundle != null && dataBundle.containsKey(BUNDLEKEY_ISPREVIEW)) {
            return dataBundle.getBoolean(BUNDLEKEY_ISPREVIEW);
        }
        return false;
    }

    public Boolean getIsLoginMode() {
        if (dataBundle != null && dataBundle.containsKey(BUNDLEKEY_ISLOGINMODE)) {
            return dataBundle.getBoolean(BUNDLEKEY_ISLOGINMODE);
        }
        return false;
    }

    public String getSearchInitialQuery() {
        if (dataBundle != null && dataBundle.containsKey(BUNDLEKEY_SEARCHINITIALQUERY)) {
            return dataBundle.getString(BUNDLEKEY_SEARCHINITIALQUERY);
        }
        return null;
    }

    /**
     * The two-argument getString also returns "" when null is stored under the key, so this getter
     * never returns null.
     */
    public String getAdd2CartTarget() {
        if (dataBundle != null && dataBundle.containsKey(BUNDLEKEY_ADD2CARTTARGET)) {
            return dataBundle.getString(BUNDLEKEY_ADD2CARTTARGET, "");
        }

        return "";
    }

    /**
     * Unlike the other Boolean getters, this returns null when never set, which lets callers tell
     * "unset" apart from false.
     */
    public Boolean getInitialToc() {
        if (dataBundle != null && dataBundle.containsKey(BUNDLEKEY_INITIALTOC)) {
            return dataBundle.getBoolean(BUNDLEKEY_INITIALTOC);
        }
        return null;
    }

    /**
     * Normally returns true or the value that was set, because the constructors put a default for
     * this key.
     */
    public Boolean getAppendSearchQuery() {
        if (dataBundle != null && dataBundle.containsKey(BUNDLEKEY_APPENDSEARCHQUERY)) {
            return dataBundle.getBoolean(BUNDLEKEY_APPENDSEARCHQUERY);
        }
        return null;
    }

}
