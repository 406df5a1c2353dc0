package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.syritia.blaetterkatalog.xcore.graphics.Color;

import org.junit.Test;

/** The page curl's shadow polygons are clipped to the page by its four edge planes. */
public class ClippingTest {

    @Test
    public void aTriangleIsCutToThePageRectangleOnAllFourEdges() {
        Rectangle page = new Rectangle(new Vector2D(0, 0), new Vector2D(100, 100));
        ClipY right = new ClipY();
        ClipRectOperations bottom = new ClipRectOperations();
        ClipRegionOperations left = new ClipRegionOperations();
        ClipX top = new ClipX();
        right.clipRect = page;
        bottom.clipRect = page;
        left.clipRect = page;
        top.clipRect = page;
        Vertex[] a = vertices(64);
        Vertex[] b = vertices(64);
        a[0] = vertex(-50, 50, 0);
        a[1] = vertex(150, 50, 1);
        a[2] = vertex(50, 150, 0);

        // In the curl's order, each pass reading what the last one wrote.
        int n = UrlTemplate.splitTriangles(vertex(0, 0, 0), vertex(0, 0, 0), vertex(0, 0, 0), right, a, 1, b);
        n = UrlTemplate.splitTriangles(vertex(0, 0, 0), vertex(0, 0, 0), vertex(0, 0, 0), bottom, b, n, a);
        n = UrlTemplate.splitTriangles(vertex(0, 0, 0), vertex(0, 0, 0), vertex(0, 0, 0), left, a, n, b);
        n = UrlTemplate.splitTriangles(vertex(0, 0, 0), vertex(0, 0, 0), vertex(0, 0, 0), top, b, n, a);

        // What is left of the triangle inside the page is the band from y 50 to 100.
        double area = 0;
        for (int i = 0; i < 3 * n; i++) {
            assertTrue(page.contains(new Vector2D(Math.min(a[i].position.x, 99.999), Math.min(a[i].position.y, 99.999))));
        }
        for (int i = 0; i < n; i++) {
            Vector3D p = a[3 * i].position;
            Vector3D q = a[3 * i + 1].position;
            Vector3D r = a[3 * i + 2].position;
            area += Math.abs((q.x - p.x) * (r.y - p.y) - (r.x - p.x) * (q.y - p.y)) / 2;
        }
        assertEquals(5000, area, 1e-6);
        // The cut on the right edge takes three quarters of the way from the first to the second
        // corner, colour included.
        boolean found = false;
        for (int i = 0; i < 3 * n; i++) {
            if (a[i].position.x == 100 && a[i].position.y == 50) {
                assertEquals(0.75, a[i].color.alpha, 1e-9);
                found = true;
            }
        }
        assertTrue(found);
    }

    /** The script's intersects also sees a rectangle that encloses or crosses this one without a corner inside it. */
    @Test
    public void aRectangleIntersectsOneThatEnclosesOrCrossesIt() {
        Rectangle page = new Rectangle(new Vector2D(10, 10), new Vector2D(20, 20));
        assertEquals(true, page.invokeProperty("intersects", new ValueList(new Object[] {new Rectangle(new Vector2D(0, 0), new Vector2D(50, 50))})));
        assertEquals(true, page.invokeProperty("intersects", new ValueList(new Object[] {new Rectangle(new Vector2D(15, 0), new Vector2D(5, 50))})));
        assertEquals(false, page.invokeProperty("intersects", new ValueList(new Object[] {new Rectangle(new Vector2D(30, 0), new Vector2D(5, 50))})));
    }

    private static Vertex[] vertices(int count) {
        Vertex[] vertices = new Vertex[count];
        for (int i = 0; i < count; i++) {
            vertices[i] = vertex(0, 0, 0);
        }
        return vertices;
    }

    private static Vertex vertex(double x, double y, double alpha) {
        return new Vertex(new Vector3D(x, y, 0), new Color(0, 0, 0, alpha));
    }
}
