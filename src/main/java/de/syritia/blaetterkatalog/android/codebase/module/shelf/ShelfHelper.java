/*
 * Static queries over localization and shelf data: whether any target group or catalog language
 * carries a catalog code or a display code, and lookup of a shelf entry by ShelfType. Each of the
 * two public code checks tries the target-group map first and the catalog language list second.
 * Private scanners do the work and return on the first non-empty code. ShelfFilter.isFilterActive
 * relies on isSpecialsShelf to decide whether FILTER_SPECIAL alone counts as active.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.CatalogLanguageSpec;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TargetGroupSpec;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ShelfTypeItem;

import java.util.List;
import java.util.Map;

public final class ShelfHelper
{
    /**
     * True if any target group, or any entry of the catalog language list, holds a non-empty
     * catalog code. Target groups are checked first, and a null localizer gives false.
     */
    public static Boolean hasCatalogCodes(LocalizationSettings localizer)
    {
        if (localizer == null)
        {
            return false;
        }

        if (localizer.getTargetGroups() != null && catalogLanguagesHaveCodes(localizer.getTargetGroups().getGroupMap()))
        {
            return true;
        }

        if (localizer.getCatalogLanguages() != null && containsCatalogCode(localizer.getCatalogLanguages().getLanguageList()))
        {
            return true;
        }

        return false;
    }

    /**
     * Same search as hasCatalogCodes, but over the display codes of the target groups and of the
     * catalog language list.
     */
    public static Boolean isSpecialsShelf(LocalizationSettings localizer)
    {
        if (localizer == null)
        {
            return false;
        }

        if (localizer.getTargetGroups() != null && displayLanguagesHaveCodes(localizer.getTargetGroups().getGroupMap()))
        {
            return true;
        }

        if (localizer.getCatalogLanguages() != null && containsDisplayCode(localizer.getCatalogLanguages().getLanguageList()))
        {
            return true;
        }

        return false;
    }

    /**
     * True when findShelf finds no item, which includes the case of a null list.
     */
    public static Boolean isShelfMissing(ShelfType type, List<ShelfTypeItem> shelfTypes)
    {
        return findShelf(type, shelfTypes) == null;
    }

    /**
     * Compares item names with the enum constant name, such as "FAVORITES", using case-sensitive
     * equals, and returns the first match. A null list or no match gives null.
     */
    public static ShelfTypeItem findShelf(ShelfType type, List<ShelfTypeItem> shelfTypes)
    {
        if (shelfTypes == null)
        {
            return null;
        }

        for (ShelfTypeItem shelfType : shelfTypes)
        {
            if (shelfType.getName().equals(type.name()))
            {
                return shelfType;
            }
        }

        return null;
    }

    /**
     * Scans the catalog code of every TargetGroupSpec in each list of the map and stops at the
     * first non-empty one; a null map gives false.
     */
    private static Boolean catalogLanguagesHaveCodes(Map<String, List<TargetGroupSpec>> groupMap)
    {
        if (groupMap == null)
        {
            return false;
        }

        for (List<TargetGroupSpec> groupSpecList : groupMap.values())
        {
            for (TargetGroupSpec targetGroupSpec : groupSpecList)
            {
                if (isNotEmpty(targetGroupSpec.getCatalogCode()))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same scan as catalogLanguagesHaveCodes, but over display codes.
     */
    private static Boolean displayLanguagesHaveCodes(Map<String, List<TargetGroupSpec>> groupMap)
    {
        if (groupMap == null)
        {
            return false;
        }

        for (List<TargetGroupSpec> groupSpecList : groupMap.values())
        {
            for (TargetGroupSpec targetGroupSpec : groupSpecList)
            {
                if (isNotEmpty(targetGroupSpec.getDisplayCode()))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks the catalog code of each CatalogLanguageSpec and stops at the first non-empty one; a
     * null list gives false.
     */
    private static Boolean containsCatalogCode(List<CatalogLanguageSpec> list)
    {
        if (list == null)
        {
            return false;
        }

        for (CatalogLanguageSpec specs : list)
        {
            if (isNotEmpty(specs.getCatalogCode()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Display-code counterpart of containsCatalogCode, with the same null and empty handling.
     */
    private static Boolean containsDisplayCode(List<CatalogLanguageSpec> list)
    {
        if (list == null)
        {
            return false;
        }

        for (CatalogLanguageSpec specs : list)
        {
            if (isNotEmpty(specs.getDisplayCode()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Only null and "" count as empty, so a code made of a single space counts as present.
     */
    private static Boolean isNotEmpty(String language)
    {
        return language != null && !language.isEmpty();
    }
}
