/*
 * Converts between RealmItem records and Source domain objects, copying text and url; a null
 * argument yields null. Only the Source-to-record direction assigns an id, computed by buildKey
 * from the url followed by the text, so mapping a record back to a Source drops the stored id.
 */
package de.syritia.blaetterkatalog.android.cfl.data.rss.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.rss.model.RealmItem;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Source;

public class ItemMapper {

    public Source toData(RealmItem realmItem) {
        Source item;
        if (realmItem != null) {
            item = new Source();
            item.setText(realmItem.getText());
            item.setUrl(realmItem.getUrl());
        } else {
            item = null;
        }
        return item;
    }

    public RealmItem toData(Source item) {
        RealmItem realmItem;
        if (item != null) {
            realmItem = new RealmItem();
            realmItem.setId(buildKey(item));
            realmItem.setText(item.getText());
            realmItem.setUrl(item.getUrl());
        } else {
            realmItem = null;
        }
        return realmItem;
    }

    // Key is a hash over url and text.
    private static String buildKey(Source item) {
        // Order matters: the url is appended before the text, so url "a" with text "b" hashes
        // "ab", while url "b" with text "a" hashes "ba".
        String key = "";
        key += StringUtils.nullToEmpty(item.getUrl());
        key += StringUtils.nullToEmpty(item.getText());
        return StringUtils.hashString(key);
    }

}
