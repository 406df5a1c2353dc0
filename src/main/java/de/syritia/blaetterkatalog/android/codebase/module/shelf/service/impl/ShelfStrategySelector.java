package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import java.util.List;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfKind;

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
     * MY_ISSUES is checked first, so a list with both kinds picks my issues. Any other list gets
     * the default strategy. A null list throws.
     */
    public ShelfStrategy select(List<String> shelfTypeAsV) {
        if (shelfTypeAsV.contains(ShelfKind.MY_ISSUES.toString())) {
            return myIssuesStrategy;
        } else if (shelfTypeAsV.contains(ShelfKind.FAVORITES.toString())) {
            return favoritesStrategy;
        } else {
            return defaultStrategy;
        }
    }

    public ShelfStrategy select(ShelfType shelfType) {
        // Compares against the constant, so a null name falls through to the default strategy.
        if (ShelfKind.MY_ISSUES.toString().equals(shelfType.getName())) {
            return myIssuesStrategy;
        } else if (ShelfKind.FAVORITES.toString().equals(shelfType.getName())) {
            return favoritesStrategy;
        } else {
            return defaultStrategy;
        }
    }
}
