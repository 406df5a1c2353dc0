package de.syritia.blaetterkatalog.android.cfl.domain.content.parse;

import de.syritia.blaetterkatalog.android.cfl.domain.page.PageElement;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;

import io.reactivex.Single;

import java.util.List;

public class FeedLoader {
    private final XmlContentParser xmlParser;
    private final HtmlContentParser htmlParser;

    public FeedLoader(XmlContentParser xmlParser, HtmlContentParser htmlParser) {
        this.xmlParser = xmlParser;
        this.htmlParser = htmlParser;
    }

    public Single<List<PageElement>> loadFeedContent(String feedContent) {
        if (StringUtils.isEmpty(feedContent)) {
            return Single.error(new IllegalArgumentException("Feed-Content must not be null or empty."));
        }

        /*
            First we try to parse the feedContent as XML. If parsing the XML raises
            an error we parse it as HTML data instead.
         */

        return xmlParser.parse(feedContent).toList().onErrorResumeNext(
                htmlParser.parse(feedContent).toList());
    }
}
