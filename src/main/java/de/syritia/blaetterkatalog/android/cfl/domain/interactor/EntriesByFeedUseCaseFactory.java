/*
 * Dagger-style factory that builds an EntriesByFeedUseCase from a provided FeedRepository.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.interactor;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.source.FeedRepository;

import javax.inject.Provider;

public final class EntriesByFeedUseCaseFactory implements Factory<EntriesByFeedUseCase> {

    private final Provider<FeedRepository> repository;

    public EntriesByFeedUseCaseFactory(Provider<FeedRepository> repository) {
        this.repository = repository;
    }

    @Override
    public EntriesByFeedUseCase get() {
        return newInstance();
    }

    /**
     * Asks the provider for a repository on every call, so whether instances share one repository
     * depends on how that provider is scoped.
     */
    public EntriesByFeedUseCase newInstance() {
        return new EntriesByFeedUseCase(repository.get());
    }

    public static EntriesByFeedUseCaseFactory create(Provider<FeedRepository> repository) {
        return new EntriesByFeedUseCaseFactory(repository);
    }
}
