/*
 * Holds three vertex indices, three edge indices and a backface flag, and exposes them to scripts
 * under snake_case keys; it has no logic of its own.
 */
package app.render;

public final class PolygonFace extends ScriptObject {
    public int[] vertexIndex = new int[3];
    public int[] edgeIndex = new int[3];
    public int isBackface;

    /**
     * Each key is matched by hash first and confirmed with equals, so a different key with a
     * colliding hash still reaches the superclass.
     */
    @Override
    public Object getProperty(String key, boolean create, boolean binary, boolean meta) {
        int h = key.hashCode();
        int h2 = -1314033033;
        if (h != h2) {
            h2 = -1640302640;
            if (h != h2) {
                h2 = 1386439481;
                if (h == h2) {
                    if (key.equals("is_backface")) {
                        return this.isBackface;
                    }
                }
            } else {
                if (key.equals("edge_index")) {
                    return this.edgeIndex;
                }
            }
        } else {
            if (key.equals("vertex_index")) {
                return this.vertexIndex;
            }
        }
        return super.getProperty(key, create, binary, meta);
    }

    /**
     * Only is_backface is numeric; the index arrays are reachable through getProperty alone.
     */
    @Override
    public double getNumberProperty(String key, boolean create, boolean binary) {
        if (key.hashCode() == 1386439481) {
            if (key.equals("is_backface")) {
                return this.isBackface;
            }
        }
        return super.getNumberProperty(key, create, binary);
    }

    @Override
    public void registerProperties(ValueList out) {
        out.add("edge_index");
        out.add("vertex_index");
        out.add("is_backface");
        super.registerProperties(out);
    }
}
