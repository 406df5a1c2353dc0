package app.render;

/**
 * Values by string key, in an open-addressing table. A slot's state is 0 while it is free and
 * otherwise the key's hash with bit 1 set; keys() walks the used slots with SetFlagIterator and
 * NamedArrayIterator, which leave the slot last returned in currentIndex and currentKey, so that
 * a get of that key right after needs no search.
 */
public final class DataMap {
    public String[] keys;
    public Object[] values;
    public int[] states;
    public int currentIndex = -1;
    public String currentKey;
    private int size;

    public DataMap() {
        keys = new String[16];
        values = new Object[16];
        states = new int[16];
    }

    /**
     * Null when the key has no value.
     */
    public Object get(String key) {
        if (currentKey != null && currentKey.equals(key)) {
            return values[currentIndex];
        }
        int slot = find(key);
        if (slot < 0) {
            return null;
        }
        currentIndex = slot;
        currentKey = key;
        return values[slot];
    }

    public void put(String key, Object value) {
        int slot = find(key);
        if (slot >= 0) {
            values[slot] = value;
            return;
        }
        if ((size + 1) * 4 > states.length * 3) {
            grow();
        }
        int state = state(key);
        slot = state & (states.length - 1);
        while (states[slot] != 0) {
            slot = (slot + 1) & (states.length - 1);
        }
        states[slot] = state;
        keys[slot] = key;
        values[slot] = value;
        size++;
    }

    /**
     * An object whose hasNext and next walk the keys, in slot order.
     */
    public Object keys() {
        int[] cursor = {0};
        return new PropertyTable(new String[]{"hasNext", "next"},
                new Object[]{new SetFlagIterator(states.length, cursor, this), new NamedArrayIterator(cursor, this)},
                new String[0], new double[0]);
    }

    private static int state(String key) {
        return key.hashCode() | 2;
    }

    private int find(String key) {
        int state = state(key);
        int slot = state & (states.length - 1);
        while (states[slot] != 0) {
            if (states[slot] == state && keys[slot].equals(key)) {
                return slot;
            }
            slot = (slot + 1) & (states.length - 1);
        }
        return -1;
    }

    private void grow() {
        String[] oldKeys = keys;
        Object[] oldValues = values;
        int[] oldStates = states;
        keys = new String[oldStates.length * 2];
        values = new Object[oldStates.length * 2];
        states = new int[oldStates.length * 2];
        size = 0;
        currentIndex = -1;
        currentKey = null;
        for (int i = 0; i < oldStates.length; i++) {
            if (oldStates[i] != 0) {
                put(oldKeys[i], oldValues[i]);
            }
        }
    }
}
