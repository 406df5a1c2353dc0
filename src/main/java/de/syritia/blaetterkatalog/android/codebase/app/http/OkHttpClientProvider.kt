package de.syritia.blaetterkatalog.android.codebase.app.http

import android.content.Context
import app.logging.Logger
import java.io.File
import java.security.KeyStore
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Protocol

object OkHttpClientProvider {
    /** The name Java callers use for the object. */
    @JvmField
    val instance = this

    /**
     * Timeouts are in milliseconds: 20000 is 20 seconds for reads and writes, 4000 is 4 seconds to
     * connect.
     */
    private const val defaultReadTimeout: Long = 20000
    private const val defaultWriteTimeout: Long = 20000
    private const val defaultConnectTimeout: Long = 4000
    private const val defaultCacheDir = "bkxc-cache"

    // Clients are stored for the duration of the app.
    // If you build too many clients you should use an LRU-cache instead.
    private val clientCache: MutableMap<String, OkHttpClient> = LinkedHashMap()

    /**
     * Build http client with several default settings.
     * Clients with a non-empty identifier are stored and reused.
     */
    @JvmOverloads
    @JvmName("getClient")
    fun buildClient(
        clientIdentifier: String?,
        readTimeout: Long = defaultReadTimeout,
        writeTimeout: Long = defaultWriteTimeout,
        connectTimeout: Long = defaultConnectTimeout
    ): OkHttpClient {
        var clientIdentifier = clientIdentifier
        // A null identifier becomes the empty string, which is never stored, so each such call
        // builds a new client.
        if (clientIdentifier == null) { // Do not use cache for empty identifier.
            clientIdentifier = ""
        }

        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null key store makes the factory use the platform's default trusted certificates.
        trustManagerFactory.init(null as KeyStore?)
        val trustManagers = trustManagerFactory.trustManagers
        // OkHttp needs a single X509TrustManager next to the socket factory; any other set fails
        // with IllegalStateException.
        check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) { "Unexpected default trust managers:" + trustManagers.contentToString() }
        val trustManager: X509TrustManager = trustManagers[0] as X509TrustManager
        val socketTrustManagers = arrayOf<TrustManager>(trustManager)

        // Reuse a client already built for this identifier.
        clientCache[clientIdentifier]?.let { return it }

        // Force HTTP/1.1 for all clients.
        val protocols = listOf(Protocol.HTTP_1_1)

        //If not in list, build client.
        val builder = OkHttpClient.Builder()
            .protocols(protocols)
            .sslSocketFactory(TrustManagerSocketFactory(socketTrustManagers), trustManager)
            .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
        val client: OkHttpClient = builder.build()

        // Cache for external clients stored with a client identifier.
        if (clientIdentifier.isNotEmpty()) {
            // Later calls with this identifier return this client unchanged, ignoring the timeouts
            // they pass.
            clientCache[clientIdentifier] = client
        }
        return client
    }

    /**
     * @param clientIdentifier Tag to identify the http-client.
     * * Clients with the same tag will be reused.
     * * If null a new client is built.
     * *
     * @return okhttp-client without cache.
     */
    @JvmOverloads
    @JvmName("getClientWithoutCache")
    fun buildClientWithoutCache(
        clientIdentifier: String?,
        readTimeout: Long = defaultReadTimeout,
        writeTimeout: Long = defaultWriteTimeout,
        connectTimeout: Long = defaultConnectTimeout
    ): OkHttpClient {
        // The derived client leaves the stored one untouched and, through newBuilder, shares its
        // connection pool and dispatcher.
        return buildClient(clientIdentifier, readTimeout, writeTimeout, connectTimeout)
            .newBuilder()
            .cache(null) // <- setting to null, removes caching
            .build()
    }

    /**
     * @param cacheDir Cache directory must be a folder, not an absolute path. Cache path will be within the app's cache directory.
     * *
     * @return okhttp-client with cache configured, based on the client for the given identifier.
     */
    @JvmOverloads
    @JvmName("getCachedClient")
    fun buildCachedClient(
        clientIdentifier: String?,
        context: Context?,
        cacheDir: String? = defaultCacheDir,
        readTimeout: Long = defaultReadTimeout,
        writeTimeout: Long = defaultWriteTimeout,
        connectTimeout: Long = defaultConnectTimeout
    ): OkHttpClient {
        // A new Cache is made on every call; with a null context or directory name the client gets
        // no cache.
        val cache = createCache(context, cacheDir)
        val clientBuilder = buildClient(clientIdentifier, readTimeout, writeTimeout, connectTimeout).newBuilder()
        if (cache != null) {
            clientBuilder.cache(cache)
        }
        val client = clientBuilder.build()
        return client
    }

    private fun createCache(context: Context?, cacheDirName: String?): Cache? {
        if (context != null && cacheDirName != null) {
            val cacheDir = ensureCacheDir(context, cacheDirName) ?: return null
            val disCache = DiskCacheSettings.create(cacheDir)
            // The second argument is OkHttp's maximum cache size in bytes.
            return Cache(cacheDir, disCache)
        }
        return null
    }

    /**
     * @return null if cache dir could not be created.
     */
    private fun ensureCacheDir(context: Context, cacheDirName: String): File? {
        try {
            val appContext = context.applicationContext
            val cacheDir = File(appContext.cacheDir, cacheDirName)
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                // Thrown so a failed mkdirs takes the same log-and-return-null path as other
                // errors.
                throw Exception("Could not create cache-directory: '" + cacheDir.absolutePath + "'.")
            }
            return cacheDir
        } catch (ex: Exception) {
            Logger.d(ex, "Unable to create cache dir.")
        }
        return null
    }
}
