/*
 * Fragment that shows a WebviewSource, taken from its arguments, in an AppWebview. URLs are loaded
 * and raw HTML is rendered. Clicked http(s) links are handed to an external viewer activity.
 * Mailto links are turned into a send-email intent, and other links load in the view itself. After
 * each finished page load, a script stored by newInstance is appended to the page head. That
 * script lives in a static field, so the latest newInstance call sets it for every instance.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.logging.Logger;
import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.commonview.models.WebviewSource;
import de.syritia.blaetterkatalog.android.codebase.app.http.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebviewFragment extends Fragment {

    private AppWebview webView = null;

    private WebviewSource source = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if(getArguments() != null) {
            // Reads the source under the key used by createArguments.
            source = getArguments().getParcelable("content");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view;

        // When the view is recreated for the same fragment instance, the previous web view is
        // destroyed before it is replaced.
        if(webView != null) {
            webView.destroy();
        }

        view = inflater.inflate(R.layout.webview_fragment, container, false);

        webView = (AppWebview) view.findViewById(R.id.webview);
        setupWebView();

        if(source != null) {

            switch(source.getType()) {

                // Local file URLs and remote URLs are both loaded directly. Any other type,
                // including the unset -1, leaves the view empty.
                case WebviewSource.URL:
                case WebviewSource.URL_LINK:
                    webView.loadUrl(source.getUrl());
                    break;
                case WebviewSource.CONTENT:

                    webView.setContent(source.getContent());
                    break;
                default:
                    break;
            }
        }


        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        if(webView != null) {
            WebChromeClient client = new WebChromeClient();
                webView.setWebChromeClient(client);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // Returning true stops the WebView from loading the URL itself. Returning
                    // false at the end lets it load other schemes, such as file links, in place.
                    if(StringUtils.isNotEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                        webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } else if(StringUtils.isNotEmpty(url) && mailtoPattern.matcher(url).matches()) {
                        Matcher m = mailtoPattern.matcher(url);

                        String to = "";
                        String subject = "";
                        String body = "";
                        while (m.find()) {
                            to = m.group(1);
                            if (StringUtils.isNotEmpty(m.group(2)) && m.group(2).equals("subject")) {
                                subject = m.group(3);
                            } else if (StringUtils.isNotEmpty(m.group(4)) && m.group(4).equals("subject")) {
                                subject = m.group(5);
                            }


                            if (StringUtils.isNotEmpty(m.group(2)) && m.group(2).equals("body")) {
                                body = m.group(3);
                            } else if (StringUtils.isNotEmpty(m.group(4)) && m.group(4).equals("body")) {
                                body = m.group(5);
                            }
                        }
                        // No intent is sent without an address, but the URL still counts as
                        // handled, so the WebView does not load it.
                        if (StringUtils.isNotEmpty(to)) {
                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject == null ? "" : subject);
                            emailIntent.putExtra(Intent.EXTRA_TEXT, body == null ? "" : body);
                            emailIntent.setType("message/rfc822");

                            startActivity(emailIntent);
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Injection runs on every finished page, so each new page gets the script
                    // again.
                    injectScript();
                    super.onPageFinished(view, url);
                }
            });
        }
    }

    @SuppressLint("NewApi")
    void injectScript() {
        if(!StringUtils.isEmpty(scriptContent)) {

            String elementType = "text/javascript";
            String tag = "script";



            // Builds a self-invoking function that appends a script element with the escaped code
            // to the head and returns "success" so the caller can check the outcome.
            String resultScript = "(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var " + tag + " = document.createElement('" + tag + "');" +
                    tag +".type = '" + elementType + "';" +
                    tag + ".innerHTML = \"" + escapeJsString(scriptContent) +  "\";" +
                    "parent.appendChild(" + tag + ");" +
                    "return \"success\";" +
                    "})()";

            // evaluateJavascript exists from API 19. Its callback gets the result JSON-encoded,
            // which is why the quoted form "\"success\"" is compared.
            if(Build.VERSION.SDK_INT >= 19) {
                webView.evaluateJavascript(resultScript, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object result) {
                        handleResult((String) result);
                    }
                    public void handleResult(String result) {
                        if(!"\"success\"".equals(result)) {
                            Logger.warn("An error injecting the javascript into the webview occured.");
                        }
                        else {
                            Logger.debug("Received value '%s' as callback", result);
                        }
                    }

                });
            }
            else {
                try {
                    // Before API 19, the code runs through a javascript: URL and no result comes
                    // back.
                    final String url = "javascript:" + resultScript;

                    webView.loadUrl(url);

                } catch (final Exception e) {
                    Logger.error(e, "Failed to inject javascript with loadUrl");
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Escapes the script for a double-quoted JS literal. Backslashes are escaped first so the ones
     * added later are not doubled. Example: a"b\ becomes a\"b\\. Line breaks and U+2028/U+2029 are
     * escaped because they would end a JS string literal.
     */
    private static String escapeJsString(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
                .replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the web view together with the fragment, and onResume resumes it.
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if(webView != null) {
            // The reference is cleared so the destroyed view is not used again.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private static Bundle createArguments(WebviewSource source) {
        Bundle args = new Bundle(1);
        args.putParcelable("content", source);
        return args;
    }

    /**
     * Creates a new instance for the given path, URL or HTML content and sets the script
     * that is injected after each page load.
     *
     * @param path the path, URL or HTML content to show
     * @param script the script to inject
     * @return the new instance, or null if path is null
     */
    public static WebviewFragment newInstance(String path, String script) {
        WebviewFragment instance = null;

        if(path != null) {
            instance = new WebviewFragment();
            instance.setArguments(createArguments(WebviewSource.create(path)));
            // Stored statically rather than in the arguments, so it applies to all instances and
            // is not saved with the fragment's state.
            scriptContent = script;
        }

        return instance;
    }

    private static String scriptContent = "";


    /**
     * Group 1 is the address up to '?' or the end. The two optional groups capture one key=value
     * pair each, the first ending at '&' or at the end.
     */
    static final Pattern mailtoPattern = Pattern.compile("^mailto:(.*?)(?:\\?|$)(?:(.*?)=(.*?)(?:&|$))?(?:(.*?)=(.*?)$)?");
}
