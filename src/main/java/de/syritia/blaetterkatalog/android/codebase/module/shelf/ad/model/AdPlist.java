/*
 * Holds the fields parsed from an ad property list, plus the enabled and fromLocal flags that the
 * loading service sets. It implements Parcelable so that an instance can travel in an Intent
 * extra. writeToParcel and the private Parcel constructor must handle the same fields in the same
 * order.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdPlist implements Parcelable {

    /**
     * The default is true; the service overwrites it with whether the parsed version is newer than
     * the stored one.
     */
    private boolean enabled;
    /**
     * The service sets this to tell file-read plists from downloaded ones.
     */
    private boolean fromLocal;

    /**
     * A plist without a version stays at 0, so the service enables it only against a stored
     * version below 0.
     */
    private int version;
    private String type;
    private String link;
    private String adGraphic;
    private String url;
    private String data;

    public AdPlist() {
        enabled = Boolean.TRUE;
        fromLocal = Boolean.FALSE;

        version = 0;
        type = null;
        link = null;
        adGraphic = null;
        url = null;
        data = null;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFromLocal(boolean fromLocal) {
        this.fromLocal = fromLocal;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAdGraphic() {
        return adGraphic;
    }

    public void setAdGraphic(String adGraphic) {
        this.adGraphic = adGraphic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The address of the zip archive that holds the ad data.
     */
    public String getZipUrl() {
        // Returns the same field as getData.
        return data;
    }

    /**
     * A plist is installed only when it is newer than the stored one and names its ad data.
     */
    public boolean isValid() {
        // Whitespace-only data counts as absent: "  " trims to empty, so the plist is invalid even
        // when enabled.
        return enabled && data != null && !data.trim().isEmpty();
    }

    @Override
    public String toString() {
        // Builds JSON-like text in which null fields print as "null" and the two flags are left
        // out.
        String output = "{\n";
        output += "\t\"AdPlist\": {\n";
        output += "\t\t\"version\": " + getVersion() + ",\n";
        output += "\t\t\"type\": \"" + getType() + "\",\n";
        output += "\t\t\"link\": \"" + getLink() + "\",\n";
        output += "\t\t\"ad-graphic\": \"" + getAdGraphic() + "\",\n";
        output += "\t\t\"url\": \"" + getUrl() + "\",\n";
        output += "\t\t\"data\": \"" + getData() + "\"\n";
        output += "\t}\n";
        output += "}";
        return output;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Booleans are written as single bytes, 1 or 0, and the private constructor reads them
        // back with != 0.
        out.writeByte((byte) (enabled ? 1 : 0));
        out.writeByte((byte) (fromLocal ? 1 : 0));

        out.writeInt(version);
        out.writeString(type);
        out.writeString(link);
        out.writeString(adGraphic);
        out.writeString(url);
        out.writeString(data);
    }

    /**
     * Parcelable requires this so that Intent extras, such as the service's broadcast, can rebuild
     * an AdPlist.
     */
    public static final Parcelable.Creator<AdPlist> CREATOR = new Parcelable.Creator<AdPlist>() {
        @Override
        public AdPlist createFromParcel(Parcel parcel) {
            return new AdPlist(parcel);
        }

        @Override
        public AdPlist[] newArray(int size) {
            return new AdPlist[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone shifts every later
     * value.
     */
    private AdPlist(Parcel in) {
        enabled = in.readByte() != 0;
        fromLocal = in.readByte() != 0;

        version = in.readInt();
        type = in.readString();
        link = in.readString();
        adGraphic = in.readString();
        url = in.readString();
        data = in.readString();
    }
}
