/*
 * Fetches a JSON list of image gallery elements from a configured URL and reports the result to a
 * callback. The constructor normalises the URL; execute then checks it, builds a Retrofit instance
 * with a Gson converter, creates the ImagegalleryService and enqueues its listElements call, so
 * the request runs asynchronously and execute returns at once. Success delivers the parsed list,
 * while an empty URL, an HTTP error status or a transport failure each end in onFailure. The
 * callback may be null, in which case results are dropped.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery;

import app.logging.Logger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ImagegalleryRequest {

    /**
     * Optional; every use below is null-checked.
     */
    private final ImagegalleryCallback callback;

    private final String targetUrl;

    public ImagegalleryRequest(final String targetUrl, final ImagegalleryCallback callback) {
        // Retrofit requires a base URL ending in "/", so one is appended when missing: a URL
        // ending in "gallery" is stored ending in "gallery/". Null is kept as null and is rejected
        // in execute.
        this.targetUrl = targetUrl != null && !targetUrl.endsWith("/") ? targetUrl + "/" : targetUrl;
        this.callback = callback;
    }

    public void execute() {
        // A null or empty URL fails before Retrofit is built, and the callback gets onFailure
        // synchronously on the caller's thread.
        if (isTargetUrlInvalid()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        final Retrofit retrofit = createRetrofit(targetUrl);
        final ImagegalleryService imagegalleryService = createServiceFromRetrofit(retrofit);

        final Call<List<ImagegalleryElement>> call = createCallFromService(imagegalleryService);
        if (call != null) {
            call.enqueue(new Callback<List<ImagegalleryElement>>() {

                @Override
                public void onResponse(final Call<List<ImagegalleryElement>> call, final Response<List<ImagegalleryElement>> response) {
                    if (callback != null) {
                        // Retrofit also calls onResponse for HTTP error statuses. In that case
                        // body() is null and the callback receives a failure.
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onFailure();
                        }
                    }
                }

                @Override
                public void onFailure(final Call<List<ImagegalleryElement>> call, final Throwable t) {
                    // Transport errors and failures to convert the body end here; only the message
                    // is logged.
                    Logger.e("Request to imageservice failed: '%s'.", t.getMessage());
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
        }
    }

    private boolean isTargetUrlInvalid() {
        return targetUrl == null || targetUrl.isEmpty();
    }

    private Retrofit createRetrofit(final String url) {
        Retrofit retrofit = null;
        if (url != null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private ImagegalleryService createServiceFromRetrofit(final Retrofit retrofit) {
        ImagegalleryService imagegalleryService = null;

        if (retrofit != null) {
            imagegalleryService = retrofit.create(ImagegalleryService.class);
        }

        return imagegalleryService;
    }

    private Call<List<ImagegalleryElement>> createCallFromService(final ImagegalleryService imagegalleryService) {
        Call<List<ImagegalleryElement>> call = null;

        if (imagegalleryService != null) {
            // The full target URL is passed to listElements as well as serving as the base URL.
            call = imagegalleryService.listElements(targetUrl);
        }

        return call;
    }

}
