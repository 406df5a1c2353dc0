/*
 * Declares the contracts of the detail screen: a presenter that loads an entry by id and feed type
 * and is attached to or detached from a view holder, a view that shows a model, an error, a
 * loading state or a launcher and loads images into an ImageView, and a model that exposes title,
 * subtitle, link and date.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.detail;

import android.widget.ImageView;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.page.PageElement;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.FeedEntryDetail;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.IntentLauncher;

public interface DetailContract {
    interface DetailPresenterContract {
        void loadEntry(String entryId, FeedType feedType);

        void attachView(DetailContract.DetailViewHolderContract view);

        void detachView();
    }

    interface DetailView {
        void showDetail(DetailContract.DetailModel model);

        void showError(String message, FeedType feedType);

        void showLoading();

        void showEntry(IntentLauncher intentLauncher);

        void loadImage(String uri, ImageView view);
    }

    /**
     * Declares no methods, so any implementation can be passed to attachView.
     */
    interface DetailViewHolderContract {

    }

    interface DetailModel {
         String getTitle();

         void setEntry(PageElement entry, int count);

         void clear();

         void setModel(FeedEntryDetail layoutModel);

         String getSubtitle();

         String getLink();

         String getDate();
    }
}
