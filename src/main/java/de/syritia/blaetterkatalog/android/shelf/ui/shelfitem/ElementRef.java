/*
 * Wraps one Element2 fixed at construction and returns it unchanged from getElement.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.shelfitem;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

public class ElementRef {

    private final Element2 element;

    public ElementRef(Element2 element) {
        this.element = element;
    }

	public Element2 getElement() {
		return element;
	}

}
