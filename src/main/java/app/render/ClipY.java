package app.render;

/**
 * Clip test and edge intersection against clipRect.right(), using each vertex's
 * position.currentOrientation value.
 */
public final class ClipY extends ScriptObject implements ClipOperations {
    public RenderContext clipRect;

    @Override
    public final boolean compare(ClipVertex vertex) {
        // Strictly greater, so a vertex exactly at right() gives false. This throws
        // NullPointerException until set has stored a clipRect.
        return vertex.position.currentOrientation > this.clipRect.right();
    }

    @Override
    public final void intersect(ClipVertex output, ClipVertex start, ClipVertex end) {
        // Passes the same bound and component that compare tests, so change the two together.
        ClipVertex.intersect(output, start, end, this.clipRect.right(), start.position.currentOrientation, end.position.currentOrientation);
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
            return this.compare((ClipVertex)args.get(0));

        case "intersect":
            this.intersect((ClipVertex)args.get(0), (ClipVertex)args.get(1), (ClipVertex)args.get(2));
            return null;

        case "set":
            this.clipRect = (RenderContext)args.get(0);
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
