/*
 * Holds an Atom text construct: the element's character content plus its optional "type"
 * attribute.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class AtomText {

    @Text
    private String text = "";

    /**
     * This keeps "text" when the attribute is missing.
     */
    @Attribute(required = false, name = "type")
    private String type = "text";

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
