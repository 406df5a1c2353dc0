package de.syritia.blaetterkatalog.android.codebase.app.http;

import de.syritia.blaetterkatalog.android.codebase.app.error.ColorParseException;

import java.util.regex.Pattern;

/**
 * Parses the hex colours of the catalog's toc.xml coloring attributes.
 */
public final class ColorParser {

    private static final Pattern HEX = Pattern.compile("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}");

    private ColorParser() {
    }

    /**
     * Accepts RRGGBB or AARRGGBB, with an optional "#" or "0x" prefix; RRGGBB is fully opaque.
     * For example, "#336699" and "0xff336699" both give 0xff336699.
     *
     * @return the Android colour int
     * @throws ColorParseException for null or any other text, e.g. a missing attribute
     */
    public static int parse(String value) throws ColorParseException {
        if (value == null) {
            throw new ColorParseException(null);
        }
        String hex = value.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        } else if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }
        if (!HEX.matcher(hex).matches()) {
            throw new ColorParseException(value);
        }
        int color = (int) Long.parseLong(hex, 16);
        return hex.length() == 6 ? color | 0xff000000 : color;
    }
}
