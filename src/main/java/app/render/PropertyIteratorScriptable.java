/*
 * Lets scripts ask through resolve whether an XmlDocument contains any element of a given name;
 * the raw document is exposed as "__x", and other names go to ScriptObject.
 */
package app.render;

public final class PropertyIteratorScriptable extends ScriptObject {
    private XmlDocument document;

    public PropertyIteratorScriptable(XmlDocument document) {
        this.document = document;
    }

    public final boolean resolve(String propertyName) {
        // Only the first hasNext is checked, so one match is enough for true and no element is
        // read; a new iterator is built on each call.
        Object iterator = this.document.elementsNamed(propertyName);
        return ValueConverter.toBoolean(ValueConverter.callMethod(iterator, "hasNext", null));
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
                // The argument is converted to a string, and a hash hit is confirmed with equals
                // before calling.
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
