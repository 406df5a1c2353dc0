package app.render;

import java.util.Arrays;

/**
 * The engine's dynamic array: it grows as elements are added or set past its end, and reading
 * past its end gives null.
 */
public final class ValueList {
    public int length;
    private Object[] items;

    public ValueList() {
        this.items = new Object[8];
    }

    public ValueList(Object[] items) {
        this.items = Arrays.copyOf(items, items.length, Object[].class);
        this.length = items.length;
    }

    public Object get(int index) {
        if (index < 0 || index >= length) {
            return null;
        }
        return items[index];
    }

    /**
     * Setting past the end grows the array; the slots between stay null.
     */
    public Object set(int index, Object value) {
        if (index >= items.length) {
            items = Arrays.copyOf(items, Math.max(index + 1, items.length * 2));
        }
        if (index >= length) {
            length = index + 1;
        }
        items[index] = value;
        return value;
    }

    /**
     * Appends value and returns the new length.
     */
    public int add(Object value) {
        set(length, value);
        return length;
    }

    /**
     * Removes and returns the last element; null when empty.
     */
    public Object pop() {
        if (length == 0) {
            return null;
        }
        Object value = items[--length];
        items[length] = null;
        return value;
    }

    /**
     * Removes and returns the first element; null when empty.
     */
    public Object shift() {
        if (length == 0) {
            return null;
        }
        Object value = items[0];
        System.arraycopy(items, 1, items, 0, --length);
        items[length] = null;
        return value;
    }

    /**
     * Inserts value at the front.
     */
    public void unshift(Object value) {
        if (length == items.length) {
            items = Arrays.copyOf(items, items.length * 2 + 1);
        }
        System.arraycopy(items, 0, items, 1, length++);
        items[0] = value;
    }

    /**
     * Removes the first element equal to value (the same object, or an equal string or number);
     * false when there is none.
     */
    public boolean remove(Object value) {
        for (int i = 0; i < length; i++) {
            if (ValueConverter.isEqual(items[i], value)) {
                System.arraycopy(items, i + 1, items, i, length - i - 1);
                items[--length] = null;
                return true;
            }
        }
        return false;
    }
}
