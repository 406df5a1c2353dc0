/*
 * Sends a search request over HTTP and hands the parsed reply to a listener. execute builds an
 * OkHttp request from the SearchRequest, queues it, and reports back through the listener when the
 * call finishes. Parameters are split by their in-body flag: buildUrl adds the URL ones as query
 * parameters, and buildBody joins the body ones into form data. A successful reply body goes to
 * SearchResultParser. A parse failure is reported as SearchResult.EMPTY rather than as an error.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.impl;

import android.net.Uri;

import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchListener;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchResult;

import app.logging.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpSearchExecutor implements SearchExecutor {
    @Override
    public void execute(final SearchRequest request, final SearchListener listener, boolean useGet) {
        // The call is queued, so this method returns at once. The listener is called later on an
        // OkHttp worker thread, not on the caller's thread.
        OkHttpClientProvider.INSTANCE.getClient(null)
                .newCall(buildRequest(request, useGet))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A transport failure has no HTTP status, so 0 is passed as the code. This
                        // lets the listener tell it apart from a failed HTTP reply.
                        listener.onError(request, e, 0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Only 2xx replies are parsed. Any other status goes to the error branch.
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            try {
                                // Any exception from parsing, including a NumberFormatException
                                // from a malformed number element, falls through to the catch
                                // below.
                                SearchResult result = SearchResultParser.parse(body.byteStream());
                                listener.onResult(result);
                            } catch (Exception ex) {
                                Logger.d("Error parsing search-result xml: '%s'.", ex.getMessage());
                                // A body that cannot be parsed still counts as a result. The
                                // listener gets SearchResult.EMPTY and onError is not called.
                                listener.onResult(SearchResult.EMPTY);
                            } finally {
                                // The body is closed on every path, so the connection is released
                                // whether parsing succeeded or failed.
                                IoUtils.closeQuietly(body);
                            }
                        } else {
                            // The status is passed with a null exception. The response is closed
                            // here because its body is never read on this branch.
                            listener.onError(request, null, response.code());
                            response.close();
                        }
                    }
                });
    }

    /**
     * Builds the request from buildUrl and buildBody. For a GET, the body string is built but not
     * sent, so parameters marked for the body are left out of the request.
     */
    private Request buildRequest(SearchRequest searchRequest, boolean useGet) {
        Request.Builder builder = new Request.Builder();
        builder.url(buildUrl(searchRequest));
        String queryBody = buildBody(searchRequest);
        if (useGet) {
            builder.get();
        } else {
            // With POST chosen but no body parameters, post is not called. The builder then keeps
            // OkHttp's default method, GET.
            if (queryBody.length() > 0) {
                builder.post(
                        RequestBody.create(
                                MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"),
                                queryBody
                        ));
            }
        }
        return builder.build();
    }

    /**
     * Starts from the request's base URL and appends every parameter whose in-body flag is false.
     * Uri.Builder encodes each name and value.
     */
    private String buildUrl(SearchRequest searchRequest) {
        Uri.Builder queryBuilder = Uri.parse(searchRequest.getUrl()).buildUpon();
        for (QueryParam param : searchRequest.getResults()) {
            if (param.getInBody()) {
                continue;
            }
            queryBuilder.appendQueryParameter(param.getName(), param.getValue());
        }

        Uri uri = queryBuilder.build();
        return uri.toString();
    }

    /**
     * Returns an empty string when no parameter is marked for the body, which buildRequest checks
     * before posting.
     */
    private String buildBody(SearchRequest searchRequest) {
        StringBuilder result = new StringBuilder();
        for (QueryParam param : searchRequest.getResults()) {
            if (!param.getInBody()) {
                continue;
            }

            // Joins name=value pairs with '&' as form data. For example, a=1 and b=2 give
            // "a=1&b=2". Names and values are percent-encoded.
            String xx = Uri.encode(param.getName()) + "=" + Uri.encode(param.getValue());
            if (result.length() != 0) xx = "&" + xx;
            result.append(xx);
        }
        return result.toString();
    }
}
