package app.render;

/**
 * String operations with the catalog scripts' rules: positions may be left out (null) and are
 * clamped to the string instead of failing.
 */
public final class Strings {

    private Strings() {
    }

    /**
     * The text from start to end (null: to the end). A negative bound counts as 0, a bound past
     * the end as the length, and start after end swaps them: substring("abcd", 3, 1) is "bc".
     */
    public static String substring(String s, int start, Integer end) {
        int length = s.length();
        int e = end == null ? length : end;
        int b = Math.min(Math.max(start, 0), length);
        e = Math.min(Math.max(e, 0), length);
        return b <= e ? s.substring(b, e) : s.substring(e, b);
    }

    /**
     * count characters from pos (null: to the end). A negative pos counts from the end, and a
     * count past the end stops there: substr("abcd", -3, 2) is "bc".
     */
    public static String substr(String s, int pos, Integer count) {
        int length = s.length();
        if (pos < 0) {
            pos = Math.max(length + pos, 0);
        }
        if (pos > length) {
            return "";
        }
        int n = count == null ? length - pos : count;
        if (n < 0) {
            n = length + n - pos;
        }
        if (n <= 0) {
            return "";
        }
        return s.substring(pos, Math.min(pos + n, length));
    }

    public static int indexOf(String s, String part, Integer from) {
        return from == null ? s.indexOf(part) : s.indexOf(part, from);
    }

    /**
     * The last occurrence of part starting at or before from (null: anywhere).
     */
    public static int lastIndexOf(String s, String part, Integer from) {
        return from == null ? s.lastIndexOf(part) : s.lastIndexOf(part, from);
    }

    /**
     * The parts between the occurrences of delimiter, empty ones included: "a,,b," gives "a", "",
     * "b" and "". An empty delimiter gives each character.
     */
    public static ValueList split(String s, String delimiter) {
        ValueList parts = new ValueList();
        if (delimiter.isEmpty()) {
            for (int i = 0; i < s.length(); i++) {
                parts.add(s.substring(i, i + 1));
            }
            return parts;
        }
        int start = 0;
        int at;
        while ((at = s.indexOf(delimiter, start)) >= 0) {
            parts.add(s.substring(start, at));
            start = at + delimiter.length();
        }
        parts.add(s.substring(start));
        return parts;
    }
}
