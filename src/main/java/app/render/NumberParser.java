package app.render;

/**
 * Numbers read from the catalog's texts, and values written as text.
 */
public final class NumberParser {

    private NumberParser() {
    }

    /**
     * The integer at the start of text, after blanks: an optional sign and decimal digits, or
     * "0x" and hex digits; what follows is ignored ("12px" is 12). Null when there is no digit.
     */
    public static Integer parseInt(String text) {
        if (text == null) {
            return null;
        }
        int i = 0;
        int n = text.length();
        while (i < n && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        boolean negative = false;
        if (i < n && (text.charAt(i) == '-' || text.charAt(i) == '+')) {
            negative = text.charAt(i) == '-';
            i++;
        }
        int radix = 10;
        if (i + 2 < n && text.startsWith("0x", i) && Character.digit(text.charAt(i + 2), 16) >= 0) {
            radix = 16;
            i += 2;
        }
        long value = 0;
        int start = i;
        while (i < n && Character.digit(text.charAt(i), radix) >= 0) {
            value = value * radix + Character.digit(text.charAt(i), radix);
            i++;
        }
        if (i == start) {
            return null;
        }
        return (int) (negative ? -value : value);
    }

    /**
     * The decimal number at the start of text, after blanks ("1.5e3x" is 1500); NaN when there is
     * none.
     */
    public static double parseDouble(String text) {
        if (text == null) {
            return Double.NaN;
        }
        String s = text.trim();
        int end = 0;
        int n = s.length();
        if (end < n && (s.charAt(end) == '-' || s.charAt(end) == '+')) {
            end++;
        }
        int digits = 0;
        while (end < n && Character.isDigit(s.charAt(end))) {
            end++;
            digits++;
        }
        if (end < n && s.charAt(end) == '.') {
            end++;
            while (end < n && Character.isDigit(s.charAt(end))) {
                end++;
                digits++;
            }
        }
        if (digits == 0) {
            return Double.NaN;
        }
        if (end < n && (s.charAt(end) == 'e' || s.charAt(end) == 'E')) {
            int e = end + 1;
            if (e < n && (s.charAt(e) == '-' || s.charAt(e) == '+')) {
                e++;
            }
            if (e < n && Character.isDigit(s.charAt(e))) {
                while (e < n && Character.isDigit(s.charAt(e))) {
                    e++;
                }
                end = e;
            }
        }
        return Double.parseDouble(s.substring(0, end));
    }

    /**
     * Any value as text: "null" for null, and a whole double without its ".0" (2.0 is "2").
     */
    public static String toText(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return Long.toString((long) d);
            }
        }
        return value.toString();
    }
}
