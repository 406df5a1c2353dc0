/*
 * Builds a CatalogConfig from the catalog identifier, the start page id, the shadow preference and
 * the SDK level. It then passes the result through each extender in turn, each one getting the
 * previous one's output. pdfPreferLevel is read only when the config is built, so set it before
 * calling provideCatalogConfig.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.os.Build;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class CatalogConfigProvider
{

    private final Set<XCoreCatalogConfigExtender> catalogConfigExtenders;
    private final String catalogIdentifier;
    private final String pageId;
    private final Settings settings;
    private final LocalizationSettings localizer;
    /**
     * False by default; only applied on Lollipop and above.
     */
    private boolean pdfPreferLevel;

    public CatalogConfigProvider(
            Set<XCoreCatalogConfigExtender> catalogConfigExtenders,
            String catalogIdentifier,
            String pageId,
            Settings settings,
            LocalizationSettings localizer)
    {
        this.catalogConfigExtenders = catalogConfigExtenders;
        this.catalogIdentifier = catalogIdentifier;
        this.pageId = pageId;
        this.settings = settings;
        this.localizer = localizer;
    }

    /**
     * Provides a CatalogConfig, configured by the settings and
     * extended by the given set of XCoreCatalogConfigExtender.
     * @return a catalog configuration.
     */
    public CatalogConfig provideCatalogConfig()
    {
        CatalogConfig config = new CatalogConfig();

        config.setCatalogIdentifier(catalogIdentifier);

        // The preference key is taken from the localization texts. A missing value counts as
        // "true", and Boolean.valueOf treats any string other than "true" (in any letter case) as
        // off: "TRUE" keeps shadows, "yes" turns them off.
        boolean shadowsOn = Boolean.valueOf(settings.getStringOrDefault(localizer.getTexts().getStringById(R.string.pref_shadow), "true"));
        ApplicationConfig applicationConfig = new ApplicationConfig();
        applicationConfig.setStartPageId(pageId);
        applicationConfig.setCatalogIdentifier(catalogIdentifier);

        if (shadowsOn)
        {
            applicationConfig.resetShadow();
        }
        else
        {
            applicationConfig.setShadow(0.0, 0.0);
        }

        config.setApplicationConfig(applicationConfig);

        // PDF rendering is enabled only from Lollipop on; below that neither flag is set and
        // ApplicationConfig keeps its own values.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            applicationConfig.setPDFRenderPossible(true);
            applicationConfig.setPreferLevelPDF(pdfPreferLevel);
        }

        // With a null or empty set the base config is returned unchanged.
        if ((catalogConfigExtenders != null) && (catalogConfigExtenders.size() > 0))
        {
            // XCoreDefaultCatalogConfigExtender first
            List<XCoreCatalogConfigExtender> listOfExtenders = new ArrayList<>(catalogConfigExtenders);
            // Any XCoreDefaultCatalogConfigExtender is moved ahead of the others, so later
            // extenders work on its output. Other extenders compare as equal and Collections.sort
            // is stable, so they keep the set's iteration order, which depends on the Set
            // implementation.
            Collections.sort(listOfExtenders, new Comparator<XCoreCatalogConfigExtender>()
            {
                @Override
                public int compare(XCoreCatalogConfigExtender lhs, XCoreCatalogConfigExtender rhs)
                {
                    if (lhs instanceof XCoreDefaultCatalogConfigExtender)
                    {
                        return -1;
                    }
                    else if (rhs instanceof XCoreDefaultCatalogConfigExtender)
                    {
                        return 1;
                    }

                    return 0;
                }
            });

            for (XCoreCatalogConfigExtender configExtender : listOfExtenders)
            {
                // An extender may return a different object, so the reference is replaced each
                // time and the last result is returned.
                config = configExtender.extend(config);
            }
        }

        return config;
    }

    public boolean isPdfPreferLevel()
    {
        return pdfPreferLevel;
    }

    public void setPdfPreferLevel(boolean pdfPreferLevel)
    {
        this.pdfPreferLevel = pdfPreferLevel;
    }
}
