/*
 * Binds RssFeedRepository as the ArticleRepository: bindRepository returns its argument unchanged,
 * just typed as the interface.
 */
package de.syritia.blaetterkatalog.android.cfl.data.rss.module;

import de.syritia.blaetterkatalog.android.cfl.data.rss.repository.RssFeedRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.c.repository.ArticleRepository;

public abstract class RssModule {

    static ArticleRepository bindRepository(RssFeedRepository repository) {
        return repository;
    }

}
