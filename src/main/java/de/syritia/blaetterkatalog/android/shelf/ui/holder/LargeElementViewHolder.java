/*
 * Readable element holder that allows a wider cover, taking all behavior from
 * ReadableElementViewHolder except the maximum cover width.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import android.view.View;

import de.syritia.blaetterkatalog.android.codebase.app.http.DisplayUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfItemListener;

public class LargeElementViewHolder extends ReadableElementViewHolder {

    public LargeElementViewHolder(View view, ShelfItemListener itemListener,
                                  TextLookup localization, Settings settings,
            LoginPresenter entitlements, Boolean isCatalog, Boolean kioskMode) {
        super(view, itemListener, localization, settings, entitlements, isCatalog, kioskMode);
    }

    @Override
    protected int getCoverMaxWidth() {
        // 600 is scaled by the display metrics and rounded to pixels, against 285 in
        // ShelfElementViewHolder; the cover height is not overridden, so the inherited
        // getCoverHeight applies.
        return Math.round(DisplayUtils.applyDimension(600f, itemView.getResources().getDisplayMetrics()));
    }
}
