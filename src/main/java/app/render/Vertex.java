package app.render;

import de.syritia.blaetterkatalog.xcore.graphics.Color;

/**
 * A position with a colour, as the shadow polygons are clipped and drawn. set copies the values,
 * so a vertex can be reused as a scratch buffer.
 */
public final class Vertex {
    public Vector3D position;
    public Color color;

    public Vertex(Vector3D position, Color color) {
        this.position = position;
        this.color = color;
    }

    public void set(Vertex other) {
        this.position.set(other.position.x, other.position.y, other.position.z);
        this.color.set(other.color.red, other.color.green, other.color.blue, other.color.alpha);
    }

    /**
     * Writes into output the point where the edge from a to b crosses the clip line: aValue and
     * bValue are the clipped coordinate of a and b, edge that of the line. Position and colour are
     * interpolated alike; e.g. aValue 0, bValue 10 and edge 4 give 40 % of the way from a to b.
     */
    public static void intersect(Vertex output, Vertex a, Vertex b, double edge, double aValue, double bValue) {
        double t = (edge - aValue) / (bValue - aValue);
        output.position.set(a.position.x + (b.position.x - a.position.x) * t,
                a.position.y + (b.position.y - a.position.y) * t,
                a.position.z + (b.position.z - a.position.z) * t);
        output.color.set(a.color.red + (b.color.red - a.color.red) * t,
                a.color.green + (b.color.green - a.color.green) * t,
                a.color.blue + (b.color.blue - a.color.blue) * t,
                a.color.alpha + (b.color.alpha - a.color.alpha) * t);
    }
}
