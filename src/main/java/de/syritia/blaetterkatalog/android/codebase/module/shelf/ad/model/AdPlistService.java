/*
 * Loads the ad property list on the IntentService worker, from a local file or over HTTP, and
 * announces the result as a local broadcast carrying an AdPlist or null. onHandleIntent picks the
 * path by whether the source starts with http. The file path parses and broadcasts at once. The
 * remote path enqueues an OkHttp call whose callback parses the body and passes it through
 * deliverPlist. Both paths enable a plist only when its version exceeds the stored version from
 * the intent, and parsePlist turns any parse exception into null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.model;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.OkHttpClientProvider;

import timber.log.Timber;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.xml.sax.SAXException;

public class AdPlistService extends IntentService {

    /**
     * The extra keys must match those read in onHandleIntent; the stored version is the one a new
     * plist must beat.
     */
    public static Intent createIntent(final Context context, final String remotePlistUrl,
                                       final int storedVersion) {
        final Intent i = new Intent(context, AdPlistService.class);
        i.putExtra("adplist_source", remotePlistUrl);
        i.putExtra("adplist_version", storedVersion);
        return i;
    }

    public AdPlistService() {
        super(AdPlistService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String source = intent.getStringExtra("adplist_source");
        // A missing version extra counts as 0.
        final int version = intent.getIntExtra("adplist_version", 0);

        // Http(s) sources are fetched remotely, anything else is read from a local file.
        if (source == null || source.trim().isEmpty()
                || !(source.startsWith("http") || source.startsWith("https"))) {
            // Null and blank sources also land here; readLocalPlist returns null for them, so null
            // is broadcast.
            Timber.i("Initiating Ad-Plist from local resource: '" + source + "'.");
            final AdPlist localPlist = readLocalPlist(source, version);
            broadcastPlist(localPlist);
        } else {
            Timber.i("Initiating Ad-Plist from remote resource: '" + source + "'.");
            fetchRemotePlist(source, version);
        }
    }

    /**
     * Returns null when the source is blank, the file is absent or parsing fails. Otherwise,
     * enabled means strictly newer: with stored version 3, a file version of 3 gives false and 4
     * gives true.
     */
    private AdPlist readLocalPlist(final String source, final int version) {
        AdPlist plist = null;
        if (source != null && !source.trim().isEmpty()) {
            final File localResource = new File(source);
            if (localResource.exists()) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(localResource);
                    plist = parsePlist(inputStream);
                    if (plist != null) {
                        plist.setEnabled(plist.getVersion() > version);
                        plist.setFromLocal(true);
                    }
                } catch (IOException ex) {
                    Timber.e(ex, "Error parsing Ad-Plist from local source.");
                } finally {
                    // Runs on every outcome; the stream is still null if opening the file threw.
                    IoUtils.closeQuietly(inputStream);
                }
            } else {
                Timber.d("Local Ad-Plist does not exist: '%s'.", source);
            }
        }
        return plist;
    }

    private void fetchRemotePlist(final String source, final int version) {
        if (source == null || "".equals(source.trim())) {
            Timber.i("source path is empty");
            return;
        }
        // enqueue returns at once and runs the callback later on an OkHttp thread, not on this
        // service's worker.
        final OkHttpClient client = OkHttpClientProvider.instance.getClient(null);
        final Request request = new Request.Builder().url(source).get().build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                Timber.e(ex, "IOException loading the Ad-Plist.");
                // A network failure still ends in a broadcast, through deliverPlist with no new
                // plist.
                deliverPlist((AdPlist) null, version);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = null;
                InputStream responseStream = null;
                AdPlist plist = null;
                try {
                    body = response.body();
                    if (body == null) {
                        // A missing body ends the callback without any broadcast.
                        return;
                    }
                    responseStream = body.byteStream();
                    if (responseStream != null) {
                        plist = parsePlist(responseStream);
                        if (plist != null) {
                            plist.setEnabled(plist.getVersion() > version);
                            plist.setFromLocal(false);
                        }
                    }
                    // plist is null here when the stream was missing or parsing failed, and
                    // deliverPlist then decides what to send.
                    deliverPlist(plist, version);
                } catch (Exception ex) {
                    Timber.e(ex, "Unable to handle plist-response.");
                } finally {
                    // The stream and then the body are closed whether handling succeeded or threw.
                    IoUtils.closeQuietly(responseStream);
                    IoUtils.closeQuietly(body);
                }
            }
        });
    }

    /**
     * The root must be a dictionary whose present values are strings. Any other root or value type
     * throws ClassCastException, and a non-numeric version throws NumberFormatException; the last
     * catch turns both into null. Absent keys keep the AdPlist defaults.
     */
    private static AdPlist parsePlist(final InputStream inputStream) {
        final AdPlist plist = new AdPlist();
        AdPlist result = null;

        try {
            final Object root = PropertyListParser.parse(inputStream);
            final NSDictionary nsDict = (NSDictionary)root;
            if (nsDict.containsKey("version")) {
                final com.dd.plist.NSString version = (com.dd.plist.NSString)nsDict.get((Object)"version");
                plist.setVersion(Integer.parseInt(version.getContent()));
            }
            if (nsDict.containsKey("type")) {
                final com.dd.plist.NSString type = (com.dd.plist.NSString)nsDict.get((Object)"type");
                plist.setType(type.getContent());
            }
            if (nsDict.containsKey("link")) {
                final com.dd.plist.NSString link = (com.dd.plist.NSString)nsDict.get((Object)"link");
                plist.setLink(link.getContent());
            }
            if (nsDict.containsKey("ad-graphic")) {
                final com.dd.plist.NSString adGraphic = (com.dd.plist.NSString)nsDict.get((Object)"ad-graphic");
                plist.setAdGraphic(adGraphic.getContent());
            }
            if (nsDict.containsKey("url")) {
                final com.dd.plist.NSString url = (com.dd.plist.NSString)nsDict.get((Object)"url");
                plist.setUrl(url.getContent());
            }
            if (nsDict.containsKey("data")) {
                final com.dd.plist.NSString data = (com.dd.plist.NSString)nsDict.get((Object)"data");
                plist.setData(data.getContent());
            }
            // result is set only after every key is read, so a failure part way returns null,
            // never a half-filled plist.
            result = plist;
        } catch (PropertyListFormatException ex) {
            Timber.e("FormatException paring Ad-Plist: '%s'.", ex.getMessage());
        } catch (ParseException ex) {
            Timber.e("ParseException parsing Ad-Plist: '%s'.", ex.getMessage());
        } catch (ParserConfigurationException ex) {
            Timber.e("ParserConfigurationException parsing Ad-Plist: '%s'.", ex.getMessage());
        } catch (SAXException ex) {
            Timber.e("SAXException parsing Ad-Plist: '%s'.", ex.getMessage());
        } catch (UnsupportedOperationException ex) {
            Timber.e("AdPlist-Parsing failed due to: '" + ex.getMessage() + "'.");
        } catch (Exception ex) {
            Timber.e("Unexpected error caught while parsing Ad-Plist: '%s'.", ex.getMessage());
        }

        return result;
    }

    /**
     * Broadcasts whichever of the new and local plists has the higher version, and the local one
     * wins a tie. With local 5, a new 5 sends the local one and a new 6 sends the new one. Without
     * a new plist, the local one is sent even if it is null.
     */
    private void deliverPlist(final AdPlist newPlist, final int version) {
        final AdPlist applicationPlist = readLocalPlist(null, version);
        if (newPlist != null) {
            if (applicationPlist == null || applicationPlist.getVersion() < newPlist.getVersion()) {
                broadcastPlist(newPlist);
            } else {
                broadcastPlist(applicationPlist);
            }
        } else {
            broadcastPlist(applicationPlist);
        }
    }

    private void broadcastPlist(final AdPlist plist) {
        // Receivers must register for this exact action with LocalBroadcastManager; the extra may
        // hold null.
        final Intent intent = new Intent("de.syritia.blaeterkatalog.android.adplist.received");
        intent.putExtra("adplist_result", plist);

        // The broadcast goes out only when the application is a BkApplication with a non-null
        // context; otherwise the result is dropped.
        if (getApplication() instanceof BkApplication && ((BkApplication)getApplication()).getContext() != null) {
            LocalBroadcastManager.getInstance(((BkApplication) getApplication()).getContext()).sendBroadcast(intent);
        }
    }
}
