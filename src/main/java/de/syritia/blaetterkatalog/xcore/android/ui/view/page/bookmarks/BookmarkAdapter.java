/*
 * Feeds a list of PageEntry bookmarks to a RecyclerView, with one BookmarkViewHolder row per
 * entry, and bolds the row whose position equals the highlighted position. Each holder reports
 * taps and delete presses with itself as the argument. The adapter turns that holder's current
 * position into its PageEntry and passes the entry to the BookmarkItemListener, which may be null.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.PageEntry;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.xcore.android.R;

import java.util.List;

class BookmarkAdapter extends RecyclerView.Adapter<BookmarkViewHolder> {

    private List<PageEntry> itemList;
    /**
     * Row index drawn highlighted; any value outside 0..size-1, such as -1, highlights no row.
     */
    private int highlightedPosition;
    private final TextLookup translator;

    public interface BookmarkItemListener {

        void onSelect(PageEntry bookmark);
        void onDelete(PageEntry bookmark);
    }

    private final BookmarkItemListener listener;

    public BookmarkAdapter(List<PageEntry> items, int highlightedPosition, BookmarkItemListener listener, TextLookup translator) {
        this.itemList = items;
        this.highlightedPosition = highlightedPosition;
        this.listener = listener;
        this.translator = translator;
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_list_item, parent, false);
        // The position is read at click time rather than captured at bind time, so a row that
        // moved after binding still maps to its current entry. NO_POSITION, which is reported
        // while the holder has no valid adapter position, drops the event.
        return new BookmarkViewHolder(v, new BookmarkViewHolder.InteractionListener() {
            @Override
                public void onSelect(RecyclerView.ViewHolder holder) {
                if(listener != null) {
                    int position = holder.getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION) {
                        listener.onSelect(itemList.get(position));
                    }
                }
            }

            @Override
                public void onDelete(RecyclerView.ViewHolder holder) {
                if(listener != null) {
                    int position = holder.getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION) {
                        listener.onDelete(itemList.get(position));
                    }
                }
            }

        }, translator);
    }

    /**
     * Full refresh, because both the previously highlighted row and the new one must be rebound.
     */
    public void setHighlightedPosition(int highlightedPosition) {
        this.highlightedPosition = highlightedPosition;
        this.notifyDataSetChanged();
    }

    /**
     * The list is held by reference, not copied, and swapping in a new one rebinds every row.
     */
    public void setBookmarkItemList(List<PageEntry> itemList) {
        this.itemList = itemList;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int position) {

        holder.bind(itemList.get(position), position == highlightedPosition);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
