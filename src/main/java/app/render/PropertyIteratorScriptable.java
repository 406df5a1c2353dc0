package app.render;

/**
 * Script wrapper whose "resolve" reports whether the node has at least one child element with the
 * given name.
 */
public final class PropertyIteratorScriptable extends ShelfFileRealmProxy {
    private ShelfSourceRealmProxy document;

    public PropertyIteratorScriptable(ShelfSourceRealmProxy document) {
        this.document = document;
    }

    public final boolean hasNextItem(String propertyName) {
        // Only hasNext is asked. No element is taken from the iterator, so nothing is consumed by
        // the check.
        Object iterator = this.document.elementsNamed(propertyName);
        return LuaUtil.toBool(LuaUtil.callField(iterator, "hasNext", null));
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
                if (p0.equals("resolve")) { yield this.hasNextItem(LuaUtil.toString(p1.get(0))); }
                yield super.callMethod(p0, p1);
            }
            default -> super.callMethod(p0, p1);
        };
    }

    @Override
    public final void listProperties(ValueList p0) {
        p0.push("__x");
        super.listProperties(p0);
    }
}
