/*
 * Wraps an XmlDocument so scripts can collect its elements by name: resolve walks the iterator
 * from elementsNamed and returns a new NodeList2 of XmlNode wrappers. The raw document is exposed
 * as "__x", and other property and method names fall back to ScriptObject.
 */
package app.render;

public final class NodeListScriptable extends ScriptObject {
    private XmlDocument document;

    public NodeListScriptable(XmlDocument document) {
        this.document = document;
    }

    public final NodeList2 resolve(String pattern) {
        // A fresh list is built on each call, so results from earlier calls are unaffected; with
        // no matches it stays empty.
        NodeList2 result = new NodeList2();
        Object iterator = document.elementsNamed(pattern);

        while (true) {
            // The iterator is driven through script-level hasNext and next calls, and the loop
            // stops as soon as hasNext converts to false.
            Object iterResult = ValueConverter.callMethod(iterator, "hasNext", null);
            if (!ValueConverter.toBoolean(iterResult)) break;
            XmlDocument node = (XmlDocument) ValueConverter.callMethod(iterator, "next", null);
            XmlNode xmlNode = new XmlNode(node);
            result.add(xmlNode);
        }

        return result;
    }

    @Override
    public final Object getProperty(String p0, boolean p1, boolean p2, boolean p3) {
        return switch (p0.hashCode()) {
            case 94360 -> {
                if (p0.equals("__x")) { yield this.document; }
                yield super.getProperty(p0, p1, p2, p3);
            }
            case 1097368044 -> {
                if (p0.equals("resolve")) { yield new LuaMethodRef(this, "resolve"); }
                yield super.getProperty(p0, p1, p2, p3);
            }
            default -> super.getProperty(p0, p1, p2, p3);
        };
    }

    @Override
    public final Object callMethod(String p0, ValueList p1) {
        return switch (p0.hashCode()) {
            case 1097368044 -> {
                if (p0.equals("resolve")) { yield this.resolve(ValueConverter.toStr(p1.get(0))); }
                yield super.callMethod(p0, p1);
            }
            default -> super.callMethod(p0, p1);
        };
    }

    @Override
    public final void listProperties(ValueList p0) {
        p0.add("__x");
        super.listProperties(p0);
    }
}
