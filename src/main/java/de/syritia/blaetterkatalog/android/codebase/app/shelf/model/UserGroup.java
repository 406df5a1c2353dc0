package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

/**
 * Representation of a user group.
 */
public class UserGroup extends Group {

    /**
     * Inherits Group copying; a copy stays a UserGroup because cloning keeps the runtime class.
     */
    @Override
    public ElementType getType() { return ElementType.USER_GROUP; }

}
