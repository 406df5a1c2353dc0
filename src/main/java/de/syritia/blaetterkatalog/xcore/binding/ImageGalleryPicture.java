/*
 * Mutable picture model implementing ImageGalleryDataHolder. getImagePath returns the path field.
 * writeToParcel and CREATOR carry title, path and description in that order.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.imagegallery.ImageGalleryDataHolder;

/**
 * One picture of a page's image gallery: its title, the path of the image and an optional
 * description.
 */
public class ImageGalleryPicture implements ImageGalleryDataHolder {
    private String title;
    private String path;
    private String description;

    /**
     * This two-argument form leaves description null.
     */
    public ImageGalleryPicture(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public ImageGalleryPicture(String title, String path, String description) {
        this(title, path);
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    /**
     * getImagePath reads the same field, so this also changes the holder's image path.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getImagePath() {
        return path;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(description);
    }

    public static final Parcelable.Creator<ImageGalleryPicture> CREATOR = new Parcelable.Creator<ImageGalleryPicture>() {
        @Override
        public ImageGalleryPicture createFromParcel(Parcel source) {
            // Always uses the three-argument constructor. A picture made without a description
            // wrote null there and reads back with a null description. The reads, taken left to
            // right, match the write order.
            return new ImageGalleryPicture(source.readString(), source.readString(), source.readString());
        }

        @Override
        public ImageGalleryPicture[] newArray(int size) {
            return new ImageGalleryPicture[size];
        }
    };
}
