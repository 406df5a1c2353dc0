/*
 * Shows WebView custom content, such as fullscreen video, over the screen by wrapping it in a
 * black FrameLayout added to the root layout. While it is shown, the app bar is collapsed without
 * animation and nested scrolling is off. Hiding removes the container and turns scrolling back on
 * but leaves the app bar collapsed. Only one custom view is held at a time.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

public class FullscreenVideoClient extends WebChromeClient {
    private View customView;
    private ViewGroup fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Both -1 values are MATCH_PARENT, and this one static instance is shared by the view and its
     * container.
     */
    private static final FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(-1, -1);

    private final Context context;
    private final ViewGroup rootLayout;
    private final AppBarLayout appBar;
    private final NestedScrollView scrollView;

    public FullscreenVideoClient(Context context, ViewGroup rootLayout, AppBarLayout appBar, NestedScrollView scrollView) {
        this.context = context;
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.scrollView = scrollView;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second request while one view is shown is declined at once through its own callback,
        // and the view already shown stays.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customViewCallback = callback;
        addCustomView(view);
        disableScrolling();
    }

    @Override
    public void onHideCustomView() {
        removeCustomView();
        enableScrolling();
    }

    private void enableScrolling() {
        if (scrollView != null) ViewCompat.setNestedScrollingEnabled(scrollView, true);
    }

    private void disableScrolling() {
        if (appBar != null) appBar.setExpanded(false, false);
        if (scrollView != null) ViewCompat.setNestedScrollingEnabled(scrollView, false);
    }

    private void addCustomView(View view) {
        view.setLayoutParams(fullscreenParams);

        customView = view;
        fullscreenContainer = new FrameLayout(context);
        fullscreenContainer.setLayoutParams(fullscreenParams);
        fullscreenContainer.setBackgroundResource(android.R.color.black);
        fullscreenContainer.addView(customView);
        fullscreenContainer.setVisibility(View.VISIBLE);
        // Without a root layout the container is built but never attached, so nothing appears
        // while scrolling is still disabled.
        if (rootLayout != null) rootLayout.addView(fullscreenContainer);
    }

    private void removeCustomView() {
        // Does nothing when no view is shown, so a repeated hide does not call the stored callback
        // twice.
        if (customView == null) return;

        fullscreenContainer.removeView(customView);
        customView = null;
        customViewCallback.onCustomViewHidden();

        if (rootLayout != null) rootLayout.removeView(fullscreenContainer);
        fullscreenContainer = null;
    }
}
