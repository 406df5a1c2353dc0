/*
 * Drives an overview screen of named items loaded from the feedconfig.json configuration.
 * loadOverview emits overviewInteractor's results followed by cachedOverviewInteractor's, while
 * loadCachedOverview emits only the cached ones. Both loads run on the io scheduler and deliver on
 * the main thread. They turn start, items, error and completion into showLoading, showOverview,
 * showError and hideLoading on the attached view. attachView installs a new subscription container
 * and view, destroy disposes that container and clears the view, and columnCount and
 * onItemSelected read the view for layout and navigation.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.detail;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.widget.ImageView;

import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.FeedItem;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.NamedItem;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.OverviewInteractor;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;

import java.util.List;

public class OverviewPresenter implements OverviewContract.OverviewPresenterContract {

    private final OverviewInteractor overviewInteractor;
    private final OverviewInteractor cachedOverviewInteractor;
    /**
     * Null before attachView and after destroy. The observer callbacks check it, but
     * onItemSelected uses it without a check, so a view must be attached before an item is
     * selected.
     */
    OverviewContract.OverviewViewContract view;
    private CompositeDisposable disposables;

    /**
     * Package-private; OverviewPresenterFactory builds it with one interactor from each of its
     * providers.
     */
    OverviewPresenter(OverviewInteractor overviewInteractor, OverviewInteractor cachedOverviewInteractor) {
        this.overviewInteractor = overviewInteractor;
        this.cachedOverviewInteractor = cachedOverviewInteractor;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void loadOverview(){
        // concatWith subscribes to the cached source only after the first source completes, so on
        // success the view can receive showOverview twice. If the first source errors, the cached
        // source is never reached and onError ends the sequence.
        Observable<List<NamedItem>> loadOverview =  this.overviewInteractor.loadOverview("feedconfig.json")
                .concatWith(this.cachedOverviewInteractor.loadOverview("feedconfig.json"))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        disposables.add(
            loadOverview.subscribeWith(new DisposableObserver<List<NamedItem>>(){

                @Override
                protected void onStart() {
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
                    timber.log.Timber.e(err, "Error while updating overview.");
                    if (view != null) {
                        view.showError();
                    }
                }

                // Runs only after both sources have completed. On an error only showError is
                // called, so hiding the loading state is left to the view.
                @Override
                public void onComplete() {
                    if (view != null) {
                        view.hideLoading();
                    }
                }
            }));
    }

    /**
     * Reads only from cachedOverviewInteractor and uses the same view callbacks as loadOverview,
     * with each step also logged at debug level.
     */
    @Override
    public void loadCachedOverview() {

        Observable<List<NamedItem>> loadingObservable = this.cachedOverviewInteractor
                .loadOverview("feedconfig.json")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        disposables.add(
            loadingObservable.subscribeWith(new DisposableObserver<List<NamedItem>>(){

                @Override
                protected void onStart(){
                    timber.log.Timber.d("LoadDetailOverview: onStart()");
                    if(view != null) view.showLoading();
                }

                @Override
                public void onNext(List<NamedItem> feed) {
                    timber.log.Timber.d("LoadDetailOverview: onNext()");
                    if(view != null) view.showOverview(feed);
                }

                @Override
                public void onError(Throwable err) {
                    timber.log.Timber.e(err, "LoadDetailOverview: onError().");
                    if(view != null) view.showError();
                }

                @Override
                public void onComplete() {
                    timber.log.Timber.d("LoadDetailOverview: onComplete()");
                    if(view != null) view.hideLoading();
                }

            }));
    }

    /**
     * Call this before starting a load: the container created here is the one destroy disposes.
     */
    @Override
    public void attachView(OverviewContract.OverviewViewContract view) {
        timber.log.Timber.d("Setting view.");
        this.disposables = new CompositeDisposable();
        this.view = view;
    }

    /**
     * Cancels the loads tracked in the current container and clears the view, so later callbacks
     * skip the view.
     */
    @Override
    public void destroy() {
        timber.log.Timber.d("Destroying presenter.");
        this.disposables.dispose();
        this.view = null;
    }

    /**
     * Returns at least 1, and 1 when no view is attached. Integer division happens before the 0.5
     * is added: width 899 gives 899 / 300 = 2, then 2.5, cast to 2; width 200 gives 0, so the
     * result is 1.
     */
    @Override
    public int columnCount() {
        if(this.view == null){
            timber.log.Timber.w("View is null when calculating number of overview-columns.");
            return 1;
        }
        
        int maxColumnWidth = 300;
        return Math.max(1, (int)(view.getWidth() / maxColumnWidth + 0.5f));
    }

    // --- Feed Navigation ---

    public void onItemSelected(FeedItem item, ImageView previewImageView) {
        // Only RSS2 and Atom items open FeedDetailActivity, with the id and type as extras; other
        // types do nothing. An item with a non-empty link starts the activity with a
        // shared-element transition of previewImageView named overview_to_detail_image. A null or
        // empty link starts it without a transition.
        timber.log.Timber.d("Selected %s", item.getId());
        switch (item.getType()) {
            case FEED_RSS2:
            case FEED_ATOM:
                Intent detailIntent = new Intent(this.view.getContext(), FeedDetailActivity.class);
                detailIntent.putExtra("EXTRA_FEEDDETAIL_ENTRYID", item.getId());
                detailIntent.putExtra("EXTRA_FEEDDETAIL_SOURCETYPE", item.getType());

                if(item.getLink() == null || item.getLink().isEmpty()) {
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
