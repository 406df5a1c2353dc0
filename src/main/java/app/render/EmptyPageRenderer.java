/*
 * Builds and draws a flat grey page rectangle and a shadow strip along the page's inner edge from
 * one vertex buffer. The constructor fixes the page size and clamps the configured shadow strength
 * and width. initialize uploads eight interleaved vertices, four for the page and then four for
 * the shadow, and sets the flag that render checks before drawing. render picks a quad by a byte
 * offset into that buffer, so renderEmptyPage starts at 0 and renderInnerShadow starts at the
 * fifth vertex. setLeftPage clears the flag, so initialize must run again before anything is
 * drawn; script code reaches the same state through the property and invoke overrides.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

public final class EmptyPageRenderer extends ScriptObject {

	/**
	 * Created on the first initialize and reused by later calls; shutdown sets it back to null so
	 * the next initialize generates a fresh one.
	 */
	private OpenGLBuffer positionBuffer = null;

	/**
	 * Set by initialize and cleared by setLeftPage; render draws nothing while it is false.
	 */
	public boolean initialized;

	private double pageWidth;
	private double pageHeight;
	/**
	 * Clamped to 0..1 in the constructor and used as the alpha of the black shadow colour.
	 */
	private double innerEdgeShadow;
	private boolean isLeftPage;
	private Color emptyPageColor;
	/**
	 * The configured fraction times pageWidth, clamped to 0..pageWidth; a fraction of 0.1 on a
	 * 500-wide page gives 50.
	 */
	private double innerEdgeShadowWidth;
	private Color shadowColor;

	public EmptyPageRenderer(final double pageWidth, final double pageHeight, final boolean isLeftPage) {

		this.initialized = false;

		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		this.innerEdgeShadow = Application.getConfig().pageInnerEdgeShadow;
		this.isLeftPage = isLeftPage;
		this.emptyPageColor = new Color(0.9, 0.9, 0.9, 1.0);
		this.innerEdgeShadowWidth = Application.getConfig().pageInnerEdgeShadowWidth * this.pageWidth;

		// Clamping keeps the strip inside the page: a negative fraction gives no strip, and one
		// above 1 covers the whole width.
		if (this.innerEdgeShadowWidth < 0) {
			this.innerEdgeShadowWidth = 0;
		}
		if (this.innerEdgeShadowWidth > this.pageWidth) {
			this.innerEdgeShadowWidth = this.pageWidth;
		}

		if (this.innerEdgeShadow < 0) {
			this.innerEdgeShadow = 0;
		}
		if (this.innerEdgeShadow > 1.0) {
			this.innerEdgeShadow = 1.0;
		}
		// Only the alpha carries the shadow strength; edge vertices use this colour and the inward
		// ones use all zeros.
		this.shadowColor = new Color(0.0, 0.0, 0.0, this.innerEdgeShadow);
	}

	/**
	 * Only marks the buffer stale; the new side takes effect on the next initialize.
	 */
	public final void setLeftPage(final boolean isLeftPage) {
		this.isLeftPage = isLeftPage;
		this.initialized = false;
	}

	/**
	 * Refills the whole buffer on every call, so it can run again after setLeftPage and still
	 * reuse the existing buffer handle.
	 */
	public final void initialize(final GL gl) {

		if (this.positionBuffer == null) {
			this.positionBuffer = gl.glGenBuffers(1);
		}

		final FloatBuffer buffer = new FloatBuffer();

		double[] data;

		// Six values per vertex (x, y, r, g, b, a): the page quad first, then the inner shadow quad
		data = new double[48];

		// Page corners run top-left, top-right, bottom-left, bottom-right, the order in which the
		// four-vertex draw in render consumes them.
		data[0] = 0.0;
		data[1] = this.pageHeight;
		data[2] = this.emptyPageColor.red;
		data[3] = this.emptyPageColor.green;
		data[4] = this.emptyPageColor.blue;
		data[5] = this.emptyPageColor.alpha;

		data[6] = this.pageWidth;
		data[7] = this.pageHeight;
		data[8] = this.emptyPageColor.red;
		data[9] = this.emptyPageColor.green;
		data[10] = this.emptyPageColor.blue;
		data[11] = this.emptyPageColor.alpha;

		data[12] = 0.0;
		data[13] = 0.0;
		data[14] = this.emptyPageColor.red;
		data[15] = this.emptyPageColor.green;
		data[16] = this.emptyPageColor.blue;
		data[17] = this.emptyPageColor.alpha;

		data[18] = this.pageWidth;
		data[19] = 0.0;
		data[20] = this.emptyPageColor.red;
		data[21] = this.emptyPageColor.green;
		data[22] = this.emptyPageColor.blue;
		data[23] = this.emptyPageColor.alpha;

		// A left page has its inner edge at x = pageWidth and a right page at x = 0; with width
		// 500 and strip 50, the left strip spans x 450..500 and the right strip spans x 0..50.
		if (this.isLeftPage) {
			// Vertices at the inner edge carry the full shadow colour and the inward ones carry
			// zero alpha, so the shadow fades across the strip away from the edge.
			data[24] = this.pageWidth;
			data[25] = this.pageHeight;
			data[26] = this.shadowColor.red;
			data[27] = this.shadowColor.green;
			data[28] = this.shadowColor.blue;
			data[29] = this.shadowColor.alpha;

			data[30] = this.pageWidth - this.innerEdgeShadowWidth;
			data[31] = this.pageHeight;
			data[32] = 0.0;
			data[33] = 0.0;
			data[34] = 0.0;
			data[35] = 0.0;

			data[36] = this.pageWidth;
			data[37] = 0.0;
			data[38] = this.shadowColor.red;
			data[39] = this.shadowColor.green;
			data[40] = this.shadowColor.blue;
			data[41] = this.shadowColor.alpha;

			data[42] = this.pageWidth - this.innerEdgeShadowWidth;
			data[43] = 0.0;
			data[44] = 0.0;
			data[45] = 0.0;
			data[46] = 0.0;
			data[47] = 0.0;
		} else {
			data[24] = 0.0;
			data[25] = this.pageHeight;
			data[26] = this.shadowColor.red;
			data[27] = this.shadowColor.green;
			data[28] = this.shadowColor.blue;
			data[29] = this.shadowColor.alpha;

			data[30] = this.innerEdgeShadowWidth;
			data[31] = this.pageHeight;
			data[32] = 0.0;
			data[33] = 0.0;
			data[34] = 0.0;
			data[35] = 0.0;

			data[36] = 0.0;
			data[37] = 0.0;
			data[38] = this.shadowColor.red;
			data[39] = this.shadowColor.green;
			data[40] = this.shadowColor.blue;
			data[41] = this.shadowColor.alpha;

			data[42] = this.innerEdgeShadowWidth;
			data[43] = 0.0;
			data[44] = 0.0;
			data[45] = 0.0;
			data[46] = 0.0;
			data[47] = 0.0;
		}

		buffer.setVector(data);

		gl.glBindBuffer(0x8892, this.positionBuffer);
		// Size is in bytes at four per value, so the 48 values take 192 bytes; unbinding
		// afterwards keeps later buffer calls from writing into this buffer.
		gl.glBufferData(0x8892, data.length << 2, buffer, 0x88E4);
		gl.glBindBuffer(0x8892, null);

		gl.checkGLErrorDebugOnly("EmptyPageAndInnerShadowRenderer");

		this.initialized = true;
	}

	/**
	 * 16 * 6 = 96 bytes skips the four page vertices of six four-byte values each, so the draw
	 * starts at data[24], the first shadow vertex.
	 */
	public final void renderInnerShadow(final GL gl, final RenderState renderState) {
		this.render(gl, renderState, 16 * 6);
	}

	/**
	 * arrayOffset is a byte offset and must point at the first of four consecutive vertices, which
	 * means 0 for the page or 96 for the shadow.
	 */
	public final void render(final GL gl, final RenderState renderState, final int arrayOffset) {
		if (!this.initialized) {
			return;
		}

		renderState.colorArrayDrawShader.setActive(gl);

		final OpenGLUniformLocation sp_screenTransform = renderState.colorArrayDrawShader.translationHandle;
		final OpenGLUniformLocation sp_screenScale = renderState.colorArrayDrawShader.scaleHandle;
		final int sp_patchIndexPosition = renderState.colorArrayDrawShader.positionHandle;
		final int sp_patchIndexColor = renderState.colorArrayDrawShader.colorHandle;

		// The shader receives the GL object's current translation and scale, so the quads land in
		// the caller's current coordinate space.
		final double translationX = gl.getCurrentTranslationX();
		final double translationY = gl.getCurrentTranslationY();

		final double scaleX = gl.getCurrentScaleX();
		final double scaleY = gl.getCurrentScaleY();

		gl.glUniform2f(sp_screenTransform, translationX, translationY);
		gl.glUniform2f(sp_screenScale, scaleX, scaleY);

		gl.glBindBuffer(0x8892, this.positionBuffer);
		{
			// Position buffer pointer inside vertex shader
			gl.glEnableVertexAttribArray(sp_patchIndexPosition);
			// A stride of 24 bytes is one whole vertex; the colour starts 8 bytes in, after the
			// two position values.
			gl.glVertexAttribPointer(sp_patchIndexPosition, 2, 0x1406, false, 4 * 6, arrayOffset);

			// Color pointer inside vertex shader
			gl.glEnableVertexAttribArray(sp_patchIndexColor);
			gl.glVertexAttribPointer(sp_patchIndexColor, 4, 0x1406, false, 4 * 6, arrayOffset + 8);

			gl.glDrawArrays(0x0005, 0, 4);
		}
		gl.glBindBuffer(0x8892, null);

		// Both attribute arrays are left disabled for whatever draws next.
		gl.glDisableVertexAttribArray(sp_patchIndexPosition);
		gl.glDisableVertexAttribArray(sp_patchIndexColor);

		gl.checkGLErrorDebugOnly("EmptyPageAndInnerShadowRenderer");
	}

	public final void shutdown(final GL openGL) {
		if (this.positionBuffer != null) {
			if ((Application.flagCatalog & 0x0) != 0) {
				Log.debug("SHUTDOWN", "gl delete buffers");
				openGL.glDeleteBuffers(this.positionBuffer);
			}
			openGL.checkGLErrorDebugOnly("EmptyPgeAndInnerShadowRenderer.shutdown");
			this.positionBuffer = null;
		}
	}

	@Override
	public final Object getProperty(String key, boolean local, boolean inherited, boolean skipMetaTable) {

		// Maps script keys to field values or to LuaMethodRef wrappers naming invokable methods;
		// any other key falls through to the superclass.
		switch (key) {

		case "_inner_edge_shadow_width":
			return innerEdgeShadowWidth;
		case "renderInnerShadow":
			return new LuaMethodRef(this, "renderInnerShadow");
		case "render":
			return new LuaMethodRef(this, "render");
		case "_positionBuffer":
			return positionBuffer;
		case "_pageWidth":
			return pageWidth;
		case "isInitialized":
			return new LuaMethodRef(this, "isInitialized");
		case "shutdown":
			return new LuaMethodRef(this, "shutdown");
		case "_inner_edge_shadow":
			return innerEdgeShadow;
		case "_emptyPageColor":
			return emptyPageColor;
		case "reset":
			return new LuaMethodRef(this, "reset");
		case "_initialized":
			return initialized;
		case "initialize":
			return new LuaMethodRef(this, "initialize");
		case "renderEmptyPage":
			return new LuaMethodRef(this, "renderEmptyPage");
		case "_isLeftPage":
			return isLeftPage;
		case "_pageHeight":
			return pageHeight;
		case "_shadowColor":
			return shadowColor;
		}

		return super.getProperty(key, local, inherited, skipMetaTable);

	}

	@Override
	public final double getNumberProperty(final String key, final boolean local, final boolean inherited) {

		// Interning lets == match the string literals, which Java interns; only the four numeric
		// fields are answered here.
		String s0 = key.intern();

		if (s0 == "_inner_edge_shadow_width") {
			return innerEdgeShadowWidth;
		}
		if (s0 == "_inner_edge_shadow") {
			return innerEdgeShadow;
		}
		if (s0 == "_pageWidth") {
			return pageWidth;
		}
		if (s0 == "_pageHeight") {
			return pageHeight;
		}

		return super.getNumberProperty(key, local, inherited);

	}

	@Override
	public final Object invokeMethod(final String methodName, final ValueList params) {

		boolean superCallNeeded = false;

		Object r1 = null;

		// isInitialized returns the flag directly; the other handled names run their method and
		// return null. Unknown names set superCallNeeded so the superclass answers. Arguments
		// arrive by position as GL, RenderState and an integer byte offset.
		switch (methodName) {

		case "isInitialized":
			return initialized;

		default:
			superCallNeeded = true;
			break;

		case "renderInnerShadow": {

			this.renderInnerShadow((de.syritia.blaetterkatalog.xcore.binding.GL) params.get(0),
					(RenderState) params.get(1));
		}
			break;

		case "render": {

			this.render((de.syritia.blaetterkatalog.xcore.binding.GL) params.get(0),
					(RenderState) params.get(1), ValueConverter.toInt(params.get(2)));
		}
			break;

		case "shutdown": {

			this.shutdown((de.syritia.blaetterkatalog.xcore.binding.GL) params.get(0));
		}
			break;

		case "reset": {

			// The script name reset maps to setLeftPage and takes the new side as its only
			// argument.
			this.setLeftPage(ValueConverter.toBoolean(params.get(0)));
		}
			break;

		case "initialize": {

			this.initialize((de.syritia.blaetterkatalog.xcore.binding.GL) params.get(0));
		}
			break;

		case "renderEmptyPage": {

			// renderEmptyPage draws the page quad from the start of the buffer.
			this.render((de.syritia.blaetterkatalog.xcore.binding.GL) params.get(0),
					(RenderState) params.get(1), 0);
		}
			break;

		}

		if (superCallNeeded) {
			r1 = super.invokeMethod(methodName, params);
		}

		return r1;

	}

	@Override
	public final void registerProperties(ValueList propertyNames) {

		// Only field-backed names are registered here; getProperty still answers the method names
		// without their being listed.
		propertyNames.add("_shadowColor");
		propertyNames.add("_emptyPageColor");
		propertyNames.add("_isLeftPage");
		propertyNames.add("_inner_edge_shadow_width");
		propertyNames.add("_inner_edge_shadow");
		propertyNames.add("_pageHeight");
		propertyNames.add("_pageWidth");
		propertyNames.add("_positionBuffer");
		propertyNames.add("_initialized");

		super.registerProperties(propertyNames);
	}

}
