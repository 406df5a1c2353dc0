/*
 * Shows one web page as an ad banner in a WebView whose height is kept at its width divided by
 * 4.8. The URL comes in through newInstance arguments and survives recreation through the saved
 * state. onCreate resolves the layout and view IDs by name, onCreateView finds the views, and
 * onActivityCreated loads the page. A one-shot global layout listener resizes the WebView after
 * measurement; it is registered in onViewCreated and again on each orientation change. Tapped
 * inapp and http(s) links close the ad, and links with other schemes stay in the WebView.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.AppWebview;

import timber.log.Timber;

/**
 * Plain fragment displaying the webview which loads a given url.
 */
public class AdFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Shared key for the arguments bundle and the saved state, so onCreate can read the URL from
     * either.
     */
    private static final String ARG_URL = "adfragment_arg_url";

    private String url;
    /**
     * Orientation recorded in onActivityCreated; a mismatch in onConfigurationChanged means the
     * width changed and the height must be recomputed.
     */
    private int orientation;

    private View rootView;
    /**
     * IDs below are resolved by name in onCreate; getIdentifier yields 0 for an unknown name,
     * which the >0 checks in onCreateView rely on.
     */
    private int layoutId;
    private ViewGroup container;
    private int containerId;
    private AppWebview webView;
    private int webViewId;

    /**
     * The URL goes into the field and the arguments bundle; after the system recreates the
     * fragment, only the bundle remains, and onCreate restores the field from it.
     */
    public static AdFragment newInstance(String url) {
        final AdFragment adFragment = new AdFragment();
        adFragment.url = url;

        final Bundle b = new Bundle();
        b.putString(ARG_URL, url);
        adFragment.setArguments(b);

        return adFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        if(savedInstanceState != null && savedInstanceState.containsKey(ARG_URL)) {
            url = savedInstanceState.getString(ARG_URL);
        } else if(getArguments() != null && getArguments().containsKey(ARG_URL)) {
            url = getArguments().getString(ARG_URL);
        }

        // Names are resolved against the application's package, which needs an attached activity.
        final String packageName = getActivity().getApplication().getPackageName();
        layoutId = getResources().getIdentifier("ad_fragment", "layout", packageName);
        containerId = getResources().getIdentifier("ad_fragment_container", "id", packageName);
        webViewId = getResources().getIdentifier("ad_fragment_webview", "id", packageName);
    }

    @Override
    @SuppressWarnings("all")
    public void onSaveInstanceState(final Bundle out) {
        // onCreate of a recreated fragment reads this value back and prefers it over the
        // arguments.
        out.putString(ARG_URL, url);
        super.onSaveInstanceState(out);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no resolved layout nothing is inflated and null is returned, so the later null
        // checks skip all view work.
        if (layoutId > 0) {
            rootView = inflater.inflate(layoutId, container, false);
        }

        if (rootView == null)  {
            Timber.e("Could not find view by id.");
        } else {
            // Each view is taken only if its ID resolved and the found view has the expected type;
            // otherwise the field stays null.
            if (containerId > 0 && rootView.findViewById(containerId) instanceof ViewGroup) {
                this.container = (ViewGroup) rootView.findViewById(containerId);
            }
            if (webViewId > 0 && rootView.findViewById(webViewId) instanceof AppWebview) {
                this.webView = (AppWebview) rootView.findViewById(webViewId);
            }
        }

        return rootView;
    }

    @Override
    public void onGlobalLayout() {
        if (webView != null) {
            Timber.d("onGlobalLayout()");
            // Keeps a 4.8:1 width-to-height ratio, and adding 0.5 before the int cast rounds to
            // nearest. For example, width 1000 gives 208.33 + 0.5 = 208.83, so the height is 208.
            // The width is only known after measurement.
            webView.getLayoutParams().height = (int) ((double) webView.getMeasuredWidth() / (double)4.8 + 0.5);
            webView.requestLayout();

            if (container != null) {
                container.requestLayout();
            }
        }

        if (rootView != null) {
            // Removed after one pass so the height is set once per registration;
            // onConfigurationChanged adds the listener again on rotation.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (rootView != null) {
            // The view tree exists here but is not yet measured, so the sizing waits for
            // onGlobalLayout.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // The page stays invisible until progress reaches 100, so it is never shown
                    // half-rendered.
                    if(progress == 100) {
                        // show the webview when it's done loading
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override @SuppressWarnings("deprecation")
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Uri uri = Uri.parse(url);
                    if (uri.getScheme().equals("inapp")) {
                        // in-app purchase link
                        if (uri.getAuthority().contains("purchase")) {
                            // For authority "purchase:abc", split(":")[1] yields "abc" as the
                            // identifier; without a colon the link counts as a subscription.
                            // Either case is only logged.
                            if (uri.getAuthority().contains(":")) {
                                // onetime product (external-id after ':')
                                Timber.i("Opening purchase for identifier: '%s'.",
                                        uri.getAuthority().split(":")[1]);
                            } else {
                                // subscription
                                Timber.i("Opening subscription link");
                            }
                        }
                        // Every inapp link closes the ad, whether or not its authority mentions
                        // purchase.
                        closeAd(true);
                        return true;
                    } else if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                        // external link
                        Timber.i("Opening http link.");

                        // http and https links are handed to whatever activity handles
                        // ACTION_VIEW, and then the ad closes.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        closeAd(true);
                        return true;
                    } else {
                        // unhandled scheme, load url in the webview
                        Timber.w("Unhandled webview-url: '%s'.", url);
                        view.loadUrl(url);
                        return false;
                    }
                }
            });

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.getSettings().setUseWideViewPort(false);
        }

    }

    /**
     * Removes the ad fragment from its activity.
     */
    public void closeAd(boolean popBackStack) {
        // Does nothing once the fragment is detached. popBackStack pops the top back-stack entry,
        // while false removes only this fragment.
        if (getActivity() != null) {
            if (popBackStack) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // At this point onCreateView has set webView. A null or empty URL leaves the WebView
        // blank.
        if (webView != null && url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }

        orientation = getResources().getConfiguration().orientation;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only a real orientation change starts a new sizing pass. Because the listener removes
        // itself after running, adding it again does not stack.
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;

            if (rootView != null) {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }
    }
}
