package de.syritia.blaetterkatalog.xcore.binding;

/**
 * A GL shader object, holding the name GLES20.glCreateShader gave.
 */
public class OpenGLShader {
    private final int shaderId;

    public OpenGLShader(int shaderId) {
        this.shaderId = shaderId;
    }

    public int getOpenGLShaderId() {
        return shaderId;
    }
}
