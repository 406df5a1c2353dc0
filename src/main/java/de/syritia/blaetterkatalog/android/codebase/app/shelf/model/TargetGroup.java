package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

/**
 * Element provided in the Localization to indicate users of which target group this
 * catalog app is intended to.
 */
public class TargetGroup extends NamedItem {
    public TargetGroup() {

    }

    /**
     * This follows the ShelfType pattern: the type name is prefixed to the inherited
     * representation.
     */
    public String toString() {
        return "TargetGroup{" +
                super.toString();
    }
}
