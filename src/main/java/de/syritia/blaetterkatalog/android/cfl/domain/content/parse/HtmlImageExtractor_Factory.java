/*
 * Dagger factory for HtmlImageExtractor: get() and createExtractor() build a new instance per
 * call, using the loader from the provider.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.content.parse;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HtmlImageExtractor_Factory implements Factory<HtmlImageExtractor> {
  private final Provider<BitmapLoader> provider;

  public HtmlImageExtractor_Factory(Provider<BitmapLoader> provider) {
    this.provider = provider;
  }

  @Override public HtmlImageExtractor get() {
    return createExtractor();
  }

  /**
   * Calls provider.get() each time, so the provider decides whether the loader is shared.
   */
  public HtmlImageExtractor createExtractor() {
    return new HtmlImageExtractor(provider.get());
  }

  public static HtmlImageExtractor_Factory create(Provider<BitmapLoader> provider) {
    return new HtmlImageExtractor_Factory(provider);
  }

  /**
   * Builds an extractor directly from a given loader, bypassing any provider.
   */
  public static HtmlImageExtractor newInstance(BitmapLoader bitmapLoader) {
    return new HtmlImageExtractor(bitmapLoader);
  }
}
