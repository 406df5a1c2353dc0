/*
 * Gives host apps a fluent builder for opening a catalog. Each with-method stores one setting in
 * an XCoreDataBundle, and buildIntent or buildFragment turns the collected bundle into a
 * CatalogActivity intent or an XCoreAndroidUi fragment. The builder needs a non-null Context,
 * which it also uses to read the host-check resources. withCatalogURL is the only builder method
 * that runs its own check: for http and https URLs it can require the host to match a configured
 * list of wildcard patterns.
 */
package de.syritia.blaetterkatalog.xcore.android.api;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.exception.InvalidCatalogUrlException;
import de.syritia.blaetterkatalog.android.codebase.app.exception.InvalidValueException;
import de.syritia.blaetterkatalog.android.codebase.app.exception.MissingArgumentException;
import de.syritia.blaetterkatalog.xcore.android.BlaetterkatalogCallback;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreAdd2CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;

import java.net.MalformedURLException;
import java.net.URL;

public final class Blaetterkatalog {

    public static class Builder {

        /**
         * Used to create the intent and to look up resources during URL validation.
         */
        protected final Context parentContext;
        /**
         * Receives every setting from the with-methods; the build methods read it through
         * getDataBundle.
         */
        protected final XCoreDataBundle xCoreDataBundle;
        private XCoreAdd2CartHandler add2CartHandler;
        private XCoreCatalogConfigExtender xCoreCatalogConfigExtender;


        public Builder(Context context) throws InvalidValueException {
            if (context == null) {
                // Rejected at once, because the resource lookups and the intent creation both
                // depend on it.
                throw new InvalidValueException("Context", "null");
            }
            this.parentContext = context;
            xCoreDataBundle = new XCoreDataBundle();
        }

        public Builder withCatalogURL(String catalogURL) throws InvalidValueException, InvalidCatalogUrlException {
            // The URL is stored first and then checked. A malformed http(s) URL throws
            // InvalidValueException, and a host that matches no allowed pattern throws
            // InvalidCatalogUrlException.
            xCoreDataBundle.setCatalogURL(catalogURL);
            if (this.isHostInvalidForCatalogURL(catalogURL)) {
                throw new InvalidCatalogUrlException(catalogURL);
            }
            return this;
        }


        public Builder withOfflinePath(String offlinePath) {
            xCoreDataBundle.setOfflinePath(offlinePath);
            return this;
        }

        public Builder withCatalogVersion(String version) {
            xCoreDataBundle.setCatalogVersion(version);
            return this;
        }

        public Builder withCatalogName(String catalogName) throws InvalidValueException {
            xCoreDataBundle.setCatalogName(catalogName);
            return this;
        }

        public Builder withCatalogIdentifier(String catalogIdentifier) throws InvalidValueException {
            xCoreDataBundle.setCatalogIdentifer(catalogIdentifier);
            return this;
        }

        public Builder withSearchURL(String searchURL) {
            xCoreDataBundle.setSearchURL(searchURL);
            return this;
        }

        public Builder withSearchInitialQuery(String initialQuery) {
            xCoreDataBundle.setSearchInitialQuery(initialQuery);
            return this;
        }

        public Builder withInitialToc(boolean initialToc) {
            xCoreDataBundle.setInitialToc(initialToc);
            return this;
        }

        public Builder withAppendSearchQuery(boolean appendSearchQuery) {
            xCoreDataBundle.setAppendSearchQuery(appendSearchQuery);
            return this;
        }

        public Builder withPageId(String initialPageId) {
            xCoreDataBundle.setLastOpenedPageId(initialPageId);
            return this;
        }

        public Builder withTimeout(int timeoutSeconds) {
            xCoreDataBundle.setCatalogXmlTimeout(timeoutSeconds);
            return this;
        }

        public Builder withAdd2CartTarget(String targetId) {
            xCoreDataBundle.setAdd2CartTarget(targetId);
            return this;
        }

        public Builder withCallback(BlaetterkatalogCallback callback) {
            xCoreDataBundle.setCatalogCallback(callback);
            return this;
        }

        public Builder withIsBKBO(Boolean bool) {
            xCoreDataBundle.setIsBKBO(bool);
            return this;
        }

        public Builder withPreview(Boolean bool) {
            xCoreDataBundle.setIsPreview(bool);
            return this;
        }

        public Builder withLoginMode(Boolean bool) {
            xCoreDataBundle.setIsLoginMode(bool);
            return this;
        }

        public Intent buildIntent() throws MissingArgumentException {
            return CatalogActivity.createFromBundle(this.parentContext, xCoreDataBundle.getDataBundle());
        }

        public Fragment buildFragment() throws MissingArgumentException {
            return XCoreAndroidUi.createFromBundle(this.xCoreDataBundle.getDataBundle());
        }

        /**
         * Returns true only when an http(s) URL parses, host checking is enabled and a valid-hosts
         * array exists, yet none of its patterns matches the URL's host. Every other path returns
         * false or throws.
         */
        private boolean isHostInvalidForCatalogURL(String catalogURL) throws InvalidValueException {
            if (this.shouldNotCheckForValidHost(catalogURL)) {
                return false;
            }

            // Parsing happens before the enabled flag is read, so a malformed http(s) URL throws
            // even when host checking is switched off.
            URL url = null;
            try {
                url = new URL(catalogURL);
            } catch (MalformedURLException e) {
                throw new InvalidValueException("catalogURL", catalogURL);
            }

            if (!this.parentContext.getResources().getBoolean(R.bool.xcore_config_hostcheck_enabled)) {
                return false;
            }

            // Looked up by name instead of an R field, so an app that defines no such array gets
            // id 0 rather than a build error.
            int validHostsResId = this.parentContext.getResources()
                    .getIdentifier("xcore_config_valid_hosts", "array", this.parentContext.getPackageName());
            if (validHostsResId == 0 || catalogURL.startsWith("file://")) {
                // no host list configured or local file
                return false;
            }

            // Example: with the patterns "*.example.com" and "cdn*", host "img.example.com"
            // matches the first pattern and the method returns false; host "other.net" matches
            // neither and the method returns true.
            String[] validHosts = this.parentContext.getResources().getStringArray(validHostsResId);
            for (String validHost : validHosts) {
                if (this.stringWithWildcardsMatchesString(validHost, url.getHost())) {
                    // Host is valid
                    return false;
                }
            }

            // There was no match at all
            return true;
        }

        /**
         * Any other scheme, such as file:, skips host checking entirely.
         */
        private boolean shouldNotCheckForValidHost(String catalogURL) {
            // only http(s) URLs are checked
            return !catalogURL.startsWith("http://") && !catalogURL.startsWith("https://");
        }

        /**
         * Case-sensitive matching. "*x*" tests containment, "*x" tests the suffix and "x*" tests
         * the prefix. For example, "*.example.com" matches "cdn.example.com". An entry without a
         * leading or trailing "*" matches only the identical host.
         */
        private boolean stringWithWildcardsMatchesString(String stringWithWildcards, String host) {
            if (stringWithWildcards == null || stringWithWildcards.isEmpty()
                    || host == null || host.isEmpty()) {
                // A null or empty pattern or host never matches.
                return false;
            }

            if (stringWithWildcards.startsWith("*") && stringWithWildcards.endsWith("*")) {
                // The pattern "**" strips to an empty string, which every non-empty host contains.
                return host.contains(stringWithWildcards.substring(1, stringWithWildcards.length() - 1));
            }
            if (stringWithWildcards.startsWith("*")) {
                return host.endsWith(stringWithWildcards.substring(1));
            }
            if (stringWithWildcards.endsWith("*")) {
                return host.startsWith(stringWithWildcards.substring(0, stringWithWildcards.length() - 1));
            }

            return host.equals(stringWithWildcards);
        }
    }
}
