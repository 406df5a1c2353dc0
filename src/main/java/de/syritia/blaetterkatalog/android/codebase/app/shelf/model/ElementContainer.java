/*
 * Common view of anything that holds an ordered Element2 list; Shelf and Group implement it.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

import java.util.List;

public interface ElementContainer {

    List<Element2> getElements();

    String getIdentifier();

    void setElements(List<Element2> elements);

    String getName();

    void addElement(Element2 element2);
}
