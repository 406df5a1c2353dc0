package de.syritia.blaetterkatalog.android.cfl.domain.feed.parser;

import dagger.a.c_2;

/**
 * The shared static instance is the factory itself; every get call builds a new RssFeedParser.
 */
public final class RssFeedParserFactory implements c_2<RssFeedParser> {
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
