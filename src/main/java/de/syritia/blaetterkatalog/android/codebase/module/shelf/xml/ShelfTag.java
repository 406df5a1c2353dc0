/*
 * End-tag handlers that fold parsed data into the shelf model. Each constant's matches checks the
 * tag name and, for most tags, the top of the tag stack in ParserState. Its handle pops the tag
 * stack and attaches the finished data to its parent. An edition becomes a model element added to
 * the innermost open container, and products and relations attach to the current element. Group
 * text fills the open group's attributes, and a closing group gets its identifier. Closing root
 * sorts the whole tree. Identifiers come from the id fallback chain in resolveId and pass through
 * FileNames.sanitize.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.xml;

import de.syritia.blaetterkatalog.android.codebase.app.http.FileNames;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ProductContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.RelationContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfException;

import timber.log.Timber;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public enum ShelfTag implements TagHandler<ParserState> {
  EDITION {
    @Override
    public boolean matches(String tag, ParserState state) {
      return "edition".equals(tag) && state.isEdition();
    }

    @Override
    public void handle(XmlPullParser parser, ParserState state) throws IOException, XmlPullParserException {
      // The edition tag is popped before conversion, so a missing ID only skips this edition and
      // leaves the tag stack consistent.
      state.getTagStack().pop();
      try {
        // The current element must be a ProductRelationContainer; the converted copy, not the raw
        // container, goes into the shelf.
        Element2 inner = toModel((ProductRelationContainer) state.getCurrent());
        state.getGroupStack().peek().addElement(inner);
      } catch (ShelfException e) {
        Timber.w("Could not find an ID for edition '%s'.",
            state.getCurrent());
      }
    }
  },
  PRODUCT {
    @Override
    public boolean matches(String tag, ParserState state) {
      return "product".equals(tag) && state.isProduct();
    }

    @Override
    public void handle(XmlPullParser parser, ParserState state) throws IOException, XmlPullParserException {
      state.getTagStack().pop();
      // Invalid or non-single-retail products are silently skipped.
      if (state.hasValidProduct()) {
        ((ProductContainer) state.getCurrent()).addProduct(state.getProduct());
      }
    }
  },
  GROUP {
    @Override
    public boolean matches(String tag, ParserState state) {
      // Unlike the other tags, a closing group matches by name alone, without checking the top of
      // the tag stack.
      return "group".equals(tag);
    }

    @Override
    public void handle(XmlPullParser parser, ParserState state) throws IOException, XmlPullParserException {
      try {
        // Popping closes the innermost open group; later editions then go to its parent.
        Group element = (Group) state.getGroupStack().pop();
        element.setIdentifier(toCatalogId(element));
        element.setPurchased(true);
        state.getTagStack().pop();
      } catch (ShelfException e) {
        Timber.w("Could not find an ID for edition '%s'", state.getCurrent());
      }
    }
  },
  GROUPTEXT {
    @Override
    public boolean matches(String tag, ParserState state) {
      return "grouptext".equals(tag) && state.isGroupText();
    }

    @Override
    public void handle(XmlPullParser parser, ParserState state) {
      state.getTagStack().pop();
      try {
        Group element = (Group) state.getGroupStack().peek();
        // Copies headline and text from the current GroupText into the open group's attributes,
        // overwriting earlier values under these keys.
        element.getAttributes().put("headline", state.getItem().getHeadline());
        element.getAttributes().put("text", state.getItem().getText());
      } catch (ShelfException e) {
        Timber.w("Could not find an ID for edition '%s'", state.getCurrent());
      }
    }
  },
  RELATION {
    @Override
    public boolean matches(String tag, ParserState state) {
      return "relation".equals(tag) && state.isRelation();
    }

    @Override
    public void handle(XmlPullParser parser, ParserState state) throws IOException, XmlPullParserException {
      state.getTagStack().pop();
      ((RelationContainer) state.getCurrent()).addRelation(state.getRelation());
    }
  },
  EDITION_SUPPLEMENT {
    @Override
    public boolean matches(String tag, ParserState state) {
      return state.isEditionSupplement() && "edition_supplement".equals(tag);
    }

    @Override
    public void handle(XmlPullParser parser, ParserState state) {
      state.getTagStack().pop();
      // The supplement is built from the last finished element, so it must have been completed
      // before this closing tag.
      state.getRelation().setEditionSupplement(toModel((ProductRelationContainer) state.getLast()));
    }
  },
  ROOT {
    @Override
    public boolean matches(String tag, ParserState state) {
      return "root".equals(tag);
    }

    @Override
    public void handle(XmlPullParser parser, ParserState state) throws IOException, XmlPullParserException {
      // Runs once the whole document has been read, so every nested group is sorted and numbered
      // in one pass.
      sorter.sortRecursively(state.getShelf().getElements());
    }
  };

  /**
   * Shared across all constants.
   */
  private static final SortOrderComparator sorter = new SortOrderComparator();

  private static String toCatalogId(Element2 element) {
    return normalizeId(resolveId(element));
  }

  private static String normalizeId(String id) {
    return FileNames.sanitize(id);
  }

  /**
   * Picks the first attribute present in the order id, cat_id, cat_url; a cat_url-only element
   * gets the decimal string of the URL's hashCode. With none of them set, it throws
   * ShelfException, which the callers catch and log.
   */
  private static String resolveId(Element2 element) {
    if ((element.getAttribute("id") != null)) {
      return element.getAttribute("id");
    } else if (element.getAttribute("cat_id") != null) {
      return element.getAttribute("cat_id");
    } else if (element.getAttribute("cat_url") != null) {
      return String.valueOf(element.getAttribute("cat_url").hashCode());
    } else {
      throw new ShelfException();
    }
  }

  /**
   * The element class comes from the "type" attribute. The new element takes the same attributes
   * map, and its identifier is resolved from those attributes.
   */
  private static Element2 toModel(ProductRelationContainer from) {
    Element2 to = ElementType.createByName(from.getAttribute("type"));
    to.setName(from.getName());
    to.setAttributes(from.getAttributes());
    to.setIdentifier(toCatalogId(to));
    if (ElementType.CATALOG.equals(to.getType())) {
      Catalog catalog = (Catalog) to;
      catalog.setProducts(from.getProducts());
      catalog.setRelations(from.getRelations());
      // A catalog is marked purchased only when hasChildren is true; every other type is always
      // purchased.
      to.setPurchased(hasChildren(from));
    } else {
      to.setPurchased(true);
    }
    return to;
  }

  /**
   * Returns false only when there is at least one product and every product has transaction ID
   * "0". With IDs "0" and "0" the result is false; with "0" and "17" it is true; with no products
   * it is true.
   */
  private static boolean hasChildren(ProductRelationContainer from) {
    if (hasNoProducts(from)) {
      return Boolean.TRUE;
    }

    if (hasNonZeroProduct(from)) {
      return Boolean.TRUE;
    }

    return Boolean.FALSE;
  }

  private static boolean hasNoProducts(ProductRelationContainer from) {
    return from.getProducts() == null || from.getProducts().size() == 0;
  }

  private static boolean hasNonZeroProduct(ProductRelationContainer from) {
    for (Product product : from.getProducts()) {
      if (!"0".equals(product.getTransactionId())) {
        return Boolean.TRUE;
      }
    }

    return Boolean.FALSE;
  }

}
