/*
 * Splits HTML fragment text into page elements with regular expressions rather than a DOM. After
 * line breaks are removed, parseContent picks the first tag kind present (div, then p, then img,
 * then iframe), and parseWithPattern splits the text around each match, recursing into the text
 * between matches and into div or p bodies. Images become IMAGE or TRACKING_PIXEL elements and
 * iframes become WEB elements, sized from their attributes. Leftover text becomes TEXT elements,
 * all emitted in document order.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.content.parse;

import de.syritia.blaetterkatalog.android.cfl.domain.page.PageElement;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlContentParser {
    private static Pattern PARAGRAPH_PATTERN = Pattern.compile("<(?:p).*?>(.*?)</p>");
    /**
     * Greedy, unlike the paragraph pattern: it spans from the first div opening tag to the last
     * closing tag, so nested divs are matched whole and their inside is parsed again by recursion.
     */
    private static Pattern DIV_PATTERN = Pattern.compile("<(?:div).*?>(.*)</div>");
    /**
     * Group 1 is the quoted src value; whitespace is allowed on either side of the equals sign.
     */
    private static Pattern IMAGE_PATTERN = Pattern.compile("<img.*?src\\s?=\\s?[\"']([^\"']+?)[\"'].*?>");
    private static Pattern IFRAME_PATTERN = Pattern.compile("<iframe.*?src=[\"|'](.*?)[\"|'].*?>(?:</iframe>)?");
    private static Pattern WIDTH_PATTERN = Pattern.compile("width=[\"'](.*?)[\"']");
    private static Pattern HEIGHT_PATTERN = Pattern.compile("height=[\"'](.*?)[\"']");

    public Observable<PageElement> parse(final String text) {
        // Empty input fails at once, before subscription; otherwise the text is parsed anew on
        // each subscription.
        if (StringUtils.isEmpty(text)) {
            return Observable.error(new IllegalArgumentException("Feed-Content must not be empty."));
        }

        return Observable.create(new ObservableOnSubscribe<PageElement>() {
            @Override
            public void subscribe(ObservableEmitter<PageElement> emitter) throws Exception {
                String normalizedLineBreaks = normalizeLineBreaks(text);

                parseContent(emitter, normalizedLineBreaks);

                emitter.onComplete();
            }
        });
    }

    private String normalizeLineBreaks(String feedContent) {
        // Line breaks are removed, not replaced, so text split across lines is joined with no
        // space between.
        return feedContent.replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");
    }

    private void parseContent(ObservableEmitter<PageElement> emitter, String feedContent) {
        /*
            In the given order (see below) check if 'divs', 'paragraphes', 'image tags' or
            'iframes' occur inside the feedContent.
         */
        if (feedContent.contains("<div")) {
            parseWithPattern(emitter, feedContent, DIV_PATTERN);
        } else if (feedContent.contains("<p")) {
            parseWithPattern(emitter, feedContent, PARAGRAPH_PATTERN);
        } else if (feedContent.contains("<img")) {
            parseWithPattern(emitter, feedContent, IMAGE_PATTERN);
        } else if (feedContent.contains("<iframe")) {
            parseWithPattern(emitter, feedContent, IFRAME_PATTERN);
        }
        // no more tags found, just emit the remaining text (if it's not empty)
        else if (feedContent.length() > 0 && !isBlank(feedContent)) {
            emitter.onNext(PageElement.create(feedContent, PageElement.ElementType.TEXT));
        }
    }

    private void parseWithPattern(ObservableEmitter<PageElement> emitter, String inputText, Pattern pattern) {
        int from = 0; // start position inside input text

        Matcher elementMatcher = pattern.matcher(inputText);
        // Example: for a<p>b</p>c the paragraph pattern matches once; a is parsed first, then the
        // body b, then the remainder c, giving three TEXT elements in order.
        while (elementMatcher.find()) {
            // Text between the previous match and this one may hold other tag kinds, so it goes
            // back through parseContent; for adjacent tags it is empty and emits nothing.
            String inBetweenText = inputText.substring(from, elementMatcher.start());

            parseContent(emitter, inBetweenText);

            from = elementMatcher.end();

            if (pattern.equals(DIV_PATTERN) || pattern.equals(PARAGRAPH_PATTERN)) {
                parseContent(emitter, elementMatcher.group(1));
            } else if (pattern.equals(IMAGE_PATTERN)) {
                emitImage(emitter, elementMatcher.group(0), elementMatcher.group(1));
            } else if (pattern.equals(IFRAME_PATTERN)) {
                emitWebEmbed(emitter, elementMatcher.group(0), elementMatcher.group(1));
            }
        }

        // from stays 0 only when nothing matched, for example a div with no closing tag; the whole
        // input is then emitted as one TEXT element.
        if (from > 0) {
            String remainingText = inputText.substring(from);

            parseContent(emitter, remainingText);
        } else if (!isBlank(inputText)) {
            emitter.onNext(PageElement.create(inputText, PageElement.ElementType.TEXT));
        }
    }

    private void emitImage(ObservableEmitter<PageElement> emitter, String htmlTag, String src) {
        float width = parseWidth(htmlTag);
        float height = parseHeight(htmlTag);

        // Only a tag with width and height both 1 counts as a tracking pixel; for other sizes only
        // the positive dimensions are set.
        if (width == 1 && height == 1) {
            emitter.onNext(PageElement.create(src, PageElement.ElementType.TRACKING_PIXEL));
        } else {
            PageElement pageElement = PageElement.create(src, PageElement.ElementType.IMAGE);

            if (width > 0)
                pageElement.setWidth(width);
            if (height > 0)
                pageElement.setHeight(height);

            emitter.onNext(pageElement);
        }
    }

    private void emitWebEmbed(ObservableEmitter<PageElement> emitter, String htmlTag, String src) {
        float width = parseWidth(htmlTag);
        float height = parseHeight(htmlTag);

        PageElement pageElement = PageElement.create(src, PageElement.ElementType.WEB);
        if (width > 0)
            pageElement.setWidth(width);
        if (height > 0)
            pageElement.setHeight(height);

        emitter.onNext(pageElement);
    }

    /**
     * Reads the first width= value in the tag; a missing or non-integer value such as 100px yields
     * 0, which the callers treat as unset.
     */
    private float parseWidth(String htmlTag) {
        float width = 0;

        Matcher widthMatcher = WIDTH_PATTERN.matcher(htmlTag);
        if (widthMatcher.find()) {
            try {
                width = Integer.valueOf(widthMatcher.group(1));
            } catch (NumberFormatException e) {
                width = 0;
            }
        }

        return width;
    }

    private float parseHeight(String htmlTag) {
        float height = 0;

        Matcher heightMatcher = HEIGHT_PATTERN.matcher(htmlTag);
        if (heightMatcher.find()) {
            try {
                height = Integer.valueOf(heightMatcher.group(1));
            } catch (NumberFormatException e) {
                height = 0;
            }
        }

        return height;
    }

    /**
     * True only for input that is exactly one line-break sequence; any other whitespace counts as
     * content.
     */
    private boolean isBlank(String feedContent) {
        return feedContent.equals("\n") || feedContent.equals("\r") || feedContent.equals("\r\n");
    }
}
