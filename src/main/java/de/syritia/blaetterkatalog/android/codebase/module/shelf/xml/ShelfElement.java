/*
 * Maps the start tags of a shelf XML document to handlers that build the shelf model in a shared
 * ParserState. ShelfParser tries the constants in declaration order and runs only the first whose
 * matches returns true, so the order is part of the logic: tag-specific constants come before the
 * catch-all constants that accept any tag while the state is inside a group text, supplement,
 * relation, product, edition or group. Structural handlers push a marker onto the tag stack and
 * create the object that later child tags fill.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.xml;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.GroupText;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Relation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML tags handled by the shelf
 */
public enum ShelfElement implements TagHandler<ParserState> {
    /**
     * Matches in any state. The identifier follows getKey, while rootIdentifier is the raw id and
     * may be null: <root name="Main"> gives identifier Main, name Main and no root identifier.
     */
    ROOT {
        @Override
        public boolean matches(String tag, ParserState state) {
            return "root".equals(tag);
        }

        @Override
        public void handle(XmlPullParser xmlParser, ParserState state) {
            state.getShelf().setIdentifier(getKey(xmlParser));
            state.getShelf().setName(getAttribute(xmlParser, "name"));
            state.getShelf().setRootIdentifier(getAttribute(xmlParser, "id"));
        }
    },
    /**
     * Copies every attribute of the error tag into a new map and hands it to the state, replacing
     * any map set by an earlier error tag.
     */
    ERROR {
        @Override
        public boolean matches(String tag, ParserState state) {
            return "error".equals(tag);
        }

        @Override
        public void handle(XmlPullParser xmlParser, ParserState state) throws IOException, XmlPullParserException {
            Map<String, String> errorAttributes = new HashMap<>();
            for (int i=0; i<xmlParser.getAttributeCount(); i++) {
                errorAttributes.put(xmlParser.getAttributeName(i), xmlParser.getAttributeValue(i));
            }
            state.setErrors(errorAttributes);
        }
    },
    /**
     * Matches the wrapper only to stop dispatch, so the later catch-all constants never read it as
     * a value; the handler does nothing.
     */
    GROUPS {
        @Override
        public boolean matches(String tag, ParserState state) {
            return "groups".equals(tag);
        }

        @Override
        public void handle(XmlPullParser xmlParser, ParserState state) {

        }
    },
    /**
     * Only earlier constants that test a different tag name precede this one, so a group tag
     * inside a group always becomes that group's child.
     */
    GROUP {
        @Override
        public boolean matches(String tag, ParserState state) {
            return "group".equals(tag);
        }

        @Override
        public void handle(XmlPullParser xmlParser, ParserState state) {
            state.getTagStack().push(ParserState.Tag.GROUP);
            Group group = new Group();
            copyAttributes(xmlParser, group);
            ((ElementContainer) state.getGroupStack().peek()).addElement(group);
            state.getGroupStack().push(group);
        }
    },
    GROUPTEXT {
        @Override
        public boolean matches(String tag, ParserState state) {
            return "grouptext".equals(tag);
        }

        @Override
        public void handle(XmlPullParser xmlParser, ParserState state) {
            state.getTagStack().push(ParserState.Tag.GROUPTEXT);
            // A fresh GroupText becomes the state's item, which the headline and text children
            // then fill.
            state.setItem(new GroupText());
        }
    },
    GROUPTEXT_ATTRIBUTE {
        @Override
        public boolean matches(String tag, ParserState state) {
            // Accepts any tag while the state reports a group text, so children other than
            // headline and text are consumed here and ignored.
            return state.isGroupText();
        }

        @Override
        public void handle(XmlPullParser xmlParser, ParserState state) throws IOException, XmlPullParserException {
            switch (xmlParser.getName().toLowerCase()) {
                case "headline":
                    // nextText reads the element's text and leaves the parser on its end tag.
                    state.getItem().setHeadline(xmlParser.nextText().trim());
                    break;
                case "text":
                    state.getItem().setText(xmlParser.nextText().trim());
                    break;
            }
        }
    },
    /**
     * Like GROUPS, matched only so the wrapper stops dispatch.
     */
    EDITIONS {
        @Override
        public boolean matches(String tag, ParserState state) {
            return "editions".equals(tag);
        }

        @Override
        public void handle(XmlPullParser xmlParser, ParserState state) throws IOException, XmlPullParserException {
        }
    },
    EDITION {
        @Override
        public boolean matches(String tag, ParserState state) {
            return "edition".equals(tag);
        }

        @Override
        public void handle(XmlPullParser xmlParser, ParserState state) {
            state.getTagStack().push(ParserState.Tag.EDITION);
            // Each edition replaces the state's current element with a new container holding all
            // of the tag's attributes; its child value tags later fill it through
            // EDITION_ATTRIBUTE.
            state.setCurrent(new ProductRelationContainer());
            copyAttributes(xmlParser, state.getCurrent());
        }
    },
    /**
     * Declared before EDITION_ATTRIBUTE, which would otherwise accept the product tag inside an
     * edition and store it as a named value.
     */
    EDITION_PRODUCT {
        @Override
        public boolean matches(String tag, ParserState state) {
            return state.isEdition() && "product".equals(tag);
        }

        @Override
        public void handle(XmlPullParser xmlParser, ParserState state) {
            state.getTagStack().push(ParserState.Tag.PRODUCT);
            state.setProduct(new Product());
        }
    },
    /**
     * Placed before EDITION_ATTRIBUTE for the same reason as EDITION_PRODUCT.
     */
    RELATION {
        @Override
        public boolean matches(String tag, ParserState state) {
            return state.isEdition() && "relation".equals(tag);
        }

        @Override
        public void handle(XmlPullParser xmlParser, ParserState state) {
            state.getTagStack().push(ParserState.Tag.RELATION);
            state.setRelation(new Relation());
        }
    },
    EDITION_SUPPLEMENT {
        @Override
        public boolean matches(String tag, ParserState state) {
            return state.isRelation() && "edition_supplement".equals(tag);
        }

        @Override
        public void handle(XmlPullParser xmlParser, ParserState state) {
            state.getTagStack().push(ParserState.Tag.EDITION_SUPPLEMENT);
            // The supplement is kept as the state's last element, apart from the current edition.
            state.setLast(new ProductRelationContainer());
            copyAttributes(xmlParser, state.getLast());
            // The relation's label is the supplement's id attribute, null when the tag has none.
            state.getRelation().setLabel(getAttribute(xmlParser, "id"));
        }
    },
    /**
     * Declared before RELATION_ATTRIBUTE, so a tag for which both predicates hold goes to the
     * supplement.
     */
    EDITION_SUPPLEMENT_ATTRIBUTE {
        @Override
        public boolean matches(String tag, ParserState state) {
            return state.isEditionSupplement();
        }

        @Override
        public void handle(XmlPullParser xmlParser, ParserState state) throws IOException, XmlPullParserException {
            readSupplementValue(state.getLast(), xmlParser);
        }
    },
    RELATION_ATTRIBUTE {
        @Override
        public boolean matches(String tag, ParserState state) {
            // Any tag inside a relation matches, so only relationtype is stored and other tags
            // stop here instead of reaching EDITION_ATTRIBUTE.
            return state.isRelation();
        }

        @Override
        public void handle(XmlPullParser xmlParser, ParserState state) throws IOException, XmlPullParserException {
            String name = xmlParser.getName().toLowerCase();
            switch (name) {
                case "relationtype":
                    state.getRelation().setRelationType(xmlParser.nextText().trim());
                    break;
            }
        }
    },
    EDITION_PRODUCT_ATTRIBUTE {
        @Override
        public boolean matches(String tag, ParserState state) {
            // Tags inside a product other than the five names below match and are ignored.
            return state.isProduct();
        }

        @Override
        public void handle(XmlPullParser xmlParser, ParserState state) throws IOException, XmlPullParserException {
            switch (xmlParser.getName().toLowerCase()) {
                case "prod_ident":
                    state.getProduct().setProductIdent(xmlParser.nextText().trim());
                    break;
                case "info":
                    state.getProduct().setInfo(xmlParser.nextText().trim());
                    break;
                case "valid_duration":
                    state.getProduct().setValidDuration(xmlParser.nextText().trim());
                    break;
                case "consumable":
                    // Only the text 1 counts as consumable: " 1 " is true after trimming, while
                    // true or yes give false.
                    state.getProduct().setConsumable("1".equalsIgnoreCase(xmlParser.nextText().trim()));
                    break;
                case "trans_id":
                    state.getProduct().setTransactionId(xmlParser.nextText().trim());
                    break;
            }
        }
    },
    EDITION_ATTRIBUTE {
        @Override
        public boolean matches(String tag, ParserState state) {
            // The products and relations wrappers are excluded so they are not stored as
            // attributes of the edition.
            return state.isEdition()
                    && !"products".equals(tag)
                    && !"relations".equals(tag);
        }

        @Override
        public void handle(XmlPullParser xmlParser, ParserState state) throws IOException, XmlPullParserException {
            readNamedValue(state.getCurrent(), xmlParser);
        }
    },
    /**
     * Last in order, so it catches any remaining tag inside a group and stores it as a named value
     * on the innermost group.
     */
    GROUP_ATTRIBUTE {
        @Override
        public boolean matches(String tag, ParserState state) {
            return state.isGroup();
        }

        @Override
        public void handle(XmlPullParser xmlParser, ParserState state) throws IOException, XmlPullParserException {
            readNamedValue((Element2) state.getGroupStack().peek(), xmlParser);
        }
    };

    /**
     * Returns the id attribute, else the name attribute, else "root".
     *
     * @param xmlParser the parser
     * @return the key value
     */
    private static String getKey(XmlPullParser xmlParser) {
        // For <root id="42" name="Main"> the key is 42.
        if (getAttribute(xmlParser, "id") != null) {
            return getAttribute(xmlParser, "id");
        } else if (getAttribute(xmlParser, "name") != null) {
            return getAttribute(xmlParser, "name");
        } else return "root";
    }

    private static void copyAttributes(XmlPullParser xmlParser, Element2 element2Impl) {
        // A key already present in the element's attribute map is overwritten.
        for (int i=0; i < xmlParser.getAttributeCount(); i++) {
            element2Impl.getAttributes().put(xmlParser.getAttributeName(i), xmlParser.getAttributeValue(i));
        }
    }

    /**
     * Convenience getter to read attributes of the current element.
     *
     * @param xmlParser the parser.
     * @param attribute the attribute to read
     * @return the attribute as string
     */
    private static String getAttribute(XmlPullParser xmlParser, String attribute) {
        // A null namespace looks up the attribute without a namespace; an absent attribute gives
        // null, which getKey relies on.
        return xmlParser.getAttributeValue(null, attribute);
    }

    private static String getTrimmedText(XmlPullParser xmlPullParser) {
        // getText returns null when the parser stands on a start or end tag, as after an empty
        // element, so callers must handle null.
        String text = xmlPullParser.getText();
        return (text == null) ? null : text.trim();
    }

    /**
     * Reads the next value of the given parser and stores it within the given element.
     * <p>
     * The content referenced by the parser needs to be in the following format:
     * <pre>
     *     {@literal <tag_id />}
     *     {@literal <tag_id>content</tag_id>}
     * </pre>
     * </p>
     *
     * @param element2    the receiving element
     * @param xmlParser the parser with a valid reader.
     */
    private static void readNamedValue(Element2 element2, XmlPullParser xmlParser)
            throws IOException, XmlPullParserException {
        // The key keeps the tag's original case, although dispatch matched on its lowercase form.
        String name = xmlParser.getName();
        // One step forward lands on the text of <tag>content</tag> or on the end tag of <tag />;
        // for <title> Summer </title> the value stored under title is Summer.
        xmlParser.next();
        String content = getTrimmedText(xmlParser);
        if (content != null) {
            element2.getAttributes().put(name, content);
        }
        // Handle naming.
        if ("name".equals(name)) {
            element2.setName(content);
        }
    }

    /**
     * Handles the values of supplement elements.
     * <p>
     * Supplement tags are prefixed with supplement_, which is stripped before storing.
     * </p>
     *
     * @param element2    the receiving element
     * @param xmlParser the parser with a valid reader.
     */
    private static void readSupplementValue(Element2 element2, XmlPullParser xmlParser)
            throws IOException, XmlPullParserException {
        // replace removes every occurrence, not only a leading one: supplement_name becomes name
        // and so also sets the element's name.
        String name = xmlParser.getName().replace("supplement_", "");
        xmlParser.next();
        String content = getTrimmedText(xmlParser);
        if (content != null) {
            element2.getAttributes().put(name, content);
        }
        // Handle naming.
        if ("name".equals(name)) {
            element2.setName(content);
        }
    }
}
