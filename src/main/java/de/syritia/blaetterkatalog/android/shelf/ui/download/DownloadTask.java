/*
 * An ElementItem for an element being downloaded that always reports itself as current and has a
 * null key.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

public class DownloadTask extends ElementItem {

    public DownloadTask(Element2 element) {
        super(element);
    }

    @Override
    public boolean isCurrent() {
        return true;
    }

    @Override
    public String getKey() {
        return null;
    }
}
