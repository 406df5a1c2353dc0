package de.syritia.blaetterkatalog.android.cfl.domain.feed.parser;

import de.syritia.blaetterkatalog.android.cfl.domain.c.repository.ArticleRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;

import io.reactivex.Single;

/**
 * Loads one stored RSS item for the detail screen, marking it as viewed.
 */
public class RssFeedInteractor {

    private final ArticleRepository repository;

    public RssFeedInteractor(ArticleRepository repository) {
        this.repository = repository;
    }

    public Single<Item> loadItem(String itemId) {
        return repository.loadFeedEntry(itemId);
    }
}
