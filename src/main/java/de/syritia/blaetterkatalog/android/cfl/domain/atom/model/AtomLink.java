/*
 * Simple XML binding for an Atom "link" element, whose values come only from attributes.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A link
 */
@Root(name = "link", strict = false)
public class AtomLink {

    /**
     * With no name given, each attribute is matched by its field name. Only href is required, so a
     * link without href fails parsing.
     */
    @Attribute(required = false)
    private String rel;

    @Attribute
    private String href;

    /**
     * type and hreflang are set during parsing but have no getters here.
     */
    @Attribute(required = false)
    private String type;

    @Attribute(required = false)
    private String hreflang;

    public String getRel() {
        return rel;
    }

    public String getHref() {
        return href;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHreflang(String hreflang) {
        this.hreflang = hreflang;
    }
}
