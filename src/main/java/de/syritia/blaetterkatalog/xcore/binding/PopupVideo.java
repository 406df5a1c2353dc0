/*
 * Contract for a popup video, giving its URI and its id.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public interface PopupVideo {
	
	public String getVideoURI();
	
	public String getVideoId();

}
