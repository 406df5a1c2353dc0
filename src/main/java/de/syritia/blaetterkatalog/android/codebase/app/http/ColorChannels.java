package de.syritia.blaetterkatalog.android.codebase.app.http;

/**
 * Channels of a packed ARGB colour int as fractions from 0.0 to 1.0, the form the viewer's
 * ApplicationConfig takes; for example, 0x80336699 gives red 0.2 and alpha 128/255.
 */
public final class ColorChannels {

    private ColorChannels() {
    }

    public static double alpha(int color) {
        return ((color >>> 24) & 0xff) / 255.0;
    }

    public static double red(int color) {
        return ((color >> 16) & 0xff) / 255.0;
    }

    public static double green(int color) {
        return ((color >> 8) & 0xff) / 255.0;
    }

    public static double blue(int color) {
        return (color & 0xff) / 255.0;
    }
}
