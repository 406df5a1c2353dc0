/*
 * Tries a fixed list of SimpleDateFormat patterns for each feed kind and returns the result of the
 * first one that parses. parseDate and the one-argument parse are aliases for the RSS and the Atom
 * variant.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses feed dates: RSS dates in the RFC 822 form ("Tue, 03 Jun 2025 09:30:00 +0200"), Atom dates
 * in the RFC 3339 form ("2025-06-03T09:30:00Z", "2025-06-03T09:30:00.000+02:00"). An empty or
 * unreadable date throws ParseException.
 */
public final class DateParser {

    private static final String[] RSS_FORMATS = {"EEE, dd MMM yyyy HH:mm:ss Z", "dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm Z"};
    /**
     * Order matters here: parse(String) ignores trailing text, so the date-only pattern comes
     * last, or it would accept full timestamps and drop their time.
     */
    private static final String[] ATOM_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd"};

    private DateParser() {
    }

    public static Date parseRssDate(String text) throws ParseException {
        return parse(text, RSS_FORMATS);
    }

    public static Date parseDate(String text) throws ParseException {
        return parseRssDate(text);
    }

    public static Date parseAtomDate(String text) throws ParseException {
        return parse(text, ATOM_FORMATS);
    }

    public static Date parse(String text) throws ParseException {
        return parseAtomDate(text);
    }

    private static Date parse(String text, String[] patterns) throws ParseException {
        if (text == null || text.trim().isEmpty()) {
            throw new ParseException("No date given.", 0);
        }
        for (String pattern : patterns) {
            // A new format is made for each attempt because SimpleDateFormat is not thread-safe.
            // Locale.US lets English day and month names parse on any device locale.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Non-lenient, so out-of-range values such as day 32 fail instead of rolling over into
            // the next month.
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        throw new ParseException("Unparseable date: '" + text + "'.", 0);
    }
}
