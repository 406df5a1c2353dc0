/*
 * Immutable gallery picture record that Android can write to and rebuild from a Parcel, so it can
 * travel in intents and bundles; each of its three strings may be null.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the feed image gallery: its address, and an optional title and description.
 */
public class ImageGalleryElement implements Parcelable {

    private final String pictureUrl;
    private final String title;
    private final String description;

    public ImageGalleryElement(String pictureUrl, String title, String description) {
        this.pictureUrl = pictureUrl;
        this.title = title;
        this.description = description;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        // Zero, as no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in createFromParcel, since Parcel values
        // have no names; swapping two lines would mix up title and description.
        dest.writeString(pictureUrl);
        dest.writeString(title);
        dest.writeString(description);
    }

    public static final Creator<ImageGalleryElement> CREATOR = new Creator<ImageGalleryElement>() {
        @Override
        public ImageGalleryElement createFromParcel(Parcel source) {
            return new ImageGalleryElement(source.readString(), source.readString(), source.readString());
        }

        @Override
        public ImageGalleryElement[] newArray(int size) {
            return new ImageGalleryElement[size];
        }
    };
}
