/*
 * Renders a flat list of Feed elements as a collapsible tree in a RecyclerView. Root elements
 * become headline rows, and the rest become item rows under their parent. The elements live in a
 * SortedList whose order and item identity come from ImageElementSortedCallback. That callback is
 * wrapped in a BatchedCallback so that bulk changes reach the RecyclerView as merged
 * notifications. Tapping a headline re-adds it and each of its children with the visible flag
 * flipped, and tapping an item hands it to the presenter. Each headline shows the number of its
 * disabled children and a logo loaded off the main thread.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.Feed;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.ElementComparator;
import de.syritia.blaetterkatalog.android.cfl.domain.util.ColorUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.FeedListContract;

import java.util.List;

/**
 * Adapter that renders an input list of {@link Feed}.
 * Root elements are rendered as headlines, all other elements as items of their parent section.
 */
public class OverviewAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these values, and the create, bind and recycle methods switch on
     * them; any other value makes onCreateViewHolder return null.
     */
    private static final int VIEWTYPE_HEADLINE    = 0;
    private static final int VIEWTYPE_SECTIONITEM = 1;

    private final FeedListContract.FeedListPresenterContract clickListener;
    /**
     * Holds every element shown; adapter positions index straight into it.
     */
    private final android.support.v7.util.SortedList<Feed>  differ;
    protected final BitmapLoader       imageLoader;

    public OverviewAdapter2(FeedListContract.FeedListPresenterContract listener, ElementComparator contentParser, BitmapLoader imageLoader) {

        // The callback receives this adapter and the comparator argument; the list's ordering and
        // same-item rules come from it.
        final ImageElementSortedCallback callback = new ImageElementSortedCallback(OverviewAdapter2.this, contentParser);
        differ = new android.support.v7.util.SortedList<>(Feed.class, new android.support.v7.util.SortedList.BatchedCallback(callback));

        this.clickListener = listener;
        this.imageLoader   = imageLoader;

        // Stable ids come from hashing each element's id in getItemId, which lets RecyclerView
        // keep views for elements that only move.
        setHasStableIds(true);
    }

    /**
     * Adding inside one batch merges the notifications, so RecyclerView receives them at
     * endBatchedUpdates instead of once per element. Existing entries are not cleared: SortedList
     * updates an entry its callback reports as the same item and inserts the rest.
     */
    public void setItems(final List<Feed> data) {

        differ.beginBatchedUpdates();

        for (final Feed e : data) addItem(e);

        differ.endBatchedUpdates();
    }

    private void addItem(Feed element) {

        if (isValid(element)) {
            // Null elements in the input are dropped here.
            differ.add(element);
        }
    }

    @Override
    public long getItemId(int position) {

        // The id string is turned into the long that stable ids require, so an element's id must
        // not change between updates.
        return StringUtils.longHash(differ.get(position).getId());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        switch (viewType) {
            case VIEWTYPE_HEADLINE: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.overview_master_headline, parent, false);
                return new HeadlineViewHolder(view);
            }
            case VIEWTYPE_SECTIONITEM: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.overview_master_item, parent, false);
                return new ItemViewHolder(view);
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Feed element = differ.get(position);

        if (element != null) {

            switch (holder.getItemViewType()) {
                // A headline also needs the number of its disabled children, which is counted over
                // the whole list on each bind.
                case VIEWTYPE_HEADLINE:
                    ((HeadlineViewHolder) holder).bind(element, countSectionItems(element));
                    break;
                case VIEWTYPE_SECTIONITEM:
                    ((ItemViewHolder) holder).bind(element);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

        super.onViewRecycled(holder);

        // The view type tells which holder class to unbind, so listeners and pending loads are
        // cleared before the holder is reused.
        switch (holder.getItemViewType()) {
            case VIEWTYPE_HEADLINE:
                ((HeadlineViewHolder) holder).unbind();
                break;
            case VIEWTYPE_SECTIONITEM:
                ((ItemViewHolder) holder).unbind();
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {

        return differ.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Elements that Feed.isRoot accepts are headlines; all others are section items.
        if (!Feed.isRoot(differ.get(position))) return VIEWTYPE_SECTIONITEM;
        return VIEWTYPE_HEADLINE;
    }

    /**
     * Runs as one batch, so the headline and all its children change in a single set of
     * notifications.
     */
    private void toggleSection(Feed feed) {

        differ.beginBatchedUpdates();

        // A flipped copy is added instead of changing the stored element; SortedList then replaces
        // the entry that its callback treats as the same item.
        Feed copy = Feed.copyOf(feed);
        copy.setVisible(!feed.isVisible());

        differ.add(copy);

        // loop over all elements and fetch everything, that this section has as children
        // because all children have to be like the parent, aka. they have to (or not) be present
        // when parent is present (or not)
        for (int i = 0; i < differ.size(); i++) {

            // Children are found by comparing their parent's id with the headline's id; roots and
            // elements without a parent are skipped.
            if (!Feed.isRoot(differ.get(i))) {
                if (differ.get(i).getParent() != null) {
                    if (differ.get(i).getParent().getId().equals(copy.getId())) {
                        // Each child's own flag is flipped, so children follow the headline only
                        // as long as they started in step with it.
                        toggleItem(differ.get(i));
                    }
                }
            }
        }

        differ.endBatchedUpdates();
    }

    /**
     * Called only from toggleSection, inside its batch.
     */
    private void toggleItem(Feed feed) {

        Feed copy = Feed.copyOf(feed);
        copy.setVisible(!feed.isVisible());
        differ.add(copy);
    }

    /**
     * Counts the children of the given headline whose isEnabled is false, ignoring their
     * visibility. A section with five children, two of them disabled, shows 2.
     */
    private int countSectionItems(Feed feed) {

        int counter = 0;
        for (int i = 0; i < differ.size(); i++) {

            if (differ.get(i).getParent() != null) {
                if (StringUtils.isNotEmpty(differ.get(i).getParent().getId())) {
                    if (differ.get(i).getParent().getId().equals(feed.getId())) {
                        if (!differ.get(i).isEnabled()) counter++;
                    }
                }
            }
        }

        return counter;
    }

    /**
     * The only filter applied before adding: any non-null element is accepted.
     */
    private boolean isValid(Feed element) {

        return element != null;
    }

    /**
     * Viewholder for rendering headlines
     */
    private class HeadlineViewHolder extends RecyclerView.ViewHolder {

        ImageView  icon;
        ViewGroup  headlineContainer;
        TextView   title;
        TextView   sectionItemsLabel;
        ImageView  treeIndicator;

        // Reference to disposable (that is loading the images)
        io.reactivex.disposables.Disposable imageDisposable;

        HeadlineViewHolder(View itemView) {

            super(itemView);

            this.icon = (ImageView) itemView.findViewById(R.id.iv_overview_master_icon);
            this.headlineContainer = (ViewGroup) itemView.findViewById(R.id.vg_overview_master_headline);
            this.title = (TextView) itemView.findViewById(R.id.tv_overview_master_title);
            this.sectionItemsLabel = (TextView) itemView.findViewById(R.id.tv_overview_master_sectionitems);
            this.treeIndicator = (ImageView) itemView.findViewById(R.id.iv_overview_master_tree_indicator);
        }

        void bind(final Feed element, final int sectionItems) {

            // An empty text is set so that a recycled row does not keep the title of its previous
            // element.
            if (StringUtils.isNotEmpty(element.getTitle())) {
                this.title.setText(element.getTitle());
            } else {
                this.title.setText("");
            }

            // The element's position value is used directly as the background color int.
            headlineContainer.setBackgroundColor(element.getPosition());

            // The logo is requested only for a non-empty url when a context exists. The size is
            // 30 dp converted to pixels, and the disposable is kept so unbind can cancel the
            // request.
            if (StringUtils.isNotEmpty(element.getUrl()) && getContext() != null) {
                final String titleString = element.getTitle();
                final int sizeInPx = ColorUtils.dpToPx(30.0f, getContext());
                imageDisposable = OverviewAdapter2.this.imageLoader
                        .loadBitmapAt(element.getUrl(), sizeInPx)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
                            @Override
                            public void accept(Bitmap bitmap) throws Exception {
                                if (icon != null) {
                                    icon.setImageBitmap(bitmap);
                                } else {
                                    timber.log.Timber.w("Image-Container on element '%s' is null!", titleString);
                                }
                            }
                        }, new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed load hides the icon, and unbind makes it visible again
                                // for the next element.
                                timber.log.Timber.i(throwable, "Error requesting image");
                                if (icon != null) {
                                    icon.setVisibility(View.GONE);
                                }
                            }
                        });
            } else {
                // Without a url or a context the icon is hidden, so no bitmap from an earlier
                // binding shows.
                timber.log.Timber.i("Element '%s' has no image associated.", element.getId());
                if (icon != null) {
                    icon.setVisibility(View.GONE);
                }
            }

            // The count label appears only when at least one child is disabled.
            if (sectionItems > 0) {
                sectionItemsLabel.setVisibility(View.VISIBLE);
                sectionItemsLabel.setText(String.valueOf(sectionItems));
            } else {
                sectionItemsLabel.setVisibility(View.GONE);
                sectionItemsLabel.setText("");
            }

            // The arrow follows the headline's own visible flag, which toggleSection flips on
            // every tap.
            if (element.isVisible()) {
                treeIndicator.setImageResource(R.drawable.ic_down);
            } else {
                treeIndicator.setImageResource(R.drawable.ic_up);
            }

            if (itemView != null) {
                // A listener is installed only if none exists; unbind removes it, so after
                // recycling the next bind installs one for the new element.
                if (!itemView.hasOnClickListeners()) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toggleSection(element);
                        }
                    });
                }
            }
        }

        /**
         * Cancels a pending logo load so a late bitmap cannot land in a row that now shows another
         * element, and restores the views bind may have hidden.
         */
        void unbind() {

            if (imageDisposable != null) {
                if (!imageDisposable.isDisposed()) imageDisposable.dispose();
            }

            if (icon != null) icon.setVisibility(View.VISIBLE);

            if (itemView != null) itemView.setOnClickListener(null);

            if (sectionItemsLabel != null) sectionItemsLabel.setVisibility(View.VISIBLE);
        }

        /**
         * Falls back to the icon's context and returns null when neither view exists, in which
         * case bind skips the logo.
         */
        private Context getContext() {

            if (itemView != null) return itemView.getContext();
            if (icon != null) return icon.getContext();
            return null;
        }

    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView  title;
        TextView  date;
        ImageView badge;

        /**
         * The element last bound; the click listener reads it at click time and unbind clears it.
         */
        Feed item;

        ItemViewHolder(View itemView) {

            super(itemView);

            this.title = (TextView) itemView.findViewById(R.id.tv_overview_master_item_title);
            this.date = (TextView) itemView.findViewById(R.id.tv_overview_master_item_date);
            this.badge = (ImageView) itemView.findViewById(R.id.iv_overview_master_item_badge);
        }

        void bind(final Feed element) {

            item = element;

            if (itemView != null) {
                // The listener reads the item field instead of capturing element, so a click
                // always reports the element currently bound.
                if (!itemView.hasOnClickListeners()) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickListener.onItemSelected(item);
                        }
                    });

                    // Visibility and height are set only while the listener is being installed,
                    // that is, on the first bind after creation or recycling. An element whose
                    // visible flag is true is collapsed to zero height; false shows it at its
                    // natural height.
                    if (element.isVisible()) {
                        itemView.setVisibility(View.GONE);
                        itemView.getLayoutParams().height = 0;
                    } else {
                        itemView.setVisibility(View.VISIBLE);
                        itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
            }

            title.setText(element.getTitle());

            if (element.getDate() != null) {
                date.setVisibility(View.VISIBLE);
                // Shown relative to the current time, such as "5 minutes ago" in English; a null
                // date hides the field.
                date.setText(DateUtils.getRelativeTimeSpanString(element.getDate().getTime()));
            } else {
                date.setVisibility(View.GONE);
            }

            // The badge marks disabled elements, the same ones countSectionItems counts for the
            // headline.
            if (element.isEnabled()) {
                badge.setVisibility(View.GONE);
            } else {
                badge.setVisibility(View.VISIBLE);
            }
        }

        void unbind() {

            // Every bind sets item, so here it holds the element this holder last showed.
            timber.log.Timber.d("Unbinding item with title '%s'", item.getTitle());

            if (itemView != null) {
                itemView.setOnClickListener(null);
            }

            // Clearing it drops the holder's reference to the element while the holder waits in
            // the pool.
            item = null;
        }
    }
}
