/*
 * Holds a headline and a body text with no checks; either may be null, and toString then prints
 * the word null inside the quotes.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

/**
 * Text for the group-element.
 */
public class GroupText {

	private String headline;
	private String text;

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(final String headline) {
		this.headline = headline;
	}

	public String getText() {
		return text;
	}

	public void setText(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return "GroupText{" +
				"headline='" + headline + '\'' +
				", text='" + text + '\'' +
				'}';
	}
}
