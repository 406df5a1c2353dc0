/*
 * Checks UrlTemplate's parsing of search addresses, placeholder templates and bounds strings, each
 * by its expected output on fixed inputs.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The URL and coordinate texts the catalog's files and the search service give. */
public class UrlTemplateTest {

    @Test
    public void searchUrlsSplitIntoHostAndBasePath() {
        String search = "http://cat.example.com/bk/e1/search.php?query=rad";
        // The host keeps scheme and authority only. The base path is the directory part of the
        // path with its trailing slash, and a bare file name gives "/".
        assertEquals("http://cat.example.com", UrlTemplate.getHostUrl(search));
        assertEquals("/bk/e1/", UrlTemplate.getBasePath(search));
        assertEquals("/", UrlTemplate.getBasePath("details.php"));
        // A path with no scheme and host gives null for the host.
        assertNull(UrlTemplate.getHostUrl("/offline/path"));
    }

    @Test
    public void placeholdersAreReplacedOnce() {
        assertEquals("tiles/12_3_[tindex].jpg",
                UrlTemplate.replaceFirst("tiles/[id]_3_[tindex].jpg", "[id]", "12"));
        // A null value removes the placeholder.
        assertEquals("a.jpg", UrlTemplate.replaceFirst("a[x].jpg", "[x]", null));
    }

    @Test
    public void boundsAreTwoCornersInAnyOrder() {
        // The corners are (10,20) and (4,8). The origin takes the smaller x and y, and the size is
        // 10-4=6 by 20-8=12.
        Rectangle r = UrlTemplate.parseBounds("10,20,4,8");
        assertEquals(4, r.origin.x, 0);
        assertEquals(8, r.origin.y, 0);
        assertEquals(6, r.size.x, 0);
        assertEquals(12, r.size.y, 0);
        // Three numbers, or a part that is not a number, give null.
        assertNull(UrlTemplate.parseBounds("1,2,3"));
        assertNull(UrlTemplate.parseBounds("1,2,x,4"));
    }
}
