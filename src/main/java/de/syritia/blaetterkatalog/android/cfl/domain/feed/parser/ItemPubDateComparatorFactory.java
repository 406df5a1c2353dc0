package de.syritia.blaetterkatalog.android.cfl.domain.feed.parser;

import dagger.a.c_2;

/**
 * Only the factory is shared; every get call builds a new comparator.
 */
public final class ItemPubDateComparatorFactory implements c_2<ItemPubDateComparator> {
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
