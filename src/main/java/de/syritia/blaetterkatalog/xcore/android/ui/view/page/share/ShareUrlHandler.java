/*
 * Builds share links for single pages, chapters, the complete PDF, the store listing and a
 * print/save page, and reports each through ShareUrlCallback once validateLink has confirmed it
 * with a HEAD request. getShareUrlWithRequestPath relies on detectPrintSaveUrl to choose a base
 * URL. If the settings contain the print_save key, only that configured base is tried. Otherwise a
 * centralised base is tried first and then the catalog URI itself, and each attempt starts only
 * after the previous check has failed. The catalog URI and the settings are fixed at construction
 * and shared by every lookup.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.share;

import android.net.Uri;

import de.syritia.blaetterkatalog.android.codebase.app.http.CatalogUris;
import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import timber.log.Timber;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds shareable links and checks each one with a HEAD request before handing it out. Results
 * arrive through callbacks on OkHttp's background thread, not the UI thread; an empty configured
 * link is reported at once, on the caller's thread. An empty string means no usable link was found.
 */
public class ShareUrlHandler {

    /**
     * Records which base produced a print/save URL, so the caller knows how to rebuild the final
     * link: CONFIGURED bases get no request path appended, the other two do.
     */
    private enum PrintSaveUrlType {
        CONFIGURED,
        CENTRALISED,
        CATALOG,
    }

    /**
     * Receives the chosen print/save base and its type; an empty URL means every candidate failed
     * validation.
     */
    private interface PrintSaveUrlListener {
        void onPrintSaveUrlDetermined(String printSaveUrl, PrintSaveUrlType type);
    }

    /**
     * Receives true only when the HEAD request completed with status 200.
     */
    protected interface ValidationListener {
        void onValidationComplete(boolean validationResult);
    }

    public interface ShareUrlCallback {
        void onShareUrlDetected(String url);
    }

    protected final Uri catalogUri;
    protected final Settings appSettings;

    public static ShareUrlHandler createWithCatalogUrlAndSettings(String catalogUrl, Settings appSettings) {
        return new ShareUrlHandler(Uri.parse(catalogUrl), appSettings);
    }

    protected ShareUrlHandler(Uri catalogUri, Settings appSettings) {
        this.catalogUri = catalogUri;
        this.appSettings = appSettings;
    }

    /**
     * requestPath must contain a '?' and have a leading character before the path, because both
     * this method and detectPrintSaveUrl index element [1] of the split and call substring(1).
     * Without a '?', indexing [1] throws.
     */
    public void getShareUrlWithRequestPath(final String requestPath, final ShareUrlCallback shareUrlCallback) {
        detectPrintSaveUrl(requestPath, new PrintSaveUrlListener() {
            @Override
            public void onPrintSaveUrlDetermined(String printSaveUrl, PrintSaveUrlType type) {
                if (!printSaveUrl.isEmpty()) {
                    // Example: "/print.php?page=3" splits into path "print.php" (the leading
                    // character is dropped) and query "page=3".
                    String path = requestPath.split("\\?")[0].substring(1);
                    String query = requestPath.split("\\?")[1];

                    // encodedQuery replaces the base's whole query, so it must come before
                    // appendQueryParameter; in the reverse order the path parameter would be lost.
                    // Validation checked the URL with the path appended for CENTRALISED and
                    // CATALOG, but not for CONFIGURED, and the same shapes are rebuilt here.
                    Uri printSaveUri = type == PrintSaveUrlType.CONFIGURED ?
                            Uri.parse(printSaveUrl).buildUpon()
                                    .encodedQuery(query)
                                    .appendQueryParameter("path", getPathParamValueForType(type))
                                    .build() :
                            Uri.parse(printSaveUrl).buildUpon()
                                    .encodedQuery(query)
                                    .appendEncodedPath(path)
                                    .appendQueryParameter("path", getPathParamValueForType(type))
                                    .build();
                    shareUrlCallback.onShareUrlDetected(printSaveUri.toString());
                } else {
                    // An empty base is passed on as the empty "no link" result.
                    shareUrlCallback.onShareUrlDetected(printSaveUrl);
                }
            }
        });
    }

    /**
     * Fills the placeholders of the configured template. Example:
     * ".../[cat_id]/[type]/[page_number]" with "42", "7" and pagesTypeD=true becomes
     * ".../42/dpage/7".
     */
    public void getShareUrlWithPageId(String catalogId, String pageNumber, boolean pagesTypeD, final ShareUrlCallback shareUrlCallback) {
        final String link = appSettings.getString("bririlin.sharing.download_url", "")
        .replace("[cat_id]", catalogId)
        .replace("[page_number]", pageNumber)
        .replace("[type]", pagesTypeD ? "dpage" : "page");

        if (link.isEmpty()) {
            shareUrlCallback.onShareUrlDetected("");
            return;
        }

        validateLink(link, new ValidationListener() {
            @Override
            public void onValidationComplete(boolean validationResult) {
                shareUrlCallback.onShareUrlDetected(validationResult ? link : "");
            }
        });
    }

    /**
     * Same as the page link, but the template has no [type] placeholder.
     */
    public void getShareUrlForChapter(String catalogId, String pageNumber, final ShareUrlCallback shareUrlCallback) {
        final String link = appSettings.getString("bririlin.sharing.recommend_chapter_url", "")
            .replace("[cat_id]", catalogId)
            .replace("[page_number]", pageNumber);

        if (link.isEmpty()) {
            shareUrlCallback.onShareUrlDetected("");
            return;
        }

        validateLink(link, new ValidationListener() {
            @Override
            public void onValidationComplete(boolean validationResult) {
                shareUrlCallback.onShareUrlDetected(validationResult ? link : "");
            }
        });
    }

    void getShareUrlWithCompletePdf(String pdfFileName, final ShareUrlCallback shareUrlCallback) {
        // appendEncodedPath does not escape pdfFileName, so the name must already be URL-safe.
        // Example: base ".../catalog" with "cat.pdf" gives ".../catalog/pdf/cat.pdf".
        final String link = catalogUri.buildUpon().appendEncodedPath("pdf/" + pdfFileName).build().toString();
        validateLink(link, new ValidationListener() {
            @Override
            public void onValidationComplete(boolean validationResult) {
                shareUrlCallback.onShareUrlDetected(validationResult ? link : "");
            }
        });
    }

    void getShareUrlWithPackagename(String packageName, final ShareUrlCallback shareUrlCallback) {
        // packageName is concatenated unescaped into the store query string.
        final String link = "https://play.google.com/store/apps/details?id=" + packageName;
        validateLink(link, new ValidationListener() {
            @Override
            public void onValidationComplete(boolean validationResult) {
                shareUrlCallback.onShareUrlDetected(validationResult ? link : "");
            }
        });
    }

    /**
     * Each of the three types yields the catalog URI as the value of the "path" parameter; the
     * default branch returns an empty string.
     */
    private String getPathParamValueForType(PrintSaveUrlType type) {
        switch (type) {
            case CENTRALISED:
                return catalogUri.toString();
            case CATALOG:
                return catalogUri.toString();
            case CONFIGURED:
                return catalogUri.toString();
            default:
                return "";
        }
    }

    private void detectPrintSaveUrl(String requestPath, final PrintSaveUrlListener listener) {
        // This only logs; a null appSettings falls through to the centralised/catalog branch
        // below.
        if (appSettings == null) Timber.d("Trying to access appSettings where they should not be null!");
        // The key's presence alone picks this branch, so a key whose value is empty reports no
        // link at once, without trying the centralised or catalog fallbacks.
        if (appSettings != null && appSettings.containsKey("share.url.print_save")) {
            final String configuredUrl = appSettings.getString("share.url.print_save", "");
            if (!configuredUrl.isEmpty()) {
                String query = requestPath.split("\\?")[1];
                String configuredPrintSaveUrl = Uri.parse(configuredUrl).buildUpon()
                        .encodedQuery(query)
                        .appendQueryParameter("path", getPathParamValueForType(PrintSaveUrlType.CONFIGURED))
                        .build().toString();
                // The URL that is validated carries the query and the path parameter, but the
                // listener receives the bare configured base, which the caller extends again.
                validateLink(configuredPrintSaveUrl, new ValidationListener() {
                    @Override
                    public void onValidationComplete(boolean validationResult) {
                        if (validationResult) listener.onPrintSaveUrlDetermined(configuredUrl, PrintSaveUrlType.CONFIGURED);
                        else listener.onPrintSaveUrlDetermined("", PrintSaveUrlType.CONFIGURED);
                    }
                });
            } else {
                listener.onPrintSaveUrlDetermined("", PrintSaveUrlType.CONFIGURED);
            }
        } else {
            final String path = requestPath.split("\\?")[0].substring(1);
            final String query = requestPath.split("\\?")[1];
            // The centralised base is whatever CatalogUris.getParentUri(catalogUri, 2) returns,
            // with a "blaetterkatalog" segment appended.
            Uri centralisedUri = CatalogUris.getParentUri(catalogUri, 2).buildUpon().appendEncodedPath("blaetterkatalog").build();
            final String centralisedResult = centralisedUri.toString();
            // Uri.Builder keeps the path and the query as separate parts, so appending the path
            // before setting the query gives the same URL as the opposite order.
            String centralisedPrintSaveUrl = centralisedUri.buildUpon()
                    .appendEncodedPath(path)
                    .encodedQuery(query)
                    .appendQueryParameter("path", getPathParamValueForType(PrintSaveUrlType.CENTRALISED))
                    .build().toString();
            validateLink(centralisedPrintSaveUrl, new ValidationListener() {
                @Override
                public void onValidationComplete(boolean validationResult) {
                    if (validationResult) listener.onPrintSaveUrlDetermined(centralisedResult, PrintSaveUrlType.CENTRALISED);
                    else {
                        // Last fallback: the request path is resolved against the catalog URI
                        // itself, and this runs only after the centralised check has failed.
                        final String catalogResult = catalogUri.toString();
                        String catalogPrintUrl = catalogUri.buildUpon()
                                .appendEncodedPath(path).encodedQuery(query)
                                .appendQueryParameter("path", getPathParamValueForType(PrintSaveUrlType.CATALOG))
                                .build().toString();
                        validateLink(catalogPrintUrl, new ValidationListener() {
                            @Override
                            public void onValidationComplete(boolean validationResult) {
                                // When every candidate fails, the URL is empty, so the type passed
                                // with it has no effect on the caller.
                                if (validationResult) listener.onPrintSaveUrlDetermined(catalogResult, PrintSaveUrlType.CATALOG);
                                    else listener.onPrintSaveUrlDetermined("", PrintSaveUrlType.CONFIGURED);
                                }
                        });
                    }
                }
            });
        }
    }

    /**
     * Only status 200 counts as success, so other 2xx codes such as 204 report false. OkHttp's
     * Request.Builder.url throws on the caller's thread for a URL it cannot parse, so that case
     * never reaches the listener.
     */
    protected void validateLink(final String url, final ValidationListener validationListener) {
        OkHttpClient httpClient = OkHttpClientProvider.INSTANCE.getClient(null);
        Request headRequest = new Request.Builder().head()
                .url(url).build();
        httpClient.newCall(headRequest)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failures, such as a timeout or an unresolvable host, are
                        // reported as a failed validation.
                        validationListener.onValidationComplete(false);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        validationListener.onValidationComplete(response.code() == 200);
                    }
                });
    }
}
