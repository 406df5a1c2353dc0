/*
 * Keeps a favorite strip on a shelf element hidden while the element's download is requested,
 * downloading or extracting, and visible for any other status. It also stretches the strip to the
 * element's measured width minus the cover border on each side. bind hides the strip before the
 * superclass binding runs, and bindTitle then sets its final visibility from the download status.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;

public class FavoriteElementViewHolder extends ShelfElementViewHolder {

    /**
     * Stays null when the layout has no R.id.favorite_wrapper view, so every method that touches
     * it checks for null first.
     */
    private LinearLayout favoriteWrapper;

    public FavoriteElementViewHolder(
            View itemView,
            ShelfElementViewHolder2.ElementActionListener listener,
            TextLookup localization,
            Settings settings,
            LoginPresenter loginPresenter, Boolean isCommentsEnabled, Boolean isNewKioskHomeEnabled) {

        super(itemView, listener, localization, settings, loginPresenter, isCommentsEnabled, isNewKioskHomeEnabled);
        favoriteWrapper = (LinearLayout) itemView.findViewById(R.id.favorite_wrapper);
    }


    @Override
    public void bind(Shelf shelfItem, ElementWrapper wrapper, CoverImageLoader imageListener) {
        // Hidden first so that a recycled holder does not carry the previous element's visible
        // strip into the new binding.
        updateFavorite();
        super.bind(shelfItem, wrapper, imageListener);
    }


    @Override
    protected void bindTitle() {
        super.bindTitle();
        // Only the three in-progress statuses keep the strip hidden; any other status shows it.
        switch (getElement().getDownloadStatus()) {
            case DOWNLOADING:
            case REQUESTED:
            case EXTRACTING:
                updateFavorite();
                break;
            default:
                showFavoriteWrapper();
                break;
        }
    }

    private void showFavoriteWrapper() {
        if (favoriteWrapper != null) {
            favoriteWrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Despite the name this only hides the strip; it serves both the reset in bind and the
     * in-progress statuses in bindTitle.
     */
    private void updateFavorite() {
        if (favoriteWrapper != null) {
            favoriteWrapper.setVisibility(View.GONE);
        }
    }


    @Override
    public void onMeasured(int width, int height) {
        setFavoriteWidth(width);
    }

    /**
     * Worked example: a measured width of 300 px with a 4 px border dimension gives 300 - 8 = 292
     * px for the strip.
     */
    private void setFavoriteWidth(int width) {
        if (favoriteWrapper != null) {
            ViewGroup.LayoutParams layoutParams = favoriteWrapper.getLayoutParams();
            // Leave room for the cover border on both sides.
            layoutParams.width = width - (favoriteWrapper.getResources().getDimensionPixelSize(R.dimen.shelf_cover_border_width) * 2);
            favoriteWrapper.setLayoutParams(layoutParams);
        }
    }
}
