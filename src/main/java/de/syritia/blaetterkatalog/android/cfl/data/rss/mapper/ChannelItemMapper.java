/*
 * Maps one feed item in both directions with overloads of toData chosen by argument type: stored
 * object to Item, list to list, and Item to a new stored object. Enclosure, guid and source are
 * handed to the three injected mappers in both directions. The viewed flag is copied in neither
 * direction, so an object built from an Item starts with viewed false.
 */
package de.syritia.blaetterkatalog.android.cfl.data.rss.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.rss.model.RealmChannelItem;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Category;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the stored RealmChannelItem and the domain Item. The stored id is the item's
 * unique id (guid, else link), or a hash of title and date for an item that has neither. Of the
 * categories only their values are kept.
 */
public class ChannelItemMapper {

    /**
     * One mapper per nested value, each used by both item directions.
     */
    private final ChannelMapper enclosureMapper;
    private final ImageMapper guidMapper;
    private final ItemMapper sourceMapper;

    public ChannelItemMapper(ChannelMapper enclosureMapper, ImageMapper guidMapper, ItemMapper sourceMapper) {
        this.enclosureMapper = enclosureMapper;
        this.guidMapper = guidMapper;
        this.sourceMapper = sourceMapper;
    }

    /**
     * A null stored item maps to null; the stored id is not carried over into the Item.
     */
    public Item toData(RealmChannelItem realmItem) {
        if (realmItem == null) {
            return null;
        }
        Item item = new Item();
        item.setTitle(realmItem.getTitle());
        item.setLink(realmItem.getLink());
        item.setDescription(realmItem.getDescription());
        item.setAuthor(realmItem.getAuthor());
        item.setComments(realmItem.getComments());
        item.setPubDate(realmItem.getPubDate());
        item.setContent(realmItem.getContent());
        item.setEnclosure(enclosureMapper.toData(realmItem.getEnclosure()));
        item.setGuid(guidMapper.toData(realmItem.getGuid()));
        item.setSource(sourceMapper.toData(realmItem.getSource()));
        // Stored categories can be null, for example on objects not built by this mapper; then the
        // Item keeps whatever list it starts with.
        if (realmItem.getCategories() != null) {
            for (String value : realmItem.getCategories()) {
                Category category = new Category();
                category.setValue(value);
                item.getCategories().add(category);
            }
        }
        return item;
    }

    /**
     * A null list gives an empty list; null elements become null entries, so size and order are
     * kept.
     */
    public List<Item> toData(List<RealmChannelItem> realmItems) {
        List<Item> items = new ArrayList<>();
        if (realmItems != null) {
            for (RealmChannelItem realmItem : realmItems) {
                items.add(toData(realmItem));
            }
        }
        return items;
    }

    /**
     * Builds a new unmanaged object each time; because the id comes from idOf, mapping the same
     * item again gives the same primary key.
     */
    public RealmChannelItem toData(Item item) {
        if (item == null) {
            return null;
        }
        RealmChannelItem realmItem = new RealmChannelItem();
        realmItem.setId(idOf(item));
        realmItem.setTitle(item.getTitle());
        realmItem.setLink(item.getLink());
        realmItem.setDescription(item.getDescription());
        realmItem.setAuthor(item.getAuthor());
        realmItem.setComments(item.getComments());
        realmItem.setPubDate(item.getPubDate());
        realmItem.setContent(item.getContent());
        realmItem.setEnclosure(enclosureMapper.toData(item.getEnclosure()));
        realmItem.setGuid(guidMapper.toData(item.getGuid()));
        realmItem.setSource(sourceMapper.toData(item.getSource()));
        // Always set, as an empty list when the item has no categories, so a stored item built
        // here never has null categories.
        RealmList<String> categories = new RealmList<>();
        for (Category category : item.getCategories()) {
            categories.add(category.getValue());
        }
        realmItem.setCategories(categories);
        return realmItem;
    }

    /**
     * Public and static so the same id can be computed elsewhere without a mapper. With no usable
     * unique id, title "News" and a null date hash the text "News"; two such items with equal
     * title and date get the same id.
     */
    public static String idOf(Item item) {
        if (StringUtils.isNotEmpty(item.getUniqueId())) {
            return item.getUniqueId();
        }
        return StringUtils.hashString(StringUtils.nullToEmpty(item.getTitle()) + StringUtils.nullToEmpty(item.getPubDate()));
    }
}
