/*
 * Converts between RealmImage records and Guid domain objects by copying the text and the
 * permalink flag; a null argument yields null. Unlike ChannelMapper and ItemMapper, no key is
 * built here, so only these two fields travel in either direction.
 */
package de.syritia.blaetterkatalog.android.cfl.data.rss.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.rss.model.RealmImage;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Guid;

public class ImageMapper {

    public Guid toData(RealmImage realmImage) {
        Guid image;
        if (realmImage != null) {
            image = new Guid();
            image.setText(realmImage.getText());
            image.setPermalink(realmImage.isPermalink());
        } else {
            image = null;
        }
        return image;
    }

    public RealmImage toData(Guid image) {
        RealmImage realmImage;
        if (image != null) {
            realmImage = new RealmImage();
            realmImage.setText(image.getText());
            realmImage.setPermalink(image.isPermalink());
        } else {
            realmImage = null;
        }
        return realmImage;
    }

}
