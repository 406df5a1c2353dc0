/*
 * Dagger Factory that supplies FeedMapper instances.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.model.mapper;

import dagger.internal.Factory;

public final class FeedMapperFactory implements Factory<FeedMapper> {
    /**
     * The factory itself is a shared singleton, but get builds a new mapper on every call.
     */
    private static final FeedMapperFactory INSTANCE = new FeedMapperFactory();

    @Override
    public FeedMapper get() {
        return createFeedMapper();
    }

    public FeedMapper createFeedMapper() {
        return new FeedMapper();
    }

    public static FeedMapperFactory create() {
        return INSTANCE;
    }
}
