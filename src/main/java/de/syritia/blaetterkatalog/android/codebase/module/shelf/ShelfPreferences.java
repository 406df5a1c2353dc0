/*
 * Singleton helpers for shelf view state. They read and write the single-page-view flag in
 * Settings and tell whether a Shelf is the favorites shelf or the my-issues shelf by comparing its
 * type name with the ShelfType constant names. Every method accepts null input and treats it as
 * false or as no action.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ShelfTypeItem;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class ShelfPreferences
{
    private static final String SINGLE_PAGE_VIEW_KEY = "shelfPageIsSinglePageView";

    /**
     * Created once in the static initializer; the private constructor keeps other code from making
     * more instances.
     */
    public static final ShelfPreferences INSTANCE;

    private ShelfPreferences()
    {
    }

    static
    {
        INSTANCE = new ShelfPreferences();
    }

    public final boolean isSinglePageView(@Nullable Settings settings)
    {
        // Only the exact string "true" counts here; unlike ShelfFilter.isFilterEnabled, this
        // comparison is case-sensitive.
        String pageViewValue = settings != null ? settings.getSetting(SINGLE_PAGE_VIEW_KEY, "false") : null;

        return Intrinsics.areEqual(pageViewValue, "true");
    }

    public final void setSinglePageView(@Nullable Settings settings, boolean isSinglePageView)
    {
        if (settings != null)
        {
            // Stores "true" or "false" in the SHARED_PREFS storage, and commit is called after the
            // put.
            settings.put(SINGLE_PAGE_VIEW_KEY, String.valueOf(isSinglePageView), Settings.Storage.SHARED_PREFS);
        }

        if (settings != null)
        {
            settings.commit();
        }
    }

    public final boolean isFavoritesShelf(@Nullable Shelf shelf)
    {
        String shelfTypeName;
        if (shelf != null)
        {
            ShelfTypeItem shelfType = shelf.getShelfType();
            if (shelfType != null)
            {
                shelfTypeName = shelfType.getName();
                return Intrinsics.areEqual(shelfTypeName, ShelfType.FAVORITES.name());
            }
        }

        // Reached when the shelf or its type is null; comparing null with the constant name gives
        // false.
        shelfTypeName = null;
        return Intrinsics.areEqual(shelfTypeName, ShelfType.FAVORITES.name());
    }

    public final boolean isMyIssuesShelf(@Nullable Shelf shelf)
    {
        String shelfTypeName;
        if (shelf != null)
        {
            ShelfTypeItem shelfType = shelf.getShelfType();
            if (shelfType != null)
            {
                shelfTypeName = shelfType.getName();
                return Intrinsics.areEqual(shelfTypeName, ShelfType.MY_ISSUES.name());
            }
        }

        shelfTypeName = null;
        return Intrinsics.areEqual(shelfTypeName, ShelfType.MY_ISSUES.name());
    }
}
