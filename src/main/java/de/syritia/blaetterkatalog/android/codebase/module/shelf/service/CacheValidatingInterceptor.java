package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An interceptor that validates requests with cached request information.
 * <br/>
 * <br/>
 * In detail: Creating a HTTP-Request with this interceptor will
 * send "If-Modified-Since" or "If-None-Match" to the server
 * if one of these is present in our cache.
 * <br/>
 * If the server answers with "HTTP 200", its last-modified
 * and ETag-headers are entered into our requestCache.
 */
public final class CacheValidatingInterceptor implements Interceptor {
    /**
     * The request-cache.
     */
    private final CoverRequestCache requestCache;

    /**
     * This cache is read before and written after every request that passes through this
     * interceptor.
     */
    public CacheValidatingInterceptor(final CoverRequestCache requestCache) {
        this.requestCache = requestCache;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Response intercept(final Chain chain) throws IOException {
        Request originalRequest;
        Response response;
        Request.Builder modifiedRequest;
        CoverRequest coverRequest;
        boolean appliedValidation;

        if (chain != null) {
            originalRequest = chain.request();

            // Create a new request upon the original request.
            modifiedRequest = originalRequest.newBuilder();

            // Find cached request information that might apply to this request.
            coverRequest = requestCache.findRequest(originalRequest.url().toString());

            // Check if we can apply a validator header from the cached information.
            appliedValidation = false;
            // Only one validator is sent. Last-Modified wins, and the ETag is used only when no
            // Last-Modified value was stored.
            if (coverRequest != null) {
                if (coverRequest.getLastModified() != null) {
                    modifiedRequest.header("If-Modified-Since", coverRequest.getLastModified());
                    appliedValidation = true;
                } else if (coverRequest.getEtag() != null) {
                    modifiedRequest.header("If-None-Match", coverRequest.getEtag());
                    appliedValidation = true;
                }
            }

            // If we could apply validators, we're going to fetch a request with
            // updated headers from the server. The method and body of the original-request
            // is being supplied in the modified request.
            if (appliedValidation) {
                // Method and body are copied explicitly so the rebuilt request keeps them next to
                // the added validator header.
                response = chain.proceed(
                        modifiedRequest
                                .method(originalRequest.method(), originalRequest.body())
                                .build()
                );
            } else {
                // No validators were applied - thus we just proceed with the original request.
                response = chain.proceed(originalRequest);
            }

            // Update the internal store for successful responses.
            if (response.code() == 200) {
                // Keyed by the original URL. A 200 without these headers stores nulls, so the next
                // request for that URL goes out without a validator. Other status codes, 304
                // included, leave the entry unchanged.
                requestCache.saveRequest(new CoverRequest(
                        originalRequest.url().toString(),
                        response.header("Last-Modified"),
                        response.header("ETag")
                ));
            }
        } else {
            response = new Response.Builder().code(500)
                    .message("HTTP/1.1 500 Internal Server Error")
                    .protocol(Protocol.HTTP_1_1)
                    .build();
        }

        return response;
    }
}
