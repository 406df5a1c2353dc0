/*
 * Binds a list of SearchResultListItem entries to a RecyclerView and reports which entry the user
 * selected. Each view holder receives the localized hits label and a select callback. That
 * callback maps the holder's current adapter position back to the list entry and forwards it to
 * the ResultListener.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.xcore.android.R;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultViewHolder> {

    public interface ResultListener {
        void onSelect(SearchResultListItem searchResultEntry);
    }

    /**
     * The list is used as given and not changed here; its size is the item count.
     */
    private final List<SearchResultListItem> searchResultList;
    private final ResultListener selectListener;
    private final TextLookup translator;

    public SearchResultAdapter(List<SearchResultListItem> searchResultList, ResultListener selectListener, TextLookup translator) {
        this.searchResultList = searchResultList;
        this.selectListener = selectListener;
        this.translator = translator;
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_element, parent, false);
        return new SearchResultViewHolder(
                itemView,
                translator.getStringById(R.string.search_panel_result_item_hits),
                new SearchResultViewHolder.SelectListener() {
                    @Override
                    public void onSelect(RecyclerView.ViewHolder holder) {
                        // The position is read at click time, so a recycled holder reports the
                        // item it currently shows. NO_POSITION, which occurs while the layout is
                        // pending, is ignored, as is a missing listener.
                        int position = holder.getAdapterPosition();
                        if (selectListener != null && position != RecyclerView.NO_POSITION) {
                            selectListener.onSelect(searchResultList.get(position));
                        }
                    }
                });
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        holder.bind(searchResultList.get(position));
    }

    @Override
    public int getItemCount() {
        return searchResultList.size();
    }
}
