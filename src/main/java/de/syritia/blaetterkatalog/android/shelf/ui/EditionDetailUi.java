/*
 * Builds the detail screen for one edition with Anko view factories and then updates those views
 * as the presenter calls the CoverView methods. createView must run first, because it assigns
 * every view field and the context, and until then each callback finds its field null and does
 * nothing. The root view's attach listener binds the presenter to this object and the edition id
 * on each attach and unbinds it on each detach. Clicks go from the views to presenter methods.
 * Each download-state callback sets a status on the download control and usually picks a
 * ProgressMode, which applyProgressMode turns into a fixed set of visibilities for the overlay
 * over the cover.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.app.http.DisplayUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.EditionDownloadControl;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.ProgressWedgeIndicator;

import org.jetbrains.anko.AnkoContext;

public final class EditionDetailUi implements CoverView {
    /**
     * Taken from the Anko context in createView and used for the label strings and display
     * metrics; while null, getPosition returns 650 and the label is reset to null text.
     */
    private Context context;
    /**
     * Read only by getPosition, where a non-null value in dp is converted to pixels instead of the
     * 400dp default.
     */
    private Integer widthDp;
    /**
     * These view fields are all assigned in createView and stay null before it; every callback
     * copies its field to a local and skips the update when that is null.
     */
    private View rootView;
    private ImageView coverView;
    private TextView titleView;
    private ImageView favoriteView;
    private Button readButton;
    private EditionDownloadControl downloadControl;
    /**
     * Overlay sized to the cover's bounds that holds the wedge indicator, the extract spinner and
     * the progress label; its visibility is switched only by applyProgressMode.
     */
    private ViewGroup progressContainer;
    private ProgressWedgeIndicator wedgeIndicator;
    private ProgressBar extractProgressBar;
    private TextView progressText;
    /**
     * Receives every click from this screen and the bind and unbind calls from the attach
     * listener.
     */
    private final ShelfElementPresenter presenter;
    /**
     * Passed to the presenter's bind on every attach of the root view.
     */
    private final String editionId;

    public EditionDetailUi(ShelfElementPresenter presenter, String editionId) {
        super();
        this.presenter = presenter;
        this.editionId = editionId;
    }

    /**
     * Used by the anonymous click listeners and by EditionDownloadClick to reach the presenter at
     * click time.
     */
    public final ShelfElementPresenter getPresenter() {
        return this.presenter;
    }

    public final String getEditionId() {
        return this.editionId;
    }

    /**
     * Builds the whole tree inside a RelativeLayout, stores each child in a field, adds the root
     * to the Anko context and returns it. Several layout rules name sibling ids created later in
     * this method; RelativeLayout resolves rules among its children when it measures them, so the
     * order of creation does not affect placement, but it does set drawing order.
     */
    public View createView(AnkoContext<? extends View> ui) {
        // Kept for later string lookups and for getPosition.
        this.context = ui.getCtx();
        // Landscape defaults: the cover is as wide as its image and as tall as the parent, and
        // CENTER_INSIDE centers the image and only shrinks it, never crops it.
        int width = org.jetbrains.anko.CustomLayoutPropertiesKt.getWrapContent();
        int height = org.jetbrains.anko.CustomLayoutPropertiesKt.getMatchParent();
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
        // In portrait the cover spans the full width and sits at the bottom.
        if (org.jetbrains.anko.internals.AnkoInternals.testConfiguration(ui.getCtx(), (org.jetbrains.anko.ScreenSize) null, (kotlin.ranges.ClosedRange) null, (String) null, org.jetbrains.anko.Orientation.PORTRAIT,
                (Boolean) null, (Integer) null, (Integer) null, (org.jetbrains.anko.UiMode) null, (Boolean) null, (Boolean) null,
                (Integer) null)) {
            width = org.jetbrains.anko.CustomLayoutPropertiesKt.getMatchParent();
            height = org.jetbrains.anko.CustomLayoutPropertiesKt.getWrapContent();
            scaleType = ImageView.ScaleType.FIT_END;
        }

        // The Anko context is also the ViewManager that the finished root is added to at the end.
        ViewManager manager = (ViewManager) ui;
        // Each factory call gets the parent's context; with a theme of 0, wrapContextIfNeeded
        // returns that context without wrapping it.
        org.jetbrains.anko._RelativeLayout root = (org.jetbrains.anko._RelativeLayout) org.jetbrains.anko.$$Anko$Factories$Sdk15ViewGroup.INSTANCE.getRELATIVE_LAYOUT()
                .invoke(org.jetbrains.anko.internals.AnkoInternals.INSTANCE.wrapContextIfNeeded(org.jetbrains.anko.internals.AnkoInternals.INSTANCE.getContext(manager), 0));
        root.setLayoutParams(new RelativeLayout.LayoutParams(org.jetbrains.anko.CustomLayoutPropertiesKt.getMatchParent(), org.jetbrains.anko.CustomLayoutPropertiesKt.getMatchParent()));
        // 17 is Gravity.CENTER.
        root.setGravity(17);
        // Children created below are added to the root through this manager.
        ViewManager rootManager = root;

        ImageView coverImage = (ImageView) org.jetbrains.anko.$$Anko$Factories$Sdk15View.INSTANCE.getIMAGE_VIEW()
                .invoke(org.jetbrains.anko.internals.AnkoInternals.INSTANCE.wrapContextIfNeeded(org.jetbrains.anko.internals.AnkoInternals.INSTANCE.getContext(rootManager), 0));
        // This id anchors the rules of the title, read button, download control and overlay.
        coverImage.setId(R.id.edition_detail_imageview);
        coverImage.setScaleType(scaleType);
        // Tapping the cover triggers the presenter's primary action.
        coverImage.setOnClickListener(new ClickListenerAdapter(new kotlin.jvm.functions.Function1() {
            public void onClick(View view) {
                getPresenter().onPrimaryClick();
            }

            // Function1 entry point: casts the argument to View, runs onClick and returns Unit,
            // because a Kotlin function type must return a value; the other listeners follow the
            // same pattern.
            @Override
            public Object invoke(Object view) {
                this.onClick((View) view);
                return kotlin.Unit.INSTANCE;
            }
        }));
        // With adjustViewBounds, the view's bounds follow the image's aspect ratio instead of the
        // plain wrap or match size.
        coverImage.setAdjustViewBounds(true);
        // Placeholder shown before any other image is set on this view.
        coverImage.setImageResource(R.drawable.default_document_cover);
        org.jetbrains.anko.internals.AnkoInternals.INSTANCE.addView(rootManager, coverImage);
        RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(width, height);
        // 8dp in pixels for the current density, applied as the root's padding on every side.
        int coverPadding = org.jetbrains.anko.DimensionsKt.dip(root.getContext(), 8);
        root.setPadding(coverPadding, coverPadding, coverPadding, coverPadding);
        // 16dp margin on all four sides of the cover.
        org.jetbrains.anko.CustomLayoutPropertiesKt.setMargin((ViewGroup.MarginLayoutParams) coverParams, org.jetbrains.anko.DimensionsKt.dip(root.getContext(), 16));
        // Rule 2 is ABOVE: the cover ends at the title's top edge, so the title, read button and
        // download control sit beneath it.
        coverParams.addRule(2, R.id.edition_detail_title);
        // Rule 14 is CENTER_HORIZONTAL.
        coverParams.addRule(14);
        coverImage.setLayoutParams(coverParams);
        this.coverView = coverImage;

        TextView title = (TextView) org.jetbrains.anko.$$Anko$Factories$Sdk15View.INSTANCE.getTEXT_VIEW()
                .invoke(org.jetbrains.anko.internals.AnkoInternals.INSTANCE.wrapContextIfNeeded(org.jetbrains.anko.internals.AnkoInternals.INSTANCE.getContext(rootManager), 0));
        title.setId(R.id.edition_detail_title);
        // setLines keeps the title two lines tall even for short text, so the cover above does not
        // move when the title changes; with maxLines and END ellipsizing, longer titles are cut
        // off with an ellipsis.
        org.jetbrains.anko.Sdk15PropertiesKt.setLines(title, 2);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        org.jetbrains.anko.CustomViewPropertiesKt.setTextColorResource(title, R.color.media_shelf_item_title_color);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(18f);
        org.jetbrains.anko.internals.AnkoInternals.INSTANCE.addView(rootManager, title);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(org.jetbrains.anko.CustomLayoutPropertiesKt.getMatchParent(), org.jetbrains.anko.CustomLayoutPropertiesKt.getWrapContent());
        titleParams.bottomMargin = org.jetbrains.anko.DimensionsKt.dip(root.getContext(), 8);
        titleParams.rightMargin = org.jetbrains.anko.DimensionsKt.dip(root.getContext(), 8);
        // Rule 5 (ALIGN_LEFT) starts the title at the cover's left edge, rule 2 (ABOVE) puts it
        // over the read button, and rule 0 (LEFT_OF) ends it before the favorite star, so long
        // titles do not run under the star.
        titleParams.addRule(5, R.id.edition_detail_imageview);
        titleParams.addRule(2, R.id.edition_detail_button_read);
        titleParams.addRule(0, R.id.edition_detail_favorite_selector);
        title.setLayoutParams(titleParams);
        this.titleView = title;

        Button button = (Button) org.jetbrains.anko.$$Anko$Factories$Sdk15View.INSTANCE.getBUTTON()
                .invoke(org.jetbrains.anko.internals.AnkoInternals.INSTANCE.wrapContextIfNeeded(org.jetbrains.anko.internals.AnkoInternals.INSTANCE.getContext(rootManager), 0));
        // Referenced by the title's ABOVE rule and by the download control's top alignment.
        button.setId(R.id.edition_detail_button_read);
        org.jetbrains.anko.Sdk15PropertiesKt.setBackgroundResource(button, R.drawable.login_button);
        button.setGravity(17);
        // 4 is INVISIBLE: the button keeps its size and position for the rules that depend on it
        // while hidden, until showCoverWithFlag shows it.
        button.setVisibility(4);
        button.setOnClickListener(new ClickListenerAdapter(new kotlin.jvm.functions.Function1() {
            public void onClick(View view) {
                // The read button calls the details action, not the primary action used by the
                // cover.
                getPresenter().onDetailsClick();
            }

            @Override
            public Object invoke(Object view) {
                this.onClick((View) view);
                return kotlin.Unit.INSTANCE;
            }
        }));
        button.setText(R.string.common_kiosk_button_read);
        org.jetbrains.anko.internals.AnkoInternals.INSTANCE.addView(rootManager, button);
        // Fixed 120dp width.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                org.jetbrains.anko.DimensionsKt.dip(root.getContext(), 120), org.jetbrains.anko.CustomLayoutPropertiesKt.getWrapContent());
        // Rule 12 is ALIGN_PARENT_BOTTOM, and rule 5 aligns the button's left edge with the
        // cover's.
        buttonParams.addRule(12);
        buttonParams.addRule(5, R.id.edition_detail_imageview);
        buttonParams.bottomMargin = org.jetbrains.anko.DimensionsKt.dip(root.getContext(), 8);
        button.setLayoutParams(buttonParams);
        this.readButton = button;

        // Created with the appcompat tinted image factory; the color filter below paints its
        // drawable as well.
        ImageView favorite = (ImageView) org.jetbrains.anko.appcompat.v7.$$Anko$Factories$AppcompatV7View.INSTANCE.getTINTED_IMAGE_VIEW()
                .invoke(org.jetbrains.anko.internals.AnkoInternals.INSTANCE.wrapContextIfNeeded(org.jetbrains.anko.internals.AnkoInternals.INSTANCE.getContext(rootManager), 0));
        favorite.setId(R.id.edition_detail_favorite_selector);
        favorite.setAdjustViewBounds(true);
        favorite.setClickable(true);
        favorite.setOnClickListener(new ClickListenerAdapter(new kotlin.jvm.functions.Function1() {
            public void onClick(View view) {
                // Reports the star's current selected state, which setLoading sets; nothing here
                // toggles it, and a null view reports true.
                getPresenter().updateSelected(view != null ? view.isSelected() : true);
            }

            @Override
            public Object invoke(Object view) {
                this.onClick((View) view);
                return kotlin.Unit.INSTANCE;
            }
        }));
        // SRC_IN keeps the drawable's shape but fills it entirely with the base tint color.
        favorite.setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(favorite.getContext(), R.color.base_tint_color), PorterDuff.Mode.SRC_IN));
        favorite.setImageResource(R.drawable.favorite_star_selector);
        org.jetbrains.anko.internals.AnkoInternals.INSTANCE.addView(rootManager, favorite);
        RelativeLayout.LayoutParams favoriteParams = new RelativeLayout.LayoutParams(
                org.jetbrains.anko.DimensionsKt.dip(root.getContext(), 30), org.jetbrains.anko.CustomLayoutPropertiesKt.getWrapContent());
        // Rules 5 and 7 (ALIGN_LEFT, ALIGN_RIGHT) pin the star to the download control's left and
        // right edges, and 6 and 8 (ALIGN_TOP, ALIGN_BOTTOM) to the title's top and bottom, so
        // RelativeLayout sizes it from those edges rather than from the 30dp and wrap values
        // above.
        favoriteParams.addRule(5, R.id.edition_detail_download_control);
        favoriteParams.addRule(6, R.id.edition_detail_title);
        favoriteParams.addRule(7, R.id.edition_detail_download_control);
        favoriteParams.addRule(8, R.id.edition_detail_title);
        favorite.setLayoutParams(favoriteParams);
        this.favoriteView = favorite;

        // The custom control is created by class through Anko's initiateView rather than through a
        // factory.
        EditionDownloadControl editionDownloadControl = (EditionDownloadControl) org.jetbrains.anko.internals.AnkoInternals.initiateView(
                org.jetbrains.anko.internals.AnkoInternals.INSTANCE.wrapContextIfNeeded(org.jetbrains.anko.internals.AnkoInternals.INSTANCE.getContext(rootManager), 0), EditionDownloadControl.class);
        editionDownloadControl.setId(R.id.edition_detail_download_control);
        // EditionDownloadClick reads the control's status when tapped, so a tap means whatever the
        // last CoverView callback set on the control.
        editionDownloadControl.setOnClickListener(
                new ClickListenerAdapter(new EditionDownloadClick(editionDownloadControl, this)));
        org.jetbrains.anko.internals.AnkoInternals.INSTANCE.addView(rootManager, editionDownloadControl);
        RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(org.jetbrains.anko.CustomLayoutPropertiesKt.getWrapContent(), org.jetbrains.anko.CustomLayoutPropertiesKt.getWrapContent());
        // Rule 6 (ALIGN_TOP) lines the control up with the read button's top, rule 7 (ALIGN_RIGHT)
        // ends it at the cover's right edge, and rule 12 keeps it on the bottom edge.
        controlParams.addRule(6, R.id.edition_detail_button_read);
        controlParams.addRule(7, R.id.edition_detail_imageview);
        controlParams.addRule(12);
        controlParams.bottomMargin = org.jetbrains.anko.DimensionsKt.dip(root.getContext(), 8);
        editionDownloadControl.setLayoutParams(controlParams);
        this.downloadControl = editionDownloadControl;

        org.jetbrains.anko._FrameLayout container = (org.jetbrains.anko._FrameLayout) org.jetbrains.anko.$$Anko$Factories$Sdk15ViewGroup.INSTANCE.getFRAME_LAYOUT()
                .invoke(org.jetbrains.anko.internals.AnkoInternals.INSTANCE.wrapContextIfNeeded(org.jetbrains.anko.internals.AnkoInternals.INSTANCE.getContext(rootManager), 0));
        org.jetbrains.anko.Sdk15PropertiesKt.setBackgroundColor(container, Color.parseColor("#99FFFFFF"));
        // Starts INVISIBLE; applyProgressMode shows it for DOWNLOAD and UNZIP and hides it for
        // HIDE.
        container.setVisibility(4);
        // The no-op listener makes the overlay clickable, so while it is visible it takes taps
        // that would otherwise reach the cover's primary action beneath it; once invisible it
        // receives no touches.
        container.setOnClickListener(new ClickListenerAdapter(NoOpClickListener.INSTANCE));
        ViewManager containerManager = container;

        ProgressWedgeIndicator progressWedgeIndicator = (ProgressWedgeIndicator) org.jetbrains.anko.internals.AnkoInternals.initiateView(
                org.jetbrains.anko.internals.AnkoInternals.INSTANCE.wrapContextIfNeeded(org.jetbrains.anko.internals.AnkoInternals.INSTANCE.getContext(containerManager), 0), ProgressWedgeIndicator.class);
        progressWedgeIndicator.setId(R.id.edition_detail_download_progress_indicator);
        progressWedgeIndicator.setOnClickListener(new ClickListenerAdapter(new kotlin.jvm.functions.Function1() {
            public void onClick(View view) {
                // Tapping the wedge asks the presenter to refresh the progress.
                getPresenter().refreshProgress();
            }

            @Override
            public Object invoke(Object view) {
                this.onClick((View) view);
                return kotlin.Unit.INSTANCE;
            }
        }));
        org.jetbrains.anko.internals.AnkoInternals.INSTANCE.addView(containerManager, progressWedgeIndicator);
        // Width and height read the same dimension resource, so the indicator is square.
        int indicatorWidth = org.jetbrains.anko.DimensionsKt.dimen(container.getContext(), R.dimen.element_download_indicator_size);
        int indicatorHeight = org.jetbrains.anko.DimensionsKt.dimen(container.getContext(), R.dimen.element_download_indicator_size);
        // 17 is Gravity.CENTER; the wedge, spinner and label all center in the overlay, and in
        // DOWNLOAD and UNZIP only one of wedge and spinner is visible.
        progressWedgeIndicator.setLayoutParams(new FrameLayout.LayoutParams(indicatorWidth, indicatorHeight, 17));
        this.wedgeIndicator = progressWedgeIndicator;

        ProgressBar progressBar = (ProgressBar) org.jetbrains.anko.$$Anko$Factories$Sdk15View.INSTANCE.getPROGRESS_BAR().invoke(org.jetbrains.anko.internals.AnkoInternals.INSTANCE.wrapContextIfNeeded(
                org.jetbrains.anko.internals.AnkoInternals.INSTANCE.getContext(containerManager), android.R.style.Widget_ProgressBar_Small));
        progressBar.setId(R.id.edition_detail_indicator_extracting);
        // Hidden until UNZIP mode shows it.
        progressBar.setVisibility(4);
        org.jetbrains.anko.internals.AnkoInternals.INSTANCE.addView(containerManager, progressBar);
        int extractWidth = org.jetbrains.anko.DimensionsKt.dimen(container.getContext(), R.dimen.element_extract_indicator_size);
        int extractHeight = org.jetbrains.anko.DimensionsKt.dimen(container.getContext(), R.dimen.element_extract_indicator_size);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(extractWidth, extractHeight, 17));
        this.extractProgressBar = progressBar;

        TextView progressLabel = (TextView) org.jetbrains.anko.$$Anko$Factories$Sdk15View.INSTANCE.getTEXT_VIEW()
                .invoke(org.jetbrains.anko.internals.AnkoInternals.INSTANCE.wrapContextIfNeeded(org.jetbrains.anko.internals.AnkoInternals.INSTANCE.getContext(containerManager), 0));
        progressLabel.setId(R.id.edition_detail_download_progress_text);
        progressLabel.setTypeface(Typeface.DEFAULT_BOLD);
        // Initial text; showCoverWithRatio replaces it with the progress string, UNZIP with the
        // extracting text, and HIDE restores this one.
        progressLabel.setText(R.string.shelf_btn_progress_loading);
        org.jetbrains.anko.internals.AnkoInternals.INSTANCE.addView(containerManager, progressLabel);
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(org.jetbrains.anko.CustomLayoutPropertiesKt.getWrapContent(), org.jetbrains.anko.CustomLayoutPropertiesKt.getWrapContent(), 17);
        // The top margin shifts the centered label downward from the middle of the overlay.
        labelParams.topMargin = org.jetbrains.anko.DimensionsKt.dimen(container.getContext(), R.dimen.element_download_indicator_size_margin);
        progressLabel.setLayoutParams(labelParams);
        this.progressText = progressLabel;

        // Added after the cover, so the overlay is drawn on top of it.
        org.jetbrains.anko.internals.AnkoInternals.INSTANCE.addView(rootManager, container);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(org.jetbrains.anko.CustomLayoutPropertiesKt.getMatchParent(), org.jetbrains.anko.CustomLayoutPropertiesKt.getMatchParent());
        int containerPadding = org.jetbrains.anko.DimensionsKt.dip(root.getContext(), 8);
        root.setPadding(containerPadding, containerPadding, containerPadding, containerPadding);
        // Rules 5, 7, 6 and 8 align all four edges with the cover, so the overlay covers exactly
        // the cover's bounds in either orientation.
        containerParams.addRule(5, R.id.edition_detail_imageview);
        containerParams.addRule(7, R.id.edition_detail_imageview);
        containerParams.addRule(6, R.id.edition_detail_imageview);
        containerParams.addRule(8, R.id.edition_detail_imageview);
        container.setLayoutParams(containerParams);
        this.progressContainer = container;

        // The root joins the Anko context only after every child and field is in place.
        org.jetbrains.anko.internals.AnkoInternals.INSTANCE.addView(manager, root);
        this.rootView = root;
        View attachedView = this.rootView;
        if (attachedView != null) {
            // On each attach the presenter is bound to this UI and the edition id and the cover is
            // loaded; on each detach it is unbound, so a view that is attached again binds again.
            org.jetbrains.anko.sdk15.listeners.Sdk15ListenersListenersKt.onAttachStateChangeListener(attachedView, new kotlin.jvm.functions.Function1() {
                @Override
                public Object invoke(Object listener) {
                    org.jetbrains.anko.sdk15.listeners.__View_OnAttachStateChangeListener attachListener = (org.jetbrains.anko.sdk15.listeners.__View_OnAttachStateChangeListener) listener;
                    attachListener.onViewAttachedToWindow(new kotlin.jvm.functions.Function1() {
                        @Override
                        public Object invoke(Object view) {
                            timber.log.Timber.i("EditionDetailUI added to window");
                            // bind runs before loadCover, and both run after createView has
                            // assigned the fields, so presenter callbacks made then find the views
                            // in place.
                            getPresenter().bind(EditionDetailUi.this, getEditionId());
                            getPresenter().loadCover();
                            return kotlin.Unit.INSTANCE;
                        }
                    });
                    attachListener.onViewDetachedFromWindow(new kotlin.jvm.functions.Function1() {
                        @Override
                        public Object invoke(Object view) {
                            timber.log.Timber.i("EditionDetailUI detached from window");
                            getPresenter().unbind();
                            return kotlin.Unit.INSTANCE;
                        }
                    });
                    return kotlin.Unit.INSTANCE;
                }
            });
        }

        return this.rootView;
    }

    @Override
    public void showCover(String title) {
        TextView titleView = this.titleView;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public ImageView getCoverImage() {
        return this.coverView;
    }

    @Override
    public int getPosition() {
        Context context = this.context;
        Float width = null;
        Resources resources;
        if (context != null) {
            resources = context.getResources();
        } else {
            resources = null;
        }
        Integer widthDp = this.widthDp;
        if (widthDp != null) {
            width = (float) widthDp.intValue();
        }
        return resources != null && width != null
                ? Math.round(DisplayUtils.dpToPx(width.floatValue(), resources.getDisplayMetrics()))
                : resources != null
                ? Math.round(DisplayUtils.dpToPx(400.0f, resources.getDisplayMetrics()))
                : 650;
    }

    @Override
    public void showCoverWithFlag(String label, boolean isFree) {
        Button button = this.readButton;
        if (button != null) {
            button.setText(label);
            button.setVisibility(isFree ? 0 : 4);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        ImageView favorite = this.favoriteView;
        if (favorite != null) {
            favorite.setSelected(isLoading);
        }
    }

    @Override
    public void showCoverWithRatio(String progressAsString, float ratio) {
        EditionDownloadControl control = this.downloadControl;
        if (control != null) {
            control.setStatus(EditionDownloadControl.Status.PROGRESS);
        }

        // This mode does not touch the label text, so the string written below stays.
        this.applyProgressMode(ProgressMode.DOWNLOAD);
        ProgressWedgeIndicator indicator = this.wedgeIndicator;
        if (indicator != null) {
            indicator.setProgress(ratio);
        }

        TextView text = this.progressText;
        if (text != null) {
            text.setText(progressAsString);
        }
    }

    @Override
    public void showContent() {
        EditionDownloadControl control = this.downloadControl;
        if (control != null) {
            control.setStatus(EditionDownloadControl.Status.DELETE);
        }

        this.applyProgressMode(ProgressMode.HIDE);
    }

    @Override
    public void hideContent() {
        EditionDownloadControl control = this.downloadControl;
        if (control != null) {
            control.setStatus(EditionDownloadControl.Status.DOWNLOAD);
        }

        this.applyProgressMode(ProgressMode.HIDE);
    }

    @Override
    public void showError(String price) {
        EditionDownloadControl control = this.downloadControl;
        if (control != null) {
            control.setPurchaseText(price);
            control.setStatus(EditionDownloadControl.Status.PURCHASE);
        }
    }

    @Override
    public void showRetry() {
        EditionDownloadControl control = this.downloadControl;
        if (control != null) {
            control.setStatus(EditionDownloadControl.Status.UPDATE_AVAILABLE);
        }
    }

    @Override
    public void hideRetry() {
        EditionDownloadControl control = this.downloadControl;
        if (control != null) {
            control.setStatus(EditionDownloadControl.Status.EXTRACTING);
        }

        this.applyProgressMode(ProgressMode.UNZIP);
    }

    /**
     * Applies a fixed visibility set for each mode: DOWNLOAD shows overlay, wedge and label and
     * hides the spinner; UNZIP shows overlay, spinner and extracting text and hides the wedge;
     * HIDE hides overlay and spinner.
     */
    private final void applyProgressMode(ProgressMode mode) {
        switch (mode) {
            // Wedge and label are made visible and the loading text restored while the container
            // is hidden, so a later DOWNLOAD only has to show the container.
            case HIDE: {
                ProgressWedgeIndicator indicator = this.wedgeIndicator;
                if (indicator != null) {
                    indicator.setVisibility(0);
                }

                TextView text = this.progressText;
                if (text != null) {
                    Context context = this.context;
                    // Without a context the label gets null text, which a TextView shows as empty.
                    text.setText(context != null ? context.getText(R.string.shelf_btn_progress_loading) : null);
                    text.setVisibility(0);
                }

                ViewGroup container = this.progressContainer;
                if (container != null) {
                    container.setVisibility(4);
                }

                ProgressBar bar = this.extractProgressBar;
                if (bar != null) {
                    bar.setVisibility(4);
                }
                break;
            }
            // The label's text is not set here; showCoverWithRatio writes it right after this
            // call.
            case DOWNLOAD: {
                ViewGroup container = this.progressContainer;
                if (container != null) {
                    container.setVisibility(0);
                }

                ProgressWedgeIndicator indicator = this.wedgeIndicator;
                if (indicator != null) {
                    indicator.setVisibility(0);
                }

                TextView text = this.progressText;
                if (text != null) {
                    text.setVisibility(0);
                }

                ProgressBar bar = this.extractProgressBar;
                if (bar != null) {
                    bar.setVisibility(4);
                }
                break;
            }
            case UNZIP: {
                ViewGroup container = this.progressContainer;
                if (container != null) {
                    container.setVisibility(0);
                }

                ProgressBar bar = this.extractProgressBar;
                if (bar != null) {
                    bar.setVisibility(0);
                }

                TextView text = this.progressText;
                if (text != null) {
                    Context context = this.context;
                    text.setText(context != null ? context.getText(R.string.common_download_extracting) : null);
                    text.setVisibility(0);
                }

                ProgressWedgeIndicator indicator = this.wedgeIndicator;
                if (indicator != null) {
                    indicator.setVisibility(4);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Display modes for the progress overlay, read only by applyProgressMode.
     */
    enum ProgressMode {
        HIDE,
        DOWNLOAD,
        UNZIP;

        private ProgressMode() {
        }
    }
}
