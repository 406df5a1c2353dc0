/*
 * Models a year keyed by a string value, with a list of months and an expansion flag left out of
 * equality. mergeFrom adds only months whose numeric value is missing, and months already present
 * keep their own days. Years sort descending by comparing their value strings. FACTORY builds
 * years that start with an empty month list.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class Year implements Comparable<Year> {
    public static final FACTORY FACTORY = new FACTORY();

    private boolean expanded;

    @SerializedName("value")
    private final String value;

    @SerializedName("months")
    private List<Month> months;

    public Year(String value, List<Month> months) {
        this.value = value;
        this.months = months;
    }

    @Override
    public int compareTo(Year other) {
        return compareByValue(other);
    }

    public final String getValue() {
        return value;
    }

    public final List<Month> getMonths() {
        // A null months list reads as empty; otherwise a copy is returned.
        return months == null ? CollectionsKt.<Month>emptyList() : CollectionsKt.toList(months);
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    // Adds only the months of the other year that are not present yet.
    public final void mergeFrom(Year otherYear) {
        for (Month month : otherYear.getMonths()) {
            // Matches by month value only, so a month already present is not combined with the
            // incoming one even when their days differ.
            if (findMonth(Integer.valueOf(month.getValue())) == null) {
                // The constructor accepts null months, so the list is created on the first
                // addition.
                if (months == null) {
                    months = new ArrayList<>();
                }

                months.add(month);
            }
        }
    }

    // Descending order by value.
    public int compareByValue(Year other) {
        // Reversed string order: "2024" sorts before "2023". Values of different lengths compare
        // character by character, not numerically.
        return other.value.compareTo(value);
    }

    private Month findMonth(Integer value) {
        if (months == null) {
            return null;
        }
        for (Month month : months) {
            // Unboxes the wrapper for the comparison; a null value never matches.
            if (value != null && month.getValue() == value.intValue()) {
                return month;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof Year) {
            Year year = (Year) other;
            if (Intrinsics.areEqual(value, year.value) && Intrinsics.areEqual(months, year.months)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + (months != null ? months.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Year(value=" + value + ", _months=" + months + ")";
    }

    public static final class FACTORY {
        private FACTORY() {
        }

        public final Year create(String value) {
            // New years start with a mutable empty list that mergeFrom can append to directly.
            return new Year(value, new ArrayList<Month>());
        }
    }
}
