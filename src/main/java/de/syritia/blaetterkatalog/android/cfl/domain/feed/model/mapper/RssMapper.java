package de.syritia.blaetterkatalog.android.cfl.domain.feed.model.mapper;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Datasource;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * RSS items as unselected datasources titled by the item id (the detail pager finds entries by it); null items are left out.
 */
public class RssMapper {

    public List<Datasource> mapAll(List<Item> items) {
        List<Datasource> datasources = new ArrayList<>();
        for (Item item : items) {
            if (item != null) {
                Datasource datasource = new Datasource();
                datasource.setSelected(false);
                datasource.setTitle(item.getUniqueId());
                datasource.setType(FeedType.FEED_RSS2);
                datasources.add(datasource);
            }
        }
        return datasources;
    }
}
