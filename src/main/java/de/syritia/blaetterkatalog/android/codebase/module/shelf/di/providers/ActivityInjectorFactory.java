/*
 * Dagger factory for the shelf activity's AndroidInjector.Factory. Each get() pulls one
 * subcomponent builder, one StandardShelfMode and one PurchaseViewStub from its providers and
 * passes them to ShelfModule2.provideActivityInjector. That method sets the purchase view and
 * shelf mode on the builder and returns it cast to the injector factory. Nothing is cached between
 * calls.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import android.app.Activity;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.StandardShelfMode;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseViewStub;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import dagger.android.AndroidInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the shelf activity injector provided by {@link ShelfModule2}.
 */
public final class ActivityInjectorFactory implements Factory<AndroidInjector.Factory<? extends Activity>> {
  /**
   * Supplies the ShelfActivity subcomponent builder that ShelfModule2 configures and returns as
   * the injector factory.
   */
  private final Provider<ShelfActivity.ShelfActivitySubcomponent.Builder> activityInjectorBuilderProvider;

  private final Provider<StandardShelfMode> exampleEditionServiceProvider;

  private final Provider<PurchaseViewStub> inAppPurchasorProvider;

  public ActivityInjectorFactory(Provider<ShelfActivity.ShelfActivitySubcomponent.Builder> activityInjectorBuilderProvider,
      Provider<StandardShelfMode> exampleEditionServiceProvider,
      Provider<PurchaseViewStub> inAppPurchasorProvider) {
    this.activityInjectorBuilderProvider = activityInjectorBuilderProvider;
    this.exampleEditionServiceProvider = exampleEditionServiceProvider;
    this.inAppPurchasorProvider = inAppPurchasorProvider;
  }

  /**
   * Delegates to provideActivityInjector, so both entry points share the same null check.
   */
  @Override public AndroidInjector.Factory<? extends Activity> get() {
    return provideActivityInjector();
  }

  public AndroidInjector.Factory<? extends Activity> provideActivityInjector() {
    // Providers are read in argument order, builder first. If ShelfModule2 returns null,
    // checkNotNull throws a NullPointerException with this message instead of handing null on.
    return Preconditions.checkNotNull(ShelfModule2.provideActivityInjector(activityInjectorBuilderProvider.get(), exampleEditionServiceProvider.get(), inAppPurchasorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AndroidInjector.Factory<? extends Activity>> create(
      Provider<ShelfActivity.ShelfActivitySubcomponent.Builder> activityInjectorBuilderProvider,
      Provider<StandardShelfMode> exampleEditionServiceProvider,
      Provider<PurchaseViewStub> inAppPurchasorProvider) {
    return new ActivityInjectorFactory(activityInjectorBuilderProvider, exampleEditionServiceProvider, inAppPurchasorProvider);
  }
}
