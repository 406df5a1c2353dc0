/*
 * Shows the help content as a dialog with a ViewPager of categorized help lists. The injected menu
 * items are copied, sorted by their order value and handed to a HelpPagerAdapter, which splits
 * them into pages by category. Localization and the item set arrive through the members injector
 * before the view is created.
 */
package de.syritia.blaetterkatalog.android.codebase.app.info;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.model.MenuItem2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class HelpFragment extends BaseDialogFragment
{

	private HelpPagerAdapter adapter;

	LocalizationSettings localization;
	Set<MenuItem2> items;
	ViewPager pager;

	public HelpFragment()
	{
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_help, container, false);
		// The pager is only wired up when the layout really contains a ViewPager with this id;
		// otherwise the view is returned without one.
		if (view != null && view.findViewById(R.id.view_pager_help) instanceof ViewPager)
		{
			pager = (ViewPager) view.findViewById(R.id.view_pager_help);
			adapter = new HelpPagerAdapter(getContext(), localization, getSortedItems());
			pager.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		return view;
	}

	private List<MenuItem2> getSortedItems()
	{
		List<MenuItem2> items = new ArrayList<>();
		// A missing item set yields an empty list, so the adapter still gets three empty pages
		// rather than null.
		if (this.items != null) {
			items = new ArrayList<>(this.items);
		}
		// Sorting a copy leaves the injected set untouched.
		Collections.sort(items, new ItemComparator());
		return items;
	}

	public class ItemComparator implements Comparator
	{
		@Override
		public int compare(Object object1, Object object2)
		{
			return compareItems((MenuItem2) object1, (MenuItem2) object2);
		}

		public int compareItems(MenuItem2 i1, MenuItem2 i2)
		{
			// Returns a negative number when i1 comes first; orders 2 and 5 give -3, so the item
			// with order 2 is listed first.
			return i1.getOrder() - i2.getOrder();
		}
	}
}
