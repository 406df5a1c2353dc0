package de.syritia.blaetterkatalog.xcore.graphics;

/**
 * An RGBA colour with components from 0 to 1, as the shaders take them.
 */
public class Color {
    public double red;
    public double green;
    public double blue;
    public double alpha;

    public Color(double red, double green, double blue, double alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public void set(double red, double green, double blue, double alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
