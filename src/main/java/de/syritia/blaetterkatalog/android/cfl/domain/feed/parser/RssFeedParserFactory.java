/*
 * Hands out RssFeedParser instances for Dagger through one shared factory instance; get and create
 * each build a new parser.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.parser;

import dagger.internal.Factory;

public final class RssFeedParserFactory implements Factory<RssFeedParser> {
    private static final RssFeedParserFactory INSTANCE = new RssFeedParserFactory();

    @Override
    public RssFeedParser get() {
        return create();
    }

    public static RssFeedParserFactory getInstance()  {
        return INSTANCE;
    }

    public RssFeedParser create() {
        return new RssFeedParser();
    }
}
