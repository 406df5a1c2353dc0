/*
 * Binds one global-search hit to a RecyclerView row and opens the matching catalog when the row is
 * tapped. bind looks the hit up in the ShelfRepository by its title, prefers the shelf entry's
 * name and cover, and fills the thumbnail, keyword path, hit count and highlighted snippet.
 * openCatalog reuses that shelf element or builds a Catalog from the hit. Unpurchased catalogs go
 * to the PurchaseView; the rest become a Blaetterkatalog intent started from the hosting context.
 * All collaborators come in through the constructor and are shared by both paths.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.codebase.app.exception.InvalidCatalogUrlException;
import de.syritia.blaetterkatalog.android.codebase.app.exception.InvalidValueException;
import de.syritia.blaetterkatalog.android.codebase.app.exception.MissingArgumentException;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchResultCatalog;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseViewStub;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.xcore.android.api.Blaetterkatalog;
import de.syritia.blaetterkatalog.xcore.android.api.handler.XCoreConfigExtensionHandler;

import app.logging.Logger;

import java.io.File;

public class SearchResultViewHolder extends RecyclerView.ViewHolder {

    /**
     * The only non-final collaborator. Its runtime type decides how the catalog intent is started:
     * startActivityForResult on ShelfActivity or GlobalSearchActivity, plain startActivity
     * otherwise.
     */
    protected Context context;
    /**
     * Passed to the viewer as its initial search query.
     */
    protected final String searchQuery;
    protected final LocalizationSettings localization;
    protected final Settings settings;
    /**
     * Resolves the URL each catalog is opened with. The result is also compared with the preview
     * URL to decide preview mode.
     */
    protected final ShelfTitleResolver urlResolver;
    public final ShelfRepository catalogRepository;
    public final LoginPresenter session;
    /**
     * Parent folder for offline catalogs. A catalog's offline path is this folder joined with the
     * catalog's identifier.
     */
    protected final File offlineDirectory;
    /**
     * When this is null or a PurchaseViewStub, tapping an unpurchased Catalog does nothing.
     */
    protected final PurchaseView purchaseHandler;
    protected final String add2CartTarget;
    protected final XCoreConfigExtensionHandler configHandler;

    private View view;
    private ImageView thumbnailView;
    private TextView titleView;
    private TextView pathView;
    private TextView pagesView;
    private TextView surroundingTextView;

    /**
     * Stores the collaborators and looks up the five child views once, so bind can run many times
     * as the RecyclerView recycles this holder. The row layout must contain all five global_search
     * ids; otherwise the view fields stay null and bind fails.
     */
    public SearchResultViewHolder(View view,
                                  Context context,
                                  String searchQuery,
                                  LocalizationSettings localization,
                                  Settings settings,
                                  ShelfTitleResolver urlResolver,
                                  ShelfRepository catalogRepository,
                                  LoginPresenter session,
                                  File offlineDirectory,
                                  PurchaseView purchaseHandler,
                                  String add2CartTarget,
                                  XCoreConfigExtensionHandler configHandler) {
        super(view);
        this.context = context;
        this.searchQuery = searchQuery;
        this.localization = localization;
        this.settings = settings;
        this.urlResolver = urlResolver;
        this.catalogRepository = catalogRepository;
        this.session = session;
        this.offlineDirectory = offlineDirectory;
        this.purchaseHandler = purchaseHandler;
        this.add2CartTarget = add2CartTarget;
        this.configHandler = configHandler;

        this.view = view;
        thumbnailView = (ImageView) view.findViewById(R.id.global_search_thumbnail);
        titleView = (TextView) view.findViewById(R.id.global_search_title);
        pathView = (TextView) view.findViewById(R.id.global_search_path);
        pagesView = (TextView) view.findViewById(R.id.global_search_pages);
        surroundingTextView = (TextView) view.findViewById(R.id.global_search_surrounding_text);
    }

    /**
     * Resets every view and the click listener on each call, so a recycled row keeps nothing from
     * its previous hit.
     */
    public void bind(SearchResultCatalog catalog) {

        // The listener captures this particular hit and is replaced on the next bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCatalog(catalog);
            }
        });

        String imageUrl;
        // Null when the shelf holds no element under the hit's title.
        Element2 shelfCatalog = findCatalog(catalog);
        // An empty getLanguage value falls back to the shelf element's cover, or to null if the
        // hit is not on the shelf. A non-empty value is loaded directly as the thumbnail URL.
        if (catalog.getLanguage().isEmpty()) {
            imageUrl = shelfCatalog != null ? shelfCatalog.getCoverUrl() : null;
        } else {
            imageUrl = catalog.getLanguage();
        }
        Picasso.get().load(imageUrl).into(thumbnailView);

        // The shelf name wins; the hit's getPublisher value is the fallback for catalogs that are
        // not on the shelf.
        String title = shelfCatalog != null ? shelfCatalog.getName() : catalog.getPublisher();
        titleView.setText(title);

        // Joins keywords with " > " and then cuts the trailing 3-character separator: ["A", "B"]
        // builds "A > B > " and shows "A > B". With no keywords the text is cleared.
        StringBuilder paths = new StringBuilder();
        for (String path : catalog.getKeywords()) {
            paths.append(path + " > ");
        }
        if (paths.length() > 0) {
            pathView.setText(paths.substring(0, paths.length() - 3));
        } else {
            pathView.setText("");
        }

        // getYear supplies the hit count shown here. Exactly 1 selects the singular pattern; any
        // other value, including 0, selects the plural pattern. The count is formatted into the
        // chosen localized pattern.
        if (catalog.getYear() == 1) {
            pagesView.setText(
                    String.format(localization.getTexts().getString(R.string.global_search_panel_hits_on_singular),
                                    catalog.getYear()));
        } else {
            pagesView.setText(
                    String.format(localization.getTexts().getString(R.string.global_search_panel_hits_on_plural),
                            catalog.getYear()));
        }

        // drop the alpha byte so the color fits an HTML font tag
        String baseColor = Integer.toHexString(context.getResources().getColor(R.color.base_tint_color));
        // For example, 0xFF3366CC gives "ff3366cc" and becomes "#3366cc". Hex strings shorter than
        // 8 characters, which happen when the alpha is below 0x10, are kept whole: 0x00336699
        // gives "#336699".
        String baseTint = "#" + (baseColor.length() == 8 ? baseColor.substring(2, baseColor.length()) : baseColor);

        // The getCoverUrl value is handled as an HTML snippet. Each <em> highlight becomes a font
        // tag in the tint color. replaceAll takes regexes, but these tags contain no special
        // characters.
        String surroundingText = catalog.getCoverUrl()
                .replaceAll("<em>", "<font color='" + baseTint + "'>")
                .replaceAll("</em>", "</font>");

        // Html.fromHtml renders the font tags, with "..." placed in front of the snippet.
        surroundingTextView.setText(Html.fromHtml("..." + surroundingText));
    }

    /**
     * Picks the element to open: the shelf element with the hit's title, or else one built from
     * the hit. Its purchase state then chooses between the purchase flow and the viewer.
     */
    protected void openCatalog(SearchResultCatalog sourceCatalog) {
        Element2 catalog = null;
        if ((catalog = catalogRepository.getElementByName(sourceCatalog.getTitle())) == null) {
            catalog = createCatalogFromSearch(sourceCatalog);
        }
        if (catalog != null) {

            // The purchase flow runs only for a Catalog instance. An unpurchased Element2 of
            // another type falls through to the open branch.
            if (!catalog.isPurchased() && catalog instanceof Catalog) {
                Catalog catalogObj = (Catalog) catalog;
                if (purchaseHandler != null && !(purchaseHandler instanceof PurchaseViewStub)) {
                    // Uses the first product, so the Catalog must have at least one product; an
                    // empty list throws IndexOutOfBoundsException.
                    purchaseHandler.onPurchaseFinished((Product) catalogObj.getProducts().get(0), catalogObj, true);
                }
            } else {
                Intent catIntent = null;
                // An offline path is set only when isAvailable() is true; otherwise the viewer
                // gets null. The folder name comes from getIdentifierOr, with the resolved URL as
                // the alternative.
                String pfad = catalog.isAvailable() ? new File(offlineDirectory, catalog.getIdentifierOr(urlResolver.resolveTitle(catalog))).getAbsolutePath() : null;
                // Preview mode applies when the resolved URL equals the element's preview URL.
                // resolveTitle must not return null here, or equals throws.
                boolean preview = urlResolver.resolveTitle(catalog).equals(catalog.getPreviewUrl());
                try {
                    // Login mode is on only when the "loginmode.enabled" setting is true and the
                    // session's user-info result reports not enabled. The catalog identifier is
                    // parsed from getCatUrl, so "...catalogid=42" gives "42".
                    catIntent =
                            new Blaetterkatalog.Builder(context)
                                    .withCatalogURL(urlResolver.resolveTitle(catalog))
                                    .withOfflinePath(pfad)
                                    .withCatalogName(catalog.getName())
                                    .withCatalogVersion(catalog.getVersion())
                                    .withSearchURL(searchUrlOf(catalog, sourceCatalog))
                                    .withPageId(catalog.getLastOpenedPageId())
                                    .withCatalogIdentifier(CatalogIdParser.extractCatalogId(catalog.getCatUrl()))
                                    .withAdd2CartTarget(add2CartTarget)
                                    .withSearchInitialQuery(searchQuery)
                                    .withLoginMode(
                                            settings.getBooleanOrDefault("loginmode.enabled", "false") &&
                                                    !session.getUserInfoProvider().getResult().isEnabled())
                                    .withPreview(preview)
                                    .withAppendSearchQuery(true)
                                    .buildIntent();
                } catch (MissingArgumentException | InvalidValueException | InvalidCatalogUrlException e) {
                    // Builder failures are logged and leave catIntent null, so the tap then has no
                    // effect.
                    Logger.e("Error creating catalog-intent: " + e.getMessage());
                    catIntent = null;
                }

                if (catIntent != null) {
                    // Both activity hosts start the viewer for a result with request code 43; any
                    // other context starts it without a result.
                    if (context instanceof ShelfActivity) {
                        ((ShelfActivity) context).startActivityForResult(catIntent, 43);
                    } else if (context instanceof GlobalSearchActivity) {
                        ((GlobalSearchActivity) context).startActivityForResult(catIntent, 43);
                    } else {
                        context.startActivity(catIntent);
                    }
                }
            }
        }
    }

    /**
     * Builds a Catalog whose identifier is the hit's title, the same key openCatalog and
     * findCatalog look up by. The name comes from getPublisher and the purchased flag from
     * isPublished. The status is ONLINE, with the hit's URLs stored as attributes.
     */
    protected Catalog createCatalogFromSearch(SearchResultCatalog sourceCatalog) {
        Catalog catalog = new Catalog();
        catalog.setIdentifier(sourceCatalog.getTitle());
        catalog.setName(sourceCatalog.getPublisher());
        catalog.setPurchased(sourceCatalog.isPublished());
        catalog.setProducts(sourceCatalog.getProducts());
        catalog.setDownloadStatus(DownloadStatus.ONLINE);

            catalog.putAttribute("cat_url", sourceCatalog.getIsbn());
            catalog.putAttribute("cover_url", sourceCatalog.getLanguage());
            catalog.putAttribute("search_url", sourceCatalog.getCategory());
            catalog.putAttribute("preview_url", sourceCatalog.getThumbnailUrl());

        return catalog;
    }

    /**
     * Takes the search URL from the element being opened.
     */
    protected static String searchUrlOf(Element2 shelfCatalog, SearchResultCatalog catalog) {
        return shelfCatalog.getSearchUrl();
    }


    /**
     * Performs the same title lookup as openCatalog; returns null when the shelf has no such
     * element.
     */
    private Element2 findCatalog(SearchResultCatalog catalog) {
        return catalogRepository.getElementByName(catalog.getTitle());
    }
}
