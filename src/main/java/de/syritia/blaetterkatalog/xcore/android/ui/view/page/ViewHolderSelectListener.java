/*
 * A single-method callback that receives the RecyclerView view holder passed to onSelect.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page;

import android.support.v7.widget.RecyclerView;

public interface ViewHolderSelectListener {
    void onSelect(RecyclerView.ViewHolder viewHolder);
}
