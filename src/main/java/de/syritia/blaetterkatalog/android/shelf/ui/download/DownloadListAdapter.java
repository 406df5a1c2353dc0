/*
 * Shows a fixed list of ResultItem entries as list rows, each with a title and an optional tinted
 * icon. The constructor copies the given items, so later changes to the caller's list do not reach
 * the adapter. getView recycles rows through a ViewHolder kept in the view tag. It casts the
 * context to Activity to inflate rows, so the adapter needs an Activity context.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter {

    /**
     * The adapter's own copy of the items, filled once in the constructor; getCount and getItem
     * read it by position.
     */
    final List<ResultItem> items = new ArrayList<ResultItem>();

    /**
     * A reference to the container activity
     */
    Context context;

    TextLookup localization;

    public DownloadListAdapter(final Context context, final LocalizationSettings localization, List<ResultItem> items) {
        super();
        this.context = context;
        this.items.addAll(items);
        this.localization = localization.getTexts();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are simply positions; since the list is only filled in the constructor, they stay
        // stable.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A null view means there is no recycled row, so one is inflated and its child views are
        // cached in the tag; otherwise the cached holder is reused.
        if (null == view) {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.download_result_list_item, viewGroup, false);
            vh = new ViewHolder();
            vh.iconView = (ImageView) view.findViewById(R.id.download_result_icon);
            vh.titleView = (TextView) view.findViewById(R.id.download_result_title);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        ResultItem item = (ResultItem) getItem(i);
        if (item != null) {
            // Only positive resource ids are loaded; 0 or less clears the image, so a recycled row
            // does not keep the icon of an earlier item.
            if (item.iconRes > 0) {
                Drawable d = DrawableCompat.wrap(vh.iconView.getResources().getDrawable(item.iconRes));
                // mutate gives this drawable its own state, so the tint is not shared with other
                // uses of the same resource.
                d.mutate();
                DrawableCompat.setTint(d, vh.iconView.getResources().getColor(R.color.base_tint_color));
                vh.iconView.setImageDrawable(d);
            } else {
                vh.iconView.setImageDrawable(null);
            }
            vh.titleView.setText(item.title);
        }
        // Drops any click listener left on this row view.
        view.setOnClickListener(null);
        return view;
    }

    static class ViewHolder {

        ImageView iconView;
        TextView titleView;
    }

}
