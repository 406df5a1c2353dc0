/*
 * Models one group and its years, and merges groups year by year. merge checks that both groups
 * carry the same properties, optionally copies name and description, then merges years matched by
 * their string value or appends new ones. Groups order ascending by id. Fields carry Gson
 * serialized names.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

import com.google.gson.annotations.SerializedName;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class Group implements Comparable<Group> {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("properties")
    private List<Object> properties;

    @SerializedName("years")
    private List<Year> years;

    @Override
    public int compareTo(Group other) {
        return compareById(other);
    }

    public final int getId() {
        return id;
    }

    public final List<Year> getYears() {
        // Returns a mutable copy, so changes to it do not reach the group's own years.
        return CollectionsKt.toMutableList(CollectionsKt.toList(years));
    }

    public final void merge(Group otherGroup, boolean copyMeta) {
        // Properties must match regardless of order: [a, b] against [b, a] passes, while [a]
        // against [a, b] throws before anything is changed.
        if (properties.size() != otherGroup.properties.size() || !properties.containsAll(otherGroup.properties)) {
            throw new ArchiveException("Property size must not be different from other group's property size.");
        }

        if (copyMeta) {
            name = otherGroup.name;
            description = otherGroup.description;
        }

        // Iterates a copy of the other group's years, so appending to years cannot disturb the
        // loop. Appended years are the other group's instances, now shared between both groups.
        for (Year year : otherGroup.getYears()) {
            Year existingYear = findYear(year.getValue());
            if (existingYear != null) {
                if (!Intrinsics.areEqual(existingYear, year)) {
                    existingYear.mergeFrom(year);
                }
            } else {
                years.add(year);
            }
        }
    }

    public int compareById(Group other) {
        // Ascending by id: ids 3 and 5 give -2, so 3 sorts first.
        return id - other.id;
    }

    private Year findYear(String value) {
        Iterator<Year> iterator = years.iterator();
        while (iterator.hasNext()) {
            Year year = iterator.next();
            // The comparison is null-aware, so a null value matches a year whose value is null.
            if (Intrinsics.areEqual(year.getValue(), value)) {
                return year;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof Group) {
            Group group = (Group) other;
            if (id == group.id
                    && Intrinsics.areEqual(name, group.name)
                    && Intrinsics.areEqual(description, group.description)
                    && Intrinsics.areEqual(properties, group.properties)
                    && Intrinsics.areEqual(years, group.years)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Standard 31-based hash over the same fields equals compares, which keeps hashCode
        // consistent with equals.
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (properties != null ? properties.hashCode() : 0);
        result = 31 * result + (years != null ? years.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Group(id=" + id + ", name=" + name + ", description=" + description + ", properties=" + properties + ", _years=" + years + ")";
    }
}
