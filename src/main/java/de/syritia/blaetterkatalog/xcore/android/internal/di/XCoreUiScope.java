package de.syritia.blaetterkatalog.xcore.android.internal.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Dagger scope annotation for the XCoreUi-Fragment.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface XCoreUiScope {

}
