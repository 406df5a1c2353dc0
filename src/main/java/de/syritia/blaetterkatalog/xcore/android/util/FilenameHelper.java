/*
 * Turns a catalog download URL into a relative storage path, sub plus separator plus fragment, or
 * null when none can be derived. getFileName tries four URL shapes in a fixed order: query URLs
 * with both path and f parameters, the custom name/number/name/rest form, URLs holding the shelf
 * identifier, then a last-two-segments fallback. The detector methods use the same static patterns
 * that getFileName then reads groups from, so editing a pattern changes both detection and
 * extraction.
 */
package de.syritia.blaetterkatalog.xcore.android.util;

import de.syritia.blaetterkatalog.xcore.binding.Log;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilenameHelper {
    private static final String SHELF_IDENTIFIER = "/blaetterkatalog/";

    private static final String SEPARATOR = File.separator;

    // query parameters "path" and "f" of a BKBO URL
    private static final Pattern bkboPathPattern = Pattern.compile("(?:&|\\?)path=(.*?)(?:&|$)");
    private static final Pattern bkboFilePattern = Pattern.compile("(?:&|\\?)f=(.*?)(?:&|$)");
    // name/number/(number/)name/rest segments of a custom BKBO URL
    private static final Pattern bkboCustomPattern = Pattern.compile("([^/]+)/\\d+/(?:\\d+/)?([^/]+)/(.*?)(?:\\?|$|;)");


    /**
     * Get the file name (convert a catalog url to file name)
     * from the given url.
     * @param pUrl the URL to convert
     * @return the file name for storing the data; null is the data should
     * not be downloaded (not valid URL).
     */
	public static String getFileName(String pUrl)
	{
        if (pUrl == null)
        {
            Log.error("FilenameHelper", "fatal error empty url");
            return null;
        }

		String sub = null;
		String fragment = null;


        // Specific to BKBO
		if (isBKBO(pUrl))
		{
			Matcher matcher = bkboPathPattern.matcher(pUrl);
            if (matcher.find() && matcher.groupCount() > 0) {
                // Both slash kinds become the platform separator, so "path=a/b\c" gives "a/b/c"
                // where the separator is "/".
                sub = matcher.group(1).replace("/", SEPARATOR).replace("\\", SEPARATOR);
            }

			matcher = bkboFilePattern.matcher(pUrl);
            if (matcher.find() && matcher.groupCount() > 0) {
                // Slashes are dropped so the fragment stays one segment; "f=x/y.jpg" gives
                // "xy.jpg".
                fragment = matcher.group(1).replace("/", "");
            }
		}
        else if (isBKBOCustom(pUrl)) {
            Matcher matcher = bkboCustomPattern.matcher(pUrl);

            if (matcher.find() && matcher.groupCount() > 0) {
                sub = matcher.group(1) + SEPARATOR + matcher.group(2);
                fragment = matcher.group(3);
            }
        } else if (isShelfmanager(pUrl)) {
            int i = pUrl.lastIndexOf("/");
            if (i != -1) {
                fragment = pUrl.substring(i + 1);

                int k = pUrl.lastIndexOf(SHELF_IDENTIFIER);
                // If the last slash ends the identifier itself, i is below k plus its length, so
                // sub stays null and null is returned.
                if (k != -1 && k + SHELF_IDENTIFIER.length() <= i) {
                    sub = pUrl.substring(k + SHELF_IDENTIFIER.length(), i)
                            .replace("/", SEPARATOR)
                            .replace("\\", SEPARATOR);
                }
                // else - this should never happen
            }
            // else - this should never happen
        } else {
            int i = pUrl.lastIndexOf("/");
            if (i != -1) {
                fragment = pUrl.substring(i + 1);
                int iPrevious = pUrl.lastIndexOf("/", i - 1);
                if (iPrevious != -1) {
                    sub = pUrl.substring(iPrevious + 1, i);
                }
            }
        }

        if (sub == null || fragment == null)
        {
            return null;
        }

        String fileName = sub + SEPARATOR + fragment;
        // Rejects results that would step up a directory.
        if (hasParentSegment(fileName))
        {
            Log.error("FilenameHelper", "invalid path in url " + pUrl);
            return null;
        }
        return fileName;
	}

    private static boolean hasParentSegment(String pPath) {
        // Splits on either slash; only a whole ".." segment counts, so "a..b" passes.
        for (String segment : pPath.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isShelfmanager(String pUrl) {
        return pUrl.contains(SHELF_IDENTIFIER);
    }

    public static boolean isBKBO(String pUrl) {
        return bkboPathPattern.matcher(pUrl).find() && bkboFilePattern.matcher(pUrl).find();
    }

    public static boolean isBKBOCustom(String pUrl) {
        return bkboCustomPattern.matcher(pUrl).find();
    }

}
