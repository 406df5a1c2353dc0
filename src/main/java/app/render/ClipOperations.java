/*
 * Contract for one clip edge: an outside test and an edge-crossing computation.
 */
package app.render;

public interface ClipOperations extends Scriptable {
	boolean compare(Vertex vertex);
	void intersect(Vertex vertex, Vertex before, Vertex after);
}
