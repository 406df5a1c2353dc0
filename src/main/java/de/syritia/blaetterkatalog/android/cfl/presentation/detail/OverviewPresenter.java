package de.syritia.blaetterkatalog.android.cfl.presentation.detail;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.widget.ImageView;

import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.FeedItem;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.NamedItem;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedListInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.OverviewInteractor;

import io.b.b.a_2;
import io.b.g.c_2;
import io.b.n;

import java.util.List;

/**
 * Loads the feed overview into the attached view. The view is null between destroy and attachView,
 * so every callback checks it.
 */
public class OverviewPresenter implements OverviewContract.OverviewPresenterContract {

    private final FeedListInteractor overviewInteractor;
    private final OverviewInteractor cachedOverviewInteractor;
    OverviewContract.OverviewViewContract view;
    private a_2 disposables;

    OverviewPresenter(FeedListInteractor overviewInteractor, OverviewInteractor cachedOverviewInteractor) {
        this.overviewInteractor = overviewInteractor;
        this.cachedOverviewInteractor = cachedOverviewInteractor;
        this.disposables = new a_2();
    }

    /**
     * Both interactors read feedconfig.json. Each emitted list is handed to showOverview. An error
     * shows the error state but never calls hideLoading, so loading only ends on completion.
     */
    @Override
    public void loadOverview(){
        n<List<NamedItem>> loadOverview =  this.overviewInteractor.loadOverview("feedconfig.json")
                .a(this.cachedOverviewInteractor.loadOverview("feedconfig.json"))
                .subscribeOn(io.b.i.a_2.c())
                .observeOn(io.b.a.b.a_2.a());

        disposables.a(
            loadOverview.subscribeWith(new c_2<List<NamedItem>>(){

                @Override
                protected void a() {
                    if(view != null){
                        view.showLoading();
                    }
                }

                @Override
                public void onNext(List<NamedItem> feed) {
                    if (view != null) {
                        view.showOverview(feed);
                    }
                }

                @Override
                public void onError(Throwable err) {
                    e.a.a_2.e(err, "Error while updating overview.");
                    if (view != null) {
                        view.showError();
                    }
                }

                @Override
                public void onComplete() {
                    if (view != null) {
                        view.hideLoading();
                    }
                }
            }));
    }

    /**
     * Reads only the cached interactor. Callback behaviour is the same as in loadOverview.
     */
    @Override
    public void loadCachedOverview() {

        n<List<NamedItem>> loadingObservable = this.cachedOverviewInteractor
                .loadOverview("feedconfig.json")
                .subscribeOn(io.b.i.a_2.c())
                .observeOn(io.b.a.b.a_2.a());

        disposables.a(
            loadingObservable.subscribeWith(new c_2<List<NamedItem>>(){

                @Override
                protected void a(){
                    e.a.a_2.b("LoadDetailOverview: onStart()");
                    if(view != null) view.showLoading();
                }

                @Override
                public void onNext(List<NamedItem> feed) {
                    e.a.a_2.b("LoadDetailOverview: onNext()");
                    if(view != null) view.showOverview(feed);
                }

                @Override
                public void onError(Throwable err) {
                    e.a.a_2.e(err, "LoadDetailOverview: onError().");
                    if(view != null) view.showError();
                }

                @Override
                public void onComplete() {
                    e.a.a_2.b("LoadDetailOverview: onComplete()");
                    if(view != null) view.hideLoading();
                }

            }));
    }

    /**
     * A new container is needed because destroy disposed the previous one.
     */
    @Override
    public void attachView(OverviewContract.OverviewViewContract view) {
        e.a.a_2.b("Setting view.");
        this.disposables = new a_2();
        this.view = view;
    }

    @Override
    public void destroy() {
        e.a.a_2.b("Destroying presenter.");
        this.disposables.dispose();
        this.view = null;
    }

    /**
     * Returns 1 without a view, so a layout can still be built.
     */
    @Override
    public int columnCount() {
        if(this.view == null){
            e.a.a_2.d("View is null when calculating number of overview-columns.");
            return 1;
        }
        
        int maxColumnWidth = 300;
        // Integer division happens before 0.5 is added, so the result is width / 300 rounded down.
        // 599 gives 1 and 600 gives 2. Any width below 300 still gives 1.
        return Math.max(1, (int)(view.getWidth() / maxColumnWidth + 0.5f));
    }

    // --- Feed Navigation ---

    public void onItemSelected(FeedItem item, ImageView previewImageView) {
        // Needs an attached view. Only RSS2 and Atom items open the detail screen, and other
        // source types are ignored. Id and source type travel as intent extras under these keys.
        e.a.a_2.b("Selected %s", item.getId());
        switch (item.getSourceType()) {
            case FEED_RSS2:
            case FEED_ATOM:
                Intent detailIntent = new Intent(this.view.getContext(), FeedDetailActivity.class);
                detailIntent.putExtra("EXTRA_FEEDDETAIL_ENTRYID", item.getId());
                detailIntent.putExtra("EXTRA_FEEDDETAIL_SOURCETYPE", item.getSourceType());

                // The shared-element transition on the preview image is used only when the item
                // has images. Otherwise the detail opens with no transition options.
                if(item.getImages().isEmpty()) {
                    view.getContext().startActivity(detailIntent);
                } else {
                    ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(view.getHostActivity(), previewImageView, "overview_to_detail_image");
                    view.getContext().startActivity(detailIntent, transitionActivityOptions.toBundle());
                }
                break;
            default:
                // do nothing
        }
    }
}
