/*
 * Base RecyclerView holder for shelf elements: it shows an element's title and an asynchronously
 * loaded cover bitmap, forwards clicks to an ElementActionListener and applies incremental payload
 * changes. bind must run before the cover and title methods, because it sets the element and the
 * image loader they read; a wrapper without an element hides the views instead. loadCover
 * subscribes to the CoverImageLoader on the io scheduler, delivers on the main thread and keeps a
 * single Disposable that is disposed on rebinding, error, completion and unbind. Subclasses supply
 * the cover sizes and react to onCoverLoaded, and an ElementCoverFactory placeholder replaces the
 * cover when loading fails.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.AdjustableImageView;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Relation;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.RelationContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.shelf.ui.ElementChanges;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.ElementChildrenCounter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public abstract class ShelfElementViewHolder2
        extends RecyclerView.ViewHolder {
    /**
     * Within this class only onCoverClick and onElementClick are invoked.
     */
    public interface ElementActionListener {

        void onElementAction(Element2 element);

        void onCoverClick(Element2 element);

        void onElementLongClick(Element2 element);

        void onElementClick(Element2 element);

        void onElementDoubleClick(Element2 element);
    }

    private boolean isTabletLayout;
    private Shelf shelfItem;
    private CoverImageLoader imageLoader;
    /**
     * -1.0 means not parsed yet; the first global layout replaces it through parseCoverRatio.
     */
    double coverRatio = -1.0;
    private Settings settings;
    private View coverContainer;
    private final ElementCoverFactory placeholderFactory;

    /**
     * Null until the first bind with an element; the click handlers read it at click time, so they
     * always report the currently bound element.
     */
    Element2 element;

    /**
     * Rebuilt on each bind from the edition supplements of a catalog's relations.
     */
    List<Element2> relatedElements = new ArrayList<>();
    private TextView titleView;
    private TextView extraTitleView;
    AdjustableImageView coverImage;
    /**
     * Subscription of the current cover load, captured in onSubscribe and disposed before a new
     * load starts.
     */
    private Disposable imageDisposable;
    final ElementActionListener listener;

    private View elementView;
    private final Animation fadeInAnimation;

    public ShelfElementViewHolder2(View itemView, ElementActionListener listener, Settings settings, boolean isTabletLayout) {
        super(itemView);
        this.settings = settings;
        this.isTabletLayout = isTabletLayout;

        coverContainer = itemView.findViewById(R.id.cover_container);
        titleView = (TextView) itemView.findViewById(R.id.element_title);
        titleView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        extraTitleView = (TextView) itemView.findViewById(R.id.extra_edition_title);
        if (extraTitleView != null) {
            extraTitleView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        }

        coverImage = (AdjustableImageView) itemView.findViewById(R.id.shelf_element_image);
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is assigned only after this handler is registered, but clicks
                // arrive after construction; the null check covers a null listener passed in.
                if (ShelfElementViewHolder2.this.listener != null) {
                    ShelfElementViewHolder2.this.listener.onCoverClick(element);
                }
            }
        });




        elementView = itemView.findViewById(R.id.shelf_element);
        elementView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inside the constructor this name resolves to the constructor parameter, which is
                // the same object the field receives below.
                if (listener != null) {
                    listener.onElementClick(element);
                }

            }
        });

        // Runs inside the constructor, so subclass overrides of getCoverMaxWidth execute before
        // their own fields are set.
        coverImage.setMaxWidth(getCoverMaxWidth());
        coverImage.setMinimumWidth(getCoverMaxWidth());
        // Group holders skip the ratio-based width. For all others, a cover height of 200 px with
        // the default ratio 0.7070707 gives 141.41 + 0.5, truncated to a minimum width of 141 px.
        if (!(this instanceof GroupElementViewHolder)) {
            coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so this runs once; setMinimumWidth would otherwise start a new
                    // layout pass and call it again.
                    coverImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (coverRatio == -1.0) {
                        parseCoverRatio();
                    }
                    coverImage.setMinimumWidth((int) (coverImage.getHeight() * coverRatio + 0.5));
                }
            });
        }

        placeholderFactory = new ElementCoverFactory();

        this.listener = listener;

        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(300);
        fadeInAnimation.setFillAfter(true);
    }

    /**
     * Reads the "cover.width.multiplier" setting, for example "0.75" gives 0.75. A null settings
     * object or a value that does not parse, such as "abc", both fall back to 0.7070707.
     */
    double parseCoverRatio() {
        String defaultRatio;
        try {
            defaultRatio = "0.7070707";
            defaultRatio = settings.getAssetStringOrDefault("cover.width.multiplier", defaultRatio);
        } catch (NullPointerException e) {
            defaultRatio = "0.7070707";
        }

        try {
            coverRatio = Double.parseDouble(defaultRatio);
        } catch (NumberFormatException e) {
            coverRatio = 0.7070707;
        }
        return coverRatio;
    }

    /**
     * getDimension already returns pixels, hence COMPLEX_UNIT_PX; returning this lets callers
     * chain it after construction.
     */
    public ShelfElementViewHolder2 applyTitleTextSize() {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getResources().getDimension(R.dimen.text_size_normal));
        return this;
    }

    public void bind(Shelf shelfItem, ElementWrapper wrapper, CoverImageLoader imageListener) {

        if (wrapper.getElement() == null) {
            // This holder does not hold any data so it's just empty.
            hideContent();
            return;
        } else {
            // This holder does hold data.
            showElementViews();
        }
        // These fields must be set before loadCover and updateTitle, which read them.
        imageLoader = imageListener;
        this.shelfItem = shelfItem;
        element = wrapper.getElement();
        // Cleared so a recycled holder does not keep supplements of an earlier element; only
        // Catalog elements contribute, read through RelationContainer.
        relatedElements.clear();
        if (element instanceof Catalog) {
            List<Relation> relations = ((RelationContainer) element).getRelations();
            if (relations != null && relations.size() > 0) {
                for (Relation r : relations) {
                    relatedElements.add(r.getEditionSupplement());
                }
            }
        }
        loadCover();
        updateTitle();
    }

    /**
     * Clearing the drawable makes the next bitmap count as a first image in showBitmap, so it
     * fades in again after the holder is reused.
     */
    public void unbind() {
        if (imageDisposable != null) {
            imageDisposable.dispose();
            timber.log.Timber.d("Target: '%s' got disposed on unbind.", getElement().getName());
        }
        if (getCoverImage() != null) {
            getCoverImage().setImageResource(0);
            getCoverImage().setImageDrawable(null);
        }
        if (fadeInAnimation != null) {
            fadeInAnimation.cancel();
            fadeInAnimation.reset();
        }
    }

    private void updateTitle() {
        if (titleView != null) {
            titleView.setText(getElement().getName());
        }
    }

    /**
     * Each known key is applied independently, so one payload may rename the element, toggle and
     * update the counter and reload the cover together.
     */
    public void onPayloadChanged(ElementChanges changes) {

        if (changes.hasAnyChanges()) {
            if (changes.hasChange("NAME_CHANGED")) {
                String name = (String) changes.getChange("NAME_CHANGED");
                getElement().setName(name);
                updateTitle();
            }

            if (changes.hasChange("FLAG_SHOW_NOF_SUB_ELEMENTS")) {
                boolean changedShowNumberOfSubElements = (Boolean) changes.getChange("FLAG_SHOW_NOF_SUB_ELEMENTS");
                // The counter is searched inside the cover container; layouts without one ignore
                // this change.
                ElementChildrenCounter counter = (ElementChildrenCounter) coverContainer.findViewById(R.id.shelf_element_children_counter);
                if (counter != null) {
                    if (changedShowNumberOfSubElements) {
                        counter.show();
                    } else {
                        counter.hide();
                    }
                }
            }


            if (changes.hasChange("ELEMENT_NOF_SUB_ELEMENTS")) {
                String changedProperty = (String) changes.getChange("ELEMENT_NOF_SUB_ELEMENTS");
                setChildrenCount(changedProperty);
            }

            // The new URL is stored in the element's "cover_url" attribute and the cover is
            // reloaded only if an earlier bind supplied an image loader.
            if (changes.hasChange("ATTRIBUTE_COVERURL_CHANGED")
                    && imageLoader != null) {
                String coverUrl = (String) changes.getChange("ATTRIBUTE_COVERURL_CHANGED");
                getElement().putAttribute("cover_url", coverUrl);
                loadCover();
            }
        }
    }

    public void setChildrenCount(String changedProperty) {

        ElementChildrenCounter counter = (ElementChildrenCounter) coverContainer.findViewById(R.id.shelf_element_children_counter);

        if (counter != null) {
            counter.setCounterValue(changedProperty);
        }
    }

    public void hideContent() {

        hideElementViews();
    }

    public Element2 getElement() {
        return element;
    }

    AdjustableImageView getCoverImage() {
        return coverImage;
    }

    private void loadCover() {
        // Captured for the callbacks so that logs and the delayed resize refer to the element this
        // load was started for.
        final String targetName = element.getName();
        final Element2 boundElement = element;
        if (imageLoader != null) {
            // Disposing the previous load keeps a late bitmap for an earlier element from landing
            // in this recycled view.
            if (imageDisposable != null) {
                imageDisposable.dispose();
            }
            imageLoader.loadCover(element, getCoverMaxWidth())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // subscribe(Observer) returns nothing, so the Disposable is only available
                        // here.
                        imageDisposable = d;
                        timber.log.Timber.d("Target: '%s' subscribing on holder '%s'.", targetName, ShelfElementViewHolder2.this);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        showBitmap(bitmap);
                    }

                    public void showBitmap(Bitmap bitmap) {
                        // A null drawable marks the first bitmap since unbind, which fades in;
                        // later bitmaps replace the image without animation.
                        boolean isFirstImage = getCoverImage().getDrawable() == null;
                        getCoverImage().setImageBitmap(bitmap);
                        if (isFirstImage) {
                            getCoverImage().setVisibility(View.VISIBLE);
                            getCoverImage().startAnimation(fadeInAnimation);
                        } else {
                            getCoverImage().setVisibility(View.VISIBLE);
                        }

                        // Only when a tablet layout runs with non-tablet resources does the
                        // element's height follow the bitmap's aspect ratio.
                        if (isTabletLayout) {
                            if (!ShelfElementViewHolder2.this.itemView.getResources().getBoolean(R.bool.isTablet)) {
                                final int width = coverImage.getDrawable().getIntrinsicWidth();
                                final int height = coverImage.getDrawable().getIntrinsicHeight();
                                // A width of exactly 10 is not treated as unlaid, and
                                // adjustCoverHeight then uses its 0.9 fallback.
                                if (coverImage.getWidth() < 10) {
                                    // Cover is not laid out yet, so adjust once it has a width.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Identity check: if the holder was rebound within the
                                            // 500 ms, the resize for the old bitmap is skipped.
                                            if (boundElement == element) {
                                                adjustCoverHeight(width, height);
                                            }
                                        }
                                    }, 500);
                                } else {
                                    adjustCoverHeight(width, height);
                                }
                            }
                        }

                        timber.log.Timber.d("Target: '%s' received an image. Is first image: %b on holder '%s'.", targetName, isFirstImage, ShelfElementViewHolder2.this.toString());
                        //Inform about the loaded cover
                        onCoverLoaded();
                    }

                    // Scale is view width over bitmap width, or 0.9 when the view is 10 px wide or
                    // less. A 300 px wide view showing a 600 x 800 bitmap gives 0.5, so the
                    // element becomes 400 px tall.
                    private void adjustCoverHeight(int width, int height) {
                        double scalingF;
                        scalingF = coverImage.getWidth() > 10 ? (double) coverImage.getWidth() / (double) width : 0.9;
                        int scaledHeight = (int) Math.round(height * scalingF);
                        ViewGroup.LayoutParams layoutParams = elementView.getLayoutParams();
                        layoutParams.height = scaledHeight;
                        elementView.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        timber.log.Timber.w("Target: '%s' received an error: %s on holder '%s'.", targetName, throwable.getMessage(), ShelfElementViewHolder2.this.toString());
                        showPlaceholder();
                        if (imageDisposable != null) {
                            imageDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        timber.log.Timber.i("Target: '%s' completed on holder '%s'.", targetName, ShelfElementViewHolder2.this.toString());
                        if (imageDisposable != null) {
                            timber.log.Timber.d("Target: '%s' dispose after completion.", targetName);
                            imageDisposable.dispose();
                        }
                    }
                });
        } else {
            // Without an image loader the cover is left as is and any earlier subscription is
            // disposed.
            timber.log.Timber.w("Target: '%s' ImageRepository is not queried because repository is null: '%b', imageDisposable is null or disposed: '%b'.", targetName, imageLoader == null, imageDisposable == null || imageDisposable.isDisposed());
            if (imageDisposable != null) {
                imageDisposable.dispose();
            }
        }
    }

    /**
     * The placeholder is built for the current element, and both the image and its container are
     * made visible because hideContent may have hidden the container.
     */
    protected void showPlaceholder() {
        getCoverImage().setVisibility(View.VISIBLE);
        Drawable placeholder = placeholderFactory.createCover(element, getCoverImage().getContext());
        getCoverImage().setImageDrawable(placeholder);
        coverContainer.setVisibility(View.VISIBLE);
    }

    private void showElementViews() {
        coverContainer.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
    }

    private void hideElementViews() {
        coverContainer.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
    }

    /**
     * Two holders are equal when their shelf items and elements are equal by equals, with null
     * matching null; getElement lets a subclass override decide which element is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShelfElementViewHolder2)) return false;

        ShelfElementViewHolder2 holder = (ShelfElementViewHolder2) o;

        if (shelfItem != null ? !shelfItem.equals(holder.shelfItem) : holder.shelfItem != null)
            return false;
        return (getElement() != null ? !getElement().equals(holder.getElement()) : holder.getElement() != null) ? false : true;

    }

    @Override
    public int hashCode() {
        // Consistent with equals: 31 times the shelf hash plus the element hash, with null
        // counting as 0.
        int result = shelfItem != null ? shelfItem.hashCode() : 0;
        result = 31 * result + (getElement() != null ? getElement().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ShelfElementViewHolder{" +
                "element=" + (element == null ? "null" : element.getIdentifier()) +
                "} " + super.toString();
    }

    protected ElementActionListener getListener() {
        return listener;
    }

    public CoverImageLoader getImageLoader() {
        return imageLoader;
    }

    public ElementCoverFactory getPlaceholderFactory() {
        return placeholderFactory;
    }

    public Animation getFadeInAnimation() {
        return fadeInAnimation;
    }

    /**
     * Called on the main thread after each bitmap is shown.
     */
    protected abstract void onCoverLoaded();

    /**
     * Empty hooks that subclasses may override.
     */
    public void onEventReceived(com.squareup.otto.Bus eventBus) {

    }

    public void onEventPosted(com.squareup.otto.Bus eventBus) {

    }

    /**
     * Called from the constructor, so implementations must not depend on subclass fields.
     */
    protected abstract int getCoverMaxWidth();

    protected abstract int getCoverHeight();
}
