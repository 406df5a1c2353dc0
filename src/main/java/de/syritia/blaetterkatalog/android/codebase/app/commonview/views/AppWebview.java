package de.syritia.blaetterkatalog.android.codebase.app.commonview.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AppWebview extends WebView {
    public AppWebview(Context context) {
        this(context, null);
    }

    public AppWebview(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Settings are skipped in the layout editor.
        if(!isInEditMode()) {
            setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            setScrollbarFadingEnabled(true);
            getSettings().setAllowFileAccess(true);
            if(Build.VERSION.SDK_INT >= 11) {
                getSettings().setAllowContentAccess(true);
            }
            // Pages always come from the network or the file, never from the cache.
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Wide pages are zoomed out to fit the view width.
            getSettings().setUseWideViewPort(true);
            getSettings().setLoadWithOverviewMode(true);
            getSettings().setLoadsImagesAutomatically(true);
        }
    }

    /**
     * Loads the given HTML string into this view.
     * @param content the HTML to display
     */
    public void setContent(String content) {
        // The HTML is passed as it is, so a '#' or '%' in it stays text. Relative links and local
        // resources are resolved without a base URL.
        loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "utf-8", null);
    }
}
