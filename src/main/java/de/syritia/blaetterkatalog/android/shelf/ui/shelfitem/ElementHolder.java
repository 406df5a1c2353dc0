/*
 * Holds one Element2 given at construction; the field is final, so getElement always returns that
 * same reference.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.shelfitem;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

public class ElementHolder {

    private final Element2 element;

    public ElementHolder(Element2 element) {
        this.element = element;
    }

	public Element2 getElement() {
		return element;
	}
}
