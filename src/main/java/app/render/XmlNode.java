package app.render;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import runtime.lang.WrappedException;

/**
 * Reads an element of a parsed XML text by name: att.resolve(a) is the attribute a, has.resolve(a)
 * whether it is there; node.resolve(e) is the first child element e, hasNode.resolve(e) whether
 * there is one, nodes.resolve(e) all of them. A missing attribute or element read through att or
 * node throws a WrappedException with a String value.
 */
public final class XmlNode {
    public final AttributeAccess att;
    public final DocumentScriptable has;
    public final ElementAccess node;
    public final PropertyIteratorScriptable hasNode;
    public final NodeListScriptable nodes;
    private final XmlDocument x;

    public XmlNode(XmlDocument x) {
        this.x = x;
        this.att = new AttributeAccess(x);
        this.has = new DocumentScriptable(x);
        this.node = new ElementAccess(x);
        this.hasNode = new PropertyIteratorScriptable(x);
        this.nodes = new NodeListScriptable(x);
    }

    public String getName() {
        return x.getNodeName();
    }

    /**
     * The text of an element that holds one text or CDATA node (blank text around a CDATA
     * allowed); anything else throws a WrappedException with a String value.
     */
    public String getInnerData() {
        List<XmlDocument> content = x.children();
        if (content.size() == 1 && content.get(0).isText()) {
            return content.get(0).getNodeValue();
        }
        XmlDocument data = null;
        for (XmlDocument child : content) {
            if (child.isCData() && data == null) {
                data = child;
            } else if (!child.isText() || child.isCData() || !child.getNodeValue().trim().isEmpty()) {
                data = null;
                break;
            }
        }
        if (data == null) {
            throw new WrappedException(getName() + " does not have data");
        }
        return data.getNodeValue();
    }

    /**
     * The child elements, walked with hasNext and next.
     */
    public Iterator<XmlNode> getElements() {
        List<XmlNode> elements = new ArrayList<>();
        for (Iterator<XmlDocument> it = x.elementsNamed(null); it.hasNext(); ) {
            elements.add(new XmlNode(it.next()));
        }
        return elements.iterator();
    }

    public static final class AttributeAccess {
        private final XmlDocument x;

        AttributeAccess(XmlDocument x) {
            this.x = x;
        }

        public String resolve(String name) {
            String value = x.get(name);
            if (value == null) {
                throw new WrappedException(x.getNodeName() + " is missing attribute " + name);
            }
            return value;
        }
    }

    public static final class ElementAccess {
        private final XmlDocument x;

        ElementAccess(XmlDocument x) {
            this.x = x;
        }

        public XmlNode resolve(String name) {
            Iterator<XmlDocument> it = x.elementsNamed(name);
            if (!it.hasNext()) {
                throw new WrappedException(x.getNodeName() + " is missing element " + name);
            }
            return new XmlNode(it.next());
        }
    }
}
