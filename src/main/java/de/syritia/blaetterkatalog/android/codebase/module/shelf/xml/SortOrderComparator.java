/*
 * Orders shelf elements by their "order" attribute parsed as BigDecimal, so "1.5" sorts before "2"
 * and "2" before "10". The recursive sort only reorders a list when every element has a parseable
 * order. It then numbers positions and descends into containers.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.xml;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

import timber.log.Timber;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Compares shelf elements by their numeric "order" attribute.
 */
public class SortOrderComparator implements Comparator {
  @Override
  public int compare(Object o1, Object o2) {
    Element2 ep1 = (Element2) o1;
    Element2 ep2 = (Element2) o2;
    return compareByOrder(ep1, ep2);
  }

  /**
   * A single missing or non-numeric order leaves the whole list in document order.
   */
  public boolean hasOrderForAll(List<? extends Element2> list) {
    for (Element2 element : list) {
      if (element.getAttribute("order") == null) {
        return false;
      }
      try {
        new BigDecimal(element.getAttribute("order"));
      } catch (NumberFormatException e) {
        Timber.v("Could not parse %s as number", element.getAttribute("order"));
        return false;
      }
    }
    return true;
  }

  /**
   * Throws NumberFormatException on a missing or bad value, so callers check with hasOrderForAll
   * first.
   */
  public int compareByOrder(Element2 ep1, Element2 ep2) {
    return new BigDecimal(ep1.getAttribute("order")).compareTo(
        new BigDecimal(ep2.getAttribute("order")));
  }

  public void sortRecursively(List<? extends Element2> list) {
    if (hasOrderForAll(list)) {
      Collections.sort(list, this);
    }
    // Indices are assigned whether or not the list was sorted, so sort order always matches the
    // final position.
    for (Integer i = 0; i < list.size(); i++) {
      list.get(i).setSortOrder(i);
    }

    for (Element2 element : list) {
      if (element.isContainer()) {
        // Containers are assumed to be Group instances.
        sortRecursively(((Group) element).getElements());
      }
    }
  }

}
