package app.render;

/**
 * A singly linked list that keeps the order things were added in; walk it from head along the
 * nodes' next.
 */
public final class NodeList2 {
    public ListNodeScriptable head;
    public int length;
    private ListNodeScriptable tail;

    public void add(Object item) {
        ListNodeScriptable node = new ListNodeScriptable(item, null);
        if (tail == null) {
            head = node;
        } else {
            tail.next = node;
        }
        tail = node;
        length++;
    }
}
