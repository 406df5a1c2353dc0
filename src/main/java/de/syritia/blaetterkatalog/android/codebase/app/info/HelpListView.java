/*
 * Wraps a list of help menu items in a ListView backed by a HelpListAdapter, showing no dividers
 * between rows.
 */
package de.syritia.blaetterkatalog.android.codebase.app.info;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ListView;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.model.MenuItem2;

import java.util.List;

public class HelpListView extends ListView
{
	public HelpListView(Context context, LocalizationSettings localization, List<MenuItem2> items)
	{
		super(context);
		HelpListAdapter adapter = new HelpListAdapter(context, localization, items);
		setAdapter(adapter);
	}

	/**
	 * Ignores the given drawable and always passes null, so any divider from a style or a later
	 * call is dropped.
	 */
	@SuppressWarnings("NullableProblems") // Delete default divider
	@Override
	public void setDivider(Drawable divider)
	{
		super.setDivider(null);
	}
}
