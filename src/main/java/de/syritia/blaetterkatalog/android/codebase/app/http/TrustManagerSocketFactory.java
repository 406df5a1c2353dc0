/*
 * An SSLSocketFactory built on a TLS context set up with the given trust managers; each socket
 * method hands its arguments to that context's factory, so certificate checks follow those
 * managers.
 */
package de.syritia.blaetterkatalog.android.codebase.app.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * TLS sockets that trust what the given trust managers trust.
 */
public class TrustManagerSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    public TrustManagerSocketFactory(TrustManager[] trustManagers) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Without key managers no client certificate is sent; null trust managers would mean
            // the platform defaults, and the null random source means the default one.
            context.init(null, trustManagers, null);
            delegate = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // A missing TLS protocol or a failed init surfaces as an unchecked error, so
            // construction never returns a half-built factory.
            throw new IllegalStateException("No TLS available.", e);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Wraps an already connected socket in TLS; autoClose decides whether closing the TLS socket
     * also closes the given one.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
