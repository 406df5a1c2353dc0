/*
 * Models one month of a year by its numeric value and a list of days, plus a selection flag. The
 * flag takes no part in equality, hashing or printing. Months sort in descending order of value.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.archive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Month implements Comparable<Month> {
    /**
     * Not part of equals or hashCode, so a selected month still equals an unselected copy with the
     * same value and days.
     */
    private boolean selected;

    @SerializedName("value")
    private int value;

    @SerializedName("days")
    private List<Object> days;

    @Override
    public int compareTo(Month other) {
        return compareByValue(other);
    }

    public final int getValue() {
        return value;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return selected;
    }

    // Descending order by value.
    public int compareByValue(Month other) {
        // The arguments are swapped to reverse the order: month 3 compared with 12 gives
        // compare(12, 3) = 1, so 12 sorts first.
        return Intrinsics.compare(other.value, value);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof Month) {
            Month month = (Month) other;
            if (value == month.value && Intrinsics.areEqual(days, month.days)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = value;
        result = 31 * result + (days != null ? days.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Month(value=" + value + ", _days=" + days + ")";
    }
}
