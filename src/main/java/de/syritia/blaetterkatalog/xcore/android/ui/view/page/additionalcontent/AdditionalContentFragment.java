/*
 * A fragment that shows one web address in a WebView and gives the action bar an up button and a
 * localized title. createInstance sets the address, it is kept across recreation through the saved
 * state bundle, and onCreateView loads it. Pause and resume are forwarded to the WebView so it
 * follows the fragment's lifecycle.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import javax.inject.Inject;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.xcore.android.R;

/**
 * Fragment, das dazu dient Weblinks anzuzeigen.
 */
public class AdditionalContentFragment extends DaggerFragment {


    public static final String TAG = "xcore_additionalcontent_fragment";
    private static final String KEY_ADDITIONAL_CONTENT_URL = "additionalContentUrl";

    /**
     * DaggerFragment injects this during attach, so it is set before onCreateView reads the title
     * text.
     */
    @Inject protected LocalizationSettings localizer;

    private WebView webView;
    private String url;

    /**
     * The address goes into a field, not into arguments. After the system recreates the fragment
     * the field is null, so the bundle written in onSaveInstanceState is its only source.
     */
    public static AdditionalContentFragment createInstance(final String url) {
        AdditionalContentFragment fragment = new AdditionalContentFragment();
        fragment.url = url;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container,
                             final @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.additional_content_fragment, container, false);

        // ActionBar mit Zurueck-Button und Titel versehen
        if (getActivity() instanceof AppCompatActivity && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setHomeButtonEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setTitle(localizer.getTexts().getString(R.string.additional_content_panel_title));
        }

        // URL nach dem Neuerzeugen aus dem gespeicherten Zustand holen
        if ((url==null || url.isEmpty()) && savedInstanceState != null) {
            url = savedInstanceState.getString(KEY_ADDITIONAL_CONTENT_URL);
        }

        // With a null or empty address no WebView is set up and webView stays null, so the pause
        // and resume forwards below do nothing.
        if(url != null && !url.isEmpty()){
            webView = (WebView) view.findViewById(R.id.additional_content_webview);
            webView.loadUrl(url);
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps followed links inside this WebView instead of passing
            // them to another app.
            webView.setWebViewClient(new WebViewClient());
        }


        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(webView!=null){
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView!=null){
            webView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // The address is stored even when it is null, so a fragment without an address restores to
        // null and skips the WebView setup again.
        outState.putString(KEY_ADDITIONAL_CONTENT_URL, url);

    }
}
