/*
 * Supplies a Sortable by fetching a CreateShelfDatabaseSetupTask and passing it through
 * ShelfBindingModule.bindShelfNavigator, which returns it unchanged.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.Sortable;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.CreateShelfDatabaseSetupTask;

import javax.inject.Provider;

public final class ShelfNavigatorBindingFactory implements Factory<Sortable> {

  /**
   * Assigned only by the one-argument constructor; the no-argument constructor leaves it null, so
   * get() requires an instance built with a provider.
   */
  private Provider<CreateShelfDatabaseSetupTask> navigatorProvider;

  public ShelfNavigatorBindingFactory() {
  }

  public ShelfNavigatorBindingFactory(Provider<CreateShelfDatabaseSetupTask> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public Sortable get() {
    return Preconditions.checkNotNull(ShelfBindingModule.bindShelfNavigator(navigatorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Calls the binding directly without the null check that get() applies, so a null view comes
   * back as null.
   */
  public static Sortable provideBoundNavigator(CreateShelfDatabaseSetupTask view) {
    return ShelfBindingModule.bindShelfNavigator(view);
  }
}
