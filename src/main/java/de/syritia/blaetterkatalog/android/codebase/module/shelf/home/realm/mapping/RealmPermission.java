package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored TargetGroup, a target group by its name; flag holds whether it is the selected one.
 */
public class RealmPermission extends RealmObject {
    @PrimaryKey
    private String name;
    private boolean flag;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isFlag() { return flag; }
    public void setFlag(boolean flag) { this.flag = flag; }
}
