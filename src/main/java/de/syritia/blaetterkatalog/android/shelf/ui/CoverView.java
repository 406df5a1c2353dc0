/*
 * Declares a cover view contract: access to its image view and position, showing a cover from a
 * URL, and toggles for loading, error, content and retry states.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.widget.ImageView;

public interface CoverView {
   ImageView getCoverImage();

   void showCover(String url);

   void showCoverWithRatio(String url, float ratio);

   void showCoverWithFlag(String url, boolean flag);

   void setLoading(boolean loading);

   int getPosition();

   void showError(String message);

   void showContent();

   void hideContent();

   void showRetry();

   void hideRetry();
}
