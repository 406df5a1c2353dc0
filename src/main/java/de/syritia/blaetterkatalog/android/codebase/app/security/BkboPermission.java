/*
 * Holds the permission groups that Gson reads from the "groups" JSON field and lets them pass
 * between Android components as a Parcelable. writeToParcel writes the list, and CREATOR reads it
 * back into a new instance. Each element is parceled by BkboPermissionGroup's own code.
 */
package de.syritia.blaetterkatalog.android.codebase.app.security;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BkboPermission implements Parcelable {

    @SerializedName("groups")
    @Expose
    private List<de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermissionGroup> groups = null;

    /**
     * Returns null when Gson found no "groups" field. After a parcel round trip it is a list,
     * because createFromParcel assigns a new ArrayList before reading.
     */
    public List<de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermissionGroup> getGroups() {
        return groups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(groups);
    }

    public static final Creator<de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermission> CREATOR = new Creator<de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermission>() {

        @Override
        public de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermission createFromParcel(Parcel parcel) {
            final de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermission permission = new de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermission();
            permission.groups = new ArrayList<>();
            // The group class's loader lets readList rebuild the BkboPermissionGroup elements.
            parcel.readList(permission.groups, de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermissionGroup.class.getClassLoader());
            return permission;
        }

        @Override
        public de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermission[] newArray(int i) {
            return new de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermission[i];
        }
    };

}
