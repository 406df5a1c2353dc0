/*
 * Supplies the three pages of the help ViewPager, each a HelpListView showing the items whose
 * category equals the page index. Pages are built on first request and kept in a list indexed by
 * position, so a page that is removed from the pager and shown again reuses the same view. Page
 * titles come from the localized texts for the three fixed captions.
 */
package de.syritia.blaetterkatalog.android.codebase.app.info;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.model.MenuItem2;

import java.util.ArrayList;
import java.util.List;

public class HelpPagerAdapter extends PagerAdapter
{
	final Context context;
	final LocalizationSettings localization;
	final List<MenuItem2> items;

	/**
	 * Cache of page views, where index i always holds the page for position i once it has been
	 * built.
	 */
	final List<HelpListView> pageViews = new ArrayList<>();

	public HelpPagerAdapter(Context context, LocalizationSettings localization, List<MenuItem2> items)
	{
		this.context = context;
		this.localization = localization;
		this.items = items;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		CharSequence title;
		// Positions beyond the three known pages get an empty title.
		switch (position)
		{
			case 0:
				title = localization.getTexts().getStringById(R.string.help_instructions_caption);
				break;
			case 1:
				title = localization.getTexts().getStringById(R.string.help_sidebar_menu_items_caption);
				break;
			case 2:
				title = localization.getTexts().getStringById(R.string.help_toolbar_buttons_caption);
				break;
			default:
				title = "";
		}
		return title;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		HelpListView page = getOrCreatePage(position);

		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Only detaches the view; it stays cached and is added again on the next instantiateItem
		// for this position.
		container.removeView(pageViews.get(position));
	}

	@Override
	public int getItemPosition(Object object)
	{
		// A cached page reports its own index, so the pager keeps it in place after
		// notifyDataSetChanged; anything else is treated as gone.
		int index = pageViews.indexOf(object);
		if (index == -1)
		{
			return POSITION_NONE;
		}
		else
		{
			return index;
		}
	}

	@Override
	public int getCount()
	{
		// The page count is fixed at three, matching the three captions, whatever the items
		// contain.
		int count = 3;
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object o)
	{
		return view == o;
	}

	private HelpListView getOrCreatePage(int position)
	{
		if (!isPageCreated(position))
		{
			// Create any preceding pages that are not cached yet
			if (pageViews.size() < position)
			{
				for (int i = pageViews.size(); i < position; i++)
				{
					pageViews.add(i, new HelpListView(context, localization, getItemsOfCategory(i)));
				}
			}

			pageViews.add(position, new HelpListView(context, localization, getItemsOfCategory(position)));
		}

		return pageViews.get(position);
	}


	private List<MenuItem2> getItemsOfCategory(int i)
	{
		List<MenuItem2> itemsInCategory = new ArrayList<>();
		for (MenuItem2 item : items)
		{
			// An item appears only on the page whose index equals its category, so items with
			// other category values are shown on no page.
			if (item.category == i)
			{
				itemsInCategory.add(item);
			}
		}
		return itemsInCategory;
	}


	private boolean isPageCreated(int position)
	{
		return position >= 0 && position < pageViews.size() && pageViews.get(position) instanceof HelpListView;
	}

}
