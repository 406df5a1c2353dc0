package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The type of a stored element by the name of its ElementType.
 */
public class RealmElementType extends RealmObject {
    @PrimaryKey
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
