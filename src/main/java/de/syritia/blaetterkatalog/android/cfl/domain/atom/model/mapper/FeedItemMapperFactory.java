/*
 * Dagger Factory that supplies FeedItemMapper instances.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.model.mapper;

import dagger.internal.Factory;

public final class FeedItemMapperFactory implements Factory<FeedItemMapper> {
    /**
     * The factory itself is a shared singleton, but get builds a new mapper on every call.
     */
    private static final FeedItemMapperFactory INSTANCE = new FeedItemMapperFactory();

    @Override
    public FeedItemMapper get() {
        return createFeedItemMapper();
    }

    public FeedItemMapper createFeedItemMapper() {
        return new FeedItemMapper();
    }

    public static FeedItemMapperFactory create() {
        return INSTANCE;
    }
}
