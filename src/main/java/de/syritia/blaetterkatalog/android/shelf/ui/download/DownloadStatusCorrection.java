/*
 * A Sortable step that returns elements left in EXTRACTING to ONLINE. It is ordered among other
 * Sortable steps by its priority.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import de.syritia.blaetterkatalog.android.codebase.app.Sortable;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import timber.log.Timber;

public class DownloadStatusCorrection implements Sortable {
    private final ShelfRepository repository;

    @Override
    public int compareTo(Object o) {
        // Only works with other Sortable objects, because anything else fails the cast.
        return comparePriority((Sortable)o);
    }

    public DownloadStatusCorrection(ShelfRepository repository) {
        this.repository = repository;
    }

    public int comparePriority(Sortable o) {
        // Orders ascending by priority, so this step's 4 sorts after lower priorities and before
        // higher ones.
        return Integer.valueOf(getPriority()).compareTo(Integer.valueOf(o.getPriority()));
    }

    /**
     * Resets the download status of all elements that are still EXTRACTING back to ONLINE.
     */
    @Override
    public void reset() {
        for (Element2 element : repository.getElementsByStatus(DownloadStatus.EXTRACTING)) {
            resetElement(element);
        }
    }

    private void resetElement(Element2 element) {
        Timber.d("unrecoverable download status of element %s. Reset status to to online", element.getIdentifier());
        // The download id is cleared as well, as updateElement does, before the element is handed
        // to repository.deleteElement with null and false.
        element.setDownloadId(0L);
        element.setDownloadStatus(DownloadStatus.ONLINE);
        repository.deleteElement(element, null, false);
    }

    @Override
    public int getPriority() {
        return 4;
    }

    @Override
    public String getName2() {
        return "correction of download status";
    }
}
