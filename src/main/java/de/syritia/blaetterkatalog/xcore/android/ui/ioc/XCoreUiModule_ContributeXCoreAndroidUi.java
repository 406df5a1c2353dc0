/*
 * Adds XCoreAndroidUi to the fragments Dagger can inject. A subcomponent is declared for that
 * type, and its builder is bound as the factory stored under the XCoreAndroidUi class key.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.ioc;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

import de.syritia.blaetterkatalog.xcore.android.ui.XCoreAndroidUi;

@Module(subcomponents = XCoreUiModule_ContributeXCoreAndroidUi.XCoreAndroidUiSubcomponent.class)
public abstract class XCoreUiModule_ContributeXCoreAndroidUi {
    private XCoreUiModule_ContributeXCoreAndroidUi() {
    }

    @Binds
    @IntoMap
    @FragmentKey(XCoreAndroidUi.class)
    abstract AndroidInjector.Factory<? extends android.support.v4.app.Fragment> bindAndroidInjectorFactory(
            XCoreAndroidUiSubcomponent.Builder builder);

    @Subcomponent
    public interface XCoreAndroidUiSubcomponent extends AndroidInjector<XCoreAndroidUi> {
        /**
         * Dagger provides the concrete builder, and it seeds the XCoreAndroidUi instance before
         * injecting.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<XCoreAndroidUi> {}
    }
}
