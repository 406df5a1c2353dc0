/*
 * Shows section headers and feed items in one RecyclerView, kept ordered by a SortedList that
 * tells this adapter about inserts, moves and changes. updateItems feeds new data in as one batch.
 * Each item is bound to one of two holder kinds, chosen by its view type. A holder loads its image
 * through BitmapLoader on an io scheduler and delivers the bitmap on the main thread. When a view
 * is recycled, the pending load is cancelled and any view hidden during binding is shown again, so
 * a reused holder never shows a late bitmap or stays hidden.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.FeedItem;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.NamedItem;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.SectionHeader;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.ItemComparator;
import de.syritia.blaetterkatalog.android.cfl.domain.util.ColorUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.OverviewPresenter;

import java.util.List;

/**
 * Implementation of a {@link RecyclerView.Adapter} that keeps section headers and feed items in a
 * sorted list, displays them and loads their images.
 */
public class OverviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Sole store of displayed items. Positions and counts used by RecyclerView all come from here,
     * so it must only be changed through its own methods so the adapter gets notified.
     */
    private final android.support.v7.util.SortedList<NamedItem> sortedList;

    /**
     * Shared by both holder kinds to fetch bitmaps and, for feed items, to evict them again.
     */
    protected final BitmapLoader imageLoader;

    /**
     * Receives item taps together with the tapped item's image view.
     */
    protected final OverviewPresenter clickListener;

    OverviewAdapter(final BitmapLoader imageLoader,
                    final OverviewPresenter clickListener,
                    final ItemComparator itemComparator) {
        super();
        // BatchedCallback holds notifications back between beginBatchedUpdates and
        // endBatchedUpdates and merges neighbouring ones. ElementSortedCallback supplies ordering
        // and identity, and passes `this` so changes reach this adapter.
        this.sortedList = new android.support.v7.util.SortedList<>(NamedItem.class,
            new android.support.v7.util.SortedList.BatchedCallback(
                new ElementSortedCallback(this, itemComparator)));
        this.imageLoader = imageLoader;
        this.clickListener = clickListener;
    }

    /**
     * Items already present are updated rather than added twice. Nothing is ever removed here, so
     * entries missing from the list stay on screen.
     */
    public void updateItems(final List<NamedItem> items) {
        // The begin/end pair makes the whole loop send merged notifications instead of one per
        // item.
        sortedList.beginBatchedUpdates();
        for (NamedItem item : items) {
            addOrUpdate(item);
        }
        sortedList.endBatchedUpdates();
    }

    /**
     * Adds or updates the item at its sorted position, this triggers a notification to be sent to
     * recycler view.
     *
     * @param item - item to add or update
     */
    private void addOrUpdate(final NamedItem item) {
        // Types other than FeedItem and SectionHeader are silently dropped, because no holder
        // exists for them.
        if (isSupportedType(item)) {
            // SortedList.indexOf returns -1 when no matching item is present.
            if (sortedList.indexOf(item) == -1) {
                sortedList.add(item);
            } else {
                // updateItemAt replaces the stored entry and moves it if its sort position
                // changed.
                sortedList.updateItemAt(sortedList.indexOf(item), item);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // View type 0 is a section header and 1 is a feed item, matching getItemViewType.
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.overview_section, parent, false);
                return new SectionViewHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.overview_item, parent, false);
                return new ItemViewHolder(view);
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The position is read from the sorted list, so it reflects the current sort order rather
        // than the order items arrived in.
        final NamedItem item = sortedList.get(position);
        if (item != null) {
            switch (holder.getItemViewType()) {
                case 0: {
                    final SectionHeader locationHeader = (SectionHeader) item;
                    ((SectionViewHolder) holder).bindSection(locationHeader);
                }
                // Without this break, a section would fall into the feed-item case and fail the
                // FeedItem cast.
                break;
                case 1: {
                    final FeedItem articleHeader = (FeedItem) item;
                    ((ItemViewHolder) holder).bindItem(articleHeader);
                }
            }
        }
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only the two known holder kinds are reset; holders of any other type need no cleanup.
        switch (holder.getItemViewType()) {
            case 0:
                ((SectionViewHolder) holder).recycle();
                break;
            case 1:
                ((ItemViewHolder) holder).recycle();
                break;
        }
    }

    @Override
    public int getItemCount() {
        return sortedList.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Every non-section item maps to type 1, which is safe because addOrUpdate only lets
        // FeedItem and SectionHeader in.
        return isSection(sortedList.get(position)) ? 0 : 1;
    }

    private Boolean isSupportedType(final NamedItem item) {
        return item instanceof FeedItem || item instanceof SectionHeader;
    }

    private static Boolean isSection(final NamedItem item) {
        return item instanceof SectionHeader;
    }

    /**
     * Holds one section header row: a colored container, an optional title and an optional logo
     * loaded asynchronously.
     */
    private class SectionViewHolder extends RecyclerView.ViewHolder {

        ViewGroup container;

        ImageView icon;

        TextView sectionTitle;

        /**
         * Kept so recycle can cancel a logo load still in flight for a previous binding.
         */
        io.reactivex.disposables.Disposable imageRequest;

        SectionViewHolder(final View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.overview_section_iv_icon);
            container = itemView.findViewById(R.id.overview_section_container);
            sectionTitle = itemView.findViewById(R.id.overview_section_tv_section);

            StaggeredGridLayoutManager.LayoutParams layoutParams;
            if (itemView.getLayoutParams() != null) {
                layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            } else {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Full span makes a section header stretch across every column of the staggered grid
            // instead of filling one cell.
            layoutParams.setFullSpan(true);
        }

        void bindSection(final SectionHeader sectionHeader) {
            // An empty title hides its TextView entirely, so no blank line takes up space.
            if (StringUtils.isNotEmpty((CharSequence) sectionHeader.getSectionTitle())) {
                sectionTitle.setText(sectionHeader.getSectionTitle());
                sectionTitle.setVisibility(View.VISIBLE);
            } else {
                sectionTitle.setVisibility(View.GONE);
            }
            // The header color is applied on every bind, so a reused holder never keeps the
            // previous section's color.
            container.setBackgroundColor(sectionHeader.getColor());
            if (StringUtils.isNotEmpty((CharSequence) sectionHeader.getLogoUrl()) && getContext() != null) {
                final String title = sectionHeader.getTitle();
                final int maxSize = ColorUtils.dpToPx(300f, getContext());
                // The logo is decoded at up to 300dp converted to pixels, loaded on an io thread
                // and set on the main thread.
                imageRequest = imageLoader.loadBitmapAt(sectionHeader.getLogoUrl(), maxSize)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        if (icon != null) {
                            icon.setImageBitmap(bitmap);
                        } else {
                            timber.log.Timber.w("Image-Container on element '%s' is null!", title);
                        }
                    }, throwable -> {
                        timber.log.Timber.i(throwable, "Error requesting image");
                        if (icon != null) {
                            icon.setVisibility(View.GONE);
                        }
                    });
            } else {
                // With no logo URL, the icon is hidden rather than left showing a bitmap from an
                // earlier binding.
                timber.log.Timber.i("Element '%s' has no icon associated.", sectionHeader.getId());
                if (icon != null) {
                    icon.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Runs from onViewRecycled. Disposing stops a late bitmap from reaching a holder that now
         * shows another section.
         */
        void recycle() {
            if (imageRequest != null && !imageRequest.isDisposed()) {
                imageRequest.dispose();
            }
            if (icon != null) {
                icon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Falls back from the row view to the icon and finally to null. Callers skip the image
         * load when this returns null.
         */
        private Context getContext() {
            if (itemView != null) {
                return itemView.getContext();
            }
            if (icon != null) {
                return icon.getContext();
            }
            return null;
        }
    }

    /**
     * Holds one feed item row with title, summary, relative date and an image loaded from the
     * item's link.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Read by the click handler when a tap happens, not when the item was bound, and cleared
         * on recycle.
         */
        FeedItem item;

        ImageView image;

        TextView title;

        TextView description;

        TextView date;

        io.reactivex.disposables.Disposable imageRequest;

        ItemViewHolder(final View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.overview_item_image);
            title = itemView.findViewById(R.id.overview_item_title);
            description = itemView.findViewById(R.id.overview_item_description);
            date = itemView.findViewById(R.id.overview_item_date);
        }

        void bindItem(final FeedItem feedItem) {
            item = feedItem;
            if (itemView != null) {
                // The listener is set again on every bind, replacing the one from any previous
                // item on this reused view.
                itemView.setOnClickListener(v -> {
                    clickListener.onItemSelected(item, image);
                });
            }
            if (StringUtils.isNotEmpty((CharSequence) item.getTitle())) {
                // Title and summary are parsed as HTML, so markup in feed text is rendered instead
                // of shown as tags.
                title.setText(Html.fromHtml(item.getTitle()));
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty((CharSequence) item.getSummary())) {
                description.setText(Html.fromHtml(item.getSummary()));
                description.setVisibility(View.VISIBLE);
            } else {
                description.setVisibility(View.GONE);
            }
            if (item.getPublishDate() != null) {
                // Shows the publish time relative to now, such as a count of minutes or days ago.
                date.setText(DateUtils.getRelativeTimeSpanString(item.getPublishDate().getTime()));
                date.setVisibility(View.VISIBLE);
            } else {
                date.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty((CharSequence) item.getLink()) && getContext() != null) {
                final String title = item.getTitle();
                final int maxSize = ColorUtils.dpToPx(300f, getContext());
                // The image URL is the item's link. It is capped at 300dp in pixels, loaded on an
                // io thread and shown on the main thread.
                imageRequest = imageLoader.loadBitmapAt(item.getLink(), maxSize)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        if (image != null) {
                            image.setImageBitmap(bitmap);
                        } else {
                            timber.log.Timber.w("Image-Container on element '%s' is null!", title);
                        }
                    }, throwable -> {
                        timber.log.Timber.i(throwable, "Error requesting image");
                        if (image != null) {
                            image.setVisibility(View.GONE);
                        }
                    });
            } else {
                timber.log.Timber.i("Element '%s' has no image associated.", item.getId());
                if (image != null) {
                    image.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Cancels the pending load, drops the cached bitmap for this link, restores the image's
         * visibility and forgets the item.
         */
        void recycle() {
            timber.log.Timber.d("Unbinding item with title '%s'", item != null ? item.getTitle() : null);
            if (imageRequest != null && !imageRequest.isDisposed()) {
                imageRequest.dispose();
            }
            if (item != null && StringUtils.isNotEmpty((CharSequence) item.getLink())) {
                // evict returns a deferred operation that only runs once subscribed; the result is
                // ignored.
                imageLoader.evict((Object) item.getLink()).subscribe();
            }
            if (image != null) {
                image.setVisibility(View.VISIBLE);
            }
            item = null;
        }

        /**
         * Same fallback as in SectionViewHolder: row view, then image, then null.
         */
        private Context getContext() {
            if (itemView != null) {
                return itemView.getContext();
            }
            if (image != null) {
                return image.getContext();
            }
            return null;
        }
    }
}
