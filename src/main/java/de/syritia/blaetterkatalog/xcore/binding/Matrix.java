package de.syritia.blaetterkatalog.xcore.binding;

/**
 * A 4x4 matrix as GL.glUniformMatrix4fv uploads it: 16 floats in column-major order.
 */
public class Matrix {
    private final float[] data = new float[16];

    public float[] getData() {
        return data;
    }
}
