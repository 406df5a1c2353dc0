package app.render;

/**
 * One clipping edge. compare tests a vertex against the edge, and intersect computes the vertex
 * where an edge segment crosses it.
 */
public interface ClipOperations extends Scriptable {
	boolean compare(ShelfTagRealmProxy vertex);
	void intersect(ShelfTagRealmProxy vertex, ShelfTagRealmProxy before, ShelfTagRealmProxy after);
}
