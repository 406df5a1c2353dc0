package app.render;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Values by page index.
 */
public final class PageMap {
    private final HashMap<Integer, Object> values = new HashMap<>();

    public Object get(int key) {
        return values.get(key);
    }

    public void put(int key, Object value) {
        values.put(key, value);
    }

    public boolean remove(int key) {
        return values.remove(key) != null;
    }

    /**
     * An iterator over the indexes, walked with hasNext and next.
     */
    public Iterator<Integer> keys() {
        return values.keySet().iterator();
    }
}
