/*
 * Fetches the feed configuration and turns its JSON into a Catalog of Sections, each holding
 * FeedSources with their text modifiers. loadCatalog resolves the address, reads the whole
 * response into memory and hands the parsed JSONObject to parse, which builds sections in array
 * order and passes each feed's modifier array to modifiers. Nothing is fetched until the returned
 * Single is subscribed, on whatever scheduler the caller chooses. A missing required key, an
 * unknown enum name or an unknown rule fails the Single.
 */
package de.syritia.blaetterkatalog.android.cfl.data.config;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.TextModifier;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.TextModifier.ModifierType;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.exception.UnknownValueException;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.ImageTagRemovalModifier;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.ParagraphTagRemovalModifier;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedSource;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Section;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.repository.CatalogRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StreamUtils;

import io.reactivex.Single;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the feed config from the server: a name such as "feedconfig.json" is taken relative to the
 * base address (the setting newsfeed.url), a full address as it is. The JSON holds
 * {"sections":[{"identifier","title","colorHex","logoUrl","feeds":[{"url","type","modifiers":
 * [{"rule","type"}]}]}]}, with a feed type named as in FeedType (FEED_RSS2, FEED_ATOM), a rule
 * IMAGE_TAG_REMOVAL or PARAGRAPH_TAG_REMOVAL and a modifier type named as in ModifierType.
 */
public class RemoteCatalogRepository implements CatalogRepository {

    private final String baseUrl;

    public RemoteCatalogRepository(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public Single<Catalog> loadCatalog(final String url) {
        // fromCallable runs the download only on subscription, and any exception thrown from call
        // reaches the subscriber as onError.
        return Single.fromCallable(new Callable<Catalog>() {
            @Override
            public Catalog call() throws Exception {
                String address = url.startsWith("http://") || url.startsWith("https://") ? url : baseUrl + url;
                InputStream stream = NetworkUtils.openFeedStream(address);
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // read may return fewer bytes than the buffer holds, so only the first read
                    // bytes are copied; -1 marks the end of the stream.
                    for (int read; (read = stream.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, read);
                    }
                    // The body is decoded as UTF-8 whatever the server declares; a body that is
                    // not a JSON object throws JSONException.
                    return parse(new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8)));
                } finally {
                    // Runs whether reading or parsing fails, so the connection's stream is closed
                    // in every case.
                    StreamUtils.closeQuietly(stream);
                }
            }
        });
    }

    /**
     * Static and package-private, so it can be fed a JSONObject directly without any network
     * access.
     */
    static Catalog parse(JSONObject json) throws Exception {
        List<Section> sections = new ArrayList<>();
        JSONArray sectionArray = json.getJSONArray("sections");
        for (int i = 0; i < sectionArray.length(); i++) {
            JSONObject sectionJson = sectionArray.getJSONObject(i);
            List<FeedSource> feeds = new ArrayList<>();
            // feeds is optional: without it the section gets an empty list, which the null check
            // in the loop condition allows.
            JSONArray feedArray = sectionJson.optJSONArray("feeds");
            for (int j = 0; feedArray != null && j < feedArray.length(); j++) {
                JSONObject feedJson = feedArray.getJSONObject(j);
                // valueOf matches the exact, case-sensitive constant name and throws
                // IllegalArgumentException for any other, failing the whole catalog.
                feeds.add(FeedSource.create(feedJson.getString("url"), FeedType.valueOf(feedJson.getString("type")),
                        modifiers(feedJson.optJSONArray("modifiers"))));
            }
            // identifier and colorHex are required and throw when absent; title falls back to
            // null.
            Section section = Section.create(sectionJson.getString("identifier"), sectionJson.optString("title", null),
                    sectionJson.getString("colorHex"), feeds);
            // logoUrl is optional and set after creation because Section.create takes no logo.
            section.setLogoUrl(sectionJson.optString("logoUrl", null));
            sections.add(section);
        }
        Catalog catalog = new Catalog();
        catalog.setSections(sections);
        return catalog;
    }

    /**
     * A null array, when a feed has no "modifiers", yields an empty list.
     */
    private static List<TextModifier> modifiers(JSONArray array) throws Exception {
        List<TextModifier> modifiers = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            // The type is read before the rule, so a bad type fails even when the rule is also
            // unknown.
            ModifierType type = ModifierType.valueOf(json.getString("type"));
            String rule = json.getString("rule");
            if ("IMAGE_TAG_REMOVAL".equals(rule)) {
                modifiers.add(new ImageTagRemovalModifier(type));
            } else if ("PARAGRAPH_TAG_REMOVAL".equals(rule)) {
                modifiers.add(new ParagraphTagRemovalModifier(type));
            } else {
                // Any rule other than the two exact names stops parsing, with the rule text as the
                // exception's value.
                throw new UnknownValueException(rule);
            }
        }
        return modifiers;
    }
}
