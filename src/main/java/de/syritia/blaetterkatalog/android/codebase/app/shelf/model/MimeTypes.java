package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * An office document (Word, Excel, PowerPoint, ...), opened by another app with the MIME type of
 * its file extension.
 */
public class MimeTypes extends Element2 {

    @Override
    public ElementType getType() {
        return ElementType.OFFICE;
    }

    public static String getMimeType(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
    }
}
