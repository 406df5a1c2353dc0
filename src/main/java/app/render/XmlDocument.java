package app.render;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import runtime.lang.WrappedException;

/**
 * A node of a parsed XML text: the document, an element, or text (blank text between elements
 * included).
 */
public final class XmlDocument {
    public static final int DOCUMENT = Node.DOCUMENT_NODE;

    public final int nodeType;
    private final Node node;

    private XmlDocument(Node node) {
        this.node = node;
        this.nodeType = node.getNodeType();
    }

    /**
     * Parses text into a document node. Text that is not well-formed XML throws a
     * WrappedException whose value is the parser's message, a String.
     */
    public static XmlDocument parse(String text) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setValidating(false);
            try {
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (Exception ignored) {
                // Not every parser knows the feature; it only keeps a DOCTYPE from being fetched.
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(null);
            return new XmlDocument(builder.parse(new InputSource(new StringReader(text))));
        } catch (org.xml.sax.SAXException | java.io.IOException e) {
            throw new WrappedException(String.valueOf(e.getMessage()));
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The first child element, or null.
     */
    public XmlDocument firstElement() {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                return new XmlDocument(child);
            }
        }
        return null;
    }

    public String getNodeName() {
        return node.getNodeName();
    }

    /**
     * The text of a text or CDATA node.
     */
    public String getNodeValue() {
        return node.getNodeValue();
    }

    public boolean isText() {
        return nodeType == Node.TEXT_NODE || nodeType == Node.CDATA_SECTION_NODE;
    }

    public boolean isCData() {
        return nodeType == Node.CDATA_SECTION_NODE;
    }

    public boolean attributeExists(String name) {
        return nodeType == Node.ELEMENT_NODE && ((Element) node).hasAttribute(name);
    }

    /**
     * The attribute's value, or null when the element has none of that name.
     */
    public String get(String name) {
        return attributeExists(name) ? ((Element) node).getAttribute(name) : null;
    }

    /**
     * The child nodes: elements, text and CDATA (comments and the like left out).
     */
    public List<XmlDocument> children() {
        List<XmlDocument> result = new ArrayList<>();
        NodeList list = node.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node child = list.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE || child.getNodeType() == Node.TEXT_NODE
                    || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                result.add(new XmlDocument(child));
            }
        }
        return result;
    }

    /**
     * The child elements named name (all of them for null), walked with hasNext and next.
     */
    public Iterator<XmlDocument> elementsNamed(String name) {
        List<XmlDocument> result = new ArrayList<>();
        for (XmlDocument child : children()) {
            if (child.nodeType == Node.ELEMENT_NODE && (name == null || child.getNodeName().equals(name))) {
                result.add(child);
            }
        }
        return result.iterator();
    }
}
