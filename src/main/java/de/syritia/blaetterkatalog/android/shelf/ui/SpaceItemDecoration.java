/*
 * Adds a fixed gap before items of a RecyclerView driven by a LinearLayoutManager: at the top in
 * vertical lists, at the left in horizontal ones. The first item gets a leading gap and the last
 * item a trailing one only when asked.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;

	private final boolean includeStart;

	private final boolean includeEnd;


	public SpaceItemDecoration(int spacing) {
		this(spacing, false, false);
	}

	public SpaceItemDecoration(int spacing, boolean includeStart, boolean includeEnd) {
		this.spacing = spacing;
		this.includeStart = includeStart;
		this.includeEnd = includeEnd;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		// Zero or negative spacing leaves the offsets as super set them.
		if (spacing <= 0) {
			return;
		}

		// With includeStart false, layout position 0 gets no gap and positions 1 and up get
		// spacing.
		if ((includeStart && parent.getChildLayoutPosition(view) < 1) || parent.getChildLayoutPosition(view) >= 1) {
			if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
				outRect.top = spacing;
			} else {
				outRect.left = spacing;
			}
		}
		// The last item is found by adapter position against the adapter's count, so an adapter
		// must be attached.
		if (includeEnd && parent.getChildAdapterPosition(view) == getItemCount2(parent) - 1) {
			if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
				outRect.bottom = spacing;
			} else {
				outRect.right = spacing;
			}
		}
	}

	private int getItemCount2(RecyclerView parent) {
		return parent.getAdapter().getItemCount();
	}

	private int getOrientation(RecyclerView parent) {
		if (parent.getLayoutManager() instanceof LinearLayoutManager) {
			LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
			return layoutManager.getOrientation();
		}

		// Subclasses such as GridLayoutManager pass the instanceof check.
		throw new IllegalStateException("SpaceItemDecoration can only be used with a LinearLayoutManager.");
	}
}
