/*
 * Sets a maximum cover width of 800 and a cover height of 60, each scaled by the display metrics
 * and rounded to whole pixels, and otherwise passes its constructor arguments unchanged to
 * FavoriteElementViewHolder.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import android.view.View;

import de.syritia.blaetterkatalog.android.codebase.app.http.DisplayUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;

public class WideElementViewHolder extends FavoriteElementViewHolder{


    public WideElementViewHolder(View view, ElementActionListener itemListener,
                                 TextLookup localization, Settings settings,
                                 LoginPresenter entitlements, boolean isCatalog, boolean kioskMode) {

        super(view, itemListener, localization, settings, entitlements, isCatalog, kioskMode);

    }

    @Override
    protected int getCoverMaxWidth() {
        return Math.round(DisplayUtils.applyDimension(800f, itemView.getResources().getDisplayMetrics()));
    }

    @Override
    protected int getCoverHeight() {
        // Because rounding follows scaling, the pixel height varies with the device's display
        // metrics, while the scaled value 60 stays fixed.
        return Math.round(DisplayUtils.applyDimension(60f, itemView.getResources().getDisplayMetrics()));
    }
}
