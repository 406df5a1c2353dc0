package de.syritia.blaetterkatalog.xcore.binding;

/**
 * A GL buffer object, holding the name GLES20.glGenBuffers gave.
 */
public class OpenGLBuffer {
    private final int bufferId;

    public OpenGLBuffer(int bufferId) {
        this.bufferId = bufferId;
    }

    public int getOpenGlBufferId() {
        return bufferId;
    }
}
