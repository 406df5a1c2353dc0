/*
 * Lists target group specs in a RecyclerView with a label and a check mark per row, keeping at
 * most one row checked. Items wrap each spec with a checked flag. A row click passes through the
 * inner handler, which moves the check and reports the new and previous specs to the
 * TargetGroupSelectionListener, while selectTargetGroup moves it from code without calling the
 * listener. Rows are redrawn through notifyItemChanged only when an item's flag actually changes.
 */
package de.syritia.blaetterkatalog.android.codebase.app.selection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TargetGroupSpec;

import java.util.ArrayList;
import java.util.List;

public class TargetGroupAdapter extends RecyclerView.Adapter<TargetGroupAdapter.TargetGroupViewHolder> {

	private final List<TargetGroupItem> items;
	private final TargetGroupSelectionHandler selectionHandler;
	/**
	 * The checked item or null; previousItem keeps the one that last lost the check and is
	 * reported to the listener as deselected.
	 */
	private TargetGroupItem selectedItem;
	private TargetGroupItem previousItem;

	public TargetGroupAdapter(List<? extends TargetGroupSpec> targetGroups, TargetGroupSelectionListener selectionListener) {
		selectionHandler = new TargetGroupSelectionHandler(selectionListener);
		items = new ArrayList<>(targetGroups.size());
		// The loop body is the single add; items keep the input order, which fixes each row's
		// position.
		for (TargetGroupSpec spec : targetGroups)
			items.add(new TargetGroupItem(spec));
	}

	public interface TargetGroupSelectionListener {
		/**
		 * Called for picks made by the user only, with the new spec and the one that lost the
		 * check, or null.
		 */
		void onTargetGroupSelected(TargetGroupSpec selected, TargetGroupSpec deselected);
	}

	private class TargetGroupSelectionHandler {

		private final TargetGroupSelectionListener listener;

		public TargetGroupSelectionHandler(TargetGroupSelectionListener listener) {
			this.listener = listener;
		}

		/**
		 * Re-clicking the checked row unchecks and rechecks it, so the listener gets the same spec
		 * as selected and deselected.
		 */
		public void onItemSelected(TargetGroupItem item) {
			if(selectedItem != null) {
				previousItem = selectedItem;
				deselectItem(selectedItem);
			}
			selectedItem = item;
			selectItem(selectedItem);
			listener.onTargetGroupSelected(selectedItem.getSpec(), previousItem != null ? previousItem.getSpec() : null);
		}
	}

	/**
	 * Matches by reference with ==, so only the spec objects given to the constructor are found;
	 * with no match every row ends unchecked.
	 */
	public void selectTargetGroup(TargetGroupSpec spec) {
		if(selectedItem != null) {
			previousItem = selectedItem;
			deselectItem(selectedItem);
		}
		selectedItem = null;
		for (TargetGroupItem item : items) {
			if(item.getSpec() == spec) {
				selectedItem = item;
				selectItem(selectedItem);
			}
		}
	}

	@Override
	public TargetGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		final View itemView = inflater.inflate(R.layout.list_item_target_group, parent, false);
		final TargetGroupViewHolder viewHolder = new TargetGroupViewHolder(itemView, selectionHandler);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(TargetGroupViewHolder holder, int position) {
		TargetGroupItem item = items.get(position);
		holder.bind(item);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Redraws only on a real change and only for an item held in items, whose index is the row
	 * position.
	 */
	private void selectItem(TargetGroupItem item) {
		if(!item.isSelected()) {
			item.setSelected(true);
			int position = items.indexOf(item);
			if(position > -1) {
				notifyItemChanged(position);
			}
		}
	}

	private void deselectItem(TargetGroupItem item) {
		if(item.isSelected()) {
			item.setSelected(false);
			int position = items.indexOf(item);
			if(position > -1) {
				notifyItemChanged(position);
			}
		}
	}

	static final class TargetGroupItem {

		private final TargetGroupSpec spec;
		private boolean selected = false;

		public TargetGroupItem(TargetGroupSpec spec) {
			this.spec = spec;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public boolean isSelected() {
			return selected;
		}

		public TargetGroupSpec getSpec() {
			return spec;
		}
	}


	/**
	 * item is replaced on each bind and the click listener reads it at click time, so a reused
	 * holder reports the group it currently shows.
	 */
	static final class TargetGroupViewHolder extends RecyclerView.ViewHolder {

		private View itemContainer;
		private TextView groupLabel;
		private View checkMark;
		private TargetGroupItem item;

		public TargetGroupViewHolder(final View itemView, final TargetGroupSelectionHandler handler) {
			super(itemView);
			itemContainer = itemView.findViewById(R.id.item_container);
			groupLabel = (TextView) itemView.findViewById(R.id.group_label);
			checkMark = itemView.findViewById(R.id.check_mark);
			itemContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (handler != null) {
						handler.onItemSelected(item);
					}
				}
			});
		}

		public void bind(TargetGroupItem item) {
			this.item = item;

			groupLabel.setText(item.getSpec().getName());
			// GONE removes the mark from the layout of unchecked rows.
			checkMark.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
		}
	}
}
