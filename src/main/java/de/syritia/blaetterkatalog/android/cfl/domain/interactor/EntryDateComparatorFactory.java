/*
 * Dagger-style factory for EntryDateComparator, shared through the static INSTANCE that
 * getInstance returns.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.interactor;

import dagger.internal.Factory;

public final class EntryDateComparatorFactory implements Factory<EntryDateComparator> {

    private static final EntryDateComparatorFactory INSTANCE = new EntryDateComparatorFactory();

    @Override
    public EntryDateComparator get() {
        return create();
    }

    /**
     * Builds a new comparator on every call, including each get(); the comparator has no fields of
     * its own.
     */
    public EntryDateComparator create() {
        return new EntryDateComparator();
    }

    public static EntryDateComparatorFactory getInstance() {
        return INSTANCE;
    }
}
