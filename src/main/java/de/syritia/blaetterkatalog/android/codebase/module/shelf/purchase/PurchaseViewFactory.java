/*
 * Dagger Factory that returns a new PurchaseViewStub from every get; create always returns the
 * same factory instance, not a shared stub.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import dagger.internal.Factory;

public final class PurchaseViewFactory implements Factory<PurchaseViewStub> {

    private static final PurchaseViewFactory INSTANCE = new PurchaseViewFactory();

    @Override
    public PurchaseViewStub get() {
        return createInstance();
    }

    public PurchaseViewStub createInstance() {
        return new PurchaseViewStub();
    }

    public static Factory<PurchaseViewStub> create() {
        return INSTANCE;
    }
}
