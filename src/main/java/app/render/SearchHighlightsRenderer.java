/*
 * Draws search-hit rectangles as solid quads in one color. initialize turns the rectangles into
 * two triangles each and uploads them once into a GL buffer. renderHighlights then draws that
 * buffer every frame with the render state's single-color shader, using whatever translation and
 * scale the GL binding currently holds. The initialized flag links the two: nothing is drawn until
 * initialize has run, and clearing the flag lets a new set of rectangles be uploaded into the same
 * buffer. The color is read from the application config once, at construction.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

public final class SearchHighlightsRenderer extends ScriptObject {
    /**
     * Created on the first initialize and reused on later ones; shutdown sets it to null, so the
     * next initialize creates another.
     */
    private OpenGLBuffer positionBuffer = null;
    /**
     * Number of rectangles uploaded, null entries included; each stands for six vertices in the
     * buffer.
     */
    private int highlightRectCount = 0;
    private Color color;
    public boolean initialized = false;

    public SearchHighlightsRenderer() {
        this.color = Application.getConfig().getSearchHighlightColor();
    }

    /**
     * Null or empty input still sets initialized, with a count of 0, so the owner stops supplying
     * rectangles and render draws nothing.
     */
    public void initialize(GL gl, Rectangle[] highlights) {
        if (this.positionBuffer == null) {
            this.positionBuffer = gl.glGenBuffers(1);
        }

        if (highlights != null && highlights.length != 0) {
            FloatBuffer buffer = new FloatBuffer();
            this.highlightRectCount = highlights.length;
            // two triangles per rectangle, two coordinates per vertex
            double[] coords = new double[this.highlightRectCount * 6 * 2];
            int p = 0;

            // Each rectangle becomes the triangles (left,bottom),(right,bottom),(left,top) and
            // (left,top),(right,bottom),(right,top). A null entry leaves its 12 values at zero,
            // which gives six vertices at the origin covering no area.
            for (int offset = 0; p < highlights.length; ++p) {
                Rectangle highlight = highlights[p];
                if (highlight != null) {
                    coords[offset++] = highlight.left();
                    coords[offset++] = highlight.bottom();
                    coords[offset++] = highlight.right();
                    coords[offset++] = highlight.bottom();
                    coords[offset++] = highlight.left();
                    coords[offset++] = highlight.top();
                    coords[offset++] = highlight.left();
                    coords[offset++] = highlight.top();
                    coords[offset++] = highlight.right();
                    coords[offset++] = highlight.bottom();
                    coords[offset++] = highlight.right();
                    coords[offset++] = highlight.top();
                } else {
                    offset += 12;
                }
            }

            buffer.setVector(coords);
            gl.glBindBuffer(34962, this.positionBuffer);
            // The size is in bytes at four per value, so three rectangles give 36 values and 144
            // bytes; the buffer is unbound again after the upload.
            gl.glBufferData(34962, coords.length * 4, buffer, 35044);
            gl.glBindBuffer(34962, null);
            gl.checkGLErrorDebugOnly("SearchHighlightsRenderer");
            this.initialized = true;
        } else {
            this.initialized = true;
            this.highlightRectCount = 0;
        }
    }

    public void renderHighlights(GL gl, RenderState state) {
        if (this.initialized && this.highlightRectCount != 0) {
            SingleColorDrawShader shader = state.singleColorDrawShader;
            shader.setActive(gl);
            OpenGLUniformLocation translationHandle = shader.translationHandle;
            OpenGLUniformLocation scaleHandle = shader.scaleHandle;
            int position = shader.positionHandle;
            gl.glUniform4f(shader.singleColorHandle, this.color.red, this.color.green, this.color.blue, this.color.alpha);
            // The buffer holds the caller's coordinates, so the current GL translation and scale
            // are passed as uniforms to make the rectangles follow the matrix the caller set up.
            double translationX = gl.getCurrentTranslationX();
            double translationY = gl.getCurrentTranslationY();
            double scaleX = gl.getCurrentScaleX();
            double scaleY = gl.getCurrentScaleY();
            gl.glUniform2f(translationHandle, translationX, translationY);
            gl.glUniform2f(scaleHandle, scaleX, scaleY);
            gl.glBindBuffer(34962, this.positionBuffer);
            gl.glEnableVertexAttribArray(position);
            // Two components per vertex, packed from offset 0 as initialize lays them out; count
            // times six vertices are drawn, 18 for three rectangles.
            gl.glVertexAttribPointer(position, 2, 5126, false, 0, 0);
            gl.glDrawArrays(4, 0, this.highlightRectCount * 6);
            gl.glBindBuffer(34962, null);
            gl.glDisableVertexAttribArray(position);
            gl.checkGLErrorDebugOnly("SearchHighlightsRenderer");
        }
    }

    /**
     * A second call finds no buffer and does nothing; the initialized flag and the count are left
     * as they are.
     */
    public void shutdown(GL gl) {
        if (this.positionBuffer != null) {
            if ((Application.flagCatalog & 0) != 0) {
                Log.debug("SHUTDOWN", "gl delete buffers");
                gl.glDeleteBuffers(this.positionBuffer);
            }

            gl.checkGLErrorDebugOnly("SearchHighlightRenderer.shutdown");
            this.positionBuffer = null;
        }
    }

    /**
     * Exposes fields and method handles by key; callMethod resolves the handles by name.
     */
    @Override
    public Object getProperty(String key, boolean create, boolean binary, boolean meta) {
        switch (key) {
            case "initialize":
                return new LuaMethodRef(this, "initialize");
            case "render":
                return new LuaMethodRef(this, "render");
            case "_initialized":
                return this.initialized;
            case "_color":
                return this.color;
            case "reset":
                return new LuaMethodRef(this, "reset");
            case "_positionBuffer":
                return this.positionBuffer;
            case "isInitialized":
                return new LuaMethodRef(this, "isInitialized");
            case "shutdown":
                return new LuaMethodRef(this, "shutdown");
            case "_highlightRectCount":
                return this.highlightRectCount;
            default:
                return super.getProperty(key, create, binary, meta);
        }
    }

    @Override
    public double getNumberProperty(String key, boolean create, boolean binary) {
        if (key.hashCode() == -1567131178) {
            if (key.equals("_highlightRectCount")) {
                return this.highlightRectCount;
            }
        }
        return super.getNumberProperty(key, create, binary);
    }

    /**
     * "render" leads to renderHighlights, and "reset" only clears the flag, keeping the buffer for
     * the next initialize.
     */
    @Override
    public Object callMethod(String name, ValueList args) {
        switch (name) {
            case "render":
                renderHighlights((GL) args.get(0), (RenderState) args.get(1));
                break;
            case "isInitialized":
                return this.initialized;
            case "shutdown":
                shutdown((GL) args.get(0));
                break;
            case "reset":
                this.initialized = false;
                break;
            case "initialize":
                initialize((GL) args.get(0), (Rectangle[]) args.get(1));
                break;
            default:
                return super.callMethod(name, args);
        }
        return null;
    }

    @Override
    public void registerProperties(ValueList out) {
        out.add("_color");
        out.add("_positionBuffer");
        out.add("_highlightRectCount");
        out.add("_initialized");
        super.registerProperties(out);
    }
}
