package de.syritia.blaetterkatalog.android.codebase.app.error;

import de.syritia.blaetterkatalog.android.codebase.app.exception.InvalidValueException;

/**
 * A colour string that could not be parsed. It is an InvalidValueException because TocListItem
 * catches that type around the TocElement colour getters.
 */
public class ColorParseException extends InvalidValueException {

    public ColorParseException(String value) {
        super("color", value);
    }
}
