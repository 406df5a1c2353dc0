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
   * Checks whether an element with this name and supplement exists.
   */
  boolean existsIn(String name, String supplement, LifecycleCallback callback);

  Element2 getEntryById(Long id);

  Group findGroup(String group, String shelfId);

  boolean store(Element2 product2, LifecycleCallback callback);

  /**
   * Returns the number of affected items, as for updateInGroup.
   */
  Integer updateInShelf(Element2 element2, Shelf shelf, LifecycleCallback callback);

  /**
   * Returns the number of affected items.
   */
  Integer removeFromGroup(Element2 element2, ElementContainer container, Shelf shelf, LifecycleCallback callback);

  /**
   * @param element2 the main shelf element.
   * @param container the receiving container.
   * @param shelf the shelf instance.
   * @param callback optional query callback
   * @return the number of affected items
   */
  Integer updateInGroup(Element2 element2, ElementContainer container, Shelf shelf, LifecycleCallback callback);

  List<Element2> listByStatus(DownloadStatus status, LifecycleCallback callback);

  List<Element2> listAllElements(LifecycleCallback callback);

  List<Element2> listShelfElements(Shelf shelf, LifecycleCallback callback);

  List<Group> listGroups(ElementContainer elementContainer, Shelf shelf, LifecycleCallback callback);

  List<Element2> listShelfElementsFiltered(Shelf shelf, LifecycleCallback callback, QueryClause... clauses);

  /**
   * The isTransient flag is applied together with the given clauses.
   */
  List<Element2> listShelfElementsFlagged(Shelf shelf, LifecycleCallback callback, boolean isTransient, QueryClause... clauses);

  /**
   * Clauses are optional varargs; passing none lists without extra filtering.
   */
  List<Element2> listGroupMembers(ElementContainer container, Shelf shelf, LifecycleCallback callback, QueryClause... clauses);

  List<Element2> listContainers(LifecycleCallback callback);

  List<Element2> listGroupElements(ElementContainer container, Shelf shelf, LifecycleCallback callback, QueryClause... clauses);

  /**
   * Works on the given element and returns nothing, so any result must be read back from the
   * element or a later query.
   */
  void first(Element2 element2, LifecycleCallback callback);

  boolean hasElements(LifecycleCallback callback, Shelf shelfId);

  boolean hasPosition(RealmElementPosition position, LifecycleCallback callback);

  /**
   * @param fqdn the group name
   * @param names the names of elements within this group to match
   * @param callback optional callback to define the lifetime of the data.
   */
  void setNamesFor(String fqdn, String[] names, LifecycleCallback callback);

  /**
   * Removes entries for the given names; the counterpart of setNamesFor.
   */
  void removeNames(List<String> names, LifecycleCallback callback);

  List<String> resolveNames(List<String> names);
}
