/*
 * Describes one permission group that Gson reads from JSON: an id, a name, a description, a list
 * of permission type strings and a count of permitted issues. It is Parcelable, and writeToParcel
 * and CREATOR must handle these five fields in the same order. A parcel keeps values by position,
 * not by name.
 */
package de.syritia.blaetterkatalog.android.codebase.app.security;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BkboPermissionGroup implements Parcelable {

    @SerializedName("group_id")
    @Expose
    private String groupId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("permission_type")
    @Expose
    private List<String> permissionTypes = null;

    @SerializedName("nof_permitted_issues")
    @Expose
    private Integer nofPermittedIssues;

    public String getGroupId() {
        return groupId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue tags each value with its type, so null strings and a null count come back as
        // null through readValue.
        parcel.writeValue(groupId);
        parcel.writeValue(name);
        parcel.writeValue(description);
        parcel.writeList(permissionTypes);
        parcel.writeValue(nofPermittedIssues);
    }

    public static final Creator<de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermissionGroup> CREATOR = new Creator<de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermissionGroup>() {

        @Override
        public de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermissionGroup createFromParcel(Parcel parcel) {
            de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermissionGroup group = new de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermissionGroup();
            // Reads follow the write order: id, name, description, type list, count. Changing one
            // side alone shifts every later field into the wrong member.
            group.groupId = (String) parcel.readValue(Integer.class.getClassLoader());
            group.name = (String) parcel.readValue(String.class.getClassLoader());
            group.description = (String) parcel.readValue(String.class.getClassLoader());
            group.permissionTypes = new ArrayList<>();
            parcel.readList(group.permissionTypes, String.class.getClassLoader());
            group.nofPermittedIssues = (Integer) parcel.readValue(Integer.class.getClassLoader());
            return group;
        }

        @Override
        public de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermissionGroup[] newArray(int i) {
            return new de.syritia.blaetterkatalog.android.codebase.app.security.BkboPermissionGroup[i];
        }
    };

}
