/*
 * Downloads an RSS document from a URL and builds an Rss model from it with a pull parser.
 * loadFeed runs the top-level event loop: the rss start tag creates the Rss through parseFeed, and
 * the channel start tag hands the parser to parseChannel. parseChannel consumes events until the
 * channel end tag and sends each child element to a helper. Each helper reads that element's
 * attributes or text. Because every helper advances the one shared XmlPullParser, each must leave
 * the cursor where its caller's loop can continue. The finished feed is emitted as a Single.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.parser;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import de.syritia.blaetterkatalog.android.cfl.domain.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Category;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Channel;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Cloud;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Enclosure;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Guid;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Image;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Rss;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Source;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.TextInput;

public class RssFeedParser {

    /**
     * Parsing happens on subscription, so each subscriber opens its own stream. No scheduler is
     * applied here, so the download and parsing run on the subscribing thread unless the caller
     * adds one.
     */
    public Single<Rss> loadFeed(final String url) {

        return Single.create(new SingleOnSubscribe<Rss>() {

            @Override
            public void subscribe(SingleEmitter<Rss> emitter) throws Exception {

                Rss rssFeed = null;
                // The stream is opened before the try, so if opening throws, the finally block is
                // not entered and nothing is closed.
                InputStream stream = NetworkUtils.openFeedStream(url);
                try {

                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    // Namespace awareness makes getPrefix return prefixes such as atom10 or dc.
                    // parseChannelLink and parseItem use these prefixes to tell plain RSS tags
                    // from namespaced ones.
                    factory.setNamespaceAware(true);
                    XmlPullParser parser = factory.newPullParser();
                    // The encoding is passed in as UTF-8 rather than left for the parser to detect
                    // from the stream.
                    parser.setInput(stream, "UTF-8");

                    int eventType = parser.getEventType();
                    // The loop examines the current event before advancing. Helpers return with
                    // the parser on their own end tag, so the following next() moves past it.
                    while (true) {
                        if (eventType == XmlPullParser.START_TAG) {
                            if (parser.getName().equalsIgnoreCase("rss")) {
                                rssFeed = parseFeed(parser);
                                // If a channel tag arrives before any rss tag, rssFeed is still
                                // null and parseChannel throws IllegalStateException.
                                // Single.create delivers that exception to the subscriber as an
                                // error.
                                rssFeed.setUrl(url);
                            } else if (parser.getName().equalsIgnoreCase("channel")) {
                                // A second channel tag reuses the existing Channel. Its fields
                                // then overwrite those of the first channel, and its items are
                                // appended to the same list.
                                rssFeed.setChannel(parseChannel(parser, rssFeed));
                            }
                        }
                        if (eventType == XmlPullParser.END_DOCUMENT) {
                            break;
                        } else {
                            eventType = parser.next();
                        }
                    }
                    // rssFeed stays null when no rss start tag was seen, for example in a document
                    // whose root element is feed.
                    if (rssFeed == null) {
                        emitter.onError(new IllegalStateException("Resulting rss-feed is null."));
                    } else {
                        emitter.onSuccess(rssFeed);
                    }
                } finally {
                    if (stream != null) {
                        stream.close();
                    }
                }
            }
        });
    }

    /**
     * Only the version attribute of the root tag is read, and the parser is not advanced. A root
     * tag without a version, or with an empty one, gets the version "undefined".
     */
    private Rss parseFeed(XmlPullParser parser) throws IOException, XmlPullParserException {

        Rss rssFeed = new Rss();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals("version")) {
                rssFeed.setVersion(parser.getAttributeValue(i));
                break;
            }
        }
        if (StringUtils.isEmpty(rssFeed.getVersion())) {
            rssFeed.setVersion("undefined");
        }
        return rssFeed;
    }

    /**
     * Consumes events from the channel start tag up to its end tag, or to the end of the document.
     * It fills the feed's Channel in place and returns that same object.
     */
    private Channel parseChannel(XmlPullParser parser, Rss rssFeed) throws IllegalStateException, XmlPullParserException, IOException {

        if (rssFeed == null) {
            throw new IllegalStateException("Trying to handle tag `channel` before tag `feed` was handled.");
        }

        if (rssFeed.getChannel() == null) {
            rssFeed.setChannel(new Channel());
        }
        int eventType = parser.getEventType();
        while (true) {
            // Nested image, textInput and item elements are consumed whole by their own helpers.
            // Their title, link and description children therefore never reach the channel-level
            // branches.
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (parser.getName().equalsIgnoreCase("title")) {
                    rssFeed.getChannel().setTitle(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("link")) {
                    parseChannelLink(parser, rssFeed);
                } else if (parser.getName().equalsIgnoreCase("description")) {
                    rssFeed.getChannel().setDescription(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("language")) {
                    rssFeed.getChannel().setLanguage(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("copyright")) {
                    rssFeed.getChannel().setCopyright(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("managingEditor")) {
                    rssFeed.getChannel().setManagingEditor(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("webMaster")) {
                    rssFeed.getChannel().setWebMaster(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("pubDate")) {
                    rssFeed.getChannel().setPubDate(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("lastBuildDate")) {
                    rssFeed.getChannel().setLastBuildDate(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("category") && parser.getPrefix() == null) {
                    rssFeed.getChannel().getCategories().add(parseCategory(parser));
                } else if (parser.getName().equalsIgnoreCase("generator")) {
                    rssFeed.getChannel().setGenerator(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("docs")) {
                    rssFeed.getChannel().setDocs(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("cloud")) {
                    rssFeed.getChannel().setCloud(parseCloud(parser));
                } else if (parser.getName().equalsIgnoreCase("ttl")) {
                    rssFeed.getChannel().setTtl(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("image")) {
                    rssFeed.getChannel().setImage(parseImage(parser));
                } else if (parser.getName().equalsIgnoreCase("rating")) {
                    rssFeed.getChannel().setRating(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("textInput")) {
                    rssFeed.getChannel().setTextInput(parseTextInput(parser));
                } else if (parser.getName().equalsIgnoreCase("item")) {
                    rssFeed.getChannel().getItems().add(parseItem(parser));
                }
            }
            // The loop stops on the channel end tag and leaves the parser there, so the next() in
            // loadFeed moves past it.
            if ((parser.getEventType() == XmlPullParser.END_TAG) && parser.getName().equalsIgnoreCase("channel")) {
                break;
            }
            // This guard ends the loop when the document ends without a channel end tag.
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            } else {
                eventType = parser.next();
            }
        }
        return rssFeed.getChannel();
    }

    /**
     * A plain link sets the channel link from its text and always overwrites it. A prefixed link
     * is used only when it is an atom10 link with rel="self" and no link has been set yet. For
     * example, <atom10:link rel="self" href="A"/> followed by <link>B</link> ends with B, while
     * the reverse order keeps B.
     */
    private void parseChannelLink(XmlPullParser parser, Rss rssFeed) throws XmlPullParserException, IOException {

        // Only the literal prefix atom10 is matched, not the namespace URI, and the prefixed
        // branch reads attributes only. The parser stays on that start tag for parseChannel to
        // advance.
        if (parser.getPrefix() == null) {
            rssFeed.getChannel().setLink(parser.nextText());
        } else {
            // Fall back to an atom "self" link only when no plain link was set
            if (StringUtils.isEmpty(rssFeed.getChannel().getLink()) && parser.getPrefix().equalsIgnoreCase("atom10")) {
                String link = "";
                boolean isSelf = false;
                // href and rel are matched in either order. A link without a rel attribute leaves
                // the channel link unchanged.
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    if (parser.getAttributeName(i).equalsIgnoreCase("href")) {
                        link = parser.getAttributeValue(i);
                    } else if (parser.getAttributeName(i).equalsIgnoreCase("rel")) {
                        isSelf = parser.getAttributeValue(i).equalsIgnoreCase("self");
                    }
                }
                if (isSelf) {
                    rssFeed.getChannel().setLink(link);
                }
            }
        }
    }

    /**
     * Takes the first domain attribute, then reads the element text. nextText leaves the parser on
     * the category end tag.
     */
    private Category parseCategory(XmlPullParser parser) throws IOException, XmlPullParserException {

        Category category = new Category();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equalsIgnoreCase("domain")) {
                category.setDomain(parser.getAttributeValue(i));
                break;
            }
        }
        category.setValue(parser.nextText());
        return category;
    }

    /**
     * Reads attributes only and does not call nextText, so the parser stays on the cloud start
     * tag.
     */
    private Cloud parseCloud(XmlPullParser parser) throws IOException, XmlPullParserException {

        Cloud cloud = new Cloud();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equalsIgnoreCase("domain")) {
                cloud.setDomain(parser.getAttributeValue(i));
            } else if (parser.getAttributeName(i).equalsIgnoreCase("port")) {
                // A non-numeric port makes Integer.valueOf throw NumberFormatException. That
                // exception propagates out of loadFeed and fails the Single.
                cloud.setPort(Integer.valueOf(parser.getAttributeValue(i)));
            } else if (parser.getAttributeName(i).equalsIgnoreCase("path")) {
                cloud.setPath(parser.getAttributeValue(i));
            } else if (parser.getAttributeName(i).equalsIgnoreCase("registerProcedure")) {
                cloud.setRegisterProcedure(parser.getAttributeValue(i));
            } else if (parser.getAttributeName(i).equalsIgnoreCase("protocol")) {
                cloud.setProtocol(parser.getAttributeValue(i));
            }
        }
        return cloud;
    }

    /**
     * Runs its own loop from the image start tag to the image end tag. After a nextText call, the
     * local eventType still reads START_TAG while the parser sits on the child's end tag. Only end
     * tags reached through next() are tested against "image".
     */
    private Image parseImage(XmlPullParser parser) throws IOException, XmlPullParserException {

        Image image = new Image();
        int eventType = parser.getEventType();
        while (true) {
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equalsIgnoreCase("url")) {
                    image.setUrl(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("title")) {
                    image.setTitle(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("link")) {
                    image.setLink(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("width")) {
                    // Width and height are parsed as floats, so "88" becomes 88.0. Non-numeric
                    // text throws NumberFormatException and fails the whole feed.
                    image.setWidth(Float.valueOf(parser.nextText()));
                } else if (parser.getName().equalsIgnoreCase("height")) {
                    image.setHeight(Float.valueOf(parser.nextText()));
                } else if (parser.getName().equalsIgnoreCase("description")) {
                    image.setDescription(parser.nextText());
                }
            }
            if (eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("image")) {
                break;
            }
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            } else {
                eventType = parser.next();
            }
        }
        return image;
    }

    /**
     * Follows the same loop pattern as parseImage, matching the closing textInput tag without
     * regard to case.
     */
    private TextInput parseTextInput(XmlPullParser parser) throws XmlPullParserException, IOException {

        TextInput textInput = new TextInput();

        int eventType = parser.getEventType();
        while (true) {
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equalsIgnoreCase("title")) {
                    textInput.setTitle(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("description")) {
                    textInput.setDescription(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("name")) {
                    textInput.setName(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("link")) {
                    textInput.setLink(parser.nextText());
                }
            }
            if (eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("textInput")) {
                break;
            }
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            } else {
                eventType = parser.next();
            }
        }
        return textInput;
    }

    /**
     * Collects one item from its start tag to its end tag. pubDate is stored as raw text, and
     * ItemPubDateComparator parses it later when sorting.
     */
    private Item parseItem(XmlPullParser parser) throws XmlPullParserException, IOException {

        Item item = new Item();
        int eventType = parser.getEventType();
        while (true) {
            if (eventType == XmlPullParser.START_TAG) {
                // A prefixed title is ignored. Unlike title, the link, description and author
                // branches accept any prefix.
                if (parser.getName().equalsIgnoreCase("title") && parser.getPrefix() == null) {
                    item.setTitle(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("link")) {
                    // If an item holds both a plain link and a prefixed link element, the later
                    // one wins.
                    item.setLink(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("description")) {
                    item.setDescription(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("author")) {
                    // A plain author tag always overwrites. A dc:creator that appears after author
                    // is skipped, while an author that appears after dc:creator replaces it.
                    item.setAuthor(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("creator") && "dc".equalsIgnoreCase(parser.getPrefix()) && StringUtils.isEmpty(item.getAuthor())) {
                    // dc:creator serves as author when no author tag was given
                    item.setAuthor(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("category")) {
                    item.getCategories().add(parseItemCategory(parser));
                } else if (parser.getName().equalsIgnoreCase("comments")) {
                    item.setComments(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("enclosure")) {
                    item.setEnclosure(parseEnclosure(parser));
                } else if (parser.getName().equalsIgnoreCase("guid")) {
                    item.setGuid(parseGuid(parser));
                } else if (parser.getName().equalsIgnoreCase("pubDate")) {
                    item.setPubDate(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("source")) {
                    item.setSource(parseSource(parser));
                } else if (parser.getName().equalsIgnoreCase("encoded")) {
                    // Both an encoded element with any prefix and an unprefixed content element
                    // set the content. Whichever comes later in the item wins.
                    item.setContent(parser.nextText());
                } else if (parser.getName().equalsIgnoreCase("content") && parser.getPrefix() == null) {
                    item.setContent(parser.nextText());
                }
            }
            // The loop stops on the item end tag and leaves the parser there, so parseChannel's
            // next() continues with the following sibling.
            if (eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("item")) {
                break;
            }
            if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            } else {
                eventType = parser.next();
            }
        }
        return item;
    }

    /**
     * Unlike parseCategory, the loop does not stop at the first match, so the last domain
     * attribute is the one kept.
     */
    private Category parseItemCategory(XmlPullParser parser) throws IOException, XmlPullParserException {

        Category category = new Category();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equalsIgnoreCase("domain")) {
                category.setDomain(parser.getAttributeValue(i));
            }
        }
        category.setValue(parser.nextText());
        return category;
    }

    /**
     * Reads attributes only, and any attribute that is missing leaves its field unset.
     */
    private Enclosure parseEnclosure(XmlPullParser parser) throws IOException, XmlPullParserException {

        Enclosure enclosure = new Enclosure();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equalsIgnoreCase("url")) {
                enclosure.setUrl(parser.getAttributeValue(i));
            } else if (parser.getAttributeName(i).equalsIgnoreCase("length")) {
                // A non-numeric length makes Long.valueOf throw NumberFormatException, which fails
                // the whole feed.
                enclosure.setLength(Long.valueOf(parser.getAttributeValue(i)));
            } else if (parser.getAttributeName(i).equalsIgnoreCase("type")) {
                enclosure.setType(parser.getAttributeValue(i));
            }
        }
        return enclosure;
    }

    private Guid parseGuid(XmlPullParser parser) throws IOException, XmlPullParserException {

        Guid guid = new Guid();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equalsIgnoreCase("isPermalink")) {
                // Boolean.valueOf yields true only for "true" in any letter case. Any other value,
                // such as "yes", gives false.
                guid.setPermalink(Boolean.valueOf(parser.getAttributeValue(i)));
            }
        }
        guid.setText(parser.nextText());
        return guid;
    }

    /**
     * Takes the url attribute, then reads the element text, leaving the parser on the source end
     * tag.
     */
    private Source parseSource(XmlPullParser parser) throws IOException, XmlPullParserException {

        Source source = new Source();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equalsIgnoreCase("url")) {
                source.setUrl(parser.getAttributeValue(i));
            }
        }
        source.setText(parser.nextText());
        return source;
    }
}
