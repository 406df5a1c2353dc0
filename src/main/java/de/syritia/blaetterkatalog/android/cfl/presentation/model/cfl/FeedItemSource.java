/*
 * Indexed read access to Datasource items, with getCount giving the number of positions.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Datasource;

public interface FeedItemSource {
    int getCount();

    Datasource getItem(int position);
}
