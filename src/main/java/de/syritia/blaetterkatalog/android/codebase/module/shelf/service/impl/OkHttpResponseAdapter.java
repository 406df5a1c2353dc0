/*
 * Exposes an OkHttp Response through the CoverReader interface. Availability maps to a successful
 * status, content to the body string, and getData to the raw response.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import java.io.IOException;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverReader;
import okhttp3.Response;

public class OkHttpResponseAdapter implements CoverReader {
    private final Response response;

    public OkHttpResponseAdapter(Response response) {
        this.response = response;
    }

    @Override
    public Boolean isAvailable() {
        return response.isSuccessful();
    }

    @Override
    public void close() {
        response.body().close();
    }

    @Override
    public String getContentType() {
        // Returns the Last-Modified header value, or the string 0 when it is absent; OkHttp looks
        // up header names without regard to case.
        return response.header("last-modified", "0");
    }

    @Override
    public String readContent() throws IOException {
        // Reading the body as a string consumes it, so this can be called only once per response.
        return response.body().string();
    }

    @Override
    public Object getData() {
        return response;
    }


}
