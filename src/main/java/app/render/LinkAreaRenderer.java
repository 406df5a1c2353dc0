/*
 * Packs the outline points of a set of click areas into one vertex buffer and draws each area in
 * its own colour. initialize stores the area array, counts the points of the valid areas, uploads
 * their x, y pairs back to back and sets the initialized flag. render walks the same array in the
 * same order and draws each valid area from its running vertex offset with that area's draw
 * command. Both loops skip invalid areas, so validity and point counts must not change between
 * initialize and render, or the offsets stop matching the buffer. reset and shutdown drop the area
 * array, after which render does nothing.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

public final class LinkAreaRenderer extends ScriptObject {

	/**
	 * Generated on the first initialize and kept across reset, so later initialize calls reuse it.
	 */
	private OpenGLBuffer positionBuffer;

	public boolean initialized;

	/**
	 * Null means there is nothing to draw; render returns early in that case even when initialized
	 * is true.
	 */
	private ClickArea[] linkAreas = null;

	public LinkAreaRenderer() {
		this.positionBuffer = null;
		this.initialized = false;
	}

	public final void reset() {
		this.linkAreas = null;
		this.initialized = false;
	}

	public final void initialize(final GL gl, final ClickArea[] linkAreas) {

		if (this.positionBuffer == null) {
			this.positionBuffer = gl.glGenBuffers(1);
		}

		this.linkAreas = linkAreas;

		// A null array still counts as initialized, so isInitialized reports true while render
		// skips drawing, and no data is uploaded.
		if (this.linkAreas == null) {
			this.initialized = true;
			return;
		}

		final FloatBuffer buffer = new FloatBuffer();

		double[] data;

		{
			int vertexCount = 0;

			// Sizing pass: two valid areas with 4 and 3 points give 7 vertices, so data holds 14
			// values.
			for (ClickArea area : this.linkAreas) {
				if (area.isValid()) {
					vertexCount += area.points();
				}
			}

			// two coordinates (x, y) per point
			data = new double[vertexCount << 1];

		}

		int offset = 0;

		// Fills data in array order, which fixes the vertex offset that render computes for each
		// area.
		for (ClickArea area : this.linkAreas) {
			if (area.isValid()) {

				final int pointCount = area.points();

				for (int i = 0; i < pointCount; ++i) {
					final Vector2D p = area.getPoint(i);

					data[offset++] = p.x;
					data[offset++] = p.y;
				}
			}
		}

		buffer.setVector(data);

		gl.glBindBuffer(0x8892, this.positionBuffer);
		// Byte size is four per value, so the 14 values in the example take 56 bytes.
		gl.glBufferData(0x8892, data.length << 2, buffer, 0x88E4);
		gl.glBindBuffer(0x8892, null);

		gl.checkGLErrorDebugOnly("LinkAreaRenderer.initialize");

		this.initialized = true;
	}

	public final void render(final GL gl, final RenderState renderState) {

		if (!this.initialized) {
			return;
		}

		if (this.linkAreas == null) {
			return;
		}

		renderState.singleColorDrawShader.setActive(gl);

		final OpenGLUniformLocation sp_screenTransform = renderState.singleColorDrawShader.translationHandle;
		final OpenGLUniformLocation sp_screenScale = renderState.singleColorDrawShader.scaleHandle;
		final int sp_patchIndexPosition = renderState.singleColorDrawShader.positionHandle;
		final OpenGLUniformLocation checkColor = renderState.singleColorDrawShader.singleColorHandle;

		final double translationX = gl.getCurrentTranslationX();
		final double translationY = gl.getCurrentTranslationY();

		final double scaleX = gl.getCurrentScaleX();
		final double scaleY = gl.getCurrentScaleY();

		gl.glUniform2f(sp_screenTransform, translationX, translationY);
		gl.glUniform2f(sp_screenScale, scaleX, scaleY);

		gl.glBindBuffer(0x8892, this.positionBuffer);
		{
			gl.glEnableVertexAttribArray(sp_patchIndexPosition);
			// Stride 0 with offset 0 reads the tightly packed x, y pairs written by initialize.
			gl.glVertexAttribPointer(sp_patchIndexPosition, 2, 0x1406, false, 0, 0);

			int offset = 0;

			for (ClickArea area : this.linkAreas) {
				if (area.isValid()) {
					final Color c = area.getColor();

					// The colour is a uniform, so it is set before each area's draw and applies to
					// that area alone.
					gl.glUniform4f(checkColor, c.red, c.green, c.blue, c.alpha);

					final int points = area.points();

					boolean renderArea = true;
					// With showLinksOnTapOnly set, areas whose visible flag is false are skipped;
					// otherwise every valid area is drawn.
					if (Application.getConfig().showLinksOnTapOnly && !area.visible) {
						renderArea = false;
					}
					if (renderArea) {
						// offset counts vertices, not bytes, and is the first index of this area's
						// points.
						gl.glDrawArrays(area.getDrawCommand(), offset, points);
					}
					// the buffer holds the points of every valid area, drawn or not
					offset += points;
				}
			}
		}

		gl.glBindBuffer(0x8892, null);

		gl.glDisableVertexAttribArray(sp_patchIndexPosition);

		gl.checkGLErrorDebugOnly("LinkAreaRenderer.render");
	}

	public final void shutdown(final GL openGL) {
		if (this.positionBuffer != null) {
			if ((Application.flagCatalog & 0x0) != 0) {
				Log.debug("SHUTDOWN", "gl delete buffers");
				openGL.glDeleteBuffers(this.positionBuffer);
			}
			this.positionBuffer = null;
			openGL.checkGLErrorDebugOnly("LinkAreaRenderer.shutdown");
		}
		// The areas are dropped even when no buffer exists, so render does nothing until
		// initialize runs again.
		this.linkAreas = null;
	}

	@Override
	public final Object getProperty(String key, boolean local, boolean inherited, boolean skipMetaTable) {

		// Exposes the buffer, flag and area array under underscore keys and the callable methods
		// as LuaMethodRef wrappers; other keys go to the superclass.
		switch (key) {

		case "render":
			return new LuaMethodRef(this, "render");
		case "_positionBuffer":
			return positionBuffer;
		case "isInitialized":
			return new LuaMethodRef(this, "isInitialized");
		case "shutdown":
			return new LuaMethodRef(this, "shutdown");
		case "reset":
			return new LuaMethodRef(this, "reset");
		case "_initialized":
			return initialized;
		case "initialize":
			return new LuaMethodRef(this, "initialize");
		case "_linkAreaList":
			return linkAreas;
		}

		return super.getProperty(key, local, inherited, skipMetaTable);

	}

	@Override
	public final Object invokeMethod(final String methodName, final ValueList params) {

		boolean superCallNeeded = false;

		Object r1 = null;

		// Handled methods return null except isInitialized; initialize expects a GL and then a
		// ClickArea array.
		switch (methodName) {

		case "isInitialized":
			return initialized;

		default:
			superCallNeeded = true;
			break;

		case "render": {

			this.render((de.syritia.blaetterkatalog.xcore.binding.GL) params.get(0),
					(RenderState) params.get(1));
		}
			break;

		case "shutdown": {

			this.shutdown((de.syritia.blaetterkatalog.xcore.binding.GL) params.get(0));
		}
			break;

		case "reset": {

			this.reset();
		}
			break;

		case "initialize": {

			this.initialize((de.syritia.blaetterkatalog.xcore.binding.GL) params.get(0),
					(ClickArea[]) params.get(1));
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

		propertyNames.add("_positionBuffer");
		propertyNames.add("_linkAreaList");
		propertyNames.add("_initialized");

		super.registerProperties(propertyNames);
	}

}
