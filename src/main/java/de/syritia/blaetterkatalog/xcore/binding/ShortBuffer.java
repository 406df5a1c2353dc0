package de.syritia.blaetterkatalog.xcore.binding;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Maintains a java.nio.ShortBuffer.
 * This buffer can be transferred to c-lengua using this classes
 * internal field shortBuffer on jni level.
 */
public class ShortBuffer {

	/** Contains binary data to be transfered to native layer */
	private java.nio.ShortBuffer shortBuffer = null;

	/**
	 * Fills a new direct buffer with the given values as shorts.
	 */
	public void setVector(int[] posValues) {
		ByteBuffer bb = ByteBuffer.allocateDirect(posValues.length*2); // shorts have 2 bytes
		// Native byte order lets native code read the shorts straight from the direct buffer.
		bb.order(ByteOrder.nativeOrder());
		shortBuffer = bb.asShortBuffer();

		for (int i = 0; i < posValues.length; i++) {
			// Each int is narrowed to its low 16 bits; for example, 70000 becomes 4464.
			shortBuffer.put((short)posValues[i]);
		}

		// The position is reset so readers start at index 0; updateData resets it the same way.
		shortBuffer.position(0);
	}

	/**
	 * Overwrites data within the existing buffer, starting at offset.
	 * 
	 * @param offset Start index of the new content
	 * @param posValues New content
	 */
	public void updateData(int offset, int[] posValues) {

		// Requires setVector first. offset plus posValues.length must not exceed the capacity, or
		// put throws BufferOverflowException.
		shortBuffer.position(offset);

		for (int l = 0; l < posValues.length; l++) {
			shortBuffer.put((short)posValues[l]);
		}

		shortBuffer.position(0);
	}

	/**
	 * @return the underlying nio.ShortBuffer
	 */
	public java.nio.ShortBuffer getNativeShortBuffer() {
		 return shortBuffer; 
	}

	/**
	 * @return The capacity of the underlying buffer, or 0 if there is none
	 */
	public int length() {
		if (shortBuffer != null) {
            return shortBuffer.capacity();
        } else {
            return 0;
        }
	}

	@Override
	public String toString() {
		String ret = "";

		for (int ix = 0; ix < length(); ix++) {
			if (ix > 0) {
                ret += " ";
            }
			ret += shortBuffer.get(ix);
		}

		return ret;
	}
}
