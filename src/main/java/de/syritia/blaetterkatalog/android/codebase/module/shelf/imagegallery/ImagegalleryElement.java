/*
 * Gallery entry holding three strings. writeToParcel and CREATOR carry them in one fixed order:
 * title, image, description.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery;

import android.os.Parcel;
import android.os.Parcelable;

import de.syritia.blaetterkatalog.android.codebase.app.imagegallery.ImageGalleryDataHolder;

/**
 * One entry of an image gallery shelf item, read from the gallery's JSON array: its title, the URL
 * of the image and an optional description.
 */
public class ImagegalleryElement implements ImageGalleryDataHolder {
    private String title;
    private String image;
    private String description;

    public ImagegalleryElement(String title, String image, String description) {
        this.title = title;
        this.image = image;
        this.description = description;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * getImage and getImagePath return the same field, so the image URL serves both as the plain
     * getter and as the holder's image path.
     */
    public String getImage() {
        return image;
    }

    @Override
    public String getImagePath() {
        return image;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(description);
    }

    public static final Parcelable.Creator<ImagegalleryElement> CREATOR = new Parcelable.Creator<ImagegalleryElement>() {
        @Override
        public ImagegalleryElement createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three reads match the write order in
            // writeToParcel. Reordering either side would swap fields.
            return new ImagegalleryElement(source.readString(), source.readString(), source.readString());
        }

        @Override
        public ImagegalleryElement[] newArray(int size) {
            return new ImagegalleryElement[size];
        }
    };
}
