/*
 * Fills the application part of a catalog config with display defaults: background colors, fade
 * speed, fly-in time, screen density and link colors. The initial background and link colors come
 * from app color resources, while the destination color, fade speed and fly-in time are fixed
 * values. The passed config is changed in place and the same object is returned.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import de.syritia.blaetterkatalog.android.codebase.app.http.ColorChannels;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreUiScope;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;

@XCoreUiScope
public class XCoreDefaultCatalogConfigExtender implements XCoreCatalogConfigExtender {

    private final Context context;

    public XCoreDefaultCatalogConfigExtender(Context context) {
        this.context = context;
    }

    @Override
    public CatalogConfig extend(CatalogConfig catalogConfig) {
        int color;
        catalogConfig.getApplicationConfig()
                .setInitialBackgroundColor(ContextCompat.getColor(context, R.color.catalogBackgroundColor));

        // This gray is fixed in code, unlike the resource-based initial background color.
        catalogConfig.getApplicationConfig()
                .setDestinationBackgroundColor(Color.parseColor("#AAAAAA"));

        catalogConfig.getApplicationConfig()
                .setBackgroundColorFadeInSpeed(.005);

        catalogConfig.getApplicationConfig()
                .setFlyInTime(30.0);

        // Density is the display scale factor from the device metrics, for example 2.0 on a screen
        // with twice the baseline density.
        catalogConfig.getApplicationConfig()
                .setDensity(context.getResources().getDisplayMetrics().density);

        // The packed color int is split into separate red, green, blue and alpha channel values by
        // ColorChannels, because setLinkColor takes four components. The color variable is then
        // reused for the highlight color.
        color = ContextCompat.getColor(context, R.color.link_color);
        catalogConfig.getApplicationConfig()
                .setLinkColor(ColorChannels.red(color), ColorChannels.green(color), ColorChannels.blue(color), ColorChannels.alpha(color));

        color = ContextCompat.getColor(context, R.color.link_highlight_color);
        catalogConfig.getApplicationConfig()
                .setLinkActiveColor(ColorChannels.red(color), ColorChannels.green(color), ColorChannels.blue(color), ColorChannels.alpha(color));

        return catalogConfig;
    }
}
