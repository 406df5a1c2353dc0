/*
 * Parses an in-memory shelf XML with ShelfParser and checks the rules the service depends on. When
 * the root holds a single group, that group's editions become the shelf's top elements. Edition
 * types map to ElementType values, and products are read so that a sold edition counts as
 * purchased. Supplement relations carry their own name and type.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Relation;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shelf XML rules that ShelfServiceImpl2 relies on when it parses a changed shelf. */
@RunWith(RobolectricTestRunner.class)
public class ShelfParserTest {

    @Test
    public void aSingleRootGroupIsLiftedAndItsEditionsKeepDocumentOrderProductsAndSupplements() throws Exception {
        Shelf shelf = new ShelfParser().parse(new ByteArrayInputStream(("<root id=\"r\"><groups><group id=\"G\"><editions>"
                + "<edition id=\"B\" type=\"video\"><name>Film</name><order>x</order></edition>"
                + "<edition id=\"A\"><name>Sold</name><products>"
                + "<product><prod_ident>1</prod_ident><valid_duration>SINGLE_RETAIL</valid_duration><trans_id>0</trans_id></product>"
                + "<product><prod_ident>2</prod_ident><valid_duration>SINGLE_RETAIL</valid_duration><trans_id>17</trans_id></product>"
                + "</products><relations><relation><relationtype>supplement</relationtype>"
                + "<edition_supplement id=\"S\" type=\"pdf\"><supplement_name>Prices</supplement_name></edition_supplement>"
                + "</relation></relations></edition>"
                + "</editions></group></groups></root>").getBytes("UTF-8")));

        List<String> identifiers = new ArrayList<>();
        for (Element2 element : shelf.getElements()) {
            identifiers.add(element.getIdentifier());
        }
        // "x" is no number, so the document order stays.
        assertEquals(Arrays.asList("B", "A"), identifiers);
        // B's type attribute video becomes ElementType.VIDEO; A, which has no type attribute, is
        // read as a Catalog.
        assertEquals(ElementType.VIDEO, shelf.getElements().get(0).getType());
        Catalog sold = (Catalog) shelf.getElements().get(1);
        // Both products are read, one with trans_id 0 and one with 17, and the edition is expected
        // to count as purchased.
        assertEquals(2, sold.getProducts().size());
        assertTrue(sold.isPurchased());
        // The edition_supplement inside the relation is read as an element of its own, with its
        // name from supplement_name and its type pdf.
        Relation supplement = sold.getRelations().get(0);
        assertEquals("supplement", supplement.getRelationType());
        assertEquals("Prices", supplement.getEditionSupplement().getName());
        assertEquals(ElementType.PDF, supplement.getEditionSupplement().getType());
    }
}
