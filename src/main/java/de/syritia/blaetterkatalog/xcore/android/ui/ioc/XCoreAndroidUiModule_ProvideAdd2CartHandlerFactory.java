/*
 * Supplies the add-to-cart handler from XCoreAndroidUiModule and fails fast if the module method
 * returns null.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.ioc;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.xcore.android.api.handler.Add2CartHandler;

public final class XCoreAndroidUiModule_ProvideAdd2CartHandlerFactory implements Factory<Add2CartHandler> {
    @Override
    public Add2CartHandler get() {
        return Preconditions.checkNotNull(
                XCoreAndroidUiModule.provideAdd2CartHandler(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The factory has no dependencies, so one shared instance serves every create call, though
     * each get still builds a new handler.
     */
    private static final XCoreAndroidUiModule_ProvideAdd2CartHandlerFactory INSTANCE = new XCoreAndroidUiModule_ProvideAdd2CartHandlerFactory();

    public static Factory<Add2CartHandler> create() {
        return INSTANCE;
    }

    /**
     * Calls the module method directly, without the null check that get applies.
     */
    public static Add2CartHandler proxyProvideAdd2CartHandler() {
        return XCoreAndroidUiModule.provideAdd2CartHandler();
    }
}
