/*
 * Keeps CPU-side arrays for a deformed page mesh and mirrors them into GL buffers: interleaved
 * six-value vertices, triangle indices, and optional anti-aliasing edge vertices. Script code
 * fills the arrays through the setters and then calls updateBufferData to upload them. render
 * draws the indexed triangles with the page-curl shader, renderAA draws the edge triangles without
 * an index buffer, and renderPortraitBackpage redraws the same mesh in a single color. initialize
 * must run before any upload or resize, and the draw methods do nothing until it has set
 * initialized. getField, invokeField and collectFields expose fields and methods to scripts by
 * name.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.binding.ShortBuffer;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

/**
 * Each vertex uses six consecutive slots in vertices and in aaEdgeVertices: texture coordinate x
 * and y at 0 and 1, brightness at 2, and destination position x, y and z at 3 to 5.
 */
public final class DeformedPageRenderer extends ScriptObject {
    /**
     * Fill color for renderPortraitBackpage: opaque-channel white with alpha 0.75, uploaded as a
     * uniform on every call.
     */
    private Color backpageColor = new Color(1.0, 1.0, 1.0, 0.75);

    /**
     * Wrapper that carries the vertices array to glBufferData; initialize creates it, and
     * updateBufferData refreshes it from the array.
     */
    private FloatBuffer vertexBuffer = null;
    /**
     * GL handle for the interleaved vertex data; it is created once and kept across repeated
     * initialize calls until shutdown deletes it.
     */
    private OpenGLBuffer vertexGLBuffer = null;
    /**
     * Holds vertexCount * 6 values. Example: a 10-vertex mesh needs 60 slots, uploaded as 240
     * bytes.
     */
    private double[] vertices;

    /**
     * Index wrapper that glIndexBufferData uploads and glDrawElements later reads as unsigned
     * 16-bit values.
     */
    private ShortBuffer indexBuffer = null;
    private OpenGLBuffer indexGLBuffer = null;
    /**
     * Three entries per triangle, as written by setIndices. Its length is also the element count
     * that render and renderPortraitBackpage draw.
     */
    private int[] indices;

    // Buffers für Anti Aliasing
    // Es wird für jedes Dreieck am Rand jeweils ein zweites Dreieck gezeichnet.
    // Das zweite Dreieck einen entsprechenden Alphawert hat, sodass der Rand an dieser Stelle weich aussieht.
    // aaEdgeVertices enthaelt dann die Position der Vertices mit transparenter Farbe.
    public int aaEdgeCount;
    /**
     * Created only when aaEdgeVertices exists, so every AA path checks that array before touching
     * this wrapper or aaGLBuffer.
     */
    private FloatBuffer aaBuffer = null;
    private OpenGLBuffer aaGLBuffer = null;
    /**
     * Unlike vertices, its length is the raw slot count passed to the constructor and is not
     * multiplied by six. It stays null when that count is zero or less, which turns off all AA
     * handling.
     */
    private double[] aaEdgeVertices;

    /**
     * Set at the end of initialize. The reset script call clears it without freeing any buffers,
     * so drawing stops until initialize runs again.
     */
    public boolean initialized = false;


    /**
     * verticesLength is a vertex count and indicesLength is an index count, while
     * aaEdgeVerticesLength is already a slot count. No GL work happens here; that is left to
     * initialize.
     */
    public DeformedPageRenderer(int indicesLength, int verticesLength, int aaEdgeVerticesLength) {
        // Six slots per vertex, matching the 24-byte stride used by the attribute pointers.
        final int vertexDataLength = verticesLength * 6;
        vertices = new double[vertexDataLength];
        for (int i=0; i<vertexDataLength; i++) {
            vertices[i] = 0;
        }
        indices = new int[indicesLength];
        for (int i=0; i<indicesLength; i++) {
            indices[i] = 0;
        }

        // A non-positive AA length leaves this null, and setAAEdgeVertice, renderAA and the
        // uploads then skip the edge data.
        aaEdgeVertices = null;
        if (aaEdgeVerticesLength > 0) {
            aaEdgeVertices = new double[aaEdgeVerticesLength];
            for (int i=0; i<aaEdgeVerticesLength; i++) {
                aaEdgeVertices[i] = 0;
            }
        }
    }


    /**
     * Allocates GL handles only where none exist yet, so a second call after reset reuses them.
     * Each call builds fresh wrappers and uploads the current array contents.
     */
    public final void initialize(final GL gl) {
        if (vertexGLBuffer == null) {
            // One handle per buffer; each is unbound again right after its upload so that no
            // binding leaks to other renderers.
            vertexGLBuffer = gl.glGenBuffers(1);
        }
        if (indexGLBuffer == null) {
            indexGLBuffer = gl.glGenBuffers(1);
        }
        if (aaEdgeVertices != null && aaGLBuffer == null) {
            aaGLBuffer = gl.glGenBuffers(1);
        }

        // New wrappers replace any earlier ones; resizeIndex and updateBufferData rely on these
        // being non-null.
        vertexBuffer = new FloatBuffer();
        indexBuffer = new ShortBuffer();
        if (aaEdgeVertices != null) {
            aaBuffer = new FloatBuffer();
        }

        vertexBuffer.setVector(this.vertices);
        indexBuffer.setVector(this.indices);
        if (aaEdgeVertices != null) {
            aaBuffer.setVector(this.aaEdgeVertices);
        }

        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, vertexGLBuffer);
        // The byte size is four bytes per float. Example: 60 slots << 2 gives 240 bytes.
        // GL_DYNAMIC_DRAW reflects that the data is re-uploaded whenever updateBufferData runs.
        gl.glBufferData(GL.GL_ARRAY_BUFFER, vertices.length << 2, vertexBuffer, GL.GL_DYNAMIC_DRAW);
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);

        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, indexGLBuffer);
        // Two bytes per index. Example: 12 indices (four triangles) << 1 gives 24 bytes.
        gl.glIndexBufferData(GL.GL_ELEMENT_ARRAY_BUFFER, indices.length << 1, indexBuffer, GL.GL_DYNAMIC_DRAW);
        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, null);

        if (aaEdgeVertices != null) {
            gl.glBindBuffer(GL.GL_ARRAY_BUFFER, aaGLBuffer);
            gl.glBufferData(GL.GL_ARRAY_BUFFER, aaEdgeVertices.length << 2, aaBuffer, GL.GL_DYNAMIC_DRAW);
            gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);
        }

        gl.checkGLErrorDebugOnly("DeformedPageRenderer");
        // Set only after every upload, so the draw methods never run against buffers that were
        // never filled.
        initialized = true;
    }

    /**
     * Replaces the index array with a zeroed one of the new size and reallocates GL storage at
     * once. The caller must then refill it with setIndices and call updateBufferData. If the size
     * is unchanged, it returns early and keeps the current contents.
     */
    public final void resizeIndex(GL gl, int size) {
        if (size == this.indices.length) {
            return;
        }
        this.indices = new int[size];
        // The wrapper must point at the new array before the upload, or the old data would be sent
        // with the new length.
        this.indexBuffer.setVector(this.indices);

        // recreate index buffer data
        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, indexGLBuffer);
        gl.glIndexBufferData(GL.GL_ELEMENT_ARRAY_BUFFER, indices.length << 1, indexBuffer, GL.GL_DYNAMIC_DRAW);
        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, null);
    }

    /**
     * index counts triangles, not slots. Example: triangle 2 writes slots 6, 7 and 8.
     */
    public final void setIndices(int index, int index0, int index1, int index2) {
        final int offset = index * 3;
        indices[offset] = index0;
        indices[offset+1] = index1;
        indices[offset+2] = index2;
    }

    /**
     * Writes only slots 0 and 1 of the vertex and leaves brightness and position untouched;
     * negative indices are ignored.
     */
    public final void setTextureCoord(int index, final Vector2D tc) {
        final int offset = index * 6;
        if (index < 0 || index > vertices.length) {
            return;
        }
        vertices[offset] = tc.x;
        vertices[offset+1] = tc.y;
    }

    /**
     * Stores the per-vertex brightness in slot 2, which the page-curl shader reads through
     * brightnessHandle.
     */
    public final void setBrightness(int index, double brightness) {
        final int offset = index * 6;
        if (index < 0 || index > vertices.length) {
            return;
        }
        vertices[offset+2] = brightness;
    }

    /**
     * Fills slots 3 to 5. These are the positions used by every draw, including
     * renderPortraitBackpage.
     */
    public final void setDestinationPos(int index, final Vector3D destPos) {
        final int offset = index * 6;
        if (index < 0 || index > vertices.length) {
            return;
        }
        vertices[offset+3] = destPos.x;
        vertices[offset+4] = destPos.y;
        vertices[offset+5] = destPos.z;
    }

    /**
     * Returns 0 for a negative index instead of failing, so a caller cannot tell that case apart
     * from a real x of 0.
     */
    public final double getDestinationPosX(int index) {
        final int offset = index * 6;
        if (index < 0 || index > vertices.length) {
            return 0;
        }
        return vertices[offset + 3];
    }

    public final double getDestinationPosY(int index) {
        final int offset = index * 6;
        if (index < 0 || index > vertices.length) {
            return 0;
        }
        return vertices[offset+4];
    }

    /**
     * Builds a new Vector3D on each call, so changing the result does not alter the stored mesh; a
     * negative index gives null.
     */
    public final Vector3D getDestinationPos(int index) {
        final int offset = index * 6;
        if (index < 0 || index > vertices.length) {
            return null;
        }
        final double x = vertices[offset+3];
        final double y = vertices[offset+4];
        final double z = vertices[offset+5];
        return new Vector3D(x, y, z);
    }
    /**
     * Reassembles all six slots of one vertex into a new Vertex2; a negative index gives null.
     */
    public final Vertex2 getVertex(int index) {
        final int offset = index * 6;
        if (index < 0 || index > vertices.length) {
            return null;
        }
        Vertex2 vertex = new Vertex2();
        vertex.texcoord = new Vector2D(this.vertices[offset], this.vertices[offset+1]);
        // Brightness comes back as the alpha of a black color. This mirrors setAAEdgeVertice,
        // which stores color.alpha in the same slot.
        vertex.color = new Color(0, 0, 0, this.vertices[offset+2]);
        vertex.position = new Vector3D(this.vertices[offset+3], this.vertices[offset+4], this.vertices[offset+5]);
        return vertex;
    }

    /**
     * Copies one vertex into AA slot block index * 6. Color alpha goes into the brightness slot,
     * so the edge vertex fades through the same shader input. The call is ignored when AA is off.
     */
    public final void setAAEdgeVertice(int index, final Vertex2 vertex) {
        if (aaEdgeVertices == null) {
            return;
        }
        final int offset = index * 6;
        if (index < 0 || index > aaEdgeVertices.length) {
            return;
        }
        aaEdgeVertices[offset] = vertex.texcoord.x;
        aaEdgeVertices[offset+1] = vertex.texcoord.y;
        aaEdgeVertices[offset+2] = vertex.color.alpha;
        aaEdgeVertices[offset+3] = vertex.position.x;
        aaEdgeVertices[offset+4] = vertex.position.y;
        aaEdgeVertices[offset+5] = vertex.position.z;
    }


    /**
     * Pushes the full arrays to GL on every call, even if only one vertex changed, and reallocates
     * storage each time through glBufferData. It needs initialize first, because the wrappers and
     * handles must exist.
     */
    public final void updateBufferData(final GL gl) {
        vertexBuffer.setVector(this.vertices);
        indexBuffer.setVector(this.indices);
        if (aaEdgeVertices != null) {
            aaBuffer.setVector(this.aaEdgeVertices);
        }

        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, vertexGLBuffer);
        // Uses the current array lengths, so an index array resized by resizeIndex is uploaded at
        // its new size.
        gl.glBufferData(GL.GL_ARRAY_BUFFER, vertices.length << 2, vertexBuffer, GL.GL_DYNAMIC_DRAW);
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);
        gl.checkGLErrorDebugOnly("DeformedPageRenderer.updatebuffer vertices " + vertices.length);

        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, indexGLBuffer);
        gl.glIndexBufferData(GL.GL_ELEMENT_ARRAY_BUFFER, indices.length << 1, indexBuffer, GL.GL_DYNAMIC_DRAW);
        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, null);

        if (aaEdgeVertices != null) {
            gl.glBindBuffer(GL.GL_ARRAY_BUFFER, aaGLBuffer);
            gl.glBufferData(GL.GL_ARRAY_BUFFER, aaEdgeVertices.length << 2, aaBuffer, GL.GL_DYNAMIC_DRAW);
            gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);
        }

        gl.checkGLErrorDebugOnly("DeformedPageRenderer.updatebuffer index");
    }


    /**
     * Draws the main mesh with the page-curl shader. The current GL translation and scale become
     * shader uniforms, and isViewport0 chooses the flip vector. Returns immediately before
     * initialize.
     */
    public final void render(final GL gl, final RenderState renderState, boolean isViewport0, double viewOffsetX, double viewOffsetY) {
        if (!initialized) {
            return;
        }

        // The shader must be active before any glUniform call, because uniforms apply to the
        // program in use.
        renderState.pageCurlShader.setActive3f(gl);
        final OpenGLUniformLocation translationUniformLocation = renderState.pageCurlShader.translationHandle;
        final OpenGLUniformLocation scaleUniformLocation = renderState.pageCurlShader.scaleHandle;
        final int positionAttribLocation = renderState.pageCurlShader.texCoordHandle;
        final int colorAttribLocation = renderState.pageCurlShader.positionHandle;
        final int brightnessAttribLocation = renderState.pageCurlShader.brightnessHandle;
        OpenGLUniformLocation flipUniform = renderState.pageCurlShader.flipHandle;
        OpenGLUniformLocation offsetUniform = renderState.pageCurlShader.textureUVScaleHandle;

        // The translation and scale are read from the GL wrapper's current state on each call, so
        // transforms applied by the caller before render are taken into account.
        final double translationX = gl.getCurrentTranslationX();
        final double translationY = gl.getCurrentTranslationY();
        final double scaleX = gl.getCurrentScaleX();
        final double scaleY = gl.getCurrentScaleY();

        gl.glUniform3f(translationUniformLocation, translationX, translationY, 0.0);
        gl.glUniform3f(scaleUniformLocation, scaleX, scaleY, 1.0);
        // Viewport 0 passes (-1, 1) as the flip vector and any other viewport passes (1, 1).
        if (isViewport0) {
            gl.glUniform2f(flipUniform, -1.0, 1.0);
        } else {
            gl.glUniform2f(flipUniform, 1.0, 1.0);
        }
        gl.glUniform2f(offsetUniform, viewOffsetX, viewOffsetY);

        // Vertex Positions
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, this.vertexGLBuffer);
        gl.glEnableVertexAttribArray(positionAttribLocation);
        // The handle named texCoordHandle is fed slots 0 and 1 with a 24-byte stride, which is the
        // texture coordinate pair written by setTextureCoord.
        gl.glVertexAttribPointer(positionAttribLocation, 2, GL.GL_FLOAT, false, 6*4, 0);    // 6 floats per vertex

        // Brightness
        gl.glEnableVertexAttribArray(brightnessAttribLocation);
        // Byte offset 8 skips the two texture coordinate floats.
        gl.glVertexAttribPointer(brightnessAttribLocation, 1, GL.GL_FLOAT, false, 6*4, 2*4);    // 6 floats per vertex, brightness starts at index 2

        // Destination position
        gl.glEnableVertexAttribArray(colorAttribLocation);
        // The handle named positionHandle reads slots 3 to 5 at byte offset 12, the destination
        // position.
        gl.glVertexAttribPointer(colorAttribLocation, 3, GL.GL_FLOAT, false, 6*4, 3*4);    // 6 floats per vertex, destination position starts at index 3


        // Every index in the array is drawn, so unused trailing entries left at zero produce
        // degenerate triangles at vertex 0 rather than being skipped.
        final int indexCount = indices.length;
        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, this.indexGLBuffer);
        gl.glDrawElements(GL.GL_TRIANGLES, indexCount, GL.GL_UNSIGNED_SHORT, 0);

        // Unbinding and disabling the three attribute arrays keeps later draws with other shaders
        // from reading this mesh's buffers.
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);
        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, null);
        gl.glDisableVertexAttribArray(positionAttribLocation);
        gl.glDisableVertexAttribArray(brightnessAttribLocation);
        gl.glDisableVertexAttribArray(colorAttribLocation);

        gl.checkGLErrorDebugOnly("EmptyPageAndInnerShadowRenderer.render");
    }


    /**
     * Same setup as render, but it reads the AA edge buffer and draws aaEdgeCount vertices in
     * order. It returns early before initialize or when AA is off.
     */
    public final void renderAA(final GL gl, final RenderState renderState, boolean isViewport0, double viewOffsetX, double viewOffsetY) {
        if (!initialized) {
            return;
        }
        // Without this check, a renderer built with no AA slots would bind a null buffer handle.
        if (aaEdgeVertices == null) {
            return;
        }

        // The shared page-curl setup lets edge vertices use the same layout, so their alpha in
        // slot 2 reaches the brightness input.
        renderState.pageCurlShader.setActive3f(gl);
        final OpenGLUniformLocation translationUniformLocation = renderState.pageCurlShader.translationHandle;
        final OpenGLUniformLocation scaleUniformLocation = renderState.pageCurlShader.scaleHandle;
        final int positionAttribLocation = renderState.pageCurlShader.texCoordHandle;
        final int colorAttribLocation = renderState.pageCurlShader.positionHandle;
        final int brightnessAttribLocation = renderState.pageCurlShader.brightnessHandle;
        OpenGLUniformLocation flipUniform = renderState.pageCurlShader.flipHandle;
        OpenGLUniformLocation offsetUniform = renderState.pageCurlShader.textureUVScaleHandle;

        final double translationX = gl.getCurrentTranslationX();
        final double translationY = gl.getCurrentTranslationY();
        final double scaleX = gl.getCurrentScaleX();
        final double scaleY = gl.getCurrentScaleY();

        gl.glUniform3f(translationUniformLocation, translationX, translationY, 0.0);
        gl.glUniform3f(scaleUniformLocation, scaleX, scaleY, 1.0);
        if (isViewport0) {
            gl.glUniform2f(flipUniform, -1.0, 1.0);
        } else {
            gl.glUniform2f(flipUniform, 1.0, 1.0);
        }
        gl.glUniform2f(offsetUniform, viewOffsetX, viewOffsetY);

        // Vertex Positions
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, this.aaGLBuffer);
        gl.glEnableVertexAttribArray(positionAttribLocation);
        gl.glVertexAttribPointer(positionAttribLocation, 2, GL.GL_FLOAT, false, 6*4, 0);    // 6 floats per vertex

        // Brightness
        gl.glEnableVertexAttribArray(brightnessAttribLocation);
        gl.glVertexAttribPointer(brightnessAttribLocation, 1, GL.GL_FLOAT, false, 6*4, 2*4);    // 6 floats per vertex, brightness starts at index 2

        // Destination position
        gl.glEnableVertexAttribArray(colorAttribLocation);
        gl.glVertexAttribPointer(colorAttribLocation, 3, GL.GL_FLOAT, false, 6*4, 3*4);    // 6 floats per vertex, destination position starts at index 3


        // DrawArray to skip index buffer, Because here no shared edges and so each pixel has its own index and doesnt need to share it
        gl.glDrawArrays(GL.GL_TRIANGLES, 0, aaEdgeCount);

        // No index buffer was bound for this draw, so only the array buffer and the attributes
        // need resetting.
        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);
        gl.glDisableVertexAttribArray(positionAttribLocation);
        gl.glDisableVertexAttribArray(brightnessAttribLocation);
        gl.glDisableVertexAttribArray(colorAttribLocation);
        gl.checkGLErrorDebugOnly("EmptyPageAndInnerShadowRenderer.render");
    }


    /**
     * Fills the same triangles with backpageColor using the single-color shader. Only the
     * destination position is read, so texture coordinates and brightness have no effect here.
     */
    public final void renderPortraitBackpage(final GL gl, final RenderState renderState) {
        if (!initialized) {
            return;
        }

        // This shader takes two-component translation and scale uniforms, unlike the
        // three-component ones set for the page-curl shader.
        renderState.singleColorDrawShader.setActive(gl);
        final OpenGLUniformLocation translationUniformLocation = renderState.singleColorDrawShader.translationHandle;
        final OpenGLUniformLocation scaleUniformLocation = renderState.singleColorDrawShader.scaleHandle;
        final int positionAttribLocation = renderState.singleColorDrawShader.positionHandle;
        final OpenGLUniformLocation colorUniformLocation = renderState.singleColorDrawShader.singleColorHandle;

        final double translationX = gl.getCurrentTranslationX();
        final double translationY = gl.getCurrentTranslationY();
        final double scaleX = gl.getCurrentScaleX();
        final double scaleY = gl.getCurrentScaleY();

        gl.glUniform2f(translationUniformLocation, translationX, translationY);
        gl.glUniform2f(scaleUniformLocation, scaleX, scaleY);
        // The color is sent on every call, so changes made to the object returned for
        // _portraitBackpageColor show up on the next draw.
        gl.glUniform4f(colorUniformLocation, backpageColor.red, backpageColor.green, backpageColor.blue, backpageColor.alpha);

        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, this.vertexGLBuffer);
        gl.glEnableVertexAttribArray(positionAttribLocation);
        // Three floats at byte offset 12 with the usual 24-byte stride, which is the destination
        // position block.
        gl.glVertexAttribPointer(positionAttribLocation, 3, GL.GL_FLOAT, false, 6*4, 3*4);

        final int indexCount = indices.length;
        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, this.indexGLBuffer);
        // The index buffer is shared with render, so the backpage covers exactly the triangles of
        // the main mesh.
        gl.glDrawElements(GL.GL_TRIANGLES, indexCount, GL.GL_UNSIGNED_SHORT, 0);

        gl.glBindBuffer(GL.GL_ARRAY_BUFFER, null);
        gl.glBindBuffer(GL.GL_ELEMENT_ARRAY_BUFFER, null);
        gl.glDisableVertexAttribArray(positionAttribLocation);

        gl.checkGLErrorDebugOnly("PageCurlShadowRenderer.renderShadowBelow");
    }


    /**
     * Deletes each GL handle that exists and nulls it, so a repeated call deletes nothing twice.
     * It then drops the CPU arrays and wrappers.
     */
    public final void shutdown(final GL gl) {
        if (vertexGLBuffer != null) {
            gl.glDeleteBuffers(vertexGLBuffer);
            vertexGLBuffer = null;
        }

        if (indexGLBuffer != null) {
            gl.glDeleteBuffers(indexGLBuffer);
            indexGLBuffer = null;
        }

        // aaGLBuffer is null when AA was never enabled, and this check skips it in that case.
        if (aaGLBuffer != null) {
            gl.glDeleteBuffers(aaGLBuffer);
            aaGLBuffer = null;
        }

        // After this point the arrays are null, so the setters and getters can no longer be used
        // on this instance.
        vertices = null;
        if (vertexBuffer != null) {
            vertexBuffer.clear();
            vertexBuffer = null;
        }

        indices = null;
        if (indexBuffer != null) {
            indexBuffer = null;
        }

        if (aaBuffer != null) {
            aaBuffer.clear();
            aaBuffer = null;
        }

        aaEdgeVertices = null;
    }

    // Reflective field access by script name
    @Override
    public final Object getField(String name, boolean throwIfMissing, boolean checkOnly, boolean useAccessors) {
        // Underscore names return the live field objects, not copies. Method names return a
        // reference that script code later calls through invokeField.
        switch (name) {
            case "_vertices":
                return vertices;
            case "render":
                return new LuaMethodRef(this, "render");
            case "resizeIndex":
                return new LuaMethodRef(this, "resizeIndex");
            case "_aaEdgeVertices":
                return aaEdgeVertices;
            case "renderAA":
                return new LuaMethodRef(this, "renderAA");
            case "_aaBuffer":
                return aaBuffer;
            case "setDestinationPos":
                return new LuaMethodRef(this, "setDestinationPos");
            case "_verticeGLBuffer":
                return vertexGLBuffer;
            case "isInitialized":
                return new LuaMethodRef(this, "isInitialized");
            case "shutdown":
                return new LuaMethodRef(this, "shutdown");
            case "_indexGLBuffer":
                return indexGLBuffer;
            case "_aaGLBuffer":
                return aaGLBuffer;
            case "_indices":
                return indices;
            case "reset":
                return new LuaMethodRef(this, "reset");
            case "_indexBuffer":
                return indexBuffer;
            case "renderPortraitBackpage":
                return new LuaMethodRef(this, "renderPortraitBackpage");
            case "_verticeBuffer":
                return vertexBuffer;
            case "_aaEdgeNum":
                return aaEdgeCount;
            case "_initialized":
                return initialized;
            case "getDestinationPos":
                return new LuaMethodRef(this, "getDestinationPos");
            case "updateBufferData":
                return new LuaMethodRef(this, "updateBufferData");
            case "setIndices":
                return new LuaMethodRef(this, "setIndices");
            case "initialize":
                return new LuaMethodRef(this, "initialize");
            case "getVertex":
                return new LuaMethodRef(this, "getVertex");
            case "setTextureCoord":
                return new LuaMethodRef(this, "setTextureCoord");
            case "setBrightness":
                return new LuaMethodRef(this, "setBrightness");
            case "setAAEdgeVertice":
                return new LuaMethodRef(this, "setAAEdgeVertice");
            case "setAAEdgeCount":
                return new LuaMethodRef(this, "setAAEdgeCount");
            case "_portraitBackpageColor":
                return backpageColor;
            case "getDestinationPosX":
                return new LuaMethodRef(this, "getDestinationPosX");
            case "getDestinationPosY":
                return new LuaMethodRef(this, "getDestinationPosY");
            default:
                break;
        }
        // Names not handled here fall through to the superclass with the same flags.
        return super.getField(name, throwIfMissing, checkOnly, useAccessors);
    }

    @Override
    public final double getFieldAsDouble(String name, boolean throwIfMissing, boolean useAccessors) {
        // The hash comparison rejects most names before the string comparison. Only _aaEdgeNum is
        // answered directly, and every other name goes to the superclass.
        if (name.hashCode() != 604910282 || !name.equals("_aaEdgeNum")) {
            return super.getFieldAsDouble(name, throwIfMissing, useAccessors);
        }
        return aaEdgeCount;
    }

    // Reflective method invocation by script name
    @Override
    public final Object invokeField(String name, ValueList args) {
        // Arguments arrive untyped. Numbers are converted through ValueConverter, and object
        // arguments are cast, so a wrong type throws ClassCastException.
        switch (name) {
            // Argument order follows the Java signature. Example: render takes gl, renderState,
            // the viewport flag and the two view offsets at positions 0 to 4.
            case "render":
                render((GL) args.get(0), (RenderState) args.get(1), ValueConverter.toBoolean(args.get(2)), ValueConverter.toDouble(args.get(3)), ValueConverter.toDouble(args.get(4)));
                break;
            case "resizeIndex":
                resizeIndex((GL) args.get(0), ValueConverter.toInt(args.get(1)));
                break;
            case "renderAA":
                renderAA((GL) args.get(0), (RenderState) args.get(1), ValueConverter.toBoolean(args.get(2)), ValueConverter.toDouble(args.get(3)), ValueConverter.toDouble(args.get(4)));
                break;
            case "setDestinationPos":
                setDestinationPos(ValueConverter.toInt(args.get(0)), (Vector3D) args.get(1));
                break;
            // Getter-style names return their result, while the void methods break out and end
            // with null.
            case "isInitialized":
                return initialized;
            case "shutdown":
                shutdown((GL) args.get(0));
                break;
            // Clears only the flag and leaves the buffers and arrays intact, so a later initialize
            // reuses the existing GL handles.
            case "reset":
                initialized = false;
                break;
            case "renderPortraitBackpage":
                renderPortraitBackpage((GL) args.get(0), (RenderState) args.get(1));
                break;
            case "getDestinationPos":
                return getDestinationPos(ValueConverter.toInt(args.get(0)));
            case "updateBufferData":
                updateBufferData((GL) args.get(0));
                break;
            case "setIndices":
                setIndices(ValueConverter.toInt(args.get(0)), ValueConverter.toInt(args.get(1)), ValueConverter.toInt(args.get(2)), ValueConverter.toInt(args.get(3)));
                break;
            case "initialize":
                initialize((GL) args.get(0));
                break;
            case "getVertex":
                return getVertex(ValueConverter.toInt(args.get(0)));
            case "setTextureCoord":
                setTextureCoord(ValueConverter.toInt(args.get(0)), (Vector2D) args.get(1));
                break;
            case "setBrightness":
                setBrightness(ValueConverter.toInt(args.get(0)), ValueConverter.toDouble(args.get(1)));
                break;
            case "setAAEdgeVertice":
                setAAEdgeVertice(ValueConverter.toInt(args.get(0)), (Vertex2) args.get(1));
                break;
            // Sets the vertex count for glDrawArrays in renderAA. It should be a multiple of three
            // and no more than the AA slot count divided by six. Example: four edge triangles need
            // 12 vertices in 72 slots.
            case "setAAEdgeCount":
                aaEdgeCount = ValueConverter.toInt(args.get(0));
                break;
            case "getDestinationPosX":
                return getDestinationPosX(ValueConverter.toInt(args.get(0)));
            case "getDestinationPosY":
                return getDestinationPosY(ValueConverter.toInt(args.get(0)));
            default:
                return super.invokeField(name, args);
        }
        // Reached only by the void cases.
        return null;
    }

    @Override
    public final void collectFields(ValueList fieldNames) {
        // Lists the same twelve data names that getField resolves, but not the method names, then
        // adds the superclass fields.
        fieldNames.add((Object) "_portraitBackpageColor");
        fieldNames.add((Object) "_aaGLBuffer");
        fieldNames.add((Object) "_aaBuffer");
        fieldNames.add((Object) "_aaEdgeVertices");
        fieldNames.add((Object) "_aaEdgeNum");
        fieldNames.add((Object) "_indexGLBuffer");
        fieldNames.add((Object) "_indexBuffer");
        fieldNames.add((Object) "_indices");
        fieldNames.add((Object) "_verticeGLBuffer");
        fieldNames.add((Object) "_verticeBuffer");
        fieldNames.add((Object) "_vertices");
        fieldNames.add((Object) "_initialized");
        super.collectFields(fieldNames);
    }
}
