/*
 * Holds two PolygonFace slots, a face count and two edge indices, and exposes them to scripts by
 * key. The face slots start as null and the indices as zero until a caller fills them.
 */
package app.render;

public final class PolygonMesh extends ScriptObject {
    public PolygonFace[] polygon = new PolygonFace[2];
    public int polygonCount;
    public int[] polygonEdgeIndex = new int[2];

    /**
     * Keys are prefiltered by hash and confirmed with equals, and unknown keys go to the
     * superclass.
     */
    @Override
    public Object getProperty(String key, boolean create, boolean binary, boolean meta) {
        int h = key.hashCode();
        int h2 = -397519558;
        if (h != h2) {
            h2 = 191346122;
            if (h != h2) {
                h2 = 338907125;
                if (h == h2) {
                    if (key.equals("polygon_edge_index")) {
                        return this.polygonEdgeIndex;
                    }
                }
            } else {
                if (key.equals("polygon_count")) {
                    return this.polygonCount;
                }
            }
        } else {
            if (key.equals("polygon")) {
                return this.polygon;
            }
        }
        return super.getProperty(key, create, binary, meta);
    }

    /**
     * polygon_count is the only numeric key, widened to double.
     */
    @Override
    public double getNumberProperty(String key, boolean create, boolean binary) {
        if (key.hashCode() == 191346122) {
            if (key.equals("polygon_count")) {
                return (double) this.polygonCount;
            }
        }
        return super.getNumberProperty(key, create, binary);
    }

    @Override
    public void registerProperties(ValueList out) {
        out.add("polygon_edge_index");
        out.add("polygon");
        out.add("polygon_count");
        super.registerProperties(out);
    }
}
