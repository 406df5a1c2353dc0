/*
 * Fills the three package-private dependency fields of FeedDetailActivity. injectMembers takes one
 * instance from each Provider and passes it to the matching static method, which writes the field
 * directly. Those direct writes are possible only because the activity's fields are not private
 * and this class is in the same package.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl;

import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.DatasourceInteractor;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.DetailContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.FontSettingsPopup;

public final class FeedDetailActivityMembersInjector implements dagger.MembersInjector<FeedDetailActivity> {
  private final Provider<DatasourceInteractor> interactorProvider;
  private final Provider<DetailContract.DetailPresenterContract> presenterProvider;
  private final Provider<FontSettingsPopup> preferenceStoreProvider;

  public FeedDetailActivityMembersInjector(Provider<DatasourceInteractor> interactorProvider, Provider<DetailContract.DetailPresenterContract> presenterProvider, Provider<FontSettingsPopup> preferenceStoreProvider) {
    this.interactorProvider = interactorProvider;
    this.presenterProvider = presenterProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public void injectMembers(FeedDetailActivity instance) {
    // The binding behind each Provider decides whether get returns a new or a shared instance. The
    // three assignments are independent, so their order does not matter.
    injectInteractor(instance, interactorProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectPreferenceStore(instance, preferenceStoreProvider.get());
  }


    /**
     * Public and static, so one field can be set on its own without the other two providers.
     */
    public static void injectInteractor(FeedDetailActivity instance, DatasourceInteractor interactor) {
        instance.feedInteractor = interactor;
    }

    public static void injectPresenter(FeedDetailActivity instance, DetailContract.DetailPresenterContract presenter) {
        instance.presenter = presenter;
    }

    public static void injectPreferenceStore(FeedDetailActivity instance, FontSettingsPopup preferenceStore) {
        instance.preferenceStore = preferenceStore;
    }
}
