/*
 * Tests whether a vertex lies outside one edge of a script-set rectangle, keyed on y, and lets the
 * clipping code split an edge at that line. Scripts set the rectangle with "set", read it back as
 * "clip_rect" and call compare and intersect by name.
 */
package app.render;

/**
 * Clip test and edge intersection against the top edge of clipRect: a vertex above it is out.
 */
public final class ClipX extends ScriptObject implements ClipOperations {
    public Rectangle clipRect;

    @Override
    public final boolean compare(Vertex vertex) {
        // The test is strict: with origin.y = 10, a vertex at y = 5 is out, while one at y = 10 is
        // still in.
        return vertex.position.y < this.clipRect.origin.y;
    }

    @Override
    public final void intersect(Vertex output, Vertex start, Vertex end) {
        // Besides the three vertices, only the edge's y and the two endpoints' y coordinates are
        // passed, so the crossing is located along y.
        Vertex.intersect(output, start, end, this.clipRect.origin.y, start.position.y, end.position.y);
    }

    // Script lookup: fields by name, methods as bound references
    @Override
    public final Object getAttribute(String name, boolean onlyDefined, boolean create, boolean storeResult) {
        switch (name) {
        case "compare":
            return new LuaMethodRef(this, "compare");

        case "clip_rect":
            return this.clipRect;

        case "intersect":
            return new LuaMethodRef(this, "intersect");

        case "set":
            return new LuaMethodRef(this, "set");
        }

        return super.getAttribute(name, onlyDefined, create, storeResult);
    }

    @Override
    public final Object callMethod(String name, ValueList args) {
        switch (name) {
        case "compare":
            return this.compare((Vertex)args.get(0));

        case "intersect":
            this.intersect((Vertex)args.get(0), (Vertex)args.get(1), (Vertex)args.get(2));
            return null;

        case "set":
            // Keeps the Rectangle object passed in, so later changes to it move the edge; compare
            // and intersect read clipRect without a null check, so set must come first.
            this.clipRect = (Rectangle)args.get(0);
            return null;

        default:
            return super.callMethod(name, args);
        }
    }

    @Override
    public final void declareFields(ValueList fieldNames) {
        fieldNames.add((Object)"clip_rect");
        super.declareFields(fieldNames);
    }
}
