/*
 * Shows a shelf group as a wide, short cover with a count of its sub-elements and an optional info
 * button that opens the group's headline and text as a page in the ShelfActivity. bind resets the
 * counter and the button to gone, lets the base class bind the cover and title, then fills the
 * counter and wires the button. The counter becomes visible only when the cover loads or a
 * placeholder is shown, and setCounterVisible can suppress that through the childrenCountHidden
 * flag.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import de.syritia.blaetterkatalog.android.codebase.app.http.DisplayUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageLoader;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfTab;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.ElementChildrenCounter;
import de.syritia.blaetterkatalog.android.shelf.ui.GroupInfoDialogFragment;

public class GroupElementViewHolder extends ShelfElementViewHolder2 {
    private ElementChildrenCounter childrenCounter;
    /**
     * Kept across bindings; while true, onCoverLoaded and showPlaceholder leave the counter
     * hidden.
     */
    private boolean childrenCountHidden = Boolean.FALSE;
    private TextLookup localization;
    private ImageView infoButton;
    private ShelfActivity activity;

    /**
     * Routes the base class's getElement calls, including those in equals, hashCode and the title
     * update, through the Group cast in getGroup.
     */
    @Override
    public Element2 getElement() {
        return getGroup();
    }

    public GroupElementViewHolder(View itemView, ShelfActivity shelfActivity, ElementActionListener listener, Settings settings, TextLookup textLookup, boolean isTabletLayout) {
        super(itemView, listener, settings, isTabletLayout);

        childrenCounter = (ElementChildrenCounter) itemView.findViewById(R.id.shelf_element_children_counter);
        infoButton = (ImageView) itemView.findViewById(R.id.group_element_info_button);

        activity = shelfActivity;
        localization = textLookup;
    }

    @Override
    public void bind(Shelf shelfItem, ElementWrapper wrapper, CoverImageLoader imageListener) {
        // Reset before the base bind so a recycled holder never shows the previous group's counter
        // or button; for an empty wrapper the base bind hides the content and this method returns
        // just below.
        childrenCounter.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        super.bind(shelfItem, wrapper, imageListener);

        if (wrapper.getElement() == null) {
            return;
        }

        final Group group = (Group) wrapper.getElement();


        childrenCounter.setCounterValue(getGroup().getNumberOfSubElements());
        // The tag is the group identifier plus a suffix, so an identifier of 7 gives "7-counter".
        childrenCounter.setTag(getGroup().getIdentifier() + "-counter");
        // The handler captures the group bound at this moment; a later bind replaces the listener
        // with one for the new group.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final GroupInfoDialogFragment infoDialog = new GroupInfoDialogFragment();
                infoDialog.setHeadline(group.getAttribute("headline"));
                infoDialog.setText(group.getAttribute("text"));
                activity.openPage(new ShelfTab() {
                    @Override
                    public Fragment getFragment() {
                        return infoDialog;
                    }

                    @Override
                    public String getTitle2() {
                        return localization.getStringById(R.string.web_viewer_alternate_title_groupinfo);
                    }
                });
            }
        });

        // Without both attributes the button stays gone from the reset at the start of this
        // method.
        if (wrapper.getElement() instanceof Group && group.getAttribute("headline") != null && group.getAttribute("text") != null) {
            infoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideContent() {

        super.hideContent();

        if (childrenCounter != null) {
            childrenCounter.setVisibility(View.GONE);
        }

        if (infoButton != null) {
            infoButton.setVisibility(View.GONE);
        }
    }

    /**
     * The base constructor calls this before this class's fields are assigned, so it reads only
     * itemView, which RecyclerView.ViewHolder sets first.
     */
    @Override
    protected int getCoverMaxWidth() {
        return Math.round(DisplayUtils.dpToPx(208, itemView.getResources().getDisplayMetrics()));
    }

    @Override
    protected int getCoverHeight() {
        return Math.round(DisplayUtils.dpToPx(90, itemView.getResources().getDisplayMetrics()));
    }

    @Override
    protected void showPlaceholder() {
        super.showPlaceholder();
        if (!childrenCountHidden) {
            childrenCounter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCoverLoaded() {
        if (!childrenCountHidden) {
            childrenCounter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calls super.getElement because the getElement override delegates here, and calling the
     * override would recurse without end.
     */
    public Group getGroup() {
        return (Group) super.getElement();
    }

    /**
     * Passing true hides the counter and false shows it; the flag also stops later cover loads and
     * placeholders from showing it again.
     */
    public void setCounterVisible(boolean hidden) {
        if (hidden) {
            childrenCountHidden = Boolean.TRUE;
            childrenCounter.hide();
        } else {
            childrenCountHidden = Boolean.FALSE;
            childrenCounter.show();
        }
    }
}
