/*
 * Each node stores a value and a reference to the following node, chained through the constructor;
 * both fields are public and can be relinked directly. Property reads use hash-then-equals
 * dispatch, and other names fall back to ScriptObject.
 */
package app.render;

/**
 * Linked list node exposed to scripts as a table with "item" and "next".
 */
public final class ListNodeScriptable extends ScriptObject {
    public Object item;
    public ListNodeScriptable next;

    /**
     * Passing an existing node as next prepends: new ListNodeScriptable(x, head) becomes the new
     * head.
     */
    public ListNodeScriptable(Object item, ListNodeScriptable next) {
        this.item = item;
        this.next = next;
    }

    @Override
    public final Object getProperty(String p0, boolean p1, boolean p2, boolean p3) {
        return switch (p0.hashCode()) {
            case 3242771 -> {
                if (p0.equals("item")) { yield this.item; }
                yield super.getProperty(p0, p1, p2, p3);
            }
            case 3377907 -> {
                if (p0.equals("next")) { yield this.next; }
                yield super.getProperty(p0, p1, p2, p3);
            }
            default -> super.getProperty(p0, p1, p2, p3);
        };
    }

    @Override
    public final double getNumber(String p0, boolean p1, boolean p2) {
        return switch (p0.hashCode()) {
            case 3242771 -> {
                if (p0.equals("item")) { yield ValueConverter.toDouble(this.item); }
                yield super.getNumber(p0, p1, p2);
            }
            default -> super.getNumber(p0, p1, p2);
        };
    }

    @Override
    public final void listProperties(ValueList p0) {
        p0.add("next");
        p0.add("item");
        super.listProperties(p0);
    }
}
