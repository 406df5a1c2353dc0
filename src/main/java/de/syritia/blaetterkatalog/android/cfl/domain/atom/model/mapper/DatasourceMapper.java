/*
 * Converts parsed Atom entries into Datasource objects of type FEED_ATOM. Each new datasource
 * starts unselected.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.model.mapper;

import java.util.ArrayList;
import java.util.List;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Datasource;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;

public class DatasourceMapper {

    /**
     * Returns null for a null entry, which mapAll relies on to drop it.
     */
    public Datasource map(final AtomEntry entry) {
        Datasource datasource = null;

        if (entry != null) {
            datasource = new Datasource();
            datasource.setSelected(false);
            // The datasource title is taken from the entry id, not from the entry's title element.
            datasource.setTitle(entry.getId());
            datasource.setType(FeedType.FEED_ATOM);
        }

        return datasource;
    }

    /**
     * A null list gives an empty result rather than an exception. Null entries are skipped, so the
     * result can be shorter than the input.
     */
    public List<Datasource> mapAll(final List<AtomEntry> atomEntryList) {
        final List<Datasource> datasourceList = new ArrayList<>();
        if (atomEntryList != null) {
            Datasource datasource;
            for (final AtomEntry entry : atomEntryList) {
                datasource = map(entry);

                if (datasource != null) {
                    datasourceList.add(datasource);
                }
            }
        }

        return datasourceList;
    }
}
