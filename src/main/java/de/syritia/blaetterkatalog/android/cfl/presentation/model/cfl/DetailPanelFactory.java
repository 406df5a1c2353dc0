/*
 * Dagger factory that returns a new, unconfigured DetailPanel on each get; create returns one
 * shared, stateless factory instance.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl;

import dagger.internal.Factory;

public final class DetailPanelFactory implements Factory<DetailPanel> {
    private static final DetailPanelFactory INSTANCE = new DetailPanelFactory();

    @Override
    public DetailPanel get() {
        return newInstance();
    }

    public DetailPanel newInstance() {
        return new DetailPanel();
    }

    public static DetailPanelFactory create() {
        return INSTANCE;
    }
}
