/*
 * Chooses one of three injected shelf strategies by shelf type, given either a list of type names
 * or a single type item.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import java.util.List;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ShelfTypeItem;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfType;

public class ShelfStrategySelector {

    private final ShelfServiceImpl2 defaultStrategy;
    private final MyIssuesShelfService myIssuesStrategy;
    private final FavoritesShelfService favoritesStrategy;

    public ShelfStrategySelector(ShelfServiceImpl2 defaultStrategy, MyIssuesShelfService myIssuesStrategy, FavoritesShelfService favoritesStrategy) {
        this.defaultStrategy = defaultStrategy;
        this.myIssuesStrategy = myIssuesStrategy;
        this.favoritesStrategy = favoritesStrategy;
    }

    /**
     * My-issues is checked before favorites, so a list with both names picks my-issues. A list
     * with neither name, including an empty one, gets the default strategy.
     */
    public ShelfStrategy select(List<String> shelfTypeAsV) {
        if (shelfTypeAsV.contains(ShelfType.MY_ISSUES.toString())) {
            return myIssuesStrategy;
        } else if (shelfTypeAsV.contains(ShelfType.FAVORITES.toString())) {
            return favoritesStrategy;
        } else {
            return defaultStrategy;
        }
    }

    public ShelfStrategy select(ShelfTypeItem shelfType) {
        // Calling equals on the constant makes a null name fall through to the default strategy;
        // the item itself must not be null.
        if (ShelfType.MY_ISSUES.toString().equals(shelfType.getName())) {
            return myIssuesStrategy;
        } else if (ShelfType.FAVORITES.toString().equals(shelfType.getName())) {
            return favoritesStrategy;
        } else {
            return defaultStrategy;
        }
    }
}
