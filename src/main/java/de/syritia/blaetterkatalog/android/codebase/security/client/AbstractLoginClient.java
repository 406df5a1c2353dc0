/*
 * Base for login sessions. login copies the credentials into fields and checks that a username is
 * present and that login is enabled with a login.url. It then sends a request asynchronously over
 * one shared OkHttp client. On HTTP 200 with a valid XML answer it saves the credentials in Hawk
 * and reports them to the callback. Otherwise it reads an error code from the XML and reports it
 * through onLoginFailed as a mapped ErrorCode. Subclasses supply getUrl. The username and password
 * fields are shared state: login sets them, and notifyLoginFailed or clearCredentials resets them.
 */
package de.syritia.blaetterkatalog.android.codebase.security.client;

import static de.syritia.blaetterkatalog.android.codebase.security.ErrorCode.BK10500;
import static de.syritia.blaetterkatalog.android.codebase.security.ErrorCode.BK20001;
import static de.syritia.blaetterkatalog.android.codebase.security.ErrorCode.BK20002;
import static de.syritia.blaetterkatalog.android.codebase.security.ErrorCode.BK20003;
import static de.syritia.blaetterkatalog.android.codebase.security.ErrorCode.BK31001;
import static de.syritia.blaetterkatalog.android.codebase.security.ErrorCode.BK31002;
import static de.syritia.blaetterkatalog.android.codebase.security.ErrorCode.BK31003;
import static de.syritia.blaetterkatalog.android.codebase.security.ErrorCode.BK31004;
import static de.syritia.blaetterkatalog.android.codebase.security.ErrorCode.BK31005;

import android.content.Context;
import android.util.Xml;

import com.orhanobut.hawk.Hawk;

import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.security.ErrorCode;
import de.syritia.blaetterkatalog.android.codebase.security.login.Credentials;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginCallback;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginErrorType;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginSession;
import de.syritia.blaetterkatalog.android.codebase.security.login.impl.LoginResult;

import timber.log.Timber;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AbstractLoginClient implements LoginSession {

    /**
     * Static, so every login client sends over this one client.
     */
    protected static final OkHttpClient httpClient = OkHttpClientProvider
            .INSTANCE
            .getClient("authClient", 20000L, 20000L, 4200L);
    /**
     * Set through setCallback. Failure reports skip it when it is null, but the success path calls
     * it directly, so it must be set before a login succeeds.
     */
    protected LoginCallback callback;
    protected String username;
    protected String password;
    protected final Settings settings;

    /**
     * Hawk is initialized only when a context is given. With a null context, the Hawk-backed
     * methods rely on Hawk having been set up before.
     */
    protected AbstractLoginClient(Settings settings, Context context) {
        this.settings = settings;

        if (context != null){
            Hawk.init(context).build();
        }
    }

    @Override
    public void login(final Credentials credentials) {
        username = credentials.getUsername();
        password = credentials.getPassword();
        // An empty username or a missing login setup fails at once with BK20002, and no request is
        // sent.
        if (!hasCredentials() || !isLoginConfigured()) {
            notifyLoginFailed(LoginResult.create(username, LoginErrorType.ERROR_IN_RESPONSE, BK20002));
            return;
        }

        Request request = buildRequest();
        // enqueue returns at once, and OkHttp calls the Callback methods on one of its background
        // threads.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyLoginFailed(LoginResult.create(username, LoginErrorType.HTTP_ERROR, BK10500));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int httpStatus = response.code();
                ResponseBody body = response.body();
                // The body is read once as text, because both the validity check and the error
                // parsing need it and the stream cannot be read twice.
                final String responseText = body.string();
                // Both conditions are needed. A 200 whose XML fails validation still goes down the
                // error path.
                if (httpStatus == 200 && isValidResponse(responseText)) {
                    // Must come before getCredentials, which reads the values back from Hawk. In
                    // the other order it would return null or older credentials.
                    storeCredentials();
                    callback.onLoginSucceeded(getCredentials());
                } else {
                    final String errorCode = parseErrorCode(responseText);
                    // PARSE_ERROR is the marker parseErrorCode returns when it finds no usable
                    // code. It becomes PARSE_ERROR with BK20003, and any other string goes through
                    // mapErrorCode.
                    if ("PARSE_ERROR".equals(errorCode)) {
                        notifyLoginFailed(LoginResult.create(username, LoginErrorType.PARSE_ERROR, BK20003));
                    } else {
                        notifyLoginFailed(LoginResult.create(username, LoginErrorType.ERROR_IN_RESPONSE, mapErrorCode(errorCode)));
                    }
                }
                IoUtils.closeQuietly(body);
            }
        });
    }

    /**
     * login.enabled defaults to false, and login.url must hold a non-empty value. A null settings
     * object counts as not configured.
     */
    protected boolean isLoginConfigured() {
        return settings != null && settings.getBooleanOrDefault("login.enabled", "false") && settings.hasNonEmptyAssetValue("login.url");
    }

    protected abstract String getUrl();

    /**
     * Only the username is checked; a null or empty password still passes.
     */
    protected boolean hasCredentials() {
        return username != null && !username.isEmpty();
    }

    /**
     * Returns null when no non-empty username is stored. Otherwise it returns both values read
     * from Hawk.
     */
    @Override
    public Credentials getCredentials() {
        if (hasStoredCredentials()) {
            String username = Hawk.get("loginUsername");
            String password = Hawk.get("loginPassword");

            return new SimpleCredentials(username, password);
        }

        return null;
    }

    /**
     * An entry holding an empty string counts as not stored.
     */
    public boolean hasStoredCredentials() {
        return Hawk.contains("loginUsername") && (!((String) Hawk.get("loginUsername")).isEmpty());
    }

    @Override
    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * noCache and noStore keep the credential exchange out of the HTTP cache. A GET request gets
     * no body, so any credentials must already be in the URL from getUrl. A POST sends them as
     * form fields named by the settings.
     */
    protected Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        builder.url(getUrl());
        builder.cacheControl(new CacheControl.Builder().noCache().noStore().build());
        if (!isGetRequest()) {
            builder.method("POST", new FormBody.Builder()
                    .add(getUsernameParameter(), username)
                    .add(getPasswordParameter(), password)
                    .build());
        }
        return builder.build();
    }

    /**
     * Runs only with a non-empty username, so a login without one leaves earlier stored values in
     * place.
     */
    protected void storeCredentials() {
        if (hasCredentials()) {
            Hawk.put("loginUsername", this.username);
            Hawk.put("loginPassword", this.password);
        }
    }

    /**
     * Clears the in-memory fields and the stored Hawk entries, so getCredentials then returns
     * null.
     */
    protected void clearCredentials() {
        this.username = null;
        this.password = null;

        Hawk.delete("loginUsername");
        Hawk.delete("loginPassword");
    }

    /**
     * The form field name comes from the asset settings and defaults to "username"; the password
     * field name works the same way and defaults to "password".
     */
    protected String getUsernameParameter() {
        return settings.getAssetStringOrDefault("login.loginrequest.parameter.username", "username");
    }

    protected String getPasswordParameter() {
        return settings.getAssetStringOrDefault("login.loginrequest.parameter.password", "password");
    }

    /**
     * Matches without regard to case, so "get" also selects GET. A null settings object or a
     * missing value means POST.
     */
    protected boolean isGetRequest() {
        return settings != null && "GET".equalsIgnoreCase(settings.getAssetStringOrDefault("login.loginrequest.requestmethod", "POST"));
    }

    /**
     * The answer is valid when its first element is named root and has at least one attribute. For
     * example, <root status="x"/> passes, while <root/> and <error/> fail. The IOException thrown
     * here is caught below, so every failure returns false.
     */
    protected Boolean isValidResponse(final String responseText) {
        XmlPullParser parser = Xml.newPullParser();
        StringReader reader = new StringReader(responseText);
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(reader);
            parser.require(XmlPullParser.START_DOCUMENT, null, null);
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "root");
            if (parser.getAttributeCount() == 0) {
                throw new IOException("Root-Element needs to have at least 1 attribute to be considered valid.");
            }
            return true;
        } catch (XmlPullParserException | IOException e) {
            Timber.w(e, "Error validating login response.");
            return false;
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    /**
     * Expects root followed directly by error as its first child element. A bk_error attribute is
     * returned as soon as it is seen. A code attribute is kept in case no bk_error follows, and
     * with several code attributes the last one wins. For example, <root><error code="A"
     * bk_error="B"/></root> gives B, <root><error code="A"/></root> gives A, and an error element
     * with neither attribute gives PARSE_ERROR.
     */
    protected String parseErrorCode(final String responseText) {
        XmlPullParser parser = Xml.newPullParser();
        StringReader reader = new StringReader(responseText);
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(reader);
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "root");
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "error");
            String result = "PARSE_ERROR";
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                if ("bk_error".equalsIgnoreCase(parser.getAttributeName(i))) {
                    return parser.getAttributeValue(i);
                }
                if ("code".equalsIgnoreCase(parser.getAttributeName(i))) {
                    result = parser.getAttributeValue(i);
                }
            }
            return result;
        } catch (XmlPullParserException | IOException e) {
            Timber.w(e, "Error parsing error-response.");
            return "PARSE_ERROR";
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    /**
     * Clears only the in-memory credentials. Values already stored in Hawk by an earlier success
     * stay in place.
     */
    protected void notifyLoginFailed(LoginResult reason) {
        this.username = null;
        this.password = null;

        if (callback != null) {
            callback.onLoginFailed(reason);
        }
    }

    /**
     * Tries the string as an ErrorCode code first, then as a status code, and falls back to
     * BK20003. Each result is then passed through normalizeErrorCode.
     */
    protected static ErrorCode mapErrorCode(String errorCode) {
        ErrorCode mappedErrorCode = BK20003;

        if (ErrorCode.fromCode(errorCode) != null) {
            mappedErrorCode = ErrorCode.fromCode(errorCode);
        } else if (ErrorCode.fromStatusCode(errorCode) != null) {
            mappedErrorCode = ErrorCode.fromStatusCode(errorCode);
        }

        return normalizeErrorCode(mappedErrorCode);
    }

    /**
     * Folds BK31002, BK31003 and BK31004 into BK20001, and BK31001 and BK31005 into BK20003. Every
     * other code passes through unchanged.
     */
    static ErrorCode normalizeErrorCode(ErrorCode errorCode) {
        if (errorCode == BK31002 || errorCode == BK31003 || errorCode == BK31004) {
            errorCode = BK20001;
        } else if (errorCode == BK31001 || errorCode == BK31005) {
            errorCode = BK20003;
        }
        return errorCode;
    }

}
