package de.syritia.blaetterkatalog.xcore.binding;

/**
 * The location of a uniform in a linked program. GL.glGetUniformLocation gives null instead of a
 * location when the program has no active uniform of that name.
 */
public class OpenGLUniformLocation {
    private final int locationId;

    public OpenGLUniformLocation(int locationId) {
        this.locationId = locationId;
    }

    public int getUniformLocationId() {
        return locationId;
    }
}
