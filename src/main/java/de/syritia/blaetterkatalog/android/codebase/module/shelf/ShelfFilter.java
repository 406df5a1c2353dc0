/*
 * Filters shelf elements by a bit mask and reads the active filter from Settings. applyFilter goes
 * through filterElements$default, which clears the mask, so filterElements falls back to the
 * SELECTED_FILTER setting. isFilterActive decides whether a given mask is used at all, and
 * ShelfFilterPredicate tests each element against the chosen bits.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class ShelfFilter
{
    /**
     * Bit flags combine with OR; FILTER_ALL is 1|2|4|8 = 15, the largest mask that isFilterActive
     * accepts.
     */
    public static final int FILTER_ALL = 15;
    public static final int FILTER_NONE = 0;
    public static final int FILTER_AVAILABLE = 1;
    public static final int FILTER_FREE = 2;
    public static final int FILTER_SPECIAL = 4;
    public static final int FILTER_HIDE_GROUPS = 8;

    public static final String FILTER_ENABLED_KEY = "filter.enabled";
    public static final String DEFAULT_FILTER_VALUE = "false";

    public static final String SETTINGS_FILTER_ID = "SELECTED_FILTER";
    public static final String DEFAULT_SELECTED_FILTER = "0";

    public static final String TRUE_VALUE = "true";

    private final Settings settings;
    private final LocalizationSettings localizer;

    public ShelfFilter(Settings settings, LocalizationSettings localizer)
    {
        this.settings = settings;
        this.localizer = localizer;
    }

    public static final ShelfFilter.Companion Companion = new ShelfFilter.Companion();

    /**
     * Parses the stored SELECTED_FILTER string, which is "0" when unset; a non-numeric stored
     * value makes Integer.parseInt throw NumberFormatException.
     */
    public final int getSelectedFilter()
    {
        String filterValue = settings.getSetting(SETTINGS_FILTER_ID, DEFAULT_SELECTED_FILTER);
        return Integer.parseInt(filterValue);
    }

    public final boolean isFilterEnabled()
    {
        String filterEnabledValue = settings.getSetting(FILTER_ENABLED_KEY, DEFAULT_FILTER_VALUE);
        // The comparison ignores case, so "TRUE" and "True" also enable the filter.
        return StringsKt.equals(filterEnabledValue, TRUE_VALUE, true);
    }

    public final void applyFilter(ElementContainer elementContainer)
    {
        if (elementContainer != null)
        {
            List elements = elementContainer.getElements();
            // A null element list is replaced by an empty one, so the container ends up with an
            // empty list rather than null.
            if (elements == null)
            {
                elements = CollectionsKt.emptyList();
            }

            // Passing defaultsMask 2 forces the mask to FILTER_NONE, so here the stored selected
            // filter is always the one that applies.
            elementContainer.setElements(filterElements$default(this, elements, 0, 2, (Object) null));
        }
    }

    public static List filterElements$default(ShelfFilter filter, List elements, int filterMask, int defaultsMask, Object marker)
    {
        if ((defaultsMask & 2) != 0)
        {
            filterMask = FILTER_NONE;
        }

        return filter.filterElements(elements, filterMask);
    }

    public final List<Element2> filterElements(List<? extends Element2> elements, int filterMask)
    {
        // an inactive mask falls back to the filter stored in the settings
        Function1<Element2, Boolean> predicate = this.isFilterActive(filterMask) ? createPredicate(filterMask) : createPredicate(getSelectedFilter());
        List<Element2> filtered = new ArrayList<>();
        for (Element2 element : elements)
        {
            if (predicate.invoke(element))
            {
                filtered.add(element);
            }
        }
        return filtered;
    }

    /**
     * A mask of 0 or above 15 is inactive. Exactly 4 (FILTER_SPECIAL alone) is active only when
     * ShelfHelper.isSpecialsShelf finds a display code. Any other mask, for example 5 =
     * FILTER_AVAILABLE|FILTER_SPECIAL, is active.
     */
    public final boolean isFilterActive(int filterMask)
    {
        timber.log.Timber.i("Current filterMask %d FilterAll Mask %d", filterMask, FILTER_ALL);
        if (filterMask == 0)
            return false;
        else if (filterMask > FILTER_ALL)
            return false;
        else if (filterMask == FILTER_SPECIAL)
        {
            Boolean specialsShelf = ShelfHelper.isSpecialsShelf(localizer);
            return specialsShelf;
        }
        return true;
    }

    /**
     * True only if filtering is enabled and every bit of filterMask is set in the stored filter.
     * With a stored 3, mask 1 gives 3 & 1 = 1, a match, while mask 4 gives 0, no match.
     */
    public final boolean matchesFilter(int filterMask)
    {
        return this.isFilterEnabled() && (this.getSelectedFilter() & filterMask) == filterMask;
    }

    private final Function1<Element2, Boolean> createPredicate(int filterMask)
    {
        return new ShelfFilterPredicate(filterMask);
    }

    public static final class Companion
    {
        private Companion()
        {
        }
    }
}
