/*
 * Each call returns the next element of a DataMap's values array and advances the one-element
 * cursor shared with the caller. There is no bounds check on the cursor.
 */
package app.render;

public final class ObjectArrayIterator extends LuaFunction {

	private int[] cursor;
	private DataMap source;

	public ObjectArrayIterator(int[] cursor, DataMap source) {
		super(0, 0);
		this.cursor = cursor;
		this.source = source;
	}

	@Override
	public final Object invoke() {
		Object value = this.source.values[this.cursor[0]];

		this.cursor[0]++;

		return value;
	}
}
