package de.syritia.blaetterkatalog.android.codebase.app;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.io.File;

public class CatalogUrlBuilder {

    private final File baseDirectory;
    private final LocalizationSettings localizer;
    private final Settings settings;

    public CatalogUrlBuilder(File baseDirectory, LocalizationSettings localizer, Settings settings) {
        this.baseDirectory = baseDirectory;
        this.localizer = localizer;
        this.settings = settings;
    }

    /**
     * Build the URL to an item, depending on localization.
     *
     * @param path    path as given by the configuration
     * @param withPrefix Prefix file:// to the built URI
     * @return fully formed URL to be used, or null without base directory or localizer.
     */
    public String buildUrl(String path, boolean withPrefix) {
        String url = null;
        // Without a base directory or localizer the result is null and the path is not examined.
        if ((this.baseDirectory != null) && localizer != null) {
            if ((this.localizer.getCatalogLanguages() != null) && (this.localizer.getCatalogLanguages().getCurrent() != null)) {
                // Each placeholder is replaced only when its value is available; otherwise it
                // stays in the result literally.
                path = path.replace("{catalog-language}", this.localizer.getCatalogLanguages().getCurrent().getCode());
            }
            if ((this.localizer.getDisplayLanguages() != null) && (this.localizer.getDisplayLanguages().getCurrent() != null)) {
                path = path.replace("{display-language}", this.localizer.getDisplayLanguages().getCurrent().getCode());
            }
            if ((this.localizer.getTargetGroups() != null) && (this.localizer.getTargetGroups().getDefaultGroup() != null)) {
                path = path.replace("{targetgroup}", this.localizer.getTargetGroups().getDefaultGroup().getCode());
            }
            String prefix = "";
            if (withPrefix) {
                prefix = "file://";
            }
            if (!path.startsWith("/")) {
                path = "/" + path;
            }
            url = prefix.concat(this.baseDirectory.getAbsolutePath()).concat(path);
        }
        return url;
    }
}
