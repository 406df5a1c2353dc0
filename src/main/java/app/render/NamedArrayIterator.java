/*
 * Each call returns the next key of a DataMap, records that position and key on the map as
 * currentIndex and currentKey, and advances a one-element cursor array that callers may share.
 * There is no bounds check, so the caller must stop before the cursor passes the end of keys.
 */
package app.render;

public final class NamedArrayIterator extends LuaFunction {

	private int[] cursor;
	private DataMap table;
	
	public NamedArrayIterator(int[] cursor, DataMap table) {
		super(0, 0);
		this.cursor = cursor;
		this.table = table;
	}

	@Override
	public final Object invoke() {
		String name = this.table.keys[this.cursor[0]];

		this.table.currentIndex = this.cursor[0];
		this.table.currentKey = name;
		this.cursor[0]++;

		return name;
	}
}
