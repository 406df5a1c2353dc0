/*
 * Holds one ShelfPredicate fixed at construction and returns it unchanged.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

public class ShelfSelection
{
    private final ShelfPredicate predicate;

    public ShelfSelection(ShelfPredicate predicate)
    {
        this.predicate = predicate;
    }

    public ShelfPredicate getPredicate()
    {
        return predicate;
    }
}
