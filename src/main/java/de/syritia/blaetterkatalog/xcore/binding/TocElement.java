/*
 * Node of a table-of-contents tree, holding a label, a page id, five tint strings and a
 * TocElementVector of children. The tints stay as text and are parsed into color ints only when a
 * getter is called, so a bad value shows up as ColorParseException at that call, not at creation.
 * Instances come only from create. getChildren replaces a null child vector with an empty one on
 * first use, and toString renders the node and its non-null children recursively as JSON-like
 * text.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import de.syritia.blaetterkatalog.android.codebase.app.error.ColorParseException;
import de.syritia.blaetterkatalog.android.codebase.app.http.ColorParser;

public class TocElement {
	
    private final String label, pageId;
    private final String tintBackground, tintText, tintClick, tintActive, tintExpandIcon;

    private TocElementVector children;
	
	/**
	 * Passes every argument through unchanged; children may be null.
	 */
	public static TocElement create(String label, String pageId, TocElementVector children, String tintBackground, String tintText, String tintClick, String tintActive, String tintExpandIcon) {
		return new TocElement(label, pageId, children, tintBackground, tintText, tintClick, tintActive, tintExpandIcon);
	}
	
	private TocElement(String label, String pageId, TocElementVector children, String tintBackground, String tintText, String tintClick, String tintActive, String tintExpandIcon) {
		this.label = label;
		this.pageId = pageId;

		this.children = children;
		this.tintBackground = tintBackground;
		this.tintText = tintText;
		this.tintClick = tintClick;
		this.tintActive = tintActive;
		this.tintExpandIcon = tintExpandIcon;
	}

	/*
        @return: android color int
     */
	public int getBackgroundColor() throws ColorParseException {
		return ColorParser.parse(this.tintBackground);
	}

	/*
        @return: android color int
     */
	public int getTextColor() throws ColorParseException {
		return ColorParser.parse(this.tintText);
	}

	/*
        @return: android color int
     */
	public int getClickColor() throws ColorParseException {
		return ColorParser.parse(this.tintClick);
	}

	/*
        @return: android color int
     */
	public int getActiveColor() throws ColorParseException {
		return ColorParser.parse(this.tintActive);
	}

	/*
        @return: android color int
     */
	public int getExpandIconColor() throws ColorParseException {
		return ColorParser.parse(this.tintExpandIcon);
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public String getPageId() {
		return this.pageId;
	}
	
	public TocElementVector getChildren() {
		// A null vector is replaced once by an empty one, so callers can loop up to getCapacity
		// without a null check. Later calls return that same instance.
		if (this.children == null) {
			this.children = TocElementVector.create(0);
		}
		return this.children;
	}
	
	@Override
	public String toString() {
		
		// Values are placed between quotes as they are, with no escaping, and a null field appears
		// as the quoted text null.
		StringBuilder sb = new StringBuilder();
		
		sb.append("{");

		sb.append("\"label\": ");
		sb.append("\"");
		sb.append(this.label);
		sb.append("\"");

		sb.append(",");
		
		sb.append("\"pageId\": ");
		sb.append("\"");
		sb.append(this.pageId);
		sb.append("\"");

		sb.append(",");

		sb.append("\"tintBackground\": ");
		sb.append("\"");
		sb.append(this.tintBackground);
		sb.append("\"");

		sb.append(",");

		sb.append("\"tintText\": ");
		sb.append("\"");
		sb.append(this.tintText);
		sb.append("\"");

		sb.append(",");

		sb.append("\"tintClick\": ");
		sb.append("\"");
		sb.append(this.tintClick);
		sb.append("\"");

		sb.append(",");

		sb.append("\"tintActive\": ");
		sb.append("\"");
		sb.append(this.tintActive);
		sb.append("\"");

		sb.append(",");

		sb.append("\"tintExpandIcon\": ");
		sb.append("\"");
		sb.append(this.tintExpandIcon);
		sb.append("\"");

		// Reads the field directly rather than through getChildren, so printing never creates an
		// empty vector, and a node without children gets no children key.
		if (this.children != null && this.children.getCapacity() > 0) {
			
			sb.append(", \"children\": [");
		
			for( int i=0; i<this.children.getCapacity(); i++) {
				if (this.children.get(i) != null) {
					sb.append(this.children.get(i).toString());
					sb.append(",");
				}
			}
			// Removes the comma after the last printed child. If every slot was null, the last
			// character is '[' and nothing is removed, which gives "children": [].
			if (sb.charAt(sb.length() - 1) == ',') sb = sb.deleteCharAt( sb.length() - 1 );

			sb.append("]");
			
		}
		
		sb.append("}");
		
		return sb.toString();
	}
	
}
