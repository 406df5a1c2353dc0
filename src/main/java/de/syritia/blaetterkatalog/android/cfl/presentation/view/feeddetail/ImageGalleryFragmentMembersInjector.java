package de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail;

import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.BitmapLoader;

public final class ImageGalleryFragmentMembersInjector implements dagger.MembersInjector<ImageGalleryFragment> {
  /**
   * Sets the package-private field directly, so the field must stay visible to this package.
   */
  public static void injectImageLoader(ImageGalleryFragment instance, BitmapLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
