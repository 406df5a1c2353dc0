/*
 * Feeds a RecyclerView of page thumbnails from a list of OverviewItem, giving even and odd
 * positions different view types so their holders are aligned to opposite sides. A click on a
 * holder is turned back into the item at the holder's current adapter position and passed to the
 * PageSelectListener.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.ViewHolderSelectListener;

import java.util.List;

@SuppressWarnings("WeakerAccess")
class OverviewAdapter extends RecyclerView.Adapter<PageViewHolder> {

    public interface PageSelectListener {
        void onSelect(OverviewItem selectedItem);
    }

    private List<OverviewItem> pageList;
    private final PageSelectListener pageSelectListener;

    public OverviewAdapter(List<OverviewItem> pageList, PageSelectListener pageSelectListener) {
        this.pageList = pageList;
        this.pageSelectListener = pageSelectListener;
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.page_preview_element, parent, false);

        // Even positions give view type 0 and so pass true here; odd positions pass false.
        boolean isLeft = viewType == 0;
        return new PageViewHolder(itemView, isLeft, new ViewHolderSelectListener() {
            @Override
            public void onSelect(RecyclerView.ViewHolder selectedHolder) {
                if (pageSelectListener != null) {
                    // The position is read at click time rather than at creation because holders
                    // are reused for other positions; NO_POSITION, such as for a removed item, is
                    // ignored.
                    int position = selectedHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        pageSelectListener.onSelect(pageList.get(position));
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {
        holder.bind(pageList.get(position));
    }

    @Override
    public int getItemCount() {
        return pageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: positions 0, 1 and 2 give types 0, 1 and 0, so only two view types ever exist.
        return position % 2;
    }
}
