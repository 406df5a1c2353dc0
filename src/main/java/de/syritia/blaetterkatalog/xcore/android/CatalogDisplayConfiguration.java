package de.syritia.blaetterkatalog.xcore.android;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.android.internal.di.XCoreUiScope;

/**
 * Holds the current surface size and the two-page flag for one UI scope. It notifies a single
 * listener when either changes.
 */
@XCoreUiScope
public class CatalogDisplayConfiguration {
    private int width;
    private int height;
    private boolean showTwoPages;
    private OnConfigurationChangeListener listener;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isShowTwoPages() {
        return showTwoPages;
    }

    /**
     * Only one listener is kept; setting another replaces the previous one, and null stops
     * notifications.
     */
    public void setOnConfigurationChangeListener(OnConfigurationChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Repeating the same size dispatches nothing. A real change notifies with a null Context, so
     * listeners must handle that.
     */
    public void setSize(int width, int height) {
        if (this.width == width && this.height == height) {
            // no change;
            return;
        }

        this.width = width;
        this.height = height;

        dispatchConfigurationChange(null);
    }

    /**
     * Set the showTwoPages flag to {@code true} to allow two pages next to each other or
     * set it to false if a single page should be rendered.
     *
     * @param showTwoPages whether a double-page spread may be shown
     * @param context      the {@link Context} whose orientation determines the layout
     */
    public void showTwoPages(boolean showTwoPages, Context context) {
        if (this.showTwoPages == showTwoPages) {
            return; // no change
        }

        this.showTwoPages = showTwoPages;

        dispatchConfigurationChange(context);
    }

    /**
     * Skipped silently when no listener is set.
     */
    private void dispatchConfigurationChange(Context context) {
        if (listener != null) {
            listener.onConfigurationChanged(this, context);
        }
    }

    interface OnConfigurationChangeListener {
        void onConfigurationChanged(CatalogDisplayConfiguration configuration, Context context);
    }
}
