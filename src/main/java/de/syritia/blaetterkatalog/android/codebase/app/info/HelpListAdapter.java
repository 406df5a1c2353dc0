/*
 * Feeds a list of help menu items into list rows showing a tinted icon, a localized title and a
 * localized description. Rows are inflated once and then recycled through a ViewHolder kept in the
 * view's tag, so each getView call only rebinds the three child views for the item at that
 * position. Text ids are resolved through the text lookup taken from the localization settings at
 * construction.
 */
package de.syritia.blaetterkatalog.android.codebase.app.info;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.model.MenuItem2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class HelpListAdapter extends BaseAdapter
{
	Context context;

	/**
	 * Holds a copy of the given items, so later changes to the caller's list do not reach the
	 * adapter.
	 */
	final List<MenuItem2> items = new ArrayList<>();
	TextLookup stringLookup;

	public HelpListAdapter(Context context, LocalizationSettings localization, List<MenuItem2> items)
	{
		this.context = context;
		this.items.addAll(items);
		// The localization must be non-null, since the lookup is taken from it right away.
		this.stringLookup = localization.getTexts();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		View result;

		if (convertView == null)
		{
			// inflate views
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			result = inflater.inflate(R.layout.help_listitem, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) result.findViewById(R.id.help_image);
			holder.titleView = (TextView) result.findViewById(R.id.help_title);
			holder.descriptionView = (TextView) result.findViewById(R.id.help_description);
			result.setTag(holder);
		}
		else
		{
			result = convertView;
			// A recycled row already carries its holder in the tag, so no findViewById calls are
			// repeated.
			holder = (ViewHolder) convertView.getTag();
		}

		MenuItem2 item = (MenuItem2) this.getItem(position);
		if (item != null)
		{
			// An id of zero or less means no icon; the image is cleared so a recycled row does not
			// keep the previous item's icon.
			if (item.iconResId > 0)
			{
				Drawable src = holder.imageView.getResources().getDrawable(item.iconResId);
				Drawable dst = DrawableCompat.wrap(src);
				// Mutating the wrapped copy keeps the tint from changing the shared drawable state
				// that other users of the same resource see.
				dst.mutate();
				DrawableCompat.setTint(dst, holder.imageView.getResources().getColor(R.color.base_tint_color));
				holder.imageView.setImageDrawable(dst);
			}
			else
			{
				holder.imageView.setImageDrawable(null);
			}

			// Titles and descriptions are also reset to empty when their id is zero or less, for
			// the same recycling reason.
			if (item.titleId > 0)
			{
				holder.titleView.setText(stringLookup.getStringById(item.titleId));
			}
			else
			{
				holder.titleView.setText("");
			}
			if (item.descriptionId > 0)
			{
				holder.descriptionView.setText(stringLookup.getStringById(item.descriptionId));
			}
			else
			{
				holder.descriptionView.setText("");
			}
		}

		// Rows carry no click action, and any listener left on a recycled view is removed.
		result.setOnClickListener(null);

		return result;
	}

	/**
	 * Caches the row's child views so they are looked up only once per inflated row.
	 */
	static class ViewHolder
	{
		ImageView imageView;
		TextView titleView;
		TextView descriptionView;
	}


}
