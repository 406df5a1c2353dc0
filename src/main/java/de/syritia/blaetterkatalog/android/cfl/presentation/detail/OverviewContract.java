/*
 * Declares the overview view contract, with loading, list, error and width callbacks plus the host
 * Activity and Context. It also declares the presenter contract that OverviewPresenter implements:
 * full and cached loads, attach, destroy and a column count.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.detail;

import android.app.Activity;
import android.content.Context;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.NamedItem;

import java.util.List;

public interface OverviewContract {

    interface OverviewViewContract {
        void showLoading();
        void showOverview(List<NamedItem> feed);
        void hideLoading();
        void showError();
        int getWidth();
        Activity getHostActivity();
        Context getContext();
    }

    interface OverviewPresenterContract {
        void loadOverview();
        void loadCachedOverview();
        void attachView(OverviewViewContract view);
        void destroy();
        int columnCount();
    }
}
