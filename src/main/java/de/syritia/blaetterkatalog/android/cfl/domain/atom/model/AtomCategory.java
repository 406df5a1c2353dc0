/*
 * Simple XML binding for an Atom "category" element, whose values are all attributes.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The atom category element
 */
@Root (name = "category")
public class AtomCategory {

    // The term attribute is required, so a category element without it fails deserialization.
    @Attribute(name = "term")
    private String term;

    // Scheme and label are optional and stay null when absent, because the fields have no initial
    // value.
    @Attribute(name = "scheme", required = false)
    private String scheme;

    @Attribute(name = "label", required = false)
    private String label;

    public String getTerm() {
        return term;
    }

    public String getScheme() {
        return scheme;
    }

    public String getLabel() {
        return label;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
