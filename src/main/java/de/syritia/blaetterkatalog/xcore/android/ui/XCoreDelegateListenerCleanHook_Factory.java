/*
 * Dagger factory for XCoreDelegateListenerCleanHook. create() returns one shared factory instance,
 * and each get() builds a new hook, which has no dependencies.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import dagger.internal.Factory;

public final class XCoreDelegateListenerCleanHook_Factory implements Factory<XCoreDelegateListenerCleanHook> {
    private static final XCoreDelegateListenerCleanHook_Factory INSTANCE = new XCoreDelegateListenerCleanHook_Factory();

    @Override
    public XCoreDelegateListenerCleanHook get() {
        return new XCoreDelegateListenerCleanHook();
    }

    public static Factory<XCoreDelegateListenerCleanHook> create() {
        return INSTANCE;
    }
}
