/*
 * Declares the operations for reading and changing the shelf model: lookups that return an
 * Element2, Group or Shelf by identifier, name or Long id, lists of Element2 narrowed by a
 * DownloadStatus, counts returned as a boxed Integer, and void save, delete and refresh calls for
 * Shelf, Country, ShelfTypeItem and TargetGroup. Only the signatures are fixed here, so any null,
 * empty or ordering behaviour comes from the implementation in use. Three calls take an Android
 * Activity, so callers must have a live screen to pass in.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf;

import android.app.Activity;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Country;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ShelfTypeItem;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.TargetGroup;

import java.util.List;

public interface ShelfRepository {

    /**
     * Takes and returns an Element2, so a caller can carry on with the returned instance rather
     * than the argument; removeFavorite has the same shape.
     */
    public Element2 addFavorite(Element2 element);

    /**
     * The id is a boxed Long, while Element2 keeps its download id as a primitive long, so passing
     * Element2.getDownloadId() here autoboxes it.
     */
    public Element2 getElementById(Long downloadId);

    public Element2 getElementByName(String identifier);

    public Group findGroup(String identifier, String shelfIdentifier);

    public Integer countElements(Element2 element, ElementContainer container, Shelf shelf);

    public Integer countPages(Group group, Shelf shelf, int sortOrder);

    public List<Shelf> getShelves();

    /**
     * The filter is one of the five DownloadStatus constants; getTargetGroupElementsByStatus and
     * getLanguageElementsByStatus take the same kind of filter.
     */
    public List<Element2> getElementsByStatus(DownloadStatus status);

    public List<String> resolveShelfNames(List<String> identifiers);

    public void saveCountry(Country country);

    public void deleteElement(Element2 element, Activity activity, boolean flag);

    public void refresh(ElementContainer container, Shelf shelf);

    public void deleteShelf(Shelf shelf);

    public void saveShelf(Shelf shelf, Shelf parent);

    public void refreshShelf(Shelf shelf, boolean full, boolean checkForExistence);

    public void saveShelfType(ShelfTypeItem shelfType);

    public void saveTargetGroup(TargetGroup targetGroup);

    public void showShelves(List<String> identifiers, Activity activity, boolean flag);

    public Element2 removeFavorite(Element2 element);

    public Shelf getShelfById(String identifier);

    public List<ShelfTypeItem> getShelfTypes();

    public List<Element2> getTargetGroupElementsByStatus(DownloadStatus status);

    public void showShelfDetails(List<String> identifiers, Activity activity, boolean flag);

    public boolean isInShelf(ElementContainer container, Shelf shelf);

    public Shelf loadShelfById(String rootIdentifier);

    public List<Element2> getAllElements();

    public List<Element2> getLanguageElementsByStatus(DownloadStatus status);

    public List<Element2> getFavorites();

    public boolean hasShelf(String identifier);

    public Shelf getShelfByName(String url);

    public List<Element2> getElementsWithUpdates();

    public Group getGroup(String identifier);

    public List<Element2> getActiveDownloads();

    public List<Element2> getDownloadedGroups();

    public List<Element2> getElementsWithProducts();

    public List<Element2> getNewElements();

    public List<Element2> getLanguageElements();

    public List<Shelf> getAllShelves();

    public Element2 getRootElement();
}
