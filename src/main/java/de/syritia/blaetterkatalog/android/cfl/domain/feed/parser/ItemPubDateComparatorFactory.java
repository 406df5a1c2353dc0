/*
 * Hands out ItemPubDateComparator instances for Dagger through one shared factory instance; get
 * and create each build a fresh comparator.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.parser;

import dagger.internal.Factory;

public final class ItemPubDateComparatorFactory implements Factory<ItemPubDateComparator> {
    /**
     * Eagerly created singleton, returned by getInstance.
     */
    private static final ItemPubDateComparatorFactory INSTANCE = new ItemPubDateComparatorFactory();

    @Override
    public ItemPubDateComparator get() {
        return create();
    }

    public static ItemPubDateComparatorFactory getInstance()  {
        return INSTANCE;
    }

    public ItemPubDateComparator create() {
        return new ItemPubDateComparator();
    }
}
