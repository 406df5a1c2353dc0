/*
 * Produces the display texts of one RSS item. Each loader picks the raw text; apply then looks up
 * the item's feed source by getUniqueId and runs RuleFilter with that source and the modifier type
 * of the field.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.parser;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.TextModifier.ModifierType;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedSource;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.FeedSourceLookup;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.RuleFilter;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * The texts of an RSS item as the detail shows them, each rewritten by the text modifiers of the
 * item's feed source. The content is the item's content:encoded, else its description. A missing
 * text gives "".
 */
public class RssFeedMapper {

    private final FeedSourceLookup sourceLookup;
    private final RuleFilter ruleFilter;

    public RssFeedMapper(FeedSourceLookup sourceLookup, RuleFilter ruleFilter) {
        this.sourceLookup = sourceLookup;
        this.ruleFilter = ruleFilter;
    }

    public Single<String> loadTitle(Item item) {
        return apply(item, item.getTitle(), ModifierType.TITLE_MODIFIER);
    }

    public Single<String> loadDescription(Item item) {
        return apply(item, item.getDescription(), ModifierType.DESCRIPTION_MODIFIER);
    }

    public Single<String> loadContent(Item item) {
        // A null or empty content falls back to the description, and that text then runs through
        // the content modifiers, not the description ones.
        String content = StringUtils.isNotEmpty(item.getContent()) ? item.getContent() : item.getDescription();
        return apply(item, content, ModifierType.CONTENT_MODIFIER);
    }

    private Single<String> apply(Item item, final String text, final ModifierType type) {
        // Empty text returns an empty string at once without any lookup, so an item with no title
        // costs no feed loads.
        if (StringUtils.isEmpty(text)) {
            return Single.just("");
        }
        // Each call searches the configured feeds anew, so the title, description and content of
        // one item mean three searches; when no feed holds the id, the rules get the fallback
        // source.
        return sourceLookup.findSource(item.getUniqueId()).flatMap(new Function<FeedSource, SingleSource<String>>() {
            @Override
            public SingleSource<String> apply(FeedSource source) throws Exception {
                return ruleFilter.applyRules(text, source, type);
            }
        });
    }
}
