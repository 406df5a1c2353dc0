package de.syritia.blaetterkatalog.android.codebase.app.shelf;

import android.app.Activity;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Country;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.TargetGroup;

import java.util.List;

/**
 * Storage contract for shelves and the elements on them. Element2 and Shelf compare by identifier
 * alone, so any equals-based lookup an implementation does matches records by identifier and
 * ignores every other field.
 */
public interface ShelfRepository {

    public Element2 saveElement(Element2 element);

    public Element2 getElementByDownloadId(Long downloadId);

    public Element2 getElement(String identifier);

    /**
     * Scopes the group identifier to one shelf; the overload taking only an identifier has no
     * shelf scope.
     */
    public Group getGroup(String identifier, String shelfIdentifier);

    /**
     * Returns a boxed Integer, not an int.
     */
    public Integer insertElement(Element2 element, ElementContainer container, Shelf shelf);

    public Integer insertGroup(Group group, Shelf shelf, int sortOrder);

    public List<Shelf> getShelves();

    public List<Element2> getElementsByStatus(DownloadStatus status);

    public List<String> filterIdentifiers(List<String> identifiers);

    public void saveCountry(Country country);

    public void deleteElement(Element2 element, Activity activity, boolean flag);

    public void saveContainer(ElementContainer container, Shelf shelf);

    public void saveShelf(Shelf shelf);

    public void replaceShelf(Shelf oldShelf, Shelf newShelf);

    public void deleteShelf(Shelf shelf, boolean firstFlag, boolean secondFlag);

    public void saveShelfType(ShelfType shelfType);

    public void saveTargetGroup(TargetGroup targetGroup);

    public void deleteElements(List<String> identifiers, Activity activity, boolean flag);

    public Element2 updateElement(Element2 element);

    public Shelf getShelf(String identifier);

    public List<ShelfType> getShelfTypes();

    public List<Element2> getCatalogsByStatus(DownloadStatus status);

    public void downloadElements(List<String> identifiers, Activity activity, boolean flag);

    public boolean containsContainer(ElementContainer container, Shelf shelf);

    public Shelf getShelfByRootIdentifier(String rootIdentifier);

    public List<Element2> getAllElements();

    /**
     * Declared to return Element2, not Group; isContainer() tells groups apart from other
     * elements.
     */
    public List<Element2> getGroupsByStatus(DownloadStatus status);

    public List<Element2> getFavorites();

    public boolean hasElement(String identifier);

    public Shelf getShelfByUrl(String url);

    public List<Element2> getUpdatableElements();

    public Group getGroup(String identifier);

    public List<Element2> getDownloadedElements();

    public List<Element2> getPurchasedElements();

    public List<Element2> getOrphanedElements();

    public List<Element2> getPublicElements();

    public List<Element2> getRootElements();

    public List<Shelf> getAllShelves();

    /**
     * Element2 carries lastOpenedDate and lastOpenedPageId, but deepEquals compares only the page
     * id.
     */
    public Element2 getLastOpenedElement();
}
