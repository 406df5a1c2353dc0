/*
 * Pairs CatalogSettingContainerFragment with its own injector subcomponent and binds that
 * subcomponent's builder as the fragment's AndroidInjector factory.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.ioc;

import android.support.v4.app.Fragment;

import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment;

public abstract class XCoreUiModule_ContributeCatalogSettingsContainerFragment {
    private XCoreUiModule_ContributeCatalogSettingsContainerFragment() {}

    abstract AndroidInjector.Factory<? extends Fragment>
    bindAndroidInjectorFactory(CatalogSettingContainerFragmentSubcomponent.Builder builder);

    /**
     * The nested Builder extends AndroidInjector.Builder, so it receives the settings container
     * fragment and yields an injector for it.
     */
    public interface CatalogSettingContainerFragmentSubcomponent extends AndroidInjector<CatalogSettingContainerFragment> {
        abstract class Builder extends AndroidInjector.Builder<CatalogSettingContainerFragment> {}
    }
}
