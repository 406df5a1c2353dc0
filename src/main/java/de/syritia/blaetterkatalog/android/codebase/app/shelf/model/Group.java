/*
 * Element that holds child elements in its own list and reports itself as a container. Copying
 * goes through copyGroup to Element2.copy, which keeps the runtime class, so a UserGroup copy
 * stays a UserGroup but shares its child list with the original.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Group.
 */
public class Group extends Element2 implements
		ElementContainer {

	private List<Element2> elements = new ArrayList<Element2>();

	private String numberOfSubElements;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyGroup();
	}

	@Override
	public Element2 copy() {
		return copyGroup();
	}

	@Override
	public List<Element2> getElements() {
		return elements;
	}

	@Override
	public void addElement(final Element2 element) {
		elements.add(element);
	}

	@Override
	public void setElements(final List<Element2> elements) {
		this.elements = elements;
	}

	@Override
	public String toString() {
		return "Group {" +
				"elements=" + (elements != null ? elements.size() : "0") +
				", numberOfSubElements=" + numberOfSubElements +
				", " + super.toString();
	}

	@Override
	public ElementType getType() { return ElementType.GROUP; }

	/**
	 * Fills in "..." on first read and stores it, so toString shows "..." afterwards instead of
	 * null.
	 */
	public String getNumberOfSubElements() {
		if (numberOfSubElements == null)
			numberOfSubElements = "...";
		return numberOfSubElements;
	}

	public void setNumberOfSubElements(final String numberOfSubElements) {
		this.numberOfSubElements = numberOfSubElements;
	}

	public Group copyGroup() {
		return (Group) super.copy();
	}

	@Override
	public boolean isContainer() {
		return true;
	}

}
