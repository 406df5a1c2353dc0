/*
 * Script-visible clip edge whose outside side lies left of the rectangle's origin. compare and
 * intersect read clipRect on every call, so a later set changes their results.
 */
package app.render;

/**
 * Clips against clipRect.origin.x using position.x. clipRect must be assigned before
 * compare or intersect is called.
 */
public final class ClipRegionOperations extends ScriptObject implements ClipOperations {
	public Rectangle clipRect;

	@Override
	public final boolean compare(Vertex vertex) {
		// Strictly less, so a vertex on the edge is inside: origin.x 0 and x 0 give false, x -1
		// gives true.
		return vertex.position.x < clipRect.origin.x;
	}

	@Override
	public final void intersect(Vertex vertex, Vertex before,
			Vertex after) {
		// Only the x coordinates of before and after are passed, the same axis that compare tests.
		Vertex.intersect(vertex, before, after, clipRect.origin.x,
					before.position.x, after.position.x);
	}

	@Override
	public final Object getProperty(String name,boolean getField, boolean push, boolean tail) {
		switch (name) {
		case "compare":
			return new LuaMethodRef(this,"compare");
		case "clip_rect":
			return clipRect;
		case "intersect":
			return new LuaMethodRef(this,"intersect");
		case "set":
			return new LuaMethodRef(this,"set");
		default:
			return super.getProperty(name,getField,push,tail);
		}
	}
	@Override
	public final Object callMethod(String name,ValueList args) {
		switch (name) {
		case "compare":
			return compare((Vertex) args.get(0));
		case "intersect":
			intersect((Vertex) args.get(0),(Vertex) args.get(1),(Vertex) args.get(2));
			return null;
		case "set":
			// Only the cast checks the argument, so anything but a Rectangle throws
			// ClassCastException.
			clipRect = (Rectangle) args.get(0);
			return null;
		default:
			return super.callMethod(name,args);
		}
	}
	@Override
	public final void registerProperties(ValueList result) {
		result.add("clip_rect");
		super.registerProperties(result);
	}
}
