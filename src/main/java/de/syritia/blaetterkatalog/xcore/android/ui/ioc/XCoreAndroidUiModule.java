/*
 * Supplies catalog UI dependencies: a set of config extenders, an add-to-cart handler and target
 * string, and a binding of the clean hook as the delegate listener hook. The extender set adds
 * table-of-contents settings to a CatalogConfig when localization names a catalog.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.ioc;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.xcore.android.api.handler.Add2CartHandler;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogConfig;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDefaultCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDelegateListenerCleanHook;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;

import java.util.HashSet;
import java.util.Set;

public abstract class XCoreAndroidUiModule {

    /**
     * Returns a new set holding the injected default extender plus an anonymous one that reads
     * localizer and settings each time extend runs.
     */
    static Set<XCoreCatalogConfigExtender> xCoreDefaultCatalogConfigExtender(final XCoreDefaultCatalogConfigExtender xCoreDefaultCatalogConfigExtender, final LocalizationSettings localizer, final Settings settings) {
        Set<XCoreCatalogConfigExtender> catalogConfigExtenderSet = new HashSet<>();
        catalogConfigExtenderSet.add(xCoreDefaultCatalogConfigExtender);
        catalogConfigExtenderSet.add(new XCoreCatalogConfigExtender() {
            @Override
            public CatalogConfig extend(CatalogConfig catalogConfig) {

                // Without catalog languages or a catalog, the config passes through unchanged.
                if (localizer.getCatalogLanguages() != null && localizer.getCatalogLanguages().getCatalog() != null) {
                    final String catalogId = localizer.getCatalogLanguages().getCatalog().getId();

                    final String tocKey;

                    // With catalog "c1" and target group "g2", the settings key is
                    // "language.catalog.c1.targetgroup.g2.toc"; without a target group it is
                    // "language.catalog.c1.toc".
                    if (localizer.getTargetGroups() != null && localizer.getTargetGroups().getTargetGroup() != null) {
                        tocKey = "language.catalog." + catalogId + ".targetgroup." + localizer.getTargetGroups().getTargetGroup().getId() + ".";
                    } else {
                        tocKey = "language.catalog." + catalogId + ".";
                    }
                    String tocFile = settings.getString(tocKey + "toc");

                    // Both the search highlight template and the toc filename are set only when
                    // the toc value is non-empty.
                    if (tocFile != null && !tocFile.isEmpty()) {
                        catalogConfig.getApplicationConfig().setSearchHighlightUrl("https://search.catalog.example/search/ESSearch.php?detail=1&cat_id=(*catalog_id*)&page=(*page_id*)&search_session=(*search_session*)");
                        catalogConfig.getApplicationConfig().setTocFilename(tocFile);
                    }
                }
                return catalogConfig;
            }
        });

        return catalogConfigExtenderSet;
    }

    static Add2CartHandler provideAdd2CartHandler() {
        return new Add2CartHandler() {
            @Override
            public void handleAdd2Cart() {
                // Only logs the article number; no cart action follows.
                timber.log.Timber.i("Received add2cart-Event: %s", getArticleNumber());
            }
        };
    }

    /**
     * The target string is the activity's toString value.
     */
    static String provideAdd2CartTarget(CatalogActivity catalogActivity) {
        return catalogActivity.toString();
    }

    /**
     * Any request for XCoreDelegateListenerHook gets the XCoreDelegateListenerCleanHook instance.
     */
    abstract XCoreDelegateListenerHook xCoreDelegateListenerCleanHook(XCoreDelegateListenerCleanHook xCoreDelegateListenerCleanHook);

}
