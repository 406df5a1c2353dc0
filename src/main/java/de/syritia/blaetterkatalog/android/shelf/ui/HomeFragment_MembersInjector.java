/*
 * Assigns a HomeFragment's three injected fields from providers held since construction.
 * injectMembers asks each provider once per call, in the order navigator, presenter, repository,
 * and writes each value straight into the fragment's protected field. If a provider throws, the
 * fields before it stay set and the rest keep their earlier values. Each static inject method does
 * a single assignment, so other code can set one field without a provider.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.navigation.ShelfNavigator;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements dagger.MembersInjector<HomeFragment> {
   private final Provider<ShelfNavigator> fragmentFactoryProvider;
   private final Provider<ShelfElementPresenter> editionDetailPresenterProvider;
   private final Provider<ShelfRepository> shelfStoreProvider;

   public HomeFragment_MembersInjector(Provider<ShelfNavigator> fragmentFactoryProvider,
         Provider<ShelfElementPresenter> editionDetailPresenterProvider,
         Provider<ShelfRepository> shelfStoreProvider) {
      this.fragmentFactoryProvider = fragmentFactoryProvider;
      this.editionDetailPresenterProvider = editionDetailPresenterProvider;
      this.shelfStoreProvider = shelfStoreProvider;
   }

   @Override
   public void injectMembers(HomeFragment instance) {
      injectFragmentFactory(instance, fragmentFactoryProvider.get());
      injectEditionDetailPresenter(instance, editionDetailPresenterProvider.get());
      injectShelfStore(instance, shelfStoreProvider.get());
   }

   public static void injectFragmentFactory(HomeFragment instance, ShelfNavigator fragmentFactory) {
      instance.fragmentFactory = fragmentFactory;
   }

   /**
    * editionDetailPresenter must be set before HomeFragment.onCreate, which passes it into the
    * EditionDetailUi.
    */
   public static void injectEditionDetailPresenter(HomeFragment instance, ShelfElementPresenter editionDetailPresenter) {
      instance.editionDetailPresenter = editionDetailPresenter;
   }

   public static void injectShelfStore(HomeFragment instance, ShelfRepository shelfStore) {
      instance.shelfStore = shelfStore;
   }
}
