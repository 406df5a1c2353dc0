/*
 * Finds image URLs in HTML with regular expressions and loads them as bitmaps. extractImageUrls
 * emits each img src except those tagged with width 1 and height 1. loadImages collects those URLs
 * and fetches each bitmap through BitmapLoader, one after another, keeping URL order.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.content.parse;

import android.graphics.Bitmap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlImageExtractor {
    /**
     * Group 2 holds the src value; the pattern needs src= with no whitespace around the sign and a
     * quoted value.
     */
    static final Pattern IMG_TAG_PATTERN = Pattern.compile("<img(.*?)src=[\"'](.*?)[\"'](.*?)>");
    static final Pattern WIDTH_PATTERN = Pattern.compile("width=[\"'](.*?)[\"']");
    static final Pattern HEIGHT_PATTERN = Pattern.compile("height=[\"'](.*?)[\"']");

    private final BitmapLoader bitmapLoader;

    HtmlImageExtractor(BitmapLoader bitmapLoader) {
        this.bitmapLoader = bitmapLoader;
    }

    public Observable<String> extractImageUrls(final String htmlText) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // These checks run at subscription, so null input surfaces as an error signal
                // rather than a thrown exception; empty input just completes.
                if (htmlText == null) {
                    emitter.onError(new IllegalArgumentException("htmlText must not be null."));
                    return;
                }

                if (htmlText.isEmpty()) {
                    emitter.onComplete();
                    return;
                }

                Matcher imgTagMatcher = IMG_TAG_PATTERN.matcher(htmlText);
                while (imgTagMatcher.find()) {
                    // An image is skipped only when both checks hold, so width 1 with height 2
                    // still emits its URL.
                    if (!(isWidthOne(imgTagMatcher.group(0)) && isHeightOne(imgTagMatcher.group(0)))) {
                        emitter.onNext(imgTagMatcher.group(2));
                    }
                }

                emitter.onComplete();
            }
        });
    }

    public Single<List<Bitmap>> loadImages(String htmlText) {
        return extractImageUrls(htmlText).toList().flatMap(new Function<List<String>, SingleSource<? extends List<Bitmap>>>() {
            @Override public SingleSource<? extends List<Bitmap>> apply(List<String> imageUrls) throws Exception {
                List<Bitmap> bitmaps = new ArrayList<>();

                // Loads run one at a time on the subscribing thread, so the result list matches
                // URL order; no URLs gives an empty list.
                for (String imageUrl : imageUrls) {
                    bitmaps.add(bitmapLoader.loadBitmap(imageUrl).blockingGet()); // blockingGet() rethrows load errors as runtime exceptions
                }

                return Single.just(bitmaps);
            }
        });
    }

    /**
     * Checks every width= occurrence in the tag and returns true on the first whose quoted value
     * is exactly 1.
     */
    private boolean isWidthOne(String imgTag) {
        boolean isWidthOne = false;

        Matcher widthMatcher = WIDTH_PATTERN.matcher(imgTag);
        while (widthMatcher.find()) {
            if (widthMatcher.group(1).equalsIgnoreCase("1")) {
                isWidthOne = true;
                break;
            }
        }

        return isWidthOne;
    }

    /**
     * Same scan as isWidthOne, for height= attributes.
     */
    private boolean isHeightOne(String imgTag) {
        boolean isHeightOne = false;

        Matcher heightMatcher = HEIGHT_PATTERN.matcher(imgTag);
        while (heightMatcher.find()) {
            if (heightMatcher.group(1).equalsIgnoreCase("1")) {
                isHeightOne = true;
                break;
            }
        }

        return isHeightOne;
    }
}
