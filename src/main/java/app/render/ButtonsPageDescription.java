/*
 * Describes the button layer of a catalog: it owns one ImageResourceCache built from the given
 * path and, for each page asked of it, creates a ButtonsPageImage sized to the catalog's page
 * width and height that shares that cache. getProperty and listProperties expose the model and
 * cache to scripts by name, and unknown names are passed on to ImageDescription.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.Log;

/**
 * description for rendering the buttons into the page
 */
public final class ButtonsPageDescription extends ImageDescription {

	private CatalogModel catalogModel;

	private ImageResourceCache imageCache;

	public ButtonsPageDescription(int level, CatalogModel catalogModel, String path, String onlinePath) {
		// Passes the level and the name "buttons" to ImageDescription.init, with zero for the
		// remaining arguments.
		ImageDescription.init(this, level, "buttons", (byte) 0, 0, 0);
		this.catalogModel = catalogModel;
		Log.debug("ButtonsPageDescription", "has level " + level);
		Log.debug("ButtonsPageDescription", "path: " + path);
		// the online path is not used
		Log.debug("ButtonsPageDescription", "online_path: " + null);
		Application.getConfig();
		imageCache = new ImageResourceCache(path, null);
	}

	@Override
	public final String toString() {
		return "ButtonsPageDescription" + this.detailLevel;
	}

	@Override
	public final PageImage createResourceForPage(PageModel page) {
		// Every page image gets the same cache instance, so a button image is looked up in one
		// place for all pages; the int casts drop any fractional part of the page size.
		return new ButtonsPageImage(
			this.name,
			page,
			this.imageCache,
			(int) catalogModel.pageWidth,
			(int) catalogModel.pageHeight
		);
	}

	@Override
	public final String resolveUrl(String url) {
		return null;
	}

	@Override
	public final Object getProperty(String p0, boolean p1, boolean p2, boolean p3) {
		// Maps script property names to fields or method references; any name not listed here
		// resolves through ImageDescription.
		return switch (p0) {
			case "toString" -> new LuaMethodRef(this, "toString");
			case "m_catalog_model" -> this.catalogModel;
			case "createResourceForPage" -> new LuaMethodRef(this, "createResourceForPage");
			case "m_image_cache" -> this.imageCache;
			case "getResourceUri" -> new LuaMethodRef(this, "getResourceUri");
			default -> super.getProperty(p0, p1, p2, p3);
		};
	}

	@Override
	public final void listProperties(ValueList args) {
		args.add((Object) "m_image_cache");
		args.add((Object) "m_catalog_model");
		super.listProperties(args);
	}
}
