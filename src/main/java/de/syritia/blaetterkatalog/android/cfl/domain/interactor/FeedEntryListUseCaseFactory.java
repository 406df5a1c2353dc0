/*
 * Dagger-style factory for FeedEntryListUseCase that keeps one Provider per constructor argument
 * and resolves all five when an instance is built.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.interactor;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.HtmlImageExtractor;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.RuleFilter;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.mapper.FeedMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.mapper.FeedItemMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.source.FeedRepository;

import javax.inject.Provider;

public final class FeedEntryListUseCaseFactory implements Factory<FeedEntryListUseCase> {

    /**
     * Provider order matches the FeedEntryListUseCase constructor: repository, item mapper, feed
     * mapper, image extractor, rule filter; newInstance passes them in this order.
     */
    private final Provider<FeedRepository> repository;
    private final Provider<FeedItemMapper> entryConverter;
    private final Provider<FeedMapper> feedConverter;
    private final Provider<HtmlImageExtractor> authorLoader;
    private final Provider<RuleFilter> textModifier;

    public FeedEntryListUseCaseFactory(Provider<FeedRepository> repository, Provider<FeedItemMapper> entryConverter, Provider<FeedMapper> feedConverter, Provider<HtmlImageExtractor> authorLoader, Provider<RuleFilter> textModifier) {
        this.repository = repository;
        this.entryConverter = entryConverter;
        this.feedConverter = feedConverter;
        this.authorLoader = authorLoader;
        this.textModifier = textModifier;
    }

    @Override
    public FeedEntryListUseCase get() {
        return newInstance();
    }

    public FeedEntryListUseCase newInstance() {
        // Every call asks each provider for a value, so whether two use cases share a dependency
        // depends on that provider's scoping.
        return new FeedEntryListUseCase(repository.get(), entryConverter.get(), feedConverter.get(), authorLoader.get(), textModifier.get());
    }

    /**
     * Static entry point equivalent to calling the constructor.
     */
    public static FeedEntryListUseCaseFactory create(Provider<FeedRepository> repository, Provider<FeedItemMapper> entryConverter, Provider<FeedMapper> feedConverter, Provider<HtmlImageExtractor> authorLoader, Provider<RuleFilter> textModifier) {
        return new FeedEntryListUseCaseFactory(repository, entryConverter, feedConverter, authorLoader, textModifier);
    }
}
