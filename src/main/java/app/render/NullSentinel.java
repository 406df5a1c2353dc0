/*
 * Single-constant enum. The constructor discards its index, so EMPTY carries nothing beyond its
 * identity.
 */
package app.render;

public enum NullSentinel {

	EMPTY(0);

	NullSentinel(int index) {
	}
}
