/*
 * Shows a single indicator dot that swaps between an empty and a filled circle drawable depending
 * on its selected state, starting out empty.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views.viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;

import de.syritia.blaetterkatalog.android.codebase.app.R;

public class PagerDot extends AppCompatImageView
{
	private Drawable emptyDrawable;
	private Drawable filledDrawable;

	public PagerDot(Context context)
	{
		super(context);

		loadDrawables();
	}

	private void loadDrawables()
	{
		emptyDrawable = ContextCompat.getDrawable(getContext(), R.drawable.view_pager_circle_empty);
		filledDrawable = ContextCompat.getDrawable(getContext(), R.drawable.view_pager_circle_filled);

		// Starts every dot in the unselected look, so a freshly created dot shows the empty circle
		// before any page is chosen.
		this.setSelected(false);
	}

	@Override
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		this.setImageDrawable(selected ? filledDrawable : emptyDrawable);
		// Scale type and bounds are set again on each change, keeping the swapped drawable centred
		// and fitted inside the dot.
		this.setScaleType(ScaleType.CENTER_INSIDE);
		this.setAdjustViewBounds(true);
		this.invalidate();
	}

}
