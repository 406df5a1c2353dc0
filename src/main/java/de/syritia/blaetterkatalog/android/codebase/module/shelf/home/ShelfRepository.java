package de.syritia.blaetterkatalog.android.codebase.module.shelf.home;

import de.syritia.blaetterkatalog.android.codebase.app.QueryBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.QueryClause;
import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementPosition;

import java.util.List;

/**
 * Queries and updates shelf elements. Most methods take a LifecycleCallback that bounds the
 * lifetime of the returned data.
 */
public interface ShelfRepository extends QueryBuilder<Element2> {

  /**
   * Gets an entry for a specific name.
   * @param name the name of the entry
   * @return the corresponding entry
   */
  Element2 getEntryByName(String name);

  /**
   * Checks whether the element with this identifier has a position on the shelf.
   */
  boolean isElementInShelf(String identifier, String shelfIdentifier, LifecycleCallback callback);

  Element2 getEntryById(Long id);

  Group findGroup(String group, String shelfId);

  boolean resetElementParent(Element2 element2, LifecycleCallback callback);

  /**
   * Returns the element's local order on the shelf, in whichever group it is.
   */
  Integer getNextBestOrder(Element2 element2, Shelf shelf, LifecycleCallback callback);

  /**
   * Returns the element's local order under the container, or null.
   */
  Integer getElementPosition(Element2 element2, ElementContainer container, Shelf shelf, LifecycleCallback callback);

  /**
   * @param element2 the main shelf element.
   * @param container the receiving container.
   * @param shelf the shelf instance.
   * @param callback optional query callback
   * @return the element's local order under the container, which is also set on the element
   */
  Integer syncPosition(Element2 element2, ElementContainer container, Shelf shelf, LifecycleCallback callback);

  List<Element2> getElementsByStatus(DownloadStatus status, LifecycleCallback callback);

  List<Element2> getDownloadedWithUpdates(LifecycleCallback callback);

  List<Element2> getElementsWithUpdates(Shelf shelf, LifecycleCallback callback);

  List<Group> getDirectShelfItems(ElementContainer elementContainer, Shelf shelf, LifecycleCallback callback);

  List<Element2> getShelfElementsOrdered(Shelf shelf, LifecycleCallback callback, QueryClause... clauses);

  /**
   * The isTransient flag is applied together with the given clauses.
   */
  List<Element2> getShelfElementsWithFlag(Shelf shelf, LifecycleCallback callback, boolean isTransient, QueryClause... clauses);

  /**
   * Clauses are optional varargs; passing none lists without extra filtering.
   */
  List<Element2> getOrderedDirectElements(ElementContainer container, Shelf shelf, LifecycleCallback callback, QueryClause... clauses);

  List<Element2> getOrphanedElements(LifecycleCallback callback);

  List<Element2> getAllElementsRecursive(ElementContainer container, Shelf shelf, LifecycleCallback callback, QueryClause... clauses);

  /**
   * Works on the given element and returns nothing, so any result must be read back from the
   * element or a later query.
   */
  void removeElement(Element2 element2, LifecycleCallback callback);

  boolean refreshDownloadedState(LifecycleCallback callback, Shelf shelfId);

  boolean isSafeToRemove(RealmElementPosition position, LifecycleCallback callback);

  /**
   * @param shelfIdentifier the shelf
   * @param elementIds the identifiers of the elements that stay on the shelf; the other
   *                   elements that are not orphaned are removed with their positions
   * @param callback optional callback to define the lifetime of the data.
   */
  void removeElementsByIds(String shelfIdentifier, String[] elementIds, LifecycleCallback callback);

  /**
   * Removes the elements with the given identifiers.
   */
  void removeElements(List<String> identifiers, LifecycleCallback callback);

  List<String> resolveNames(List<String> names);
}
