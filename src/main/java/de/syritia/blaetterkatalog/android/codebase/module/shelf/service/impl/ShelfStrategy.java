/*
 * Contract for the per-shelf-type algorithms that ShelfStrategySelector chooses between. It covers
 * showing shelves or shelf details, refreshing containers and groups, and counting elements and
 * pages.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.app.Activity;

import java.util.List;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;

/**
 * Classes may implement this interface to provide different algorithm for screens showing the shelf.
 */
public interface ShelfStrategy {

    void showShelves(List<String> shelfTypeAsV, Activity activity, boolean updatePrices, Settings settings);

    void showShelfDetails(List<String> shelfTypeAsV, Activity activity, boolean updatePrices, Settings settings);

    void refresh(ElementContainer container, Shelf shelf);

    /**
     * Shown implementations return null when no related shelf knows the element.
     */
    Integer countElements(Element2 element, ElementContainer container, Shelf shelf);

    /**
     * The favorites implementation returns zero; the my-issues implementation returns the filtered
     * count for the first non-empty related shelf.
     */
    Integer countPages(Group group, Shelf shelf, int resourceSize);

    void refreshGroup(Shelf shelf, boolean backgroundRequest, boolean showRefresh);
}
