/*
 * Mutable value object holding a country, a target group, a list of shelf type names, an archive
 * year and an archive month. Besides the full constructor, it has a Kotlin-style default-mask
 * constructor whose bits replace single arguments with defaults. A no-argument constructor applies
 * every default. equals, hashCode and toString all cover all five fields.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class ShelfPredicate
{
    @Nullable
    private String country;

    @Nullable
    private String targetGroup;

    @NotNull
    private List<String> shelfTypes;

    @Nullable
    private String archiveYear;

    @Nullable
    private String archiveMonth;

    @Nullable
    public final String getCountry()
    {
        return this.country;
    }

    public final void setCountry(@Nullable String country)
    {
        this.country = country;
    }

    @Nullable
    public final String getTargetGroup()
    {
        return this.targetGroup;
    }

    public final void setTargetGroup(@Nullable String targetGroup)
    {
        this.targetGroup = targetGroup;
    }

    /**
     * Every field has a setter, so an instance's hashCode changes after a set; an instance stored
     * in a hash-based collection must not be changed while it is there.
     */
    public final void setShelfTypes(@NotNull List<String> shelfTypes)
    {
        this.shelfTypes = shelfTypes;
    }

    @NotNull
    public final List<String> getShelfTypes()
    {
        return this.shelfTypes;
    }

    public final void setArchiveYear(@Nullable String archiveYear)
    {
        this.archiveYear = archiveYear;
    }

    @Nullable
    public final String getArchiveYear()
    {
        return this.archiveYear;
    }

    public final void setArchiveMonth(@Nullable String archiveMonth)
    {
        this.archiveMonth = archiveMonth;
    }

    @Nullable
    public final String getArchiveMonth()
    {
        return this.archiveMonth;
    }

    public ShelfPredicate(@Nullable String country, @Nullable String targetGroup,
            @NotNull List<String> shelfTypes, @Nullable String archiveYear,
            @Nullable String archiveMonth)
    {
        this.country = country;
        this.targetGroup = targetGroup;
        this.shelfTypes = shelfTypes;
        this.archiveYear = archiveYear;
        this.archiveMonth = archiveMonth;
    }

    /**
     * Each set bit picks a default: 1 country, 2 targetGroup, 4 shelfTypes, 8 archiveYear, 16
     * archiveMonth. The defaults are null, except shelfTypes, which gets a new empty ArrayList.
     * For example, mask 6 keeps country, archiveYear and archiveMonth from the arguments.
     */
    public ShelfPredicate(String country, String targetGroup, List shelfTypes, String archiveYear, String archiveMonth, int defaultsMask, DefaultConstructorMarker marker)
    {
        this((defaultsMask & 1) != 0 ? (String) null : country,
                (defaultsMask & 2) != 0 ? (String) null : targetGroup,
                (defaultsMask & 4) != 0 ? (List) (new ArrayList()) : shelfTypes,
                (defaultsMask & 8) != 0 ? (String) null : archiveYear,
                (defaultsMask & 16) != 0 ? (String) null : archiveMonth);
    }

    /**
     * Mask 31 = 1|2|4|8|16 applies all five defaults, so the list passed as null is replaced and
     * shelfTypes is not null after this constructor.
     */
    public ShelfPredicate()
    {
        this((String) null, (String) null, (List) null, (String) null, (String) null, 31, (DefaultConstructorMarker) null);
    }

    @NotNull
    public String toString()
    {
        return "ShelfPredicate(country=" + this.country + ", targetGroup=" + this.targetGroup + ", shelfTypes=" + this.shelfTypes + ", archiveYear=" + this.archiveYear + ", archiveMonth=" + this.archiveMonth + ")";
    }

    /**
     * Folds the fields in declaration order with multiplier 31, counting null as 0. For a
     * no-argument instance the empty list hashes to 1, so the running values are 0, 0, 31 and 961,
     * and the result is 961.
     */
    public int hashCode()
    {
        String value = this.country;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.targetGroup;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        List types = this.shelfTypes;
        result = (result + (types != null ? types.hashCode() : 0)) * 31;
        value = this.archiveYear;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.archiveMonth;
        return result + (value != null ? value.hashCode() : 0);
    }

    /**
     * The same instance is equal at once. Otherwise the other object must be a ShelfPredicate that
     * matches all five fields under null-safe equality, with the lists compared element by
     * element.
     */
    public boolean equals(@Nullable Object other)
    {
        if (this != other)
        {
            if (other instanceof ShelfPredicate)
            {
                ShelfPredicate predicate = (ShelfPredicate) other;
                if (Intrinsics.areEqual(this.country, predicate.country) && Intrinsics.areEqual(this.targetGroup, predicate.targetGroup) && Intrinsics.areEqual(this.shelfTypes, predicate.shelfTypes) && Intrinsics.areEqual(this.archiveYear, predicate.archiveYear) && Intrinsics.areEqual(this.archiveMonth, predicate.archiveMonth))
                {
                    return true;
                }
            }

            return false;
        }
        else
        {
            return true;
        }
    }
}
