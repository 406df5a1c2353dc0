/*
 * Opens cover images over HTTP for subclasses, which only decide how a cover URI becomes an OkHttp
 * Request. openCover asks buildRequest for that request, runs it synchronously on a client created
 * on first use, and wraps the Response as a CoverReader. The settings, presenter and bus are
 * stored for subclasses and are not read here.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import java.io.IOException;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.OkHttpResponseAdapter;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An abstract base class for loaders that execute
 * their requests with OkHttp.
 */
public abstract class AbstractHttpShelfLoader
        implements CoverStorage {

    /**
     * Settings from the app.
     */
    protected final Settings settings;

    protected final LoginPresenter securityHelper;

    protected final Bus bus;
    /**
     * The http client, created lazily.
     */
    private OkHttpClient httpClient;

    public AbstractHttpShelfLoader(final Settings s,
                                   final LoginPresenter secHelper,
                                   final Bus bus) {
        this.settings = s;
        this.securityHelper = secHelper;
        this.bus = bus;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CoverReader openCover(final String coverUri) throws IOException {

        Request request = buildRequest(coverUri);
        // execute blocks the calling thread and throws IOException when the connection fails; the
        // Response is not closed here but is handed on to the adapter.
        final Response response = getHttpClient().newCall(request).execute();

        return new OkHttpResponseAdapter(response);
    }

    /**
     * Returns a HTTP-Client on which {@link Request}s
     * can be executed.
     *
     * @return {@link OkHttpClient}.
     */
    protected OkHttpClient getHttpClient() {
        // The client is fetched on the first call and then reused by every later call on this
        // instance.
        if (httpClient == null) {
            httpClient = OkHttpClientProvider.instance.getClient(null);
        }

        return httpClient;
    }

    protected abstract Request buildRequest(String coverUri);
}
