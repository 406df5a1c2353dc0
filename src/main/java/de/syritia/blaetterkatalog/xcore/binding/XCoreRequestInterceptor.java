package de.syritia.blaetterkatalog.xcore.binding;

import app.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * Custom interceptor for okHttp. Serves files from offline-cache if present
 */
public class XCoreRequestInterceptor implements Interceptor {

    /**
     * Captures the value of an f query parameter up to the next '&' or the end, so
     * "?f=page1.jpg&x=1" yields "page1.jpg".
     */
    private static final Pattern bkboFilePattern = Pattern.compile("(?:&|\\?)f=(.*?)(?:&|$)");

    @Override
    public Response intercept(Chain chain) throws IOException {

        String reqUrl = chain.request().url().toString();
        File offlineFile = FileLoaderFactory.getOfflineFile(reqUrl);

        if (offlineFile != null && offlineFile.isFile()) { // this means offline
            InputStream is = new FileInputStream(offlineFile);
            String mime = URLConnection.guessContentTypeFromStream(is);
            if (mime == null) {
                mime = URLConnection.guessContentTypeFromName(reqUrl);
                if (mime == null) {
                    mime = guessOwnFromUrl(reqUrl);
                }
            }
            if (mime == null) {
                Logger.d("Could not determine mime-type from url and/or file.");
                // MediaType.parse returns null for the empty string, so the body then carries no
                // content type.
                mime = "";
            }
            // The file is copied fully into an okio Buffer before the stream is closed, so the
            // body stays readable after close.
            Buffer buffer = new Buffer().readFrom(is);
            ResponseBody body = ResponseBody.create(MediaType.parse(mime), buffer.size(), buffer);

            Response response = new Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .body(body)
                    .message("HTTP/1.1 200 OK")
                    .build();
            is.close();

            return response;
        }

        if (reqUrl.contains("www.ignore.me")) {
            Response response = new Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(404)
                    .body(ResponseBody.create(MediaType.parse("text/plain"), "Requesting offline-file that is not present."))
                    .message("HTTP/1.1 404 Not Found")
                    .build();

            return response;
        }

        return chain.proceed(chain.request());
    }

    private String guessOwnFromUrl(String reqUrl) {
        String guessed = null;
        String filename;

        Matcher bkboMatcher = bkboFilePattern.matcher(reqUrl);

        if (bkboMatcher.find()) {
            filename = bkboMatcher.group(1);
        } else {
            // Without an f parameter, the name is everything after the last '/', including any
            // query.
            filename = reqUrl.substring(reqUrl.lastIndexOf("/") + 1);
        }

        // lastIndexOf returns -1 when there is no dot, so the whole name becomes the suffix. The
        // comparisons are case-sensitive, so "b.JPG" gives "JPG", which matches nothing, and null
        // is returned.
        String suffix = filename.substring(filename.lastIndexOf(".") + 1);

        if (suffix.equals("json")) {
            guessed = "application/json";
        } else if (suffix.equals("xml")) {
            guessed = "application/xml";
        } else if (suffix.equals("jpg") || suffix.equals("jpeg")) {
            guessed = "image/jpeg";
        } else if (suffix.equals("gif")) {
            guessed = "image/gif";
        } else if (suffix.equals("png")) {
            guessed = "image/png";
        } else if (suffix.equals("txt")) {
            guessed = "text/plain";
        }

        return guessed;
    }

}
