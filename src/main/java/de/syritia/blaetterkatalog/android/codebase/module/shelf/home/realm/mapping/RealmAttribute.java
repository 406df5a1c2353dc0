package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One attribute of a stored element: name and value, under a key unique across elements.
 */
public class RealmAttribute extends RealmObject {
    @PrimaryKey
    private String key;
    private String name;
    private String value;

    public void setKey(String key) { this.key = key; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
