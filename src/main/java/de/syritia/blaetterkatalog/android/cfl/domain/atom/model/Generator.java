/*
 * Simple XML mapping of an Atom generator element: its text and the optional uri and version
 * attributes.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The generator element of an Atom feed.
 */
@Root(name = "generator", strict = false)
public class Generator {

    /**
     * Stays empty when the element has no text.
     */
    @Text(required = false)
    private String text = "";

    @Attribute(required = false)
    private String uri;

    @Attribute(required = false)
    private String version;
}
