/*
 * Feeds an expandable list of archive years, each expanding to its months, from this adapter's own
 * list of the years passed in. Group and child rows are inflated once and reused through holder
 * objects kept in the row's tag. The text turns primary-colored and bold for an expanded year or a
 * selected month. select() rewrites the expanded and selected flags on the shared Year and Month
 * objects and then asks the list to redraw, so the highlighting comes from the model state.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.archive;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.Month;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.Year;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Custom adapter class which binds our elements against the elementviews.
 */
class ArchiveListAdapter extends BaseExpandableListAdapter {

    /**
     * Used both to get the layout inflater service and to resolve the highlight colors in both row
     * types.
     */
    private final Context context;
    /**
     * Holds the same Year references as the caller's list. Years added or removed later on the
     * caller's side do not change the groups, but flag changes made by select() show through the
     * caller's objects.
     */
    private final List<Year> groups = new ArrayList();

    ArchiveListAdapter(Context pContext, List<Year> pGroups) {
        this.context = pContext;
        this.groups.addAll(pGroups);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Out-of-range group positions, including any position on an empty list, report zero
        // months instead of throwing.
        if (negate(isInRange(i, this.groups))) {
            return 0;
        }

        return this.groups.get(i).getMonths().size();
    }

    @Override
    public Object getGroup(int i) {
        // Positions outside 0..size-1 yield null rather than an exception.
        if (negate(isInRange(i, this.groups))) {
            return null;
        }

        return this.groups.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        // Both the year index and the month index are range-checked, and either failing gives
        // null.
        if (negate(isInRange(i, this.groups)))
            return null;
        if (negate(isInRange(i1, this.groups.get(i).getMonths())))
            return null;

        return this.groups.get(i).getMonths().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Only the month index is used, so the first month of every year has id 0.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // A row is inflated only when no recycled view is passed in. Its TextView is looked up
        // once and cached in a holder stored as the row's tag, which the else branch reads back.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.archive_listview_group, parent, false);

            viewHolder = new GroupViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.archive_group_textview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        Year dto = (Year)getGroup(groupPosition);
        viewHolder.textView.setText(dto.getValue());
        // The year value is also set as the TextView's own tag, separate from the holder kept on
        // the row view.
        viewHolder.textView.setTag(dto.getValue());

        // Both branches set color and typeface, because a recycled view may still carry the other
        // state.
        if(dto.isExpanded()){
            viewHolder.textView.setTextColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
            viewHolder.textView.setTypeface(null, Typeface.BOLD);
        } else {
            viewHolder.textView.setTextColor(ContextCompat.getColor(this.context, R.color.primaryTextColor));
            viewHolder.textView.setTypeface(null, Typeface.NORMAL);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.archive_listview_item, parent, false);

            viewHolder = new ChildViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.archive_item_textview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();

        }

        Month month = (Month)getChild(groupPosition, childPosition);
        // Month values are taken as 1-based. Value 3 reads index 2 of the default locale's
        // month-name array, which is "March" in an English locale.
        String monthText = DateFormatSymbols.getInstance(Locale.getDefault()).getMonths()[month.getValue()-1];
        viewHolder.textView.setText(monthText);

        // A selected month gets the same highlight as an expanded year.
        if(month.isSelected()){
            viewHolder.textView.setTextColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
            viewHolder.textView.setTypeface(null, Typeface.BOLD);
        } else {
            viewHolder.textView.setTextColor(ContextCompat.getColor(this.context, R.color.primaryTextColor));
            viewHolder.textView.setTypeface(null, Typeface.NORMAL);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Applies the selection in the archiving area by highlighting the corresponding entry.
     *
     * @param year  The year to be selected
     * @param month The month to be selected
     */
    void select(String year, String month) {
        // The flags are changed first and the redraw is requested afterwards, so the new row views
        // read the updated state.
        applySelection(year, month);
        notifyDataSetChanged();
    }

    private void applySelection(String year, String month){

        // With no years or a null year nothing is changed and every flag keeps its previous value.
        if(groups != null && groups.size() > 0 && year != null) {

            // The first group is handled apart from the others. It expands only for the literal
            // "current", and the month loop below starts at 1, so its months are never selected or
            // cleared here.
            if(year.equals("current")) {
                groups.get(0).setExpanded(true);
            }else{
                groups.get(0).setExpanded(false);
            }

            for(int i = 1; i < this.groups.size(); i++) {
                Year dto = groups.get(i);
                // Every other year is expanded when its value equals the requested year and
                // collapsed otherwise.
                if(dto.getValue().equals(year)) {
                    dto.setExpanded(true);
                }else{
                    dto.setExpanded(false);
                }

                for(int j = 0; j < dto.getMonths().size(); j++) {
                    Month monthDto = dto.getMonths().get(j);
                    // A month is selected only inside the matching year, and only when its number
                    // as text equals month exactly: "3" matches 3 but "03" does not. All other
                    // months are cleared.
                    if(dto.getValue().equals(year) && month != null && String.valueOf(monthDto.getValue()).equals(month)) {
                        monthDto.setSelected(true);
                    }else{
                       monthDto.setSelected(false);
                    }
                }
            }
        }
    }

    private static Boolean negate(Boolean pValue) {
        return !pValue;
    }

    /**
     * True when pValue is a valid index into pCol, that is 0 <= pValue < size. For an empty
     * collection it is always false.
     */
    private static Boolean isInRange(int pValue, Collection pCol){
        return (pValue >= 0 && pValue < pCol.size());
    }

    /**
     * Caches a month row's TextView, stored as the row view's tag.
     */
    private static class ChildViewHolder {
        TextView textView;
    }

    /**
     * Caches a year row's TextView, stored as the row view's tag.
     */
    private static class GroupViewHolder {

        TextView textView;
    }
}
