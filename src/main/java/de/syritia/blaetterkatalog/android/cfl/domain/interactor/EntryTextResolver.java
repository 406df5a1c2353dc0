/*
 * Produces display text for an Atom entry: its title, content or summary after the owning feed
 * source's text modifiers have been applied. Each of the three methods returns an empty string at
 * once when the entry or the relevant text is missing, without touching the lookup. Otherwise it
 * looks the source up by the entry's id and folds the text through the modifiers of the matching
 * type, in list order. The methods share only the lookup and differ in which text and which
 * ModifierType they use.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.TextModifier;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.TextModifier.ModifierType;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedSource;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.FeedSourceLookup;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomEntry;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public class EntryTextResolver {

    /**
     * Maps an entry id to the FeedSource whose modifiers apply to that entry.
     */
    private final FeedSourceLookup repository;

    public EntryTextResolver(FeedSourceLookup repository) {

        this.repository = repository;
    }

    public Single<String> loadTitle(final AtomEntry entry) {

        // A null entry, a null title and empty title text all give ""; an empty result is
        // therefore not a sign of a failed lookup, which would arrive as an error instead.
        if (entry == null || entry.getTitle() == null || StringUtils.isEmpty(entry.getTitle().getText())) {
            return Single.just("");
        }

        return repository.findSource(entry.getId())
                .flatMap(
                        new Function<FeedSource, SingleSource<String>>() {
                            @Override
                            public SingleSource<String> apply(FeedSource feedSource) throws Exception {

                                String title = entry.getTitle().getText();

                                // Modifiers chain: with title modifiers A then B in the list, the
                                // result is B applied to A's output; modifiers of other types are
                                // skipped.
                                for (TextModifier modifier : feedSource.getModifiers()) {

                                    if (modifier.getType() == ModifierType.TITLE_MODIFIER) {
                                        title = modifier.apply(title);
                                    }
                                }

                                return Single.just(title);
                            }
                        }
                );
    }

    public Single<String> loadContent(final AtomEntry entry) {

        // Same early exit as loadTitle, keyed on the content text.
        if (entry == null || entry.getContent() == null || StringUtils.isEmpty(entry.getContent().getText())) {
            return Single.just("");
        }

        return repository.findSource(entry.getId())
                .flatMap(
                        new Function<FeedSource, SingleSource<? extends String>>() {
                            @Override
                            public SingleSource<? extends String> apply(FeedSource feedSource) throws Exception {

                                String content = entry.getContent().getText();

                                for (TextModifier modifier : feedSource.getModifiers()) {

                                    // Only CONTENT_MODIFIER entries rewrite content; title and
                                    // description modifiers in the same list are ignored here.
                                    if (modifier.getType() == ModifierType.CONTENT_MODIFIER) {
                                        content = modifier.apply(content);
                                    }
                                }

                                return Single.just(content);
                            }
                        }
                );

    }

    public Single<String> loadDescription(final AtomEntry entry) {

        // The description is taken from the entry's summary, not its content; a missing summary
        // gives "".
        if (entry == null || entry.getSummary() == null || StringUtils.isEmpty(entry.getSummary().getText())) {
            return Single.just("");
        }

        return repository.findSource(entry.getId())
                .flatMap(
                        new Function<FeedSource, SingleSource<? extends String>>() {
                            @Override
                            public SingleSource<? extends String> apply(FeedSource feedSource) throws Exception {

                                String description = entry.getSummary().getText();

                                for (TextModifier modifier : feedSource.getModifiers()) {

                                    if (modifier.getType() == ModifierType.DESCRIPTION_MODIFIER) {
                                        description = modifier.apply(description);
                                    }
                                }

                                return Single.just(description);
                            }
                        }
                );

    }

}
