/*
 * Writes a BitmapLoader from its Provider into an ImageGalleryFragment's imageLoader field,
 * calling get() once for each injectMembers call.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.feeddetail;

import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.BitmapLoader;

public final class ImageGalleryFragmentMembersInjector implements dagger.MembersInjector<ImageGalleryFragment> {
  private final Provider<BitmapLoader> imageLoaderProvider;

  public ImageGalleryFragmentMembersInjector(Provider<BitmapLoader> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(ImageGalleryFragment instance) {
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  /**
   * Must run before onViewCreated, which first uses the loader to fetch the picture.
   */
  public static void injectImageLoader(ImageGalleryFragment instance, BitmapLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
