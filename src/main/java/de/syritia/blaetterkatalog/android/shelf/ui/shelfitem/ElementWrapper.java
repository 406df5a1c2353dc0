/*
 * Keeps a single Element2 in a final field set by the constructor and exposes it through
 * getElement.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.shelfitem;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

public class ElementWrapper {

    private final Element2 element;

    public ElementWrapper(Element2 element) {
        this.element = element;
    }
	
	public Element2 getElement() {
		return element;
	}
}
