/*
 * Draws a page's buttons: each template area in the page model's map becomes a TemplateAreaEntry
 * whose image is fetched on demand from the shared ImageResourceCache and drawn as a blended
 * texture at the area's position. render first calls loadTemplateAreas, which rebuilds the entry
 * list only when the page model holds a different map object, and then walks the entries in map
 * order. Scripts reach the same state and methods through getProperty, getNumber and callMethod.
 */
package app.render;

import android.opengl.GLES20;
import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

/**
 * Buttons are drawn as individually painted template areas.
 */
public final class ButtonsPageImage extends PageImage {
	private PageMap2 map;
	private PageModel pageModel;
	private ImageResourceCache imageCache;

	/**
	 * Read once at construction; it scales template area coordinates in render.
	 */
	private double density;

	/**
	 * Stays null until loadTemplateAreas first finds a map with template areas; it then holds one
	 * entry per area, in map order.
	 */
	private TemplateAreaEntry[] buttons;

	public ButtonsPageImage(String orientation, PageModel page, ImageResourceCache imageCache, int widthDp, int heightDp) {
		initPage(this, orientation, page.pageIndex, widthDp, heightDp);
		Log.debug("ButtonsPageImage", "create ButtonsPageImage");
		this.pageModel = page;
		this.imageCache = imageCache;
		this.density = Application.getConfig().getDensity();
		buttons = null;
	}

	@Override
	public final boolean render(GL gl, RenderState renderState, Rectangle rc, double scaleX, double scaleY, boolean isDoublePage, double alpha) {
		this.visible = true;
		this.loadTemplateAreas();

		// buttons are template areas - whose images are rendered into the image
		if (buttons == null) {
			// No map with template areas has been loaded yet, so nothing is drawn.
			return false;
		}
		for (TemplateAreaEntry button : buttons) {
			if (button.isVisible()) {
				if (button.image == null) {
					if (button.resourceKey == null) {
						continue;
					}

					// fetch this button from the image cache
					Resource res = this.imageCache.lookup(gl, button.resourceKey, 0);
					if (res != null) {
						// The fetched image is stored on the entry, so later frames skip the cache
						// lookup for this button.
						button.image = (PageImage) res;
					}

					// A failed lookup only skips this button; because image stays null, the lookup
					// is tried again on the next render.
					if (button.image == null) {
						Log.error("ButtonsPageImage", "error - still no image resource ");
						continue;
					}
				}

				// render button
				TextureImage texture = button.image.singleTexture(gl);
				// One button without a ready texture ends the whole pass, so the buttons after it
				// are not drawn this frame.
				if (texture == null || texture.isEmpty()) {
					// cannot render, 1 or more missing
					return false;
				}

				// blend on
				gl.glEnable(GLES20.GL_BLEND);
				// Depth testing is off so buttons draw over the page content whatever its depth.
				gl.glDisable(GLES20.GL_DEPTH_TEST);

				// The premultiplied path is taken only at full opacity; any other alpha, e.g. 0.5,
				// takes the straight-alpha branch with white tinted by that alpha.
				if (alpha == 1.0 && gl.isTexturePremultipliedAlpha()) {
					// premultiplied texture, factor 1, 1 - alpha)
					gl.glColor4f(alpha, alpha, alpha, alpha);
					gl.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				} else {
					// texture over white * alpha, factor alpha)
					gl.glColor4f(1.0, 1.0, 1.0, alpha);
					gl.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				}
				renderState.textureShader.setActive(gl);

				// set alpha
				gl.glUniform1f(renderState.textureShader.shaderAlphaHandle, alpha);
				gl.checkGLErrorDebugOnly("SinglePageImage.render.blend");

				// Area coordinates are scaled by density and then by the render scale: scaleX 0.5,
				// x 100 and density 2 give xmin 100.
				double xmin = scaleX * button.templateArea.x * density;
				double ymin = scaleY * button.templateArea.y * density;
				texture.renderAtPosition(gl, renderState, xmin, ymin);

				gl.glDisable(GLES20.GL_BLEND);
				gl.checkGLErrorDebugOnly("SinglePageImage.render.end");
			}
		}
		return false;
	}

	@Override
	public final boolean matches(GL gl) {
		super.matches(gl);
		return false;
	}

	private void loadTemplateAreas() {
		// Clearing map here makes the next map that does have template areas always count as new,
		// so it is loaded.
		if (pageModel == null || !pageModel.hasMap() || pageModel.map.templateAreaCount() == 0) {
			map = null;
			return;
		}

		// object reference same as last time
		// no need to load again
		if (map == pageModel.map) {
			return;
		}

		// get PageMap of current page
		// create entries
		map = pageModel.map;
		TemplateArea[] templateAreas = (TemplateArea[]) map.getTemplateAreas();
		// Rebuilding creates fresh entries, so images fetched for the previous map are dropped and
		// fetched again from the cache.
		buttons = new TemplateAreaEntry[templateAreas.length];
		int n = 0;
		for (int i = 0; i < templateAreas.length; i++) {
			TemplateAreaEntry entry = new TemplateAreaEntry(templateAreas[i]);
			buttons[n++] = entry;
		}
		Log.debug("ButtonsPageImage", "get template areas (ONCE) only: " + buttons.length + " templates to render on this page");
	}

	@Override
	public final Object getProperty(String p0, boolean p1, boolean p2, boolean p3) {
		return switch (p0) {
			case "toString" -> new LuaMethodRef(this, "toString");
			case "prefetch" -> new LuaMethodRef(this, "prefetch");
			case "m_buttons" -> this.buttons;
			case "checkGenerateData" -> new LuaMethodRef(this, "checkGenerateData");
			case "render" -> new LuaMethodRef(this, "render");
			case "unload" -> new LuaMethodRef(this, "unload");
			case "m_page_model" -> this.pageModel;
			case "wouldRender" -> new LuaMethodRef(this, "wouldRender");
			case "m_image_cache" -> this.imageCache;
			case "onTap" -> new LuaMethodRef(this, "onTap");
			case "m_density" -> this.density;
			case "m_map_model" -> this.map;
			case "abortLoading" -> new LuaMethodRef(this, "abortLoading");
			default -> super.getProperty(p0, p1, p2, p3);
		};
	}

	@Override
	public final double getNumber(String p0, boolean p1, boolean p2) {
		// Only m_density is served as a number; a hash match is confirmed with equals, and every
		// other name goes to the superclass.
		return switch (p0.hashCode()) {
			case 171933462 -> {
				if (p0.equals("m_density")) { yield this.density; }
				yield super.getNumber(p0, p1, p2);
			}
			default -> super.getNumber(p0, p1, p2);
		};
	}

	@Override
	public final Object callMethod(String p0, ValueList p1) {
		switch (p0) {
			case "checkGenerateData" -> {
				this.loadTemplateAreas();
				return null;
			}
			case "toString", "render", "wouldRender", "abortLoading", "onTap", "unload", "prefetch" ->
				{ return ValueConverter.callMethod(this, p0, p1); }
		}
		return super.callMethod(p0, p1);
	}

	@Override
	public final void listProperties(ValueList args) {
		args.add((Object) "m_buttons");
		args.add((Object) "m_density");
		args.add((Object) "m_image_cache");
		args.add((Object) "m_map_model");
		args.add((Object) "m_page_model");
		super.listProperties(args);
	}

	@Override
	public final void setup(GL gl) { }

	/**
	 * check if anything would be rendered in current context
	 */
	@Override
	public final boolean wouldRender(Rectangle rc) {
		// assume that render will render the map areas
		// starting the async calls from there
		return true;
	}

	@Override
	public final boolean isDirty() { return false; }

	@Override
	public final String toString() {
		return "ButtonsPageImage: ";
	}
}
