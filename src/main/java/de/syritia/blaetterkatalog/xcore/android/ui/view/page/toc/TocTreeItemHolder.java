/*
 * Renders one table-of-contents row inside a tree view built from TreeNode. It inflates the row
 * layout, then styles it from a TocTreeItem: background or active colour, bold label when
 * highlighted, a tinted chevron icon, and an indent taken from the row's level. createNodeView
 * stores the row's views in fields, and bind and toggle then reuse them. toggle rotates the
 * chevron to show whether the node is expanded.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

import de.syritia.blaetterkatalog.xcore.android.R;

public class TocTreeItemHolder extends TreeNode.BaseNodeViewHolder<TocTreeItemHolder.TocTreeItem> {

    /**
     * The indent per nesting level, in dp. calculatePadding converts it to pixels.
     */
    private static final int PADDING_LEFT_DP = 15;

    private ImageView imageView;
    private TextView textView;
    private RelativeLayout tocElement;

    public TocTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(final TreeNode node, TocTreeItem item) {

        final LayoutInflater inflater = LayoutInflater.from(context);

        // The row is inflated without a parent and is not attached. The tree view adds the
        // returned view itself.
        final View view = inflater.inflate(R.layout.toc_layout_node, null, false);

        tocElement = (RelativeLayout) view.findViewById(R.id.toc_element);
        textView = (TextView) view.findViewById(R.id.toc_node_text);
        textView.setText(item.listItem.label);

        imageView = (ImageView) view.findViewById(R.id.toc_node_icon);
        // These padding values are raw pixels, so they do not scale with screen density.
        imageView.setPadding(20,10,10,10);

        // handle click on chevron icon
        if (node.isLeaf()) {
            // no chevron icon for elements without children
            imageView.setVisibility(View.INVISIBLE);
        } else {
            // attach click listener
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tView.toggleNode(node);
                }
            });
        }
        bind(item.listItem, item.highlighted);

        return view;
    }

    /**
     * Applies colours, label and indent to the views stored by createNodeView. Each view is
     * null-checked, so a call before createNodeView changes nothing. A colour of 0 is treated as
     * unset throughout.
     */
    public void bind(TocListItem listItem, boolean highlighted) {

        if (tocElement != null) {
            // The active colour is used only when it is non-zero. Otherwise a highlighted row
            // falls back to its normal background.
            if (highlighted && listItem.getActiveColor() != 0) {
                tocElement.setBackgroundColor(listItem.getActiveColor());
            } else {
                tocElement.setBackgroundColor(listItem.getBackgroundColor());
            }
            calculatePadding(listItem);
        }

        if (imageView != null) {
            if (listItem.getExpandIconColor() != 0) {
                // The icon is wrapped and mutated before tinting, so the tint applies to this
                // row's drawable alone and not to state shared with other rows.
                Drawable assetDrawable = DrawableCompat.wrap(imageView.getDrawable());
                Drawable newDrawable = assetDrawable.mutate();

                DrawableCompat.setTint(newDrawable, listItem.getExpandIconColor());

                imageView.setImageDrawable(newDrawable);
            } else {
                Drawable assetDrawable = DrawableCompat.wrap(imageView.getDrawable());
                Drawable newDrawable = assetDrawable.mutate();

                DrawableCompat.setTint(newDrawable, ContextCompat.getColor(imageView.getContext(), R.color.colorPrimary));

                imageView.setImageDrawable(newDrawable);
            }
        }

        if (textView != null) {
            if (highlighted) {
                // The label goes into the HTML unescaped, so any markup it contains is rendered as
                // well.
                textView.setText(Html.fromHtml("<b>" + listItem.label + "</b>"));
                textView.getParent().requestChildFocus(textView,textView);
            } else {
                textView.setText(listItem.label);
            }
            if (listItem.getTextColor() != 0) {
                textView.setTextColor(listItem.getTextColor());
            } else {
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.primaryTextColor));
            }
        }

    }

    /**
     * Example at density 2.0 for level 2: px5 = (int)(10 + 0.5) = 10 and px15dp = 30, giving a
     * left margin of 30 * 2 + 10 = 70 px and a top margin of 10 px. A level-0 row gets only the 10
     * px base margin.
     */
    private void calculatePadding(TocListItem listItem) {
        // indent the icon by its level
        final float scale = context.getResources().getDisplayMetrics().density;
        int px5    = (int) (5 * scale + 0.5f);
        int px15dp = (int) (PADDING_LEFT_DP * scale + 0.5f);
        // The new params start from the icon's current params, and only the margins are then
        // changed.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageView.getLayoutParams());

        lp.setMargins(px15dp * listItem.getLevel() + px5, px5, 0, 0);
        imageView.setLayoutParams(lp);
    }

    /**
     * The chevron turns 90 degrees when the node is expanded and back to 0 when it is collapsed.
     * Leaf rows, whose icon is INVISIBLE, are left alone.
     */
    @Override
    public void toggle(boolean active) {
        if (imageView.getVisibility() != View.INVISIBLE) {
            if (active) {
                imageView.setRotation(90.f);
            }
            else {
                imageView.setRotation(0.f);
            }
        }
    }

    /**
     * The value stored on each TreeNode: a row paired with whether it is the highlighted one,
     * which is read once when the node view is created.
     */
    public static class TocTreeItem
    {
        public TocListItem listItem;
        public boolean highlighted;

        public TocTreeItem(TocListItem item, boolean rowActive)
        {
            this.listItem = item;
            this.highlighted = rowActive;
        }

    }
}
