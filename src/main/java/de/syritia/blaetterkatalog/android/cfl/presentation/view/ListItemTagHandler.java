package de.syritia.blaetterkatalog.android.cfl.presentation.view;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Prefixes every list item with a bullet, no matter whether it belongs to an ol or an ul.
 */
public class ListItemTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Only opening li tags are handled, so items in ol lists also get a bullet and closing
        // tags add nothing.
        if (tag.equals("li") && opening) {
            // Each item starts on a new line with a bullet, then a tab.
            output.append("\n\u2022" + "\t");
        }
    }
}
