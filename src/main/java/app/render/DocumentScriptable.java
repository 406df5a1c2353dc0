/*
 * Wraps an XmlDocument node so scripts can test attribute names: resolve reports whether the node
 * has the named attribute and refuses document-level nodes. Scripts reach the raw node under "__x"
 * and the resolve method by name; everything else goes to ScriptObject.
 */
package app.render;

import runtime.lang.WrappedException;

public final class DocumentScriptable extends ScriptObject {
    // wrapped document node
    private XmlDocument document;

    public DocumentScriptable(XmlDocument document) {
        this.document = document;
    }

    public final boolean resolve(String name) {
        // A whole-document node is refused with a wrapped exception for any name, instead of
        // answering false.
        if (document.nodeType == XmlDocument.DOCUMENT) {
            throw WrappedException.wrap("Cannot access document attribute " + name);
        }
        return document.attributeExists(name);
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
                // The first script argument is converted to a string before the lookup; the hash
                // match is confirmed with equals.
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
