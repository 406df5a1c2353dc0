/*
 * Scans the DataMap states from the cursor up to length for the first entry with any bit other
 * than bit 0 set. On a hit it stores that index in the shared cursor and returns true; otherwise
 * it returns false and leaves the cursor alone. Because the cursor stays on the hit, the caller
 * must advance it before the next call or the same entry is found again.
 */
package app.render;

public final class SetFlagIterator extends LuaFunction {

	private int length;
	private int[] cursor;
	private DataMap flags;

	public SetFlagIterator(int length, int[] cursor, DataMap flags) {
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
		
			// States 0 and 1 are skipped, while 2 or 3 count as set.
			if ((((flags.states[ii] & ~1) == 0)) == false) {
				this.cursor[0] = ii;
				return true;
			}
		}

		return false;
	}
}
