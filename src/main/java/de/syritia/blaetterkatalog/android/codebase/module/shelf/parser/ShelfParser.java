/*
 * Loads a shelf from an XML stream by delegating to the xml package's ShelfParser. If the root
 * then holds exactly one element and that element is a container, it flattens the root to that
 * group's children. It logs the elapsed time and wraps XmlPullParserException and IOException in
 * ShelfParseException. ShelfErrorException is not caught here and reaches the caller unchanged.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parser;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import timber.log.Timber;

import org.xmlpull.v1.XmlPullParserException;

public class ShelfParser {

  public Shelf parse(InputStream inputStream) throws ShelfParseException, ShelfErrorException {
    Timber.d("parsing shelf start");
    try {
      long start = System.currentTimeMillis();
      Shelf value = new de.syritia.blaetterkatalog.android.codebase.module.shelf.xml.ShelfParser().parseShelf(inputStream);
      // If the root holds only a single group, its children are lifted
      // directly into the root of the shelf.
      if (value.getElements().size() == 1 && value.getElements().get(0).isContainer()) {
        Timber.i("found shelf with only one group in root. Moving all sub elements into root");
        // The cast assumes that a root container is a Group. Removing index 0 before addAll keeps
        // the children in their own order, so root [G(a, b)] becomes [a, b].
        List<Element2> subElements = ((Group) value.getElements().get(0)).getElements();
        value.getElements().remove(0);
        value.getElements().addAll(subElements);
      }

      Timber.d("parsing took %s ms", Long.toString(System.currentTimeMillis() - start));
      return value;
    } catch (XmlPullParserException | IOException e) {
      throw new ShelfParseException("Could not load shelf xml", e);
    }
  }

}
