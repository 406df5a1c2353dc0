/*
 * Walks a singly linked chain of ListNodeScriptable nodes for scripts, one item per next call,
 * with head exposed as a property. hasNext reports whether a node remains, and next returns its
 * item and steps head forward.
 */
package app.render;

public final class NodeIterator extends ScriptObject {
    private ListNodeScriptable head;

    public NodeIterator(ListNodeScriptable head) {
        this.head = head;
    }

    @Override
    public final Object getProperty(String name, boolean selfCall, boolean internal, boolean notFoundAllowed) {
        switch (name) {
            case "hasNext":
                return new LuaMethodRef(this, "hasNext");
            case "next":
                return new LuaMethodRef(this, "next");
            case "head":
                return head;
        }
        return super.getProperty(name, selfCall, internal, notFoundAllowed);
    }

    @Override
    public final Object invoke(String name, ValueList args) {
        switch (name) {
            case "hasNext":
                return this.head != null;
            // Must follow a true hasNext, since head is dereferenced with no null check.
            case "next":
                Object data = head.item;
                head = head.next;
                return data;
        }
        return super.invoke(name, args);
    }

    @Override
    public final void collectKeys(ValueList keys) {
        keys.add("head");
        super.collectKeys(keys);
    }
}
