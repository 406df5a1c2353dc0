/*
 * Loads one feed entry's detail for a bound view. It turns an RSS item or an Atom entry into a
 * FeedEntryDetail, hands it to the view on the main thread, and then fetches the page content
 * blocks for the detail's URL. showDetail stores the view and, if needed, a new
 * CompositeDisposable. showLoading disposes every pending subscription and clears the view, and
 * callbacks that push data check for a null view and only log. showEntry reads title, subtitle,
 * link and date back from the same view to build a mailto share intent, with an optional image
 * stream attached. loadImage fills a given ImageView under the same disposable lifecycle.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.ImageView;

import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomCategory;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomContributor;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomLink;
import de.syritia.blaetterkatalog.android.cfl.domain.page.PageElement;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Category;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.EnclosureImageLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.RssFeedInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.RssFeedMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.FeedLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.HtmlImageExtractor;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.UriLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.EntryLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.EntryTextResolver;
import de.syritia.blaetterkatalog.android.cfl.domain.util.DateParser;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.FeedEntryDetail;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.IntentLauncher;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedDetailPresenter implements DetailContract.DetailView {

    /**
     * The RSS path uses rssFeedInteractor, rssFeedMapper and enclosureImageLoader, and the Atom
     * path uses atomFeedInteractor and atomFeedMapper. Both paths use feedImageRepository to turn
     * the entry's HTML into pages and notes.
     */
    private final RssFeedInteractor rssFeedInteractor;
    private final EntryLoader atomFeedInteractor;
    private final EntryTextResolver atomFeedMapper;
    private final HtmlImageExtractor feedImageRepository;
    private final RssFeedMapper rssFeedMapper;
    private final EnclosureImageLoader enclosureImageLoader;
    private final FeedLoader contentBlockRepository;
    private final BitmapLoader imageRepository;
    private final UriLoader shareUriProvider;
    /**
     * Set by showDetail and set to null by showLoading. The detail and content-block callbacks
     * check it and only log when it is missing.
     */
    private DetailContract.DetailModel view;
    /**
     * Holds the subscriptions made by the loading, image and share methods, so showLoading can
     * cancel them together. Once disposed, any add disposes the new subscription at once, so work
     * started between showLoading and the next showDetail does not run.
     */
    private CompositeDisposable disposables;

    /**
     * Only stores the collaborators. The view starts null and nothing is loaded until showError is
     * called.
     */
    public FeedDetailPresenter(EntryLoader atomFeedInteractor,
                               RssFeedInteractor rssFeedInteractor,
                               EntryTextResolver atomFeedMapper,
                               RssFeedMapper rssFeedMapper,
                               HtmlImageExtractor feedImageRepository,
                               EnclosureImageLoader enclosureImageLoader,
                               FeedLoader contentBlockRepository,
                               BitmapLoader imageRepository,
                               UriLoader shareUriProvider) {
        this.atomFeedInteractor = atomFeedInteractor;
        this.rssFeedInteractor = rssFeedInteractor;
        this.atomFeedMapper = atomFeedMapper;
        this.rssFeedMapper = rssFeedMapper;
        this.feedImageRepository = feedImageRepository;
        this.enclosureImageLoader = enclosureImageLoader;
        this.contentBlockRepository = contentBlockRepository;
        this.imageRepository = imageRepository;
        this.shareUriProvider = shareUriProvider;

        // Created here so that a load added before the first showDetail is tracked. showDetail
        // keeps this container unless it has been disposed.
        this.disposables = new CompositeDisposable();
    }

    /**
     * Picks the loader by source type: FEED_ATOM goes through createAtomDetail, FEED_RSS2 through
     * createRssDetail, and any other type is logged with nothing subscribed. sourceType must not
     * be null, because switching on a null enum throws NullPointerException. The chosen Single is
     * subscribed on the io scheduler and delivered on the main thread, and errors are only logged
     * with the feed id.
     */
    @Override
    public void showError(String feedId, FeedType sourceType) {
        Single<FeedEntryDetail> detailLoadingObservable;
        switch (sourceType) {
            case FEED_ATOM:
                detailLoadingObservable = createAtomDetail(feedId);
                break;
            case FEED_RSS2:
                detailLoadingObservable = createRssDetail(feedId);
                break;
            default:
                detailLoadingObservable = null;
                timber.log.Timber.w("Unknown datasource-type for detail-view: '%s'", sourceType.name());
                break;
        }

        if (detailLoadingObservable != null) {
            disposables.add(detailLoadingObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<FeedEntryDetail>() {
                        @Override
                        public void accept(FeedEntryDetail detail) throws Exception {
                            // display the data-element on the view
                            if(view != null){
                                view.setModel(detail);
                            } else {
                                timber.log.Timber.w("Received detail-data when target-view was null.");
                            }

                            // This runs even when no view was bound, so the content request is
                            // still made. Its own callback drops the result if the view is still
                            // null then.
                            loadContentBlocks(detail.getUrl());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable err) throws Exception {
                            timber.log.Timber.e(err, "Error fetching detail-data for identifier '%s'.", feedId);
                        }
                    }));
        }
    }

    /**
     * Fetches the page elements for the given page id on the io scheduler. On the main thread it
     * passes each element to the view together with the list size, then calls clear once after the
     * loop. An empty list leads only to clear. If no view is bound the list is dropped, and errors
     * are only logged.
     */
    private void loadContentBlocks(String pageId) {
        disposables.add(contentBlockRepository.loadFeedContent(pageId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PageElement>>() {
                    @Override
                    public void accept(List<PageElement> pageElementList) throws Exception {
                        if (view == null) {
                            timber.log.Timber.w("Received content-blocks when target-view was null.");
                            return;
                        }
                        for (PageElement entry : pageElementList) {
                            view.setEntry(entry, pageElementList.size());
                        }
                        view.clear();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        timber.log.Timber.e(error, "Error retrieving content-blocks");
                    }
                }));
    }

    /**
     * Loads the RSS item by id and builds the detail inside flatMap. The mapper's title,
     * description and content Singles are awaited with blockingGet, so the function blocks the
     * thread that emits the item. A runtime failure thrown here ends the Single with an error,
     * which showError logs.
     */
    private Single<FeedEntryDetail> createRssDetail(String feedId) {
        return rssFeedInteractor
                .loadItem(feedId)
                .flatMap(new Function<Item, SingleSource<FeedEntryDetail>>() {
                    @Override
                    public SingleSource<FeedEntryDetail> apply(Item rssItem) throws Exception {

                        // convert it into current format
                        FeedEntryDetail detail = new FeedEntryDetail(
                                rssFeedMapper.loadTitle(rssItem).blockingGet(),
                                rssFeedMapper.loadDescription(rssItem).blockingGet(),
                                parsePubDate(rssItem),
                                rssFeedMapper.loadContent(rssItem).blockingGet(),
                                collectCategories(rssItem),
                                collectAuthors(rssItem),
                                extractLink(rssItem)
                        );

                        // render additional HTML (may contain Images)
                        if (rssItem.getContent() != null) {
                            String additionalHtml = rssItem.getContent();

                            // Any exception from loading the images or extracting the strings is
                            // caught and logged. Pages set before the failure, and notes already
                            // added, stay on the detail.
                            try {
                                // load the images contained in the html
                                detail.setPages(feedImageRepository.loadImages(additionalHtml).blockingGet());
                                // add the strings extracted from the html as notes
                                for (String note : feedImageRepository.extractImageUrls(additionalHtml).blockingIterable()) {
                                    // blockingIterable waits for each string in turn, so notes are
                                    // added in emission order.
                                    detail.addNote(note);
                                }
                            } catch (Exception err) {
                                timber.log.Timber.w("Unable to load image-data for rss-feed: '%s'", err.getMessage());
                            }
                        }

                        // fall back to the image from the enclosure
                        if (detail.getPages().size() == 0) {
                            // This fallback runs only when the content HTML produced no page. Only
                            // IllegalArgumentException is caught, so a rejected enclosure still
                            // lets the detail be emitted without pages. Other runtime failures of
                            // this load propagate and fail the whole detail load.
                            try {
                                Bitmap bitmap = enclosureImageLoader.loadImage(rssItem.getEnclosure()).blockingGet();
                                detail.getPages().add(bitmap);
                            } catch (IllegalArgumentException error) {
                                timber.log.Timber.w(error, "No image for rss-detailview found and no valid image in enclosure.");
                            }
                        }

                        return Single.just(detail);
                    }

                    // Returns null when the pub date is empty, or when DateParser.parseRssDate
                    // throws ParseException; that failure is only logged.
                    private Date parsePubDate(Item rssItem) {
                        Date result = null;
                        if (StringUtils.isNotEmpty(rssItem.getPubDate())) {
                            try {
                                result = DateParser.parseRssDate(rssItem.getPubDate());
                            } catch (ParseException error) {
                                timber.log.Timber.w(error, "Could not parse pub-date from rssChannelItem.");
                            }
                        }

                        return result;
                    }

                    // Gives a list with at most one entry, the item's author when it is not empty.
                    // It returns an empty list otherwise, including for a null item.
                    private List<String> collectAuthors(Item rssItem) {
                        List<String> result = new ArrayList<>();
                        if (rssItem != null && StringUtils.isNotEmpty(rssItem.getAuthor())) {
                            result.add(rssItem.getAuthor());
                        }

                        return result;
                    }

                    // Collects the non-empty category values in order, keeping duplicates. A null
                    // item or a null category list gives an empty list.
                    private List<String> collectCategories(Item rssItem) {
                        List<String> result = new ArrayList<>();
                        if (rssItem != null && rssItem.getCategories() != null) {
                            for (Category category : rssItem.getCategories()) {
                                if (StringUtils.isNotEmpty(category.getValue())) {
                                    result.add(category.getValue());
                                }
                            }
                        }

                        return result;
                    }

                    // Prefers the item's link. If the link is empty, it uses the enclosure URL,
                    // but only when the enclosure type is exactly text/html and the URL is not
                    // empty. Otherwise it returns null; for example, an empty link with an
                    // image/jpeg enclosure yields null.
                    private String extractLink(Item rssItem) {
                        String result = null;

                        if (rssItem == null) {
                            return null;
                        }

                        if (StringUtils.isNotEmpty(rssItem.getLink())) {
                            result = rssItem.getLink();
                        } else if (rssItem.getEnclosure() != null && rssItem.getEnclosure().getType().equals("text/html") && StringUtils.isNotEmpty(rssItem.getEnclosure().getUrl())) {
                            result = rssItem.getEnclosure().getUrl();
                        }

                        return result;
                    }

                });
    }

    /**
     * Follows the same conversion as the RSS path for an Atom entry, but the HTML comes from the
     * content's text. There is no enclosure fallback, so the pages are whatever the content HTML
     * produced or what FeedEntryDetail starts with.
     */
    private Single<FeedEntryDetail> createAtomDetail(String feedId) {
        return atomFeedInteractor
                .loadEntry(feedId)
                .flatMap(new Function<AtomEntry, SingleSource<FeedEntryDetail>>() {
                    @Override
                    public SingleSource<FeedEntryDetail> apply(AtomEntry atomEntry) throws Exception {

                        // convert it into current format
                        FeedEntryDetail detail = new FeedEntryDetail(
                                atomFeedMapper.loadTitle(atomEntry).blockingGet(),
                                atomFeedMapper.loadDescription(atomEntry).blockingGet(),
                                parseDate(atomEntry),
                                atomFeedMapper.loadContent(atomEntry).blockingGet(),
                                collectCategories(atomEntry),
                                collectContributors(atomEntry),
                                extractLink(atomEntry)
                        );

                        // render additional HTML (may contain Images)
                        if (atomEntry.getContent() != null) {
                            String additionalHtml = atomEntry.getContent().getText();

                            try {
                                // load the images contained in the html
                                detail.setPages(feedImageRepository.loadImages(additionalHtml).blockingGet());
                                // add the strings extracted from the html as notes
                                for (String note : feedImageRepository.extractImageUrls(additionalHtml).blockingIterable()) {
                                    detail.addNote(note);
                                }
                            } catch (Exception err) {
                                timber.log.Timber.w("Unable to load image-data for atom-feed: '%s'", err.getMessage());
                            }
                        }

                        return Single.just(detail);
                    }

                    // Prefers updated and falls back to published only when updated is empty. A
                    // non-empty but unparsable updated value does not fall back: with updated "x"
                    // and a valid published date, the ParseException is logged and the result is
                    // null.
                    private Date parseDate(AtomEntry atomEntry) {
                        Date result = null;
                        try {
                            if (StringUtils.isNotEmpty(atomEntry.getUpdated())) {
                                result = DateParser.parseAtomDate(atomEntry.getUpdated());
                            } else if (StringUtils.isNotEmpty(atomEntry.getPublished())) {
                                result = DateParser.parseAtomDate(atomEntry.getPublished());
                            }
                        } catch (ParseException error) {
                            timber.log.Timber.w(error, "Could not parse date from atomfeed-entry.");
                        }

                        return result;
                    }

                    // Uses each category's term, skipping empty ones and keeping order and
                    // duplicates. A null entry or category list gives an empty list.
                    private List<String> collectCategories(AtomEntry atomEntry) {
                        List<String> result = new ArrayList<>();

                        if (atomEntry != null && atomEntry.getCategories() != null) {
                            for (AtomCategory category : atomEntry.getCategories()) {
                                if (StringUtils.isNotEmpty(category.getTerm())) {
                                    result.add(category.getTerm());
                                }
                            }
                        }

                        return result;
                    }

                    // Takes each contributor's name, or the email when the name is empty, and
                    // skips a contributor with neither. For example, contributors [name A], [email
                    // only E] and [nothing] give [A, E].
                    private List<String> collectContributors(AtomEntry atomEntry) {
                        List<String> result = new ArrayList<>();
                        if (atomEntry != null && atomEntry.getContributors() != null) {
                            for (AtomContributor contributor : atomEntry.getContributors()) {
                                if (StringUtils.isNotEmpty(contributor.getName())) {
                                    result.add(contributor.getName());
                                } else if (StringUtils.isNotEmpty(contributor.getEmail())) {
                                    result.add(contributor.getEmail());
                                }
                            }
                        }

                        return result;
                    }

                    // The first pass takes the href of the first link whose rel is exactly
                    // "alternate" and whose href is not empty. getLinks is iterated directly, so
                    // it must not be null for a non-null entry.
                    private String extractLink(AtomEntry atomEntry) {
                        String result = null;

                        if (atomEntry == null) {
                            return null;
                        }

                        for (AtomLink link : atomEntry.getLinks()) {
                            if (StringUtils.isNotEmpty(link.getRel()) && link.getRel().equals("alternate") && StringUtils.isNotEmpty(link.getHref())) {
                                result = link.getHref();
                                break;
                            }
                        }

                        if (StringUtils.isEmpty(result)) {
                            // Find First Link with HTTP or HTTPS
                            for (AtomLink link : atomEntry.getLinks()) {
                                if (StringUtils.isNotEmpty(link.getHref()) && (link.getHref().startsWith("http://") || link.getHref().startsWith("https://"))) {
                                    result = link.getHref();
                                    break;
                                }
                            }
                        }

                        return result;

                    }

                });
    }

    /**
     * Binding starts a fresh disposables container only when the previous one was disposed on
     * unbind.
     */
    @Override
    public void showDetail(DetailContract.DetailModel view) {
        timber.log.Timber.i("Binding FeedDetailFragmentPresenter.");
        // Checking isDisposed instead of always replacing the container keeps any subscription
        // added before the first bind, so a later showLoading still cancels it.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        this.view = view;
    }

    /**
     * Disposes every pending detail, content, image and share subscription, then clears the view.
     * The container stays disposed until showDetail replaces it.
     */
    @Override
    public void showLoading() {
        timber.log.Timber.i("Unbinding FeedDetailFragmentPresenter.");
        disposables.dispose();
        view = null;
    }

    /**
     * Loads the bitmap on the io scheduler and sets it on the target on the main thread. It does
     * not consult the bound view, so only disposal through showLoading stops the update. A failure
     * is only logged and leaves the ImageView as it was.
     */
    @Override
    public void loadImage(String url, final ImageView target) {
        disposables.add(imageRepository
                .loadBitmap(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>(){
                       @Override
                       public void accept(Bitmap bitmap) throws Exception {
                           target.setImageBitmap(bitmap);
                       }
                   },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        timber.log.Timber.w(error, "Unable to obtain image for imageview.");
                    }
                }));
    }

    /**
     * With no bound view, or an empty title or subtitle, the launcher gets an
     * IllegalStateException and nothing is loaded. Otherwise the share URI for the view's date is
     * loaded on the io scheduler, and the intent is built in flatMap and handed to the launcher on
     * the main thread. Any error after the URI step goes to launcher.handleError.
     */
    @Override
    public void showEntry(final IntentLauncher launcher) {
        if(this.view == null) {
            launcher.handleError(new IllegalStateException("Attempting to create share-intent on a null-view-object."));
        } else if (StringUtils.isEmpty(this.view.getTitle()) || StringUtils.isEmpty(this.view.getSubtitle())) {
            launcher.handleError(new IllegalStateException("Attempting to create share-intent without proper text-content"));
        } else {
            disposables.add(shareUriProvider.loadUri(view.getDate())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .onErrorReturnItem(Uri.EMPTY)
                            .flatMap(new Function<Uri, SingleSource<Intent>>() {
                                @Override
                                public SingleSource<Intent> apply(Uri localImageUri) throws Exception {

                                    // create email-link
                                    Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                            "mailto", "", null));
                                    // The title is wrapped in single quotes, so a title News
                                    // becomes the subject 'News'.
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "'" + view.getTitle() + "'");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText());
                                    shareIntent.putExtra(Intent.EXTRA_HTML_TEXT, buildShareHtml());
                                    // This compares by reference with Uri.EMPTY, the exact object
                                    // substituted on error above, so only a loaded URI is attached
                                    // as EXTRA_STREAM.
                                    if(localImageUri != Uri.EMPTY) {
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, localImageUri);
                                    }

                                    return Single.just(shareIntent);
                                }
                            })
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(
                                    new Consumer<Intent>() {
                                        @Override
                                        public void accept(Intent intent) {
                                            launcher.launch(intent);
                                        }
                                    },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable error) {
                                            launcher.handleError(error);
                                        }
                                    }));
        }
    }

    /**
     * Joins the subtitle and the link with a blank line, adding each part only when it is not
     * empty. Subtitle S and link L give "S\n\nL", only L gives "\n\nL", and no view gives "".
     */
    protected String buildShareText() {
        String result = "";
        if(this.view == null) {
            return result;
        }

        if (StringUtils.isNotEmpty(this.view.getSubtitle())) {
            result += this.view.getSubtitle();
        }

        if(StringUtils.isNotEmpty(this.view.getLink())) {
            result += "\n\n"+this.view.getLink();
        }

        return result;
    }

    // must create html that can be supplied as extra-html to an intent
    protected Spanned buildShareHtml() {
        // Wraps the subtitle and the link in their own paragraphs when they are not empty. It
        // converts the markup with Html.fromHtml, using the flags overload with 0 from API level N
        // and the deprecated one-argument form below that. With no view, the empty markup is
        // converted.
        @SuppressWarnings("StringBufferReplaceableByString")
        StringBuilder result = new StringBuilder("");

        if(this.view == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(result.toString(), 0);
            } else {
                //noinspection deprecation
                return Html.fromHtml(result.toString());
            }
        }

        if (StringUtils.isNotEmpty(this.view.getSubtitle())) {
            result.append("<p>").append(this.view.getSubtitle()).append("</p>");
        }

        if(StringUtils.isNotEmpty(this.view.getLink())) {
            result.append("<p>").append(this.view.getLink()).append("</p>");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(result.toString(), 0);
        } else {
            //noinspection deprecation
            return Html.fromHtml(result.toString());
        }
    }
}
