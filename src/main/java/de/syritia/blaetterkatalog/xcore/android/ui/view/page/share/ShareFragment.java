/*
 * Presents a panel of share actions for a catalog and turns each tap into an Android share or mail
 * chooser, fetching links or PDF files over HTTP when needed. Catalog and page values arrive
 * through setters and are saved and restored across recreation, while the side-panel and kiosk
 * flags come from the fragment arguments or the saved state. onCreateView inflates the layout and
 * wires one click listener per action, and updateVisibilities hides actions according to app
 * settings, kiosk mode and whether one or two pages are on screen. Link lookups go through a
 * ShareUrlHandler that is rebuilt whenever the catalog URL is set, and its callbacks either share
 * the resulting URL or show an error Toast. Page PDFs are cached under the catalog storage folder,
 * downloaded on a miss, and then shared by calling the same send method again.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xml.sax.SAXException;

/**
 * Shows the sharing options, e.g. page, pdf and app.
 */
public class ShareFragment extends DaggerFragment {

    public static final String TAG = "XCORE_SHARE_FRAGMENT";

    /**
     * Upper bound on pages in a custom range: getNumbers stops expanding a range once the list
     * grows past it, and validateNumbers rejects any list longer than it.
     */
    private static final int MAX_PAGES = 20;
    /**
     * Keys read from the property-list response in setValuesFromResponse.
     */
    private static final String URL = "url";
    private static final String MESSAGE = "message";

    /**
     * Bundle keys for the state written in onSaveInstanceState and read back in onCreateView.
     */
    protected static final String CATALOG_NAME = "CATALOG_NAME";
    protected static final String CATALOG_URL = "CATALOG_URL";
    protected static final String CATALOG_ID = "CATALOG_ID";
    protected static final String PAGE_ID = "PAGE_ID";
    protected static final String NEXT_PAGE_ID = "NEXT_PAGE_ID";
    protected static final String PAGE_AMOUNT = "PAGE_AMOUNT";
    /**
     * Argument and saved-state keys for the two flags; the restoreState methods read them in
     * onCreate, which runs before onCreateView.
     */
    protected static final String KEY_SHOWS_IN_SIDEPANEL = "showTitle";
    protected static final String KEY_IS_KIOSKMODE = "isKioskMode";

    protected String catalogName;
    protected String catalogURL;
    protected String catalogId;
    protected String pageID;
    /**
     * Filled by setValuesFromResponse during the chapter lookup; sendChapterIntent sends mail only
     * when url is non-empty and shows a Toast only when message is non-empty.
     */
    private String url = "";
    private String message = "";
    protected String nextPageID = "";
    protected int pageAmount;
    /**
     * Boxed, but onCreate assigns a non-null value from the restoreState methods, which fall back
     * to false; onCreateView, onSaveInstanceState and the visibility rules unbox them.
     */
    protected Boolean showsInSidePanel;
    protected Boolean isKioskMode;
    protected TextLookup translator;
    /**
     * Built in setCatalogURL from the catalog URL and the current appSettings, so setAppSettings
     * has to run before setCatalogURL for the handler to see the settings.
     */
    protected ShareUrlHandler shareUrlHandler;
    protected Settings appSettings;
    /**
     * Consulted by onlyOnePageVisible to tell whether the reader shows two pages at once.
     */
    CatalogDisplayConfiguration displayConfiguration;
    protected Boolean isBkboMode;

    /**
     * Root folder under which downloaded page PDFs are cached, one subfolder per catalog id.
     */
    protected File catalogStoragePlace;

    /**
     * Only the two flags go into the arguments Bundle, so only they survive recreation through the
     * arguments; translator, settings, display configuration, storage folder and the bkbo flag are
     * plain fields set here and never written to a Bundle. Catalog name, URL, ids and page count
     * must be set afterwards through the setters.
     */
    public static ShareFragment createInstance(TextLookup translator,
                                               Settings settings,
                                               CatalogDisplayConfiguration displayConfiguration,
                                               File catalogStoragePlace,
                                               boolean isBkboMode,
                                               boolean showsInSidePanel,
                                               boolean isKioskMode) {
        ShareFragment shareFragment = new ShareFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SHOWS_IN_SIDEPANEL, showsInSidePanel);
        bundle.putBoolean(KEY_IS_KIOSKMODE, isKioskMode);
        shareFragment.setArguments(bundle);
        shareFragment.setTranslator(translator);
        shareFragment.setAppSettings(settings);
        shareFragment.setDisplayConfiguration(displayConfiguration);
        shareFragment.setCatalogStoragePlace(catalogStoragePlace);
        shareFragment.setBkboMode(isBkboMode);
        return shareFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flags are resolved here so they are set before onCreateView reads showsInSidePanel
        // and before any visibility rule reads isKioskMode.
        super.onCreate(savedInstanceState);
        showsInSidePanel = restoreStateShowsInSidePanel(savedInstanceState);
        isKioskMode = restoreStateKioskMode(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Each catalog value is stored so onCreateView can put it back through the setters;
        // restoring CATALOG_URL there also rebuilds shareUrlHandler.
        outState.putString(CATALOG_NAME, catalogName);
        outState.putString(CATALOG_URL, catalogURL);
        outState.putString(CATALOG_ID, catalogId);
        outState.putString(PAGE_ID, pageID);
        outState.putString(NEXT_PAGE_ID, nextPageID);
        outState.putInt(PAGE_AMOUNT, pageAmount);
        // Unboxing; both flags are non-null once onCreate has run.
        outState.putBoolean(KEY_SHOWS_IN_SIDEPANEL, showsInSidePanel);
        outState.putBoolean(KEY_IS_KIOSKMODE, isKioskMode);

        super.onSaveInstanceState(outState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the visibility rules each time the fragment resumes, so changes in settings,
        // current page or orientation are picked up.
        updateVisibilities();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Values are restored through the setters and only for keys that exist, so on a fresh
        // start the values the caller set before the view was created are kept.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(CATALOG_NAME)) {
                setCatalogName(savedInstanceState.getString(CATALOG_NAME));
            }
            if (savedInstanceState.containsKey(CATALOG_URL)) {
                setCatalogURL(savedInstanceState.getString(CATALOG_URL));
            }
            if (savedInstanceState.containsKey(CATALOG_ID)) {
                setCatalogId(savedInstanceState.getString(CATALOG_ID));
            }
            if (savedInstanceState.containsKey(PAGE_ID)) {
                setPageID(savedInstanceState.getString(PAGE_ID));
            }
            if (savedInstanceState.containsKey(NEXT_PAGE_ID)) {
                setNextPageID(savedInstanceState.getString(NEXT_PAGE_ID));
            }
            if (savedInstanceState.containsKey(PAGE_AMOUNT)) {
                setPageAmount(savedInstanceState.getInt(PAGE_AMOUNT));
            }
        }

        final View view = inflater.inflate(R.layout.share_panel_fragment, container, false);

        final View sidePanelHeader = view.findViewById(R.id.side_panel_header);

        // In the side panel the layout's own header carries the title; otherwise the header is
        // removed and the title goes to the support action bar, if the host activity has one.
        if (showsInSidePanel) {
            sidePanelHeader.setVisibility(View.VISIBLE);
            final TextView title = (TextView) sidePanelHeader.findViewById(R.id.side_panel_header_label);
            title.setText(translator.getStringById(R.string.share_panel_title));
        } else {
            sidePanelHeader.setVisibility(View.GONE);
            if (getActivity() instanceof AppCompatActivity) {
                if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                    // show the panel title in the action bar instead of the header
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
                            translator.getStringById(R.string.share_panel_title));
                }
            }
        }

        ((TextView) view.findViewById(R.id.catalog_title)).setText(catalogName);
        ((TextView) view.findViewById(R.id.catalog_num_pages))
                .setText(pageAmount + " " + translator.getStringById(R.string.overview_panel_number_of_pages));

        // Each configure method sets one button's label and attaches its click listener to the
        // image only, not to the label.
        configureLeftPageButton(view);
        configureRightPageButton(view);
        configureDoublePageButton(view);
        configureCurrentPageButton(view);
        configureChapterButton(view);
        configurePageRangeButton(view);
        configureCompletePdfButton(view);
        configureAppLinkButton(view);
        configurePdfLinkButton(view);

        updateVisibilities();

        return view;
    }



    /**
     * Shares the PDF of pageID by mail with isForDoublePage false.
     */
    private void configureLeftPageButton(View v) {

        ImageView imageView = v.findViewById(R.id.left_page_img);
        TextView textView = v.findViewById(R.id.left_page);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBririlinEmailPdfLinkIntent(pageID, false);
            }
        });
        textView.setText(R.string.sharing_selection_left);
    }

    /**
     * Uses nextPageID, the page shown beside pageID in a spread.
     */
    private void configureRightPageButton(View v) {

        ImageView imageView = v.findViewById(R.id.right_page_img);
        TextView textView = v.findViewById(R.id.right_page);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBririlinEmailPdfLinkIntent(nextPageID, false);
            }
        });

        textView.setText(R.string.sharing_selection_right);
    }

    /**
     * Joins both ids with a comma, e.g. "4,5"; the mail sender drops the comma for the cache file
     * name (bk_45.pdf), while the handler receives the joined id with isForDoublePage true.
     */
    private void configureDoublePageButton(View v) {

        ImageView imageView = v.findViewById(R.id.double_page_img);
        TextView textView = v.findViewById(R.id.double_page);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBririlinEmailPdfLinkIntent(pageID + "," + nextPageID, true);
            }
        });
        textView.setText(R.string.sharing_selection_spread);
    }

    /**
     * Same action as the left page button; the visibility rules offer this button in place of left
     * and right when onlyOnePageVisible is true.
     */
    private void configureCurrentPageButton(View v) {

        ImageView imageView = v.findViewById(R.id.current_page_img);
        TextView textView = v.findViewById(R.id.current_page);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendBririlinEmailPdfLinkIntent(pageID,
                        false);
            }
        });
        textView.setText(R.string.sharing_selection_page);
    }

    /**
     * A new EditText is created on each tap, so every dialog starts with an empty input that is
     * not attached to an earlier dialog.
     */
    protected void configurePageRangeButton(View v) {
        ImageView imageView = v.findViewById(R.id.page_range_img);
        TextView textView = v.findViewById(R.id.page_range);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText range = new EditText(getContext());
                openPageRangeDialog(range);
            }
        });
        textView.setText(R.string.sharing_selection_range);
    }

    /**
     * The positive button gets a null listener in the builder and is rewired in onShow, because a
     * builder listener always dismisses the dialog, and getButton only returns the button once the
     * dialog has been shown.
     */
    private void openPageRangeDialog(final EditText range) {
        // title, hint message, range input, OK and cancel buttons
        final AlertDialog dialog =
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.sharing_selection_range)
                        .setMessage(R.string.share_panel_page_range_hint)
                        .setView(range)
                        .setPositiveButton(R.string.common_button_ok, null)
                        .setNegativeButton(R.string.common_button_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.cancel();
                            }
                        }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                // the OK button only closes the dialog when the input was accepted
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // handleRangeInput returns true only after a valid range was passed on; on
                        // bad input it shows a message and the dialog stays open for correction.
                        boolean close = handleRangeInput(range.getText().toString());
                        if (close) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Shares a cached page PDF as a file stream with no mail text. On a cache miss it starts a
     * download that calls this method again once the file is written, and that second call finds
     * the file and opens the chooser. The network check comes first, so even a cached file is not
     * shared while offline.
     */
    private void sendBririlinPdfLinkIntent(final String pageID, final boolean isForDoublePage) {
        if (!NetworkUtils.isOnline(getContext())) {
            // Posted with runOnUiThread so the Toast appears on the UI thread even when this
            // method is re-entered from a download callback.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showErrorMessage(R.string.download_error_no_internet);
                }
            });
            return;
        }

        // The layout is <storage>/<catalogId>/blaetterkatalog/blaetterkatalog/pdf/bk_<pageID>.pdf.
        // It must match the path built in sendBririlinEmailPdfLinkIntent, since both senders share
        // downloaded files.
        File pdfFile = new File(catalogStoragePlace + "/" + catalogId
                + "/blaetterkatalog/blaetterkatalog/pdf/bk_" + pageID + ".pdf");
        if (pdfFile.exists()) {
            // The content URI plus FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the
            // app-private file; the authority string has to match the FileProvider declared for
            // the app.
            Uri apk = FileProvider.getUriForFile(getContext(),
                    "com.example.catalog.fileprovider", pdfFile);

            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");
            shareIntent.putExtra(Intent.EXTRA_STREAM, apk);
            shareIntent.putExtra(Intent.EXTRA_EMAIL, "");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent,
                    translator.getStringById(R.string.share_action_panel_title)));
        } else {
            // mailOnly false routes the retry back to this method rather than to the mail variant.
            downloadBririlinPdfIfAvailable(pdfFile, pageID, isForDoublePage, false);
        }
    }

    /**
     * Asks the handler for a chapter lookup URL, fetches it with a blocking OkHttp call inside the
     * callback, and mails the link found in the plist response.
     */
    private void sendChapterIntent(String pageID) {
        if (!NetworkUtils.isOnline(getContext())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showErrorMessage(R.string.download_error_no_internet);
                }
            });
            return;
        }

        shareUrlHandler.getShareUrlForChapter(this.catalogId, pageID, new ShareUrlHandler.ShareUrlCallback() {
            @Override
            public void onShareUrlDetected(final String url) {
                // An empty URL is reported as invalid and nothing is requested.
                if (url.isEmpty()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorMessage(R.string.share_panel_url_invalid);
                        }
                    });
                    return;
                }
                Response response = null;
                try {
                    OkHttpClient client = new OkHttpClient();
                    HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

                            Request request = new Request.Builder()
                            .url(urlBuilder.build())
                            .get()
                            .build();

                    //noinspection ConstantConditions
                    response = client.newCall(request).execute();
                    // This sets the url and message fields that the two checks below read; a
                    // response that cannot be parsed leaves both empty, so neither mail nor Toast
                    // follows.
                    setValuesFromResponse(response.body().byteStream());
                    if (ShareFragment.this.url != null && !ShareFragment.this.url.isEmpty()) {
                        String titleString = translator.getStringById(R.string.share_panel_recommendtitle_format);
                        // The template's [link] placeholder is swapped for the fetched URL;
                        // ACTION_SENDTO with a bare mailto: URI limits the chooser to mail apps.
                        String bodyString = translator.getStringById(R.string.share_panel_recommend_body).replace("[link]", ShareFragment.this.url);
                        Intent shareIntent = new Intent(Intent.ACTION_SENDTO);
                        shareIntent.setData(Uri.parse("mailto:"));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(bodyString));
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, Html.fromHtml(titleString));
                        shareIntent.putExtra(Intent.EXTRA_EMAIL, "");
                        startActivity(Intent.createChooser(shareIntent, translator.getStringById(R.string.share_action_panel_title)));
                    }
                    if (ShareFragment.this.message != null && !ShareFragment.this.message.isEmpty()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the message field when the Runnable runs, not when it was
                                // posted.
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The body is closed in finally so the connection is released both on success
                    // and after an IOException.
                    if (response != null) {
                        //noinspection ConstantConditions
                        IoUtils.closeQuietly(response.body());
                    }
                }

            }
        });
    }

    /**
     * Reads the url and message entries from the response. A missing entry resets its field to "".
     * A null stream leaves both fields as they were, and a response that cannot be parsed resets
     * both fields to "".
     */
    public void setValuesFromResponse(InputStream answerStream) {
        if (answerStream != null) {
            this.url = "";
            this.message = "";
            try {
                NSDictionary root = (NSDictionary) PropertyListParser.parse(answerStream);
                if (root.containsKey(URL)) {
                    this.url = ((NSString) root.get((Object) URL)).getContent();
                } else {
                    this.url = "";
                }
                if (root.containsKey(MESSAGE)) {
                    this.message = ((NSString) root.get((Object) MESSAGE)).getContent();
                } else {
                    this.message = "";
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PropertyListFormatException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the page's download URL, streams the response into pdfFile, and then re-enters the
     * sender chosen by mailOnly, which now finds the file on disk and shares it.
     */
    void downloadBririlinPdfIfAvailable(final File pdfFile, final String pageID, final boolean isForDoublePage, final boolean mailOnly) {
        shareUrlHandler.getShareUrlWithPageId(this.catalogId, pageID, isForDoublePage, new ShareUrlHandler.ShareUrlCallback() {
            @Override
            public void onShareUrlDetected(String url) {
                // An empty URL skips the download and shows the invalid-URL Toast on the UI
                // thread.
                if (!url.isEmpty()) {
                    Response response = null;

                    OkHttpClient client = new OkHttpClient();
                    InputStream input = null;
                    FileOutputStream output = null;
                    try {
                        Request request = new Request.Builder()
                                .url(url)
                                .addHeader("Content-Type", "application/pdf")
                                .build();

                        response = client.newCall(request).execute();
                        // Non-2xx answers are turned into an IOException so they take the cleanup
                        // path below and no error page is saved as a PDF.
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected response code " + response.code());
                        }
                        input = new BufferedInputStream(response.body().byteStream());
                        // Creates the catalog's pdf folder tree on the first download, before
                        // FileOutputStream opens the file inside it.
                        pdfFile.getParentFile().mkdirs();
                        output = new FileOutputStream(pdfFile);

                        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                        byte data[] = new byte[1024];
                        int count;
                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);
                        }
                        output.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes a partial or empty file so a later tap does not find it and
                        // share a broken PDF; no message is shown to the user in this case.
                        pdfFile.delete();
                        return;
                    } finally {
                        IoUtils.closeQuietly(output);
                        IoUtils.closeQuietly(input);
                        //noinspection ConstantConditions
                        if (response != null) {
                            //noinspection ConstantConditions
                            IoUtils.closeQuietly(response.body());
                        }
                    }

                    // Only reached after a complete write, because the catch block returns early.
                    if (mailOnly) {
                        sendBririlinEmailPdfLinkIntent(pageID, isForDoublePage);
                    } else {
                        sendBririlinPdfLinkIntent(pageID, isForDoublePage);
                    }
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorMessage(R.string.share_panel_url_invalid);
                        }
                    });
                }
            }
        });

    }

    /**
     * Mail variant: attaches the cached PDF together with the recommend subject and body, with the
     * [link] placeholder removed, as the file travels as an attachment instead of a link. A cache
     * miss starts the download with mailOnly true, which leads back here.
     */
    private void sendBririlinEmailPdfLinkIntent(final String pageID, final boolean isForDoublePage) {

        if (!NetworkUtils.isOnline(getContext())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showErrorMessage(R.string.download_error_no_internet);
                }
            });
            return;
        }

        // Commas are stripped so a double page "4,5" is cached as bk_45.pdf, while the handler
        // still receives the original "4,5".
        File pdfFile = new File(catalogStoragePlace + "/" + this.catalogId +
                "/blaetterkatalog/blaetterkatalog/pdf/bk_" + pageID.replace(",", "") + ".pdf");

        if (pdfFile.exists()) {
            Uri apk = FileProvider.getUriForFile(getContext(),
                    "com.example.catalog.fileprovider", pdfFile);
            String titleString = translator.getStringById(R.string.share_panel_recommendtitle_format);
            String bodyString = translator.getStringById(R.string.share_panel_recommend_body).replace("[link]", "");
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, apk);
            shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(bodyString));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, Html.fromHtml(titleString));
            shareIntent.putExtra(Intent.EXTRA_EMAIL, "");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("application/pdf");
            startActivity(Intent.createChooser(shareIntent,
                    translator.getStringById(R.string.share_action_panel_title)));
        } else {
            downloadBririlinPdfIfAvailable(pdfFile, pageID, isForDoublePage, true);
        }
    }

    /**
     * Returns whether the dialog may close. Disallowed characters or parse failures show the
     * faulty-input message, more than MAX_PAGES pages show the range message, and a valid list is
     * handed on together with the raw input string. Example: "3-5,8" gives [3, 4, 5, 8] and
     * returns true.
     */
    boolean handleRangeInput(String input) {
        if (!validateInput(input)) {
            showErrorMessage(R.string.share_panel_error_message_faulty_range_input);
            return false;
        }
        String finalInput = input;
        ArrayList<Integer> numbers;
        try {
            numbers = getNumbers(finalInput);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            showErrorMessage(R.string.share_panel_error_message_faulty_range_input);
            return false;
        }
        if (validateNumbers(numbers)) {
            handleValidNumbers(numbers, finalInput);
            return true;
        } else {
            // The translated text carries a %s slot that is filled with the page limit, 20.
            String errorMessage =
                    translator.getStringById(R.string.share_panel_error_message_faulty_page_range)
                            .replace("%s", String.valueOf(MAX_PAGES));
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Expands comma-separated entries into page numbers: plain numbers are added as they are,
     * "a-b" ranges are expanded inclusively, and the result is sorted. Duplicates are kept, so
     * "2,2" gives [2, 2].
     */
    private ArrayList<Integer> getNumbers(String input) {
        String[] breakDownString = input.split(",");
        ArrayList<Integer> numbers = new ArrayList<>();
        for (String part : breakDownString) {
            if (!part.contains("-")) {
                numbers.add(Integer.parseInt(part));
            } else {
                String[] rangeElements = part.split("-");
                int start = 0;
                int end = 0;
                // Only the first two pieces are used, so "1-4-9" is read as 1-4.
                start += Integer.parseInt(rangeElements[0]);
                end += Integer.parseInt(rangeElements[1]);
                // Reversed ranges are swapped with three XORs, so "9-3" is expanded as 3 through
                // 9.
                if (end < start) {
                    start = start ^ end;
                    end = start ^ end;
                    start = start ^ end;
                }
                // Stops once the list holds MAX_PAGES + 1 entries, enough for validateNumbers to
                // reject it without expanding the rest; e.g. "1-1000" stops at 21 numbers.
                while (start <= end && numbers.size() <= MAX_PAGES) {
                    numbers.add(start);
                    start++;
                }
            }
        }
        Collections.sort(numbers);
        return numbers;
    }

    /**
     * The raw input, not the expanded list, goes into rangeStart, e.g. "3-5,8" yields
     * /php/web/print_save.php?mode=range&rangeStart=3-5,8&type=save; mode is "single" only when
     * exactly one page results.
     */
    private void handleValidNumbers(ArrayList<Integer> numbers, String uniqueRangeString) {
        if (!NetworkUtils.isOnline(getContext())) {
            this.showErrorMessage(R.string.download_error_no_internet);
            return;
        }

        String mode = numbers.size() == 1 ? "single" : "range";
        String requestPath = "/php/web/print_save.php?mode=" + mode
                + "&rangeStart=" + uniqueRangeString + "&type=save";

        shareUrlHandler.getShareUrlWithRequestPath(requestPath, new ShareUrlHandler.ShareUrlCallback() {
            @Override
            public void onShareUrlDetected(String url) {
                // The resolved link is shared as text with the page-link message body.
                if (!url.isEmpty()) {
                    sendShareIntent(url, R.string.share_panel_email_composer_page_link_message_body);
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorMessage(R.string.share_panel_url_invalid);
                        }
                    });
                }
            }
        });
    }

    /**
     * Accepts only non-empty strings made of digits, hyphens and commas; spaces or letters fail,
     * so "3 - 5" is refused. The shape of each part is checked later by getNumbers.
     */
    private boolean validateInput(String input) {
        if (input.isEmpty()) {
            return false;
        }
        Pattern notAllowedChars = Pattern.compile("[^0-9\\-,]", Pattern.CASE_INSENSITIVE);

        Boolean faultyInput = notAllowedChars.matcher(input).find();
        if (faultyInput) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * A list of exactly MAX_PAGES entries passes; 21 or more fail.
     */
    private boolean validateNumbers(ArrayList<Integer> numbers) {
        if (numbers.size() > MAX_PAGES) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Requests the share URL for the whole-catalog PDF and shares it as a text link; this button
     * does not download the file itself.
     */
    protected void configureCompletePdfButton(View v) {

        ImageView imageView = v.findViewById(R.id.complete_pdf_img);
        TextView textView = v.findViewById(R.id.complete_pdf);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Click listeners run on the UI thread, so the Toast is shown directly instead of
                // through runOnUiThread.
                if (!NetworkUtils.isOnline(getContext())) {
                    showErrorMessage(R.string.download_error_no_internet);
                    return;
                }

                shareUrlHandler.getShareUrlWithCompletePdf("complete.pdf", new ShareUrlHandler.ShareUrlCallback() {
                            @Override
                            public void onShareUrlDetected(String url) {
                                if (!url.isEmpty()) {
                                    sendShareIntent(url, R.string.share_panel_email_composer_page_link_message_body);
                                } else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showErrorMessage(R.string.share_panel_url_invalid);
                                        }
                                    });
                                }
                            }
                        }
                );
            }
        });
        textView.setText(R.string.sharing_selection_all);
    }

    protected void configureAppLinkButton(View v) {

        ImageView imageView = v.findViewById(R.id.app_link_img);
        TextView textView = v.findViewById(R.id.app_link);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendAppLinkIntent();
            }
        });
        textView.setText(R.string.sharing_selection_appstorelink);
    }


    /**
     * The handler builds the share URL from this app's package name, and the link is shared with
     * the app-link message body.
     */
    void sendAppLinkIntent() {
        if (!NetworkUtils.isOnline(getContext())) {
            showErrorMessage(R.string.download_error_no_internet);
            return;
        }

        String packageName = getActivity().getPackageName();
        shareUrlHandler.getShareUrlWithPackagename(packageName, new ShareUrlHandler.ShareUrlCallback() {
            @Override
            public void onShareUrlDetected(String url) {
                if (!url.isEmpty()) {
                    sendShareIntent(url,
                            R.string.share_panel_email_composer_app_link_message_body);
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorMessage(R.string.share_panel_url_invalid);
                        }
                    });
                }
            }
        });
    }

    /**
     * Unlike the left-page button, this shares the cached PDF of pageID as a plain file with no
     * mail text.
     */
    protected void configurePdfLinkButton(View v) {
        ImageView imageView = v.findViewById(R.id.pdf_link_img);
        TextView textView = v.findViewById(R.id.pdf_link);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendBririlinPdfLinkIntent(pageID, false);
            }
        });
        textView.setText(R.string.sharing_option_pdf);
    }

    /**
     * Shares a link for the chapter of pageID through sendChapterIntent.
     */
    private void configureChapterButton(View v) {
        ImageView imageView = v.findViewById(R.id.chapter_img);
        TextView textView = v.findViewById(R.id.chapter);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendChapterIntent(pageID);
            }
        });
        textView.setText(R.string.sharing_selection_chapter);
    }

    
    /**
     * The template's %s is replaced by the URL, then Html.fromHtml(...).toString() strips the
     * markup, so the extra holds plain text even though the type is text/html.
     */
    protected void sendShareIntent(String shareUrl, int messageResourceId) {
        String shareBody = translator.getStringById(messageResourceId).replace("%s", shareUrl);
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareBody).toString());
        sharingIntent.setType("text/html");
        startActivity(Intent.createChooser(sharingIntent,
                translator.getStringById(R.string.share_action_panel_title)));
    }

    /**
     * Does nothing while getView() returns null, which is the case until onCreateView has
     * returned; onResume then applies the rules. Each layout is shown or removed (GONE) by its own
     * shouldShow rule.
     */
    public void updateVisibilities() {

        View view = getView();

        if (view != null) {

            LinearLayout leftPageLayout = view.findViewById(R.id.left_page_layout);
            LinearLayout rightPageLayout = view.findViewById(R.id.right_page_layout);
            LinearLayout doublePageLayout = view.findViewById(R.id.double_page_layout);
            LinearLayout currentPageLayout = view.findViewById(R.id.current_page_layout);
            LinearLayout pageRangeLayout = view.findViewById(R.id.page_range_layout);
            LinearLayout completePdfLayout = view.findViewById(R.id.complete_pdf_layout);
            LinearLayout appRatingLayout = view.findViewById(R.id.app_link_layout);
            LinearLayout pdfLayout = view.findViewById(R.id.pdf_link_layout);

            leftPageLayout.setVisibility(
                    shouldShowLeftPageLayout() ? View.VISIBLE : View.GONE
            );
            rightPageLayout.setVisibility(
                    shouldShowRightPageLayout() ? View.VISIBLE : View.GONE
            );
            doublePageLayout.setVisibility(
                    shouldShowDoublePageLayout() ? View.VISIBLE : View.GONE
            );
            currentPageLayout.setVisibility(
                    shouldShowCurrentPageLayout() ? View.VISIBLE : View.GONE
                    );
            pageRangeLayout.setVisibility(
                    shouldShowPageRangeLayout() ? View.VISIBLE : View.GONE
            );
            completePdfLayout.setVisibility(
                    shouldShowCompletePdfLayout() ? View.VISIBLE : View.GONE
            );
            appRatingLayout.setVisibility(
                    shouldShowAppLinkLayout() ? View.VISIBLE : View.GONE
            );
            pdfLayout.setVisibility(
                    shouldShowPdfLinkLayout() ? View.VISIBLE : View.GONE
            );
        }
    }

    /**
     * Left, right and double page buttons need a two-page spread on screen, so they hide when
     * onlyOnePageVisible is true; a missing setting counts as disabled.
     */
    private boolean shouldShowLeftPageLayout() {
        return appSettings.getBooleanOrDefault("left.page.enabled", "false") &&
                !onlyOnePageVisible() &&
                !isKioskMode;
    }

    private boolean shouldShowRightPageLayout() {
        return appSettings.getBooleanOrDefault("right.page.enabled", "false") &&
                !onlyOnePageVisible() &&
                !isKioskMode;
    }

    /**
     * Also needs a non-empty share.url.print_save asset string, like the page range button.
     */
    protected boolean shouldShowDoublePageLayout() {
        return appSettings.getBooleanOrDefault("double.page.enabled", "false") &&
                !appSettings.getAssetStringOrDefault("share.url.print_save", "").isEmpty() &&
                !onlyOnePageVisible() &&
                !isKioskMode;
    }

    /**
     * Uses the opposite spread rule to the left and right buttons: shown only when a single page
     * is visible.
     */
    private boolean shouldShowCurrentPageLayout() {
        return appSettings.getBooleanOrDefault("current.page.enabled", "false") &&
                onlyOnePageVisible() &&
                !isKioskMode;
    }

    /**
     * Needs more than one page in the catalog, so a one-page catalog never offers a range.
     */
    private boolean shouldShowPageRangeLayout() {
        return appSettings.getBooleanOrDefault("page.range.enabled", "false") &&
                this.pageAmount > 1 &&
                !appSettings.getAssetStringOrDefault("share.url.print_save", "").isEmpty() &&
                !isKioskMode;
    }

    private boolean shouldShowCompletePdfLayout() {
        return appSettings.getBooleanOrDefault("complete.pdf.enabled", "false") &&
                !isKioskMode;
    }

    /**
     * The app link and PDF file buttons ignore kiosk mode and depend only on their settings.
     */
    private boolean shouldShowAppLinkLayout() {
        return appSettings.getBooleanOrDefault("app.link.enabled", "false");
    }

    private boolean shouldShowPdfLinkLayout() {
        return appSettings.getBooleanOrDefault("file.pdf.enabled", "false");
    }

    /**
     * True when a single page is on screen: page "1", the last page of an even page count, e.g.
     * page "10" of 10, a display set to single pages, or portrait orientation. For an odd count,
     * e.g. page "9" of 9, the last page counts as part of a spread unless another condition holds.
     * pageID is compared as a string, so it has to be the plain page number.
     */
    protected boolean onlyOnePageVisible() {
        return (this.pageID.equals("1") ||
                this.pageAmount % 2 == 0 && this.pageID.equals(Integer.toString(this.pageAmount))
                || !this.displayConfiguration.isShowTwoPages()
                || this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Callers inside ShareUrlHandler callbacks wrap this in runOnUiThread before calling it.
     */
    protected void showErrorMessage(int resourceId) {
        Toast.makeText(getActivity(),
                translator.getStringById(resourceId), Toast.LENGTH_SHORT).show();
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    /**
     * Setting the URL replaces shareUrlHandler, so every later share request uses this URL
     * together with appSettings as they are at this moment.
     */
    public void setCatalogURL(String catalogURL) {
        this.catalogURL = catalogURL;
        this.shareUrlHandler =
                ShareUrlHandler.createWithCatalogUrlAndSettings(this.catalogURL, this.appSettings);
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public void setPageAmount(int pageAmount) {
        this.pageAmount = pageAmount;
    }

    /**
     * Saved state wins over the arguments, and false is the default when neither holds the key, so
     * the field is never null after onCreate.
     */
    private Boolean restoreStateShowsInSidePanel(Bundle savedInstanceState) {

        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SHOWS_IN_SIDEPANEL)) {
            return savedInstanceState.getBoolean(KEY_SHOWS_IN_SIDEPANEL);
        } else if (getArguments() != null && getArguments().containsKey(KEY_SHOWS_IN_SIDEPANEL)) {
            return getArguments().getBoolean(KEY_SHOWS_IN_SIDEPANEL);
        } else {
            return false;
        }
    }

    /**
     * Same precedence as restoreStateShowsInSidePanel: saved state, then arguments, then false.
     */
    private Boolean restoreStateKioskMode(Bundle savedInstanceState) {

        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_IS_KIOSKMODE)) {
            return savedInstanceState.getBoolean(KEY_IS_KIOSKMODE);
        } else if (getArguments() != null && getArguments().containsKey(KEY_IS_KIOSKMODE)) {
            return getArguments().getBoolean(KEY_IS_KIOSKMODE);
        } else {
            return false;
        }
    }

    public void setNextPageID(String nextPageID) {
        this.nextPageID = nextPageID;
    }

    public void setTranslator(TextLookup translator) {
        this.translator = translator;
    }

    public void setAppSettings(Settings appSettings) { this.appSettings = appSettings; }

    public void setDisplayConfiguration(CatalogDisplayConfiguration displayConfiguration) {
        this.displayConfiguration = displayConfiguration;
    }

    public void setCatalogStoragePlace(File catalogStoragePlace) {
        this.catalogStoragePlace = catalogStoragePlace;
    }

    public void setBkboMode(Boolean bkboMode) {
        isBkboMode = bkboMode;
    }
}
