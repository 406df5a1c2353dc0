/*
 * Builds an XCoreDelegateListener on demand for dependency injection. It holds one provider per
 * constructor argument and resolves all four only when get() is called. The factory caches nothing
 * itself, so every get() produces a fresh listener from freshly requested values.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.xcore.android.api.handler.Add2CartHandler;

import java.util.Set;

import javax.inject.Provider;

public final class XCoreDelegateListener_Factory implements Factory<XCoreDelegateListener> {
  private final Provider<TextLookup> translatorProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Set<Add2CartHandler>> add2CartHandlersProvider;

  private final Provider<String> add2cartTargetProvider;

  /**
   * Only stores the providers; none is queried here, so dependencies are resolved lazily.
   */
  public XCoreDelegateListener_Factory(
      Provider<TextLookup> translatorProvider,
      Provider<Context> contextProvider,
      Provider<Set<Add2CartHandler>> add2CartHandlersProvider,
      Provider<String> add2cartTargetProvider) {
    this.translatorProvider = translatorProvider;
    this.contextProvider = contextProvider;
    this.add2CartHandlersProvider = add2CartHandlersProvider;
    this.add2cartTargetProvider = add2cartTargetProvider;
  }

  @Override
  public XCoreDelegateListener get() {
    // The arguments are resolved in constructor order. A null handler set from its provider is
    // tolerated, because the listener substitutes an empty set.
    return new XCoreDelegateListener(
        translatorProvider.get(),
        contextProvider.get(),
        add2CartHandlersProvider.get(),
        add2cartTargetProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, returning the factory typed as Factory.
   */
  public static Factory<XCoreDelegateListener> create(
      Provider<TextLookup> translatorProvider,
      Provider<Context> contextProvider,
      Provider<Set<Add2CartHandler>> add2CartHandlersProvider,
      Provider<String> add2cartTargetProvider) {
    return new XCoreDelegateListener_Factory(
        translatorProvider, contextProvider, add2CartHandlersProvider, add2cartTargetProvider);
  }
}
