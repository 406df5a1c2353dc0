/*
 * Holds the mutable state shared by the tag handlers during one shelf parse. This covers a stack
 * of open containers with the Shelf at the bottom, a stack of open tags, and the element being
 * built together with the one before it. It also holds the current product, relation and group
 * text, plus an optional error map. Each is* check looks only at the top of the tag stack, so
 * handlers must push and pop tags in pairs to keep those checks correct. shelfOrThrow ends the
 * parse and prefers a reported error over the built shelf.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.xml;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.GroupText;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Relation;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.parser.ShelfErrorException;

import java.util.Map;
import java.util.Stack;

class ParserState {

  /**
   * Innermost open container is on top; the shelf pushed in the constructor stays at the bottom.
   */
  private final Stack<ElementContainer> groupStack = new Stack<>();
  private final Stack<Tag> tagStack = new Stack<>();
  private Map<String, String> errors;
  private Shelf shelf = new Shelf();
  /**
   * last holds the element finished before current; EDITION_SUPPLEMENT builds from it rather than
   * from current.
   */
  private Element2 current = null, last = null;
  private GroupText item;
  private Product product;
  private Relation relation;

  ParserState() {
    groupStack.push(shelf);
  }

  Stack<ElementContainer> getGroupStack() {
    return groupStack;
  }

  Stack<Tag> getTagStack() {
    return tagStack;
  }

  Shelf getShelf() {
    return shelf;
  }

  Element2 getCurrent() {
    return current;
  }

  void setCurrent(Element2 current) {
    this.current = current;
  }

  public Element2 getLast() {
    return last;
  }

  void setLast(Element2 element) {
    this.last = element;
  }

  Product getProduct() {
    return product;
  }

  /**
   * A product counts only if one is set and it is single retail; other products are dropped by the
   * PRODUCT handler.
   */
  boolean hasValidProduct() {
    return product != null && product.isSingleRetail();
  }

  void setProduct(Product product) {
    this.product = product;
  }

  void setRelation(Relation relation) {
    this.relation = relation;
  }

  Relation getRelation() {
    return relation;
  }

  GroupText getItem() {
    return item;
  }

  void setItem(GroupText item) {
    this.item = item;
  }


  /**
   * Returns false on an empty tag stack instead of throwing EmptyStackException; the other is*
   * checks work the same way.
   */
  boolean isEdition() {
    return hasTag() && Tag.EDITION.equals(tagStack.peek());
  }

  private boolean hasTag() {
    return !tagStack.isEmpty();
  }

  boolean isGroup() {
    return hasTag() && Tag.GROUP.equals(tagStack.peek());
  }

  boolean isProduct() {
    return hasTag() && Tag.PRODUCT.equals(tagStack.peek());
  }

  boolean isGroupText() {
    return hasTag() && Tag.GROUPTEXT.equals(tagStack.peek());
  }

  boolean isRelation() {
    return hasTag() && Tag.RELATION.equals(tagStack.peek());
  }

  boolean isEditionSupplement() {
    return hasTag() && Tag.EDITION_SUPPLEMENT.equals(tagStack.peek());
  }

  void setErrors(Map<String, String> errors) {
    this.errors = errors;
  }

  /**
   * A non-null error map wins even if a shelf was built, so callers get an exception instead of a
   * partial shelf.
   */
  Shelf shelfOrThrow() throws ShelfErrorException {
    if (errors != null) {
      throw new ShelfErrorException(errors);
    }
    return getShelf();
  }

  enum Tag {
    EDITION, GROUP, PRODUCT, GROUPTEXT, RELATION, EDITION_SUPPLEMENT
  }

}
