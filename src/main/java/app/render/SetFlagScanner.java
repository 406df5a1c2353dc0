/*
 * Finds the next index at or after the cursor and below length whose DataMap state has a bit other
 * than bit 0 set, writes it into the one-element cursor and returns true. False means the range is
 * exhausted and the cursor is unchanged. Calling again without moving the cursor returns the same
 * entry.
 */
package app.render;

public final class SetFlagScanner extends LuaFunction {

	private int length;
	private int[] cursor;
	private DataMap flags;
	
	public SetFlagScanner(int length, int[] cursor, DataMap flags) {
		super(0, 0);
		this.length = length;
		this.cursor = cursor;
		this.flags = flags;
	}

	@Override
	public final Object invoke() {
		int i = this.cursor[0];
		int s = this.length;
		
		while (i < s) {
			int ii = i++;
		
			// A state of 1 is treated like 0. Any value with a higher bit set, such as 4, stops
			// the scan.
			if ((((flags.states[ii] & ~1) == 0)) == false) {
				this.cursor[0] = ii;
				return true;
			}
		}

		return false;
	}
}
