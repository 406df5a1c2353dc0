/*
 * Draws one dot per page of a ViewPager in a horizontal row and keeps exactly the dot for the
 * current page filled. setUpWithPager builds the dots from the adapter's page count, then
 * registers a page-change listener that refills the dots and forwards the new index to an optional
 * OnPagerChangeListener. The dot list is rebuilt whenever createIndicators runs, so calling
 * setUpWithPager again replaces the old dots. In the layout editor three sample dots are drawn
 * instead.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.ViewUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class ViewPagerIndicator extends LinearLayout
{
	@SuppressWarnings("FieldCanBeLocal")
	private List<PagerDot> indicators;


	public void setOnPagerChangeListener(OnPagerChangeListener listener)
	{
		this.listener = listener;
	}


	public interface OnPagerChangeListener
	{
		void onPageChanged(int index);
	}

	OnPagerChangeListener listener;

	public ViewPagerIndicator(Context context)
	{
		super(context);
		initView();
	}


	public ViewPagerIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	private void initView()
	{
		// Only the layout preview gets dots here; at runtime the list stays null until
		// setUpWithPager is called.
		if (isInEditMode())
		{
			createIndicators(3);
		}
	}


	public void setUpWithPager(ViewPager pager, PagerAdapter adapter)
	{
		// The page count is read once, so dots do not follow later changes to the adapter's count
		// unless this method is called again.
		createIndicators(adapter.getCount());
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				selectPage(position);
				if (null != listener) {
					listener.onPageChanged(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});

		// Page-change callbacks only report later selections, so the page already showing is
		// marked here.
		selectPage(pager.getCurrentItem());
	}

	void selectPage(int position)
	{
		// A position outside 0..size-1 matches no index, which leaves every dot empty.
		for (int i = 0; i < indicators.size(); i++)
		{
			indicators.get(i).setSelected(i == position);
		}
	}


	private void createIndicators(int numberOfPages)
	{
		// Reuses the existing list and clears the old dot views, so the row never keeps dots from
		// an earlier setup.
		if (indicators != null)
		{
			removeAllViews();
			indicators.clear();
		}
		else
		{
			indicators = new ArrayList<>();
		}

		for (int i = 0; i < numberOfPages; i++)
		{

			// Width 0 with weight 1 gives every dot an equal share of the row's width; with 4
			// pages each dot gets a quarter, minus its 3dp margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			params.weight = 1;

			int margin = ViewUtils.dpToPx(getContext(), 3);

			params.setMargins(margin, margin, margin, margin);
			params.gravity = Gravity.CENTER_VERTICAL;


			PagerDot indicator = new PagerDot(getContext());
			addView(indicator, params);


			indicators.add(indicator);
		}
	}

}
