/*
 * Pairs a shelf element with an enabled flag that starts as true.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.holder;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

public class ElementWrapper {

    private Element2 element;
    private Boolean enabled = true;

    public ElementWrapper(Element2 element) {
        this.element = element;
    }

    public Element2 getElement() {
        return element;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Equality and hash depend only on the wrapped element, so wrappers with equal elements but
     * different enabled flags are equal, and two wrappers holding null are equal with hash 0.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ElementWrapper)) {
            return false;
        }
        ElementWrapper element = (ElementWrapper) other;

        return !((this.element != null ? !this.element.equals(element.element) : element.element != null));
    }

    @Override
    public int hashCode() {
        return element != null ? element.hashCode() : 0;
    }
}
