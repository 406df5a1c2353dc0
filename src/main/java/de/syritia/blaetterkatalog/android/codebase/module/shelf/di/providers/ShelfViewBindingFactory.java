/*
 * Supplies a Sortable by fetching a DownloadStatusCorrection and passing it through
 * ShelfBindingModule.bindShelfView, which returns the same object.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.Sortable;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadStatusCorrection;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ShelfViewBindingFactory implements Factory<Sortable> {

  private Provider<DownloadStatusCorrection> viewProvider;

  public ShelfViewBindingFactory(Provider<DownloadStatusCorrection> viewProvider) {
    this.viewProvider = viewProvider;
  }

  /**
   * Static counterpart of the constructor, returning the concrete factory type.
   */
  public static ShelfViewBindingFactory create(Provider<DownloadStatusCorrection> viewProvider) {
    return new ShelfViewBindingFactory(viewProvider);
  }

  @Override
  public Sortable get() {
    return Preconditions.checkNotNull(ShelfBindingModule.bindShelfView(viewProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Applies the binding directly, without get()'s null check, so a null view comes back as null.
   */
  public static Sortable provideBoundView(DownloadStatusCorrection view) {
    return ShelfBindingModule.bindShelfView(view);
  }
}
