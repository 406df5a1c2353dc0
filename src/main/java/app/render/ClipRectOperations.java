/*
 * Script-visible clip edge whose outside side lies below the rectangle's bottom. compare and
 * intersect read clipRect on every call, so replacing it through set changes all later results.
 */
package app.render;

/**
 * Clips against clipRect.bottom() using position.y. clipRect must be assigned, directly or through
 * the script "set", before compare or intersect is called.
 */
public final class ClipRectOperations extends ScriptObject implements ClipOperations {
	public Rectangle clipRect;

	@Override
	public final boolean compare(Vertex vertex) {
		// Strictly greater, so a vertex exactly on the edge counts as inside: bottom 100 and y 100
		// give false, y 101 gives true.
		return vertex.position.y > clipRect.bottom();
	}

	@Override
	public final void intersect(Vertex vertex, Vertex before,
			Vertex after) {
		// Only the y coordinates of before and after are passed, the same axis that compare tests.
		Vertex.intersect(vertex, before, after, clipRect.bottom(),
				before.position.y, after.position.y);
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
