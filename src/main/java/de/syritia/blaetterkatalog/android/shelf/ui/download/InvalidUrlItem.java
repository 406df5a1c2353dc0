/*
 * ElementInfo that DownloadTask2 reports when an element's download URL could not be determined.
 * It is never current, and its key is the error code of the wrapped ShelfErrorException, or null
 * without one.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ShelfErrorException;

public class InvalidUrlItem extends ElementItem {

    private final ShelfErrorException exception;

    public InvalidUrlItem(ShelfErrorException exception, Element2 element) {
        super(element);
        this.exception = exception;
    }

    @Override
    public boolean isCurrent() {
        return Boolean.FALSE;
    }

    @Override
    public String getKey() {
        return exception == null ? null : exception.getErrorCode().getCode();
    }

}
