/*
 * Keeps or drops one Element2 according to the ShelfFilter bits in mask; the FILTER_SPECIAL bit is
 * not consulted here.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class ShelfFilterPredicate extends Lambda<Boolean> implements Function1<Element2, Boolean>
{
    final int mask;

    @NotNull
    @Override
    public Boolean invoke(@NotNull Element2 element)
    {
        boolean available = true;
        // Each set bit narrows the result. AVAILABLE keeps containers and available items, FREE
        // keeps containers and unavailable items, and HIDE_GROUPS drops containers. Mask 3
        // therefore keeps only containers, and mask 0 keeps everything.
        if ((mask & ShelfFilter.FILTER_AVAILABLE) == ShelfFilter.FILTER_AVAILABLE)
        {
            available = available && (!element.isContainer() ? element.isAvailable() : true);
        }

        if (available && (mask & ShelfFilter.FILTER_FREE) == ShelfFilter.FILTER_FREE)
        {
            available = available && (!element.isContainer() ? !element.isAvailable() : true);
        }

        if (available && (mask & ShelfFilter.FILTER_HIDE_GROUPS) == ShelfFilter.FILTER_HIDE_GROUPS)
        {
            available = available && !element.isContainer();
        }

        return available;
    }

    ShelfFilterPredicate(int mask)
    {
        super(1);
        this.mask = mask;
    }
}
