/*
 * Holds a list of groups and combines archives. mergeFrom folds another archive's groups in by id:
 * it merges groups whose content differs and appends new ones. consolidate folds every group into
 * the first one. Groups are shared by reference, so merges change Group objects that other lists
 * may also hold. A property mismatch surfaces as the ArchiveException thrown by Group.merge.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class Archive {
    @SerializedName("groups")
    private final List<Group> groups;

    public Archive(List<Group> groups) {
        this.groups = groups;
    }

    public Archive() {
        this(new ArrayList<Group>());
    }

    /**
     * Returns a fresh copy of the list, so callers cannot add or remove groups, but the Group
     * objects are the same instances.
     */
    public final List<Group> getGroups() {
        return CollectionsKt.toList(groups);
    }

    public final void mergeFrom(Archive other) {
        for (Group group : other.getGroups()) {
            Group existingGroup = findGroupById(group.getId());
            if (existingGroup != null) {
                // Equal groups are skipped. A group with the same id but different content is
                // merged with copyMeta true, so it takes the other group's name and description.
                if (!Intrinsics.areEqual(existingGroup, group)) {
                    existingGroup.merge(group, true);
                }
            } else {
                groups.add(group);
            }
        }
    }

    // Merges all groups into the first one and returns an archive holding only that group.
    public final Archive consolidate() {
        // Kotlin's first throws NoSuchElementException on an empty list. The first group is itself
        // the merge target, so this archive's first group changes too.
        List<Group> mergedGroups = CollectionsKt.mutableListOf(CollectionsKt.first(getGroups()));

        for (Group group : getGroups().subList(1, getGroups().size())) {
            mergedGroups.get(0).merge(group, false);
        }

        return new Archive(mergedGroups);
    }

    /**
     * Linear scan over a copy of the list. With duplicate ids the first match wins, and null means
     * no group has that id.
     */
    private Group findGroupById(int id) {
        Iterator<Group> iterator = getGroups().iterator();
        while (iterator.hasNext()) {
            Group group = iterator.next();
            if (group.getId() == id) {
                return group;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof Archive) {
            Archive archive = (Archive) other;
            if (Intrinsics.areEqual(groups, archive.groups)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return groups != null ? groups.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Archive(_groups=" + groups + ")";
    }
}
