/*
 * Fixed-size array of TocElement slots addressed by index. add ignores an out-of-range index, get
 * returns null for one, and unfilled slots also read as null.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public class TocElementVector {
	
	private final TocElement[] tocElements;
	private final int capacity;
	
	/**
	 * A negative capacity makes the array allocation throw NegativeArraySizeException.
	 */
	public static TocElementVector create(int capacity) {
	    return new TocElementVector(capacity);
	}

	private TocElementVector(int capacity) {
		this.capacity = capacity;
		this.tocElements = new TocElement[this.capacity];
	}

    public void add(int i, TocElement tocElement) {
		if ( i < 0
                || i >= this.capacity) {
		    return;
		}
		this.tocElements[i] = tocElement;
	}

    public TocElement get(int i) {
		if ( i < 0
                || i >= this.capacity) {
		    return null;
		}
		return this.tocElements[i];
	}
	
	public int getCapacity() {
		return this.capacity;
	}
	
}
