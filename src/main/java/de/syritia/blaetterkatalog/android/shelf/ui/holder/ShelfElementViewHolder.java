/*
 * Binds one shelf element into a card with a favorite star, a download control, a download and
 * extract overlay with progress, an info line and an optional horizontal row of related elements.
 * bind first hides the control and overlay and lets the superclass bind. It then sets up the
 * related row and the star and calls updateFavorite, updateDownloadControl and refreshInfo.
 * updateDownloadControl picks the control status and ends in bindTitle, which chooses overlay or
 * control from the download status. onPayloadChanged applies partial changes to the bound element
 * by key and reruns the same update steps, while download progress arrives on an Otto bus through
 * BusSubscriber.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.AdjustableImageView;
import de.syritia.blaetterkatalog.android.codebase.app.http.DisplayUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.ElementChanges;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAdapter;
import de.syritia.blaetterkatalog.android.shelf.ui.SpaceItemDecoration;
import de.syritia.blaetterkatalog.android.shelf.ui.event.DownloadProgress;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.EditionDownloadControl;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.ExtractingDrawable;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.ProgressWedgeIndicator;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public abstract class ShelfElementViewHolder extends ShelfElementViewHolder2 implements AdjustableImageView.OnMeasuredListener {

    final TextLookup localization;
    /**
     * One subscriber per holder: onEventReceived registers it on the bus and onEventPosted
     * unregisters it, so download progress reaches this card only between those two calls.
     */
    private BusSubscriber busSubscriber = new BusSubscriber();
    private LoginPresenter entitlements;
    private ImageView favoriteView;
    private EditionDownloadControl downloadControl;
    private FrameLayout downloadOverlay;
    ProgressWedgeIndicator progressWedge;
    private ProgressBar extractingIndicator;
    TextView progressText;
    private TextView additionalInfo;
    /**
     * productsEnabled and kioskEnabled are fixed at construction and decide
     * shouldShowDownloadControl.
     */
    private boolean productsEnabled;
    private boolean kioskEnabled;
    private RecyclerView extraEditionList;
    private RelativeLayout extraEditionLayout;
    private LinearLayout coverLayout;

    /**
     * 1024 × 1024 = 1,048,576 bytes, the divisor used by toMegabytes.
     */
    public static final BigDecimal MEGABYTE = new BigDecimal(1024).multiply(new BigDecimal(1024));

    /**
     * Finds the child views by id and wires the clicks. The star reports onElementLongClick, the
     * download control and the progress wedge report onElementAction, and the overlay reports
     * onElementClick. Each reports the element bound at tap time, and only when a listener is set.
     */
    ShelfElementViewHolder(View view, ElementActionListener itemListener, TextLookup localization,
            Settings settings, LoginPresenter entitlements, Boolean productsEnabled, Boolean kioskEnabled) {
        super(view, itemListener, settings, productsEnabled);
        this.localization = localization;
        this.entitlements = entitlements;
        this.productsEnabled = productsEnabled;
        this.kioskEnabled = kioskEnabled;

        favoriteView = (ImageView) view.findViewById(R.id.favorite);
        favoriteView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (getListener() != null) {
                    getListener().onElementLongClick(getElement());
                }
            }
        });

        downloadControl = (EditionDownloadControl) view.findViewById(R.id.shelf_edition_download_control);
        downloadControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener() != null) {
                    getListener().onElementAction(getElement());
                }
            }
        });


        downloadOverlay = (FrameLayout) view.findViewById(R.id.element_download_overlay);
        downloadOverlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (getListener() != null) {
                    getListener().onElementClick(getElement());
                }
            }
        });

        progressWedge = (ProgressWedgeIndicator) view.findViewById(R.id.element_download_progress_indicator);
        progressWedge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener() != null) {
                    getListener().onElementAction(getElement());
                }
            }
        });
        extractingIndicator = (ProgressBar) view.findViewById(R.id.element_indicator_extracting);

        progressText = (TextView) view.findViewById(R.id.element_download_progress_text);
        additionalInfo = (TextView) view.findViewById(R.id.element_additional_information);

        // The holder is the cover's measured listener, though onMeasured here does nothing;
        // subclasses can override it.
        getCoverImage().setMeasuredListener(this);
        extractingIndicator.setIndeterminateDrawable(new ExtractingDrawable(view.getContext(), extractingIndicator, 5, getTintColor()));
        extraEditionList = (RecyclerView) view.findViewById(R.id.rv_extra_edition);
        extraEditionLayout = (RelativeLayout) view.findViewById(R.id.extra_edition_layout);
        coverLayout = (LinearLayout) view.findViewById(R.id.cover_layout);
        expandTouchArea((View) downloadControl.getParent(), downloadControl);
        expandTouchArea((View) favoriteView.getParent(), favoriteView);
    }

    @Override
    public void onMeasured(int width, int height) {
    }

    /**
     * Posted to the parent so it runs after the current layout pass, when getHitRect gives the
     * small view's laid-out bounds in the parent's coordinates. The rectangle is grown to the
     * minimum size on each axis and installed as the parent's TouchDelegate. A view holds one
     * delegate, so each call replaces the parent's previous one.
     */
    private void expandTouchArea(final View bigView, final View smallView) {
        bigView.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                smallView.getHitRect(bounds);
                DisplayMetrics metrics = smallView.getResources().getDisplayMetrics();
                // Height first, then width; the axes are adjusted independently, so the order does
                // not change the result.
                adjustForMinimumSize(bounds, metrics, true);
                adjustForMinimumSize(bounds, metrics, false);
                TouchDelegate touchArea = new TouchDelegate(bounds, smallView);

                bigView.setTouchDelegate(touchArea);
            }

            // An axis shorter than 48dp grows by half the pixel shortfall on each side, truncated.
            // For example, at a density of 1, 43 gives 2.5, which is applied as 2 per side.
            private void adjustForMinimumSize(Rect bounds, DisplayMetrics metrics, boolean vertically) {
                float minSize = DisplayUtils.applyDimension(48f, metrics);
                float dpSize = vertically ? bounds.height() : bounds.width();
                if (dpSize < minSize) {
                    Float difference = (minSize - dpSize) / 2f;
                    if (vertically) {
                        bounds.top -= difference.intValue();
                        bounds.bottom += difference.intValue();
                    } else {
                        bounds.left -= difference.intValue();
                        bounds.right += difference.intValue();
                    }
                }
            }
        });
    }

    private int getTintColor() {
        return ContextCompat.getColor(itemView.getContext(), R.color.base_tint_color);
    }

    /**
     * The control and overlay are hidden before the superclass binds, so a recycled card never
     * shows the previous element's state; a null element leaves the card with only what the
     * superclass bound.
     */
    public void bind(Shelf shelf, ElementWrapper elementWrapper, CoverImageLoader imageLoader) {
        hideDownloadControl();
        hideOverlay();
        super.bind(shelf, elementWrapper, imageLoader);
        if (elementWrapper.getElement() == null) {
            return;
        }
        if (extraEditionList != null) {
            // A non-empty relatedElements list shows a horizontal row backed by a new ShelfAdapter
            // on each bind, sharing this card's image loader, placeholder factory, fade-in,
            // listener and cover height. An empty or null list hides the row and removes the cover
            // layout's padding.
            if (relatedElements != null && relatedElements.size() != 0) {
                showExtraEditions();
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL,
                        false);
                extraEditionList.setLayoutManager(layoutManager);
                // Item decorations accumulate on a RecyclerView, so the spacing decoration is
                // added only while none is present; without the check, each rebind of a recycled
                // card would add more spacing.
                if (extraEditionList.getItemDecorationCount() == 0) {
                    extraEditionList.addItemDecoration(new SpaceItemDecoration(32));
                }
                ShelfAdapter adapter = new ShelfAdapter(
                        itemView.getContext(),
                        relatedElements,
                        getImageLoader(),
                        getPlaceholderFactory(),
                        getFadeInAnimation(),
                        getListener(),
                        getCoverHeight());
                extraEditionList.setAdapter(adapter);
            } else {
                hideExtraEditions();
                if (coverLayout != null) {
                    coverLayout.setPadding(0, 0, 0, 0);
                }
            }
        }
        if (favoriteView != null) {
            // The star drawable is wrapped and given the selector color list, so its color follows
            // the selected state that updateFavorite sets.
            Drawable wrappedStar = DrawableCompat.wrap(favoriteView.getDrawable());
            DrawableCompat.setTintList(wrappedStar, ContextCompat.getColorStateList(favoriteView.getContext(), R.color.favorite_star_selector_color));
            favoriteView.setImageDrawable(wrappedStar);
            favoriteView.setVisibility(View.VISIBLE);
        }
        // updateDownloadControl ends in bindTitle, which sets overlay and control visibility from
        // the download status after the start of bind hid them.
        updateFavorite();
        updateDownloadControl();
        refreshInfo();
    }

    @Override
    public void onPayloadChanged(ElementChanges changes) {
        super.onPayloadChanged(changes);

        // The favorite value is applied only when the star view exists; each key's value must have
        // the type its cast names, or a ClassCastException follows.
        if (changes.hasChange("ISFAVORITE_CHANGED")) {
            if (favoriteView != null) {
                Boolean isFavorite = (Boolean) changes.getChange("ISFAVORITE_CHANGED");
                getElement().setFavorite(isFavorite);
                updateFavorite();
            }
        }
        if (changes.hasChange("PRODUCT_TRANSID_CHANGED")) {
            String transactionId = (String) changes.getChange("PRODUCT_TRANSID_CHANGED");
            // Only the transaction id "0" is acted on: the element becomes unpurchased, a
            // catalog's first product gets that id, and the control is set to PURCHASE.
            // updateDownloadControl then sets PURCHASE again because the element is no longer
            // purchased. Any other id is ignored.
            if (transactionId != null && transactionId.equals("0")) {
                getElement().setPurchased(false);
                if (getElement() instanceof Catalog && !((Catalog) getElement()).getProducts().isEmpty()) {
                    ((Product) ((Catalog) getElement()).getProducts().get(0)).setTransactionId(transactionId);
                }
                downloadControl.setStatus(EditionDownloadControl.Status.PURCHASE);
                updateDownloadControl();
            }
        }
        if (changes.hasChange("ISPURCHASED_CHANGED")) {
            Boolean isPurchased = (Boolean) changes.getChange("ISPURCHASED_CHANGED");
            // Only true is acted on: the element becomes purchased and a catalog's first product
            // gets transaction id "1"; false leaves everything as it was, and a null value throws
            // on unboxing.
            if (isPurchased) {
                getElement().setPurchased(true);
                if (getElement() instanceof Catalog && !((Catalog) getElement()).getProducts().isEmpty()) {
                    ((Product) ((Catalog) getElement()).getProducts().get(0)).setTransactionId("1");
                }
                updateDownloadControl();
            }
        }
        // Update and download status changes both refresh the info line from the element's status
        // text; only the download status also recomputes the control.
        if (changes.hasChange("ISUPDATEAVAILABLE_CHANGED")) {
            Boolean updateAvailable = (Boolean) changes.getChange("ISUPDATEAVAILABLE_CHANGED");
            getElement().setUpdateAvailable(updateAvailable);
            updateInfoText(getElement().getStatusText(itemView.getContext()));
        }
        if (changes.hasChange("DOWNLOADSTATUS_CHANGED")) {
            DownloadStatus status = (DownloadStatus) changes.getChange("DOWNLOADSTATUS_CHANGED");
            getElement().setDownloadStatus(status);
            updateInfoText(getElement().getStatusText(itemView.getContext()));
            updateDownloadControl();
        }
    }

    private void updateFavorite() {
        if (favoriteView != null) {
            favoriteView.setSelected(getElement().isFavorite());
            favoriteView.setTag("favorite-" + getElement().getIdentifier());
        }

    }

    /**
     * Status decision, in order: not purchased gives PURCHASE, and purchased with a type whose
     * hasFlagTwo is true gives NONE. Otherwise the download status decides: DOWNLOADED gives
     * UPDATE_AVAILABLE only when an update exists and the element has not expired, else DELETE;
     * DOWNLOADING gives PROGRESS; EXTRACTING gives EXTRACTING. REQUESTED and any other status give
     * NONE when expired, else DOWNLOAD. For example, a purchased, downloaded, expired element with
     * an update gets DELETE.
     */
    private void updateDownloadControl() {
        if (downloadControl != null) {
            // The tag is the identifier followed by "-downloadControl", for example
            // "42-downloadControl", just as the star gets "favorite-42".
            downloadControl.setTag(getElement().getIdentifier() + "-downloadControl");
            if (!getElement().isPurchased()) {
                downloadControl.setStatus(EditionDownloadControl.Status.PURCHASE);
            } else {
                if (getElement().getType().hasFlagTwo()) {
                    downloadControl.setStatus(EditionDownloadControl.Status.NONE);
                } else {
                    switch (getElement().getDownloadStatus()) {
                        case DOWNLOADED:
                            if (getElement().isUpdateAvailable() && !getElement().isExpired()) {
                                downloadControl.setStatus(EditionDownloadControl.Status.UPDATE_AVAILABLE);
                            } else {
                                downloadControl.setStatus(EditionDownloadControl.Status.DELETE);
                            }
                            break;
                        case DOWNLOADING:
                            downloadControl.setStatus(EditionDownloadControl.Status.PROGRESS);
                            break;
                        case EXTRACTING:
                            downloadControl.setStatus(EditionDownloadControl.Status.EXTRACTING);
                            break;
                        case REQUESTED:
                        default:
                            if (getElement().isExpired()) {
                                downloadControl.setStatus(EditionDownloadControl.Status.NONE);
                            } else {
                                downloadControl.setStatus(EditionDownloadControl.Status.DOWNLOAD);
                            }
                            break;
                    }
                }
            }
        }
        // Runs whether or not the control exists, so overlay and control visibility follow the new
        // status.
        bindTitle();
    }


    /**
     * A null or empty text is replaced by the element's status text. If the result is still blank,
     * including whitespace only, the line is hidden with GONE; otherwise it is set and shown.
     */
    private void updateInfoText(String text) {
        if (text == null || text.isEmpty()) {
            text = getElement().getStatusText(additionalInfo.getContext());
        }

        if (StringUtils.isBlank(text)) {
            hideInfo();
        } else {
            additionalInfo.invalidate();
            additionalInfo.setText(text);
            showInfo();
        }
    }

    private void showInfo() {
        if (additionalInfo != null) {
            additionalInfo.setVisibility(View.VISIBLE);
        }
    }

    private void hideInfo() {
        if (additionalInfo != null) {
            additionalInfo.setVisibility(View.GONE);
        }
    }

    private void hideExtraEditions() {
        if (extraEditionLayout != null) {
            extraEditionLayout.setVisibility(View.GONE);
        }
    }

    private void showExtraEditions() {
        if (extraEditionLayout != null) {
            extraEditionLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshInfo() {
        // Passing null makes updateInfoText use the element's own status text.
        updateInfoText((String) null);
    }

    /**
     * Besides the superclass content, the star and the related row are hidden too.
     */
    @Override
    public void hideContent() {
        super.hideContent();
        hideFavorite();
        hideExtraEditions();
    }

    private void hideFavorite() {
        if (favoriteView != null) {
            favoriteView.setVisibility(View.GONE);
        }
    }

    /**
     * Reruns the overlay and control choice once the cover is loaded, as showPlaceholder does when
     * the placeholder appears.
     */
    @Override
    protected void onCoverLoaded() {
        bindTitle();
    }

    /**
     * Shows the download overlay while downloading or extracting, otherwise the download control.
     */
    protected void bindTitle() {
        DownloadStatus status = getElement().getDownloadStatus();
        // REQUESTED is shown like DOWNLOADING, with the loading text and the progress wedge; a
        // switch on a null status throws NullPointerException, so getDownloadStatus must not
        // return null here.
        switch (status) {
            case DOWNLOADING:
            case REQUESTED:
                showOverlay();
                hideDownloadControl();
                setProgressText(localization.getStringById(R.string.shelf_btn_progress_loading));
                hideExtractingIndicator();
                showProgressIndicator();
                break;
            case EXTRACTING:
                showOverlay();
                hideDownloadControl();
                setProgressText(localization.getStringById(R.string.common_download_extracting));
                showExtractingIndicator();
                hideProgressIndicator();
                break;
            case DOWNLOADED:
            // DOWNLOADED and any other status hide the overlay. showDownloadControl only ever
            // makes the control visible, so when shouldShowDownloadControl says no, the control is
            // left as it was, which right after bind is INVISIBLE.
            default:
                // hide overlay
                hideOverlay();
                // show button
                showDownloadControl();

        }
    }

    private void showProgressIndicator() {
        if (progressWedge != null) {
            progressWedge.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressIndicator() {
        if (progressWedge != null) {
            progressWedge.setVisibility(View.GONE);
        }
    }

    private void showExtractingIndicator() {
        if (extractingIndicator != null) {
            extractingIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void hideExtractingIndicator() {
        if (extractingIndicator != null) {
            extractingIndicator.setVisibility(View.GONE);
        }
    }

    private void showDownloadControl() {
        if (downloadControl != null) {
            if (shouldShowDownloadControl()) {
                downloadControl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Non-catalog elements, and catalogs outside kiosk mode, show the control only when purchased.
     * In kiosk mode with products disabled, the result is always true. With products enabled, a
     * catalog with at least one product gives true. With no products or a null list, it gives
     * isPublic when the user info result is not enabled, and true when it is. For example, a kiosk
     * catalog with no products, for a not-enabled user, that is not public gives false.
     */
    private boolean shouldShowDownloadControl() {
        if (getElement() instanceof Catalog) {
            if (kioskEnabled) {
                if (productsEnabled) {
                    List<Product> products = ((Catalog) getElement()).getProducts();
                    if (products != null && products.size() > 0) {
                        return true;
                    } else {
                        if (!entitlements.getUserInfoProvider().getResult().isEnabled()) {
                            return getElement().isPublic();
                        }
                    }
                } else {
                    if (!entitlements.getUserInfoProvider().getResult().isEnabled()) {
                        return true;
                    }
                }
            } else {
                return getElement().isPurchased();
            }
        } else {
            return getElement().isPurchased();
        }
        return true;
    }

    /**
     * INVISIBLE rather than GONE keeps the control's layout space, so the card does not shift when
     * the control reappears; the overlay, by contrast, uses GONE.
     */
    private void hideDownloadControl() {
        if (downloadControl != null) {
            downloadControl.setVisibility(View.INVISIBLE);
        }

    }

    private void setProgressText(String message) {
        if (progressText != null) {
            progressText.setText(message);
        }
    }

    private void showOverlay() {
        downloadOverlay.setVisibility(View.VISIBLE);
    }

    private void hideOverlay() {
        downloadOverlay.setVisibility(View.GONE);
    }

    @Override
    protected void showPlaceholder() {
        super.showPlaceholder();
        bindTitle();
    }

    /**
     * Divides by 1,048,576, keeping 10 decimal places and rounding half up; for example, 1,572,864
     * bytes gives 1.5000000000.
     */
    BigDecimal toMegabytes(BigDecimal bytes) {
        return bytes.divide(MEGABYTE, 10, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Register and unregister calls must pair up, since Otto throws IllegalArgumentException when
     * unregistering an object that is not registered.
     */
    @Override
    public void onEventReceived(com.squareup.otto.Bus eventBus) {
        super.onEventReceived(eventBus);
        eventBus.register(busSubscriber);
    }

    @Override
    public void onEventPosted(com.squareup.otto.Bus eventBus) {
        super.onEventPosted(eventBus);
        eventBus.unregister(busSubscriber);
    }

    @Override
    protected int getCoverMaxWidth() {
        // 285 scaled by the display metrics and rounded to whole pixels; subclasses override it
        // for larger covers.
        return Math.round(DisplayUtils.applyDimension(285f, itemView.getResources().getDisplayMetrics()));
    }

    @Override
    protected int getCoverHeight() {
        // Also passed to the nested ShelfAdapter in bind, so related covers use this same height.
        return Math.round(DisplayUtils.applyDimension(90f, itemView.getResources().getDisplayMetrics()));
    }


    /**
     * An inner class, so the handler can reach the bound element and views. Events for other
     * elements are ignored by equality with the bound element. The text shows downloaded and total
     * megabytes with one decimal in the default locale: 1,572,864 of 10,485,760 bytes formats as
     * 1.5 and 10.0, or 1,5 and 10,0 where the decimal separator is a comma.
     */
    class BusSubscriber {
        @com.squareup.otto.Subscribe
        public void downloadProgress(DownloadProgress event) {
            if (getElement() != null && getElement().equals(event.getElement())) {
                timber.log.Timber.v("download progress - %f - %s", event.getProgress(), event.getElement());
                progressWedge.setProgress(event.getProgress());
                progressText.setText(String.format(localization.getStringById(R.string.shelf_download_progress),
                        String.format(Locale.getDefault(), "%1$.1f", toMegabytes(new BigDecimal(event.getDownloadedBytes()))),
                        String.format(Locale.getDefault(), "%1$.1f", toMegabytes(new BigDecimal(event.getTotalBytes())))));
            }
        }
    }

    protected TextLookup getLocalization() {
        return localization;
    }

    /**
     * Package-private so ReadableElementViewHolder can set the purchase text and visibility of the
     * same control.
     */
    EditionDownloadControl getDownloadControl() {
        return downloadControl;
    }

}
