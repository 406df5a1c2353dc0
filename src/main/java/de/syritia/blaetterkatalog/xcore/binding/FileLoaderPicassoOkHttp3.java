/*
 * Loads catalog resources (strings, binary data, PDF tiles, bitmaps and glyph data) from an
 * offline file found by FileLoaderFactory or over HTTP with OkHttp, and hands results back through
 * reader or target objects that are filled asynchronously. String, binary, tile and glyph loads
 * first look for an offline file, then treat a path starting with "/" as offline with no file, and
 * otherwise build a request and enqueue it on a shared client. The OkHttpClient, the Picasso
 * instance and its memory cache are static and created lazily under the class lock. An interceptor
 * records the HTTP status of failed URLs in a shared map that getErrorCodeForUrl reads. Each
 * instance keeps its latest url, call and target so cancel() can stop that load.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;
import de.syritia.blaetterkatalog.xcore.android.XCoreRenderer;

import app.logging.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public class FileLoaderPicassoOkHttp3 implements FileLoader {

    /**
     * Policy value that makes buildCacheControl return null, so requests carry no Cache-Control
     * header of their own.
     */
    static final int DEFAULT_NETWORK_POLICY = 0;
    static final int FILE_READ_BUFFER_SIZE = 16384;

    /**
     * Longest time, in milliseconds, that parseGlyph polls for codebook pages: 300000 ms is five
     * minutes.
     */
    static final int PARSE_GLYPH_WAIT_FOR_ALL_TEXTURES_TIMEOUT = 300000;

    /**
     * Added to every client this class builds, so each HTTP response passes through it before
     * Picasso or a Callback sees it.
     */
    private static class PicassoRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            Response response = chain.proceed(request);

            // The key is the URL of the request that produced the response, which may differ from
            // the one first sent if the client followed a redirect.
            String url = response.request().url().toString();

            // Stores the status of a failed response and drops the entry once the same URL
            // succeeds, so the map only holds URLs whose latest response failed.
            if (!response.isSuccessful()) {
                urlToErrorCode.put(url, response.code());
            } else if (urlToErrorCode.containsKey(url)) {
                urlToErrorCode.remove(url);
            }

            return response;
        }

    }

    /**
     * Shared across all instances and written from OkHttp worker threads, hence the synchronized
     * wrapper.
     */
    static final Map<String, Integer> urlToErrorCode = Collections.synchronizedMap(new HashMap<String, Integer>());
    private static Picasso picassoInstance;
    private static OkHttpClient okHttpClient;
    private static LruCache picassoMemoryCache;
    private static OkHttpClient currentClient;
    /**
     * Milliseconds. Zero or less means catalog.xml requests use the shared client without extra
     * timeouts.
     */
    private int timeoutForCatalogXml;

    /**
     * Per-instance state of the latest load, set by each load method and read by cancel() and
     * isCancelled().
     */
    Target currentTarget = null;
    Call call = null;
    boolean _canceled = false;
    String url;

    /**
     * Creates a new instance of {@link FileLoaderPicassoOkHttp3}
     *
     * @param timeoutForCatalogXml
     *            The timeout for the catalog.xml request call.
     */
    FileLoaderPicassoOkHttp3(int timeoutForCatalogXml) {
        this.timeoutForCatalogXml = timeoutForCatalogXml;
    }

    private static OkHttpClient getOkHttpClient() {
        // synchronized so that later threads wait for the OkHttpClient to come up
        synchronized (FileLoaderPicassoOkHttp3.class) {
            // Built once, so every later call gets the same client with exactly one interceptor
            // added.
            if (currentClient == null) {
                currentClient = OkHttpClientProvider.INSTANCE
                        .getCachedClient("FileLoaderPicassoOkHttp3", XCoreRenderer.getCurrentXCoreContext());
                currentClient = currentClient.newBuilder().addInterceptor(new PicassoRequestInterceptor()).build();
            }

            return currentClient;
        }
    }

    /**
     * Unlike getOkHttpClient, this builds a new client on every call. The one value sets the
     * connect, read and write timeouts together.
     */
    private static OkHttpClient getOkHttpClientWithTimeout(int timeout) {
        synchronized (FileLoaderPicassoOkHttp3.class) {
            OkHttpClient.Builder clientBuilder = OkHttpClientProvider.INSTANCE
                    .getCachedClient("FileLoaderPicassoOkHttp3WithTimeout",
                            XCoreRenderer.getCurrentXCoreContext()).newBuilder();

            return clientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .addInterceptor(new PicassoRequestInterceptor()).build();
        }
    }

    @Override
    public StringReader loadStringAsPost(final String url, int networkPolicy) {
        return loadStringInternal(url, networkPolicy, true);
    }

    @Override
    public StringReader loadString(final String url, int networkPolicy) {
        return loadStringInternal(url, networkPolicy, false);
    }

    /**
     * Returns the reader at once. For HTTP loads its result and error code are set later on an
     * OkHttp thread. Error codes set here: -1 when no request can be built, -3 for an offline path
     * with no file, -4 for other failures, -5 for a socket timeout, or the HTTP status.
     */
    private StringReader loadStringInternal(final String url, int networkPolicy, boolean postRequest) {
        this.url = url;

        final StringReader reader = new StringReader();

        final File file = FileLoaderFactory.getOfflineFile(url);
        if (file != null) {
            try {
                Logger.info("load offline from %s", file.getAbsolutePath());
                // Decodes the file bytes with the platform default charset.
                reader.setResult(new String(de.syritia.blaetterkatalog.xcore.android.util.FileUtil.getContent(file)));
                Logger.info("load offline from %s done", file.getAbsolutePath());
            } catch (IOException e) {
                Logger.warn("error loading offline file %s", file.getAbsolutePath());
                reader.setResult(null);
            }
        } else if (isOffline(url)) {
            Logger.info("load offline of %s failed - file does not exist", url);
            reader.setResult(null);
            reader.setErrorCode(-3);
        } else {
            Request.Builder builder = null;
            if (postRequest) {
                builder = buildPostRequest(url, DEFAULT_NETWORK_POLICY);
            } else {
                builder = buildRequest(url, DEFAULT_NETWORK_POLICY);
            }
            if (builder == null) {
                // For a URL with path=article/maps whose request cannot be built, the result is an
                // empty string instead of null, with the error code still set to -1.
                if (url.contains("path=article/maps")) {
                    Logger.warn("DIRTY QUICKFIX!!!! WHEN YOU SEE THIS LINE AND YOU ARE USING XCORE 1.1.20; SOMETHING IS WRONG!!!!");
                    reader.setResult("");
                } else {
                    reader.setResult(null);
                }
                reader.setErrorCode(-1);
                return reader;
            }

            // Matches a path ending in catalog.xml or a query with f=catalog.xml; only those
            // requests use timeoutForCatalogXml.
            boolean mHasCatalogTimeout = url.endsWith("catalog.xml") || url.contains("f=catalog.xml");

            OkHttpClient clientWithUsedTimeout;
            if (timeoutForCatalogXml > 0 && mHasCatalogTimeout) {
                clientWithUsedTimeout = getOkHttpClientWithTimeout(timeoutForCatalogXml);
            } else {
                clientWithUsedTimeout = getOkHttpClient();
            }

            Request request = builder.build();
            // This call is a local variable, not the call field, so cancel() and isCancelled() do
            // not see it.
            Call call = clientWithUsedTimeout.newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.error(e, "loadString %s failed ", url);
                    reader.setResult(null);
                    if (e instanceof SocketTimeoutException) {
                        reader.setErrorCode(-5);
                    } else {
                        reader.setErrorCode(-4);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    int responseCode = response.code();
                    // The body is read completely before the status is checked, so an error page
                    // is also consumed and closed.
                    String responseString = body != null ? body.string() : null;
                    Util.closeQuietly(body);
                    if (!response.isSuccessful()) {
                        Logger.warn("loadBinary %s unexpected code", url);
                        reader.setResult(null);
                        // Result and error code are set before the throw, so a reader sees the
                        // HTTP status even for a failed response.
                        reader.setErrorCode(responseCode);

                        throw new IOException("Unexpected code " + response);
                    }

                    reader.setResult(responseString);
                }
            });
        }

        return reader;
    }

    @Override
    public ByteReader loadBinary(String url, int networkPolicy) {
        // Same flow as loadStringInternal but always GET with the shared client, and an offline
        // file that cannot be read gives error code -2.
        this.url = url;

        final ByteReader reader = new ByteReader();

        final File file = FileLoaderFactory.getOfflineFile(url);
        if (file != null) {
            try {
                Logger.info("load offline from %s", file.getAbsolutePath());
                reader.setData(de.syritia.blaetterkatalog.xcore.android.util.FileUtil.getContent(file));
                Logger.info("load offline from %s done", file.getAbsolutePath());
            } catch (IOException e) {
                Logger.warn("error loading offline file %s", file.getAbsolutePath());
                reader.setData(null);
                reader.setErrorCode(-2);
            }
        } else if (isOffline(url)) {
            Logger.info("load offline of %s failed - file does not exist", url);
            reader.setData(null);
            reader.setErrorCode(-3);
        } else {
            Request.Builder builder = buildRequest(url, DEFAULT_NETWORK_POLICY);
            if (builder == null) {
                reader.setData(null);
                reader.setErrorCode(-1);
                return reader;
            }

            Request request = builder.build();
            Call call = getOkHttpClient().newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    reader.setData(null);
                    reader.setErrorCode(-4);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    int responseCode = response.code();
                    // Stays an empty array when the response has no body, so a successful response
                    // always yields non-null data.
                    byte[] content = new byte[0];
                    ResponseBody body = response.body();
                    if (body != null) {
                        content = body.bytes();
                    }
                    Util.closeQuietly(body);

                    if (!response.isSuccessful()) {
                        reader.setData(null);
                        reader.setErrorCode(responseCode);

                        throw new IOException("Unexpected code " + response);
                    }

                    reader.setData(content);
                }
            });
        }

        return reader;
    }

    /**
     * Empties the image memory cache. Before getPicasso has run there is no cache and nothing
     * happens.
     */
    public static void onLowMemory() {
        if (picassoMemoryCache != null) {
            Logger.debug("onLowMemory: drop mem cache");
            picassoMemoryCache.clear();
        }
    }

    /**
     * Double-checked lazy creation: the unlocked null check skips the lock once the instance
     * exists. The inner check stops a second thread that waited on the lock from building another
     * Picasso.
     */
    static Picasso getPicasso() {
        if (picassoInstance == null) {
            // we must create this in synchronized block to avoid the creation of multiple Picassos
            synchronized (FileLoaderPicassoOkHttp3.class) {
                if (picassoInstance == null) {
                    Context context = XCoreRenderer.getCurrentXCoreContext();

                    OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(getOkHttpClient());

                    // Limit of 10 * 1024 * 1024 = 10485760 bytes, logged as 10 MB.
                    picassoMemoryCache = new LruCache(10 * 1024 * 1024);
                    Logger.info("Using %d MB Memory Cache.", picassoMemoryCache.maxSize() / 1024 / 1024);
                    // Images go through the same OkHttp client, so the interceptor also records
                    // failed image URLs.
                    picassoInstance = new Picasso.Builder(context).downloader(okHttp3Downloader)
                            .memoryCache(picassoMemoryCache).build();
                }
            }
        }
        return picassoInstance;
    }

    @Override
    public Bitmap loadPDFTile(String url, int page, int row, int column, int zoom, int tileWidth, int tileHeight) {
        this.url = url;

        final PDFTile pdfTile = new PDFTile(this.url, zoom, row, column, tileWidth, tileHeight);

        final File file = FileLoaderFactory.getOfflineFile(this.url);
        if (file != null) {
            // Tile generation from a local file runs on its own thread so the caller is not
            // blocked.
            new Thread() {
                public void run() {
                    pdfTile.set_pdfFile(file);
                    pdfTile.generateTileBitmap();
                }
            }.start();

        } else if (!isOffline(this.url)) {
            Request.Builder builder = buildRequest(url, DEFAULT_NETWORK_POLICY);
            if (builder == null) {
                return null;
            }

            Request request = builder.build();
            // Kept in the call field so cancel() can abort the download and isCancelled() sees it.
            call = getOkHttpClient().newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (pdfTile._targetBitmap != null) {
                        pdfTile._targetBitmap.onBitmapFailed(e, null);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        if (pdfTile._targetBitmap != null) {
                            pdfTile._targetBitmap.onBitmapFailed(null, null);
                        }
                        throw new IOException("Unexpected code " + response);
                    }

                    File file = null;
                    // The body is written to disk only while the target has no error, so a
                    // cancelled or failed tile leaves no new file.
                    if (null != pdfTile && null != pdfTile._targetBitmap && !pdfTile._targetBitmap.hasError()) {
                        // ensure file is only available if no error occured
                        file = getTempFile(response.body().bytes(), url);
                    }

                    Util.closeQuietly(response.body());

                    if (null != file && null != pdfTile && null != pdfTile._targetBitmap && !pdfTile._targetBitmap.hasError() ) {
                        pdfTile.set_pdfFile(file);
                        pdfTile.generateTileBitmap();
                    } else if (null == file && null != pdfTile._targetBitmap && !pdfTile._targetBitmap.hasError()) {
                        // No temp file was written: the tile fails, so its waiters get a result.
                        pdfTile._targetBitmap.onBitmapFailed(null, null);
                    }
                }
            });
        }

        // Stored so cancel() can fail this target and stop Picasso work on it.
        currentTarget = pdfTile._targetBitmap;
        return pdfTile._targetBitmap;

    }

    @Override
    public Bitmap loadBitmap(final String url, final int priority) {
        this.url = url;

        final Bitmap bitmapTarget = new Bitmap(url, this);
        Picasso.Priority priorityEnum;
        // Maps priority 1 to HIGH and 2 to NORMAL. Any other value, such as 0 or 3, becomes LOW.
        if (priority == 1) {
            priorityEnum = Picasso.Priority.HIGH;
        } else if (priority == 2) {
            priorityEnum = Picasso.Priority.NORMAL;
        } else {
            priorityEnum = Picasso.Priority.LOW;
        }

        final Picasso.Priority priority1 = priorityEnum;

        final Uri uri = FileLoaderFactory.getFileUri(url);
        // Picasso's into() and cancelRequest() must run on the main thread, so the request is
        // posted there from whatever thread calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getPicasso().load(uri).priority(priority1).into(bitmapTarget);
            }
        });

        currentTarget = bitmapTarget;
        return bitmapTarget;
    }

    @Override
    public GlyphWorker loadPageGlyphs(final RasterfariGlyphParserBinding parser) {
        url = parser.getGlyphResourceUrl();

        final File file = FileLoaderFactory.getOfflineFile(url);
        if (file != null) {
            new Thread() {
                public void run() {
                    try {
                        byte[] glyphData = de.syritia.blaetterkatalog.xcore.android.util.FileUtil.getContent(file);
                        // Exceptions from reading or parsing are logged, so the offline thread
                        // ends quietly.
                        parseGlyph(parser, glyphData);
                    } catch (Exception e) {
                        Logger.info(e, "error loading and parsing offline glyph file %s", file.getAbsolutePath());
                    }
                }
            }.start();
        } else if (!isOffline(url)) {
            Request.Builder builder = buildRequest(url, DEFAULT_NETWORK_POLICY);
            if (builder == null) {
                return null;
            }

            Request request = builder.build();
            call = getOkHttpClient().newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // TODO enqueue error stuff
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }

                    byte[] content = response.body().bytes();
                    Util.closeQuietly(response.body());

                    parseGlyph(parser, content);
                }
            });
        }

        return new GlyphWorker();
    }

    /**
     * Runs on a background thread. It checks for cancellation before parsing, after parsing, on
     * each polling step and before createVertexBuffer, so a cancelled load stops at the next
     * check. Example: pages arriving after 60 ms take about three 20 ms sleeps and then the vertex
     * buffer is built. If they never arrive, the loop gives up after five minutes.
     */
    void parseGlyph(RasterfariGlyphParserBinding parser, byte[] describeGlyphData) {
        if (isCancelled()) {
            return;
        }

        ByteReader reader = new ByteReader();
        reader.setData(describeGlyphData);

        parser.loadGlyphData(reader);

        if (parser.hasError()) {
            // avoid waiting for textures. in case of error,
            // they might not be assigned
            return;
        }

        if (isCancelled()) {
            return;
        }

        // üble, aber ok hat eine maximale wartezeit für alle texturen,
        // und das wären in dem fall alle
        long waitstart = System.currentTimeMillis();
        try {
            // TODO implement cancel() in parser; cancel() from gl thread to
            // cause thread to return from sync method
            while (!parser.requiredCodebookPagesAvailable()) {
                Thread.sleep(20); // FIXME debug minimum time
                // The timeout is raised as an InterruptedException so that the same catch handles
                // it as a real interrupt: it logs and returns without building the vertex buffer.
                if (System.currentTimeMillis() - waitstart > PARSE_GLYPH_WAIT_FOR_ALL_TEXTURES_TIMEOUT) {
                    throw new InterruptedException("timeout of " + PARSE_GLYPH_WAIT_FOR_ALL_TEXTURES_TIMEOUT
                            + " ms reached waiting for codebook pages: " + url);
                } else if (isCancelled()) {
                    return;
                }

            }

        } catch (InterruptedException e) {
            Logger.info(e, "parseGlyph interrupted.");
            return;
        }

        if (isCancelled()) {
            return;
        }

        parser.createVertexBuffer();
    }

    private boolean isCancelled() {
        // True after cancel() or when the stored call was cancelled. With no stored call only the
        // flag counts.
        return _canceled || call != null && call.isCanceled();
    }

    @Override
    public void cancel() {
        Logger.info("cancel %s", url);
        _canceled = true;

        if (call != null) {
            call.cancel();
        }

        if (currentTarget != null) {
            Logger.info("cancel picasso target for url %s", url);
            // Fails the target on the calling thread right away. Picasso's own cancel is then
            // posted to the main thread.
            currentTarget.onBitmapFailed(null, null);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getPicasso().cancelRequest(currentTarget);
                }
            });
        }
    }

    private boolean isOffline(String url) {
        // Only absolute local paths count as offline here. A null URL is treated as online.
        return url != null && url.startsWith("/");
    }

    /**
     * Returns null instead of throwing when OkHttp rejects the URL, for example one without an
     * http or https scheme. Callers map that null to error code -1 or a null result.
     */
    private Request.Builder buildRequest(String url, int networkPolicy) {
        CacheControl cacheControl = buildCacheControl(networkPolicy);
        try {
            Request.Builder reqestBuilder = new Request.Builder().url(url);
            if (cacheControl != null) {
                reqestBuilder.cacheControl(cacheControl);
            }
            return reqestBuilder;
        } catch (IllegalArgumentException e) {
            Logger.warn("Error building fileloader on url: '%s'. Exception: '%s'.", url, e.getMessage());
            return null;
        }

    }

    private RequestBody createRequestBodyFromUrl(String url) throws IllegalArgumentException {
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("Can't create request-body. URL is null or empty");
        }
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null || uri.getHost().isEmpty()
                || !(uri.getScheme().equals("https") || uri.getScheme().equals("http"))) {
            throw new IllegalArgumentException("URL '" + url + "' is invalid.");
        }

        String encodedQueryString = uri.getEncodedQuery();
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),
                encodedQueryString);

        return body;
    }

    private Request.Builder buildPostRequest(String url, int networkPolicy) {
        CacheControl cacheControl = buildCacheControl(networkPolicy);

        try {
            RequestBody requestBody = createRequestBodyFromUrl(url);
            Uri baseUri = Uri.parse(url);
            // The query is cleared from the target URL because its parameters now travel in the
            // POST body.
            baseUri = baseUri.buildUpon().query("").build();
            Request.Builder builder = new Request.Builder().url(baseUri.toString()).post(requestBody);
            if (cacheControl != null) {
                builder.cacheControl(cacheControl);
            }
            return builder;
        } catch (IllegalArgumentException ex) {
            Logger.warn(ex, "Error loading.");
            return null;
        }
    }

    /**
     * Builds the cache-control instance.
     *
     * @param networkPolicy
     *            The network-policy to describe the correct caching strategy.
     * @return Returns the cache-control instance or null.
     */
    private CacheControl buildCacheControl(int networkPolicy) {
        CacheControl cacheControl = null;
        // Only a non-default policy produces a header. Offline-only forces the cache. Otherwise
        // each disk-cache flag that is off adds no-cache or no-store.
        if (networkPolicy != DEFAULT_NETWORK_POLICY) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        return cacheControl;
    }

    @Override
    public int getErrorCodeForUrl(String url) {
        // Returns the last failed HTTP status recorded by the interceptor for this exact URL
        // string, or 0 when there is none.
        if (FileLoaderPicassoOkHttp3.urlToErrorCode.containsKey(url)) {
            return FileLoaderPicassoOkHttp3.urlToErrorCode.get(url);
        }

        return 0;
    }

    File getTempFile(byte[] byteData, String urlString) throws IOException {
        // synchronized to ensure that the file is created and written only once
        synchronized (FileLoaderPicassoOkHttp3.class) {
            File orginalFile = null;
            if (urlString.contains("save/")) {
                urlString = urlString.substring(urlString.indexOf("save/") + 5);
                urlString += ".pdf";
            } else if (urlString.contains("&f=")) {
                urlString = urlString.substring(urlString.indexOf("&f=") + 3);
                urlString += ".pdf";
            }
            OutputStream output = null;

            try {
                File filesDir = XCoreRenderer.getCurrentXCoreContext().getFilesDir();
                File candidateFile = new File(filesDir, urlString);
                // Guards against names containing "../" or separators taken from the URL, which
                // could otherwise create files outside filesDir.
                if (!isInsideDirectory(filesDir, candidateFile)) {
                    Logger.warn("temp file name '%s' points outside the files directory", urlString);
                    return null;
                }
                orginalFile = candidateFile;

                if (!orginalFile.exists()) {
                    output = new FileOutputStream(orginalFile);
                    output.write(byteData);
                }

            } catch (IOException e) {
                Logger.info(e, "IO Exception");
                // A non-null stream means the file was opened, so the partly written file is
                // deleted and null is returned.
                if (output != null) {
                    orginalFile.delete();
                    orginalFile = null;
                }
            } finally {
                IoUtils.closeQuietly(output);
                IoUtils.closeQuietly((Closeable) output);
            }

            return orginalFile;
        }
    }

    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String basePath = directory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // Adds the separator so that a sibling such as "/data/files2" does not match the base
        // "/data/files".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * Deletes every .pdf file directly in the files directory, including tile files written by
     * getTempFile. Does nothing for a null context.
     */
    public static void deleteAllTempPDFFiles(Context context) {
        if (context != null) {
            File[] fileArray = context.getFilesDir().listFiles();

            for (File file : fileArray) {
                if (file.getName().endsWith(".pdf")) {
                    file.delete();
                }
            }
        }
    }
}
