/*
 * Static provider methods for global search: one builds the SearchRequest and the other creates a
 * SearchDispatcher as the SearchExecutor. The request path comes from the selected target group
 * when that group has one, and otherwise from the default group. A SearchException from the
 * builder is logged and turned into a null return.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.exception.SearchException;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.impl.QueryParam;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.impl.SearchDispatcher;

public abstract class GlobalSearchProviders {
    /**
     * Builds the global search request, preferring the target group's search path over the default one.
     * Returns null if no valid path is defined.
     */
    static SearchRequest buildGlobalSearchPath(LocalizationSettings localizer, Settings settings, Boolean searchEnabled) {
        String requestPath;
        // isSearchPathDefined checks only for null, so an empty path on the selected group is
        // still chosen over the default.
        if (isSearchPathDefined(localizer)) {
            requestPath = localizer.getTargetGroups().getSelected().getGlobalSearchPath();
        } else {
            requestPath = localizer.getDefaults().getGroup().getGlobalSearchPath();
        }

        try {
            SearchRequest.Builder builder = new SearchRequest.Builder(requestPath);
            // When search is enabled, two query parameters are added in order: pf, then the udid
            // read from Settings. Otherwise the request holds only the path.
            if (searchEnabled) {
                builder.addResult(QueryParam.create("pf", "adr", true));
                builder.addResult(QueryParam.create("udid", settings.getUdid(), false));
            }
            return builder.build();

        } catch (SearchException ex) {
            timber.log.Timber.w("Invalid or no global search path defined: \'%s\'.", requestPath);
            return null;
        }
    }

    static SearchExecutor createGlobalSearchBuilder() {
        return new SearchDispatcher();
    }

    private static boolean isSearchPathDefined(LocalizationSettings localizer) {
        // Null-checks each link of the chain, so a missing group list or selection falls back to
        // the default path instead of throwing.
        return localizer.getTargetGroups() != null && localizer.getTargetGroups().getSelected() != null
                && localizer.getTargetGroups().getSelected().getGlobalSearchPath() != null;
    }
}
